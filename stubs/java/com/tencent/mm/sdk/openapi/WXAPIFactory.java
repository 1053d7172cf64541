// Stands in for the old WeChat SDK's WXAPIFactory and the WeChat app behind it: a billing stand-in.
// No WeChat wallet exists here, so every payment answers "not paid" (errCode ERR_COMM, -1); it
// answers paid (ERR_OK) only after a test has called setPaymentSucceedsForTest(true). sendReq(PayReq)
// delivers the answer as WeChat does: it starts <app package>.wxapi.WXPayEntryActivity with an
// Intent that handleIntent turns into a PayResp for the activity's IWXAPIEventHandler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private static final String KEY_COMMAND_TYPE = "_wxapi_command_type";
    private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String KEY_ERR_STR = "_wxapi_baseresp_errstr";
    private static final String KEY_TRANSACTION = "_wxapi_baseresp_transaction";
    private static final String KEY_PREPAY_ID = "_wxapi_payresp_prepayid";
    private static final String KEY_EXT_DATA = "_wxapi_payresp_extdata";

    private static boolean paymentSucceedsForTest;

    /** Test hook only: makes the following payments answer paid (true) or not paid (false). */
    public static void setPaymentSucceedsForTest(boolean succeeds) {
        paymentSucceedsForTest = succeeds;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context);
    }

    private static class Api implements IWXAPI {

        private final Context context;
        private String appId;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return false;
            }
            PayReq payReq = (PayReq) req;
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(KEY_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX);
            if (paymentSucceedsForTest) {
                intent.putExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            } else {
                intent.putExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                intent.putExtra(KEY_ERR_STR, "payment not made");
            }
            intent.putExtra(KEY_TRANSACTION, payReq.transaction);
            intent.putExtra(KEY_PREPAY_ID, payReq.prepayId);
            intent.putExtra(KEY_EXT_DATA, payReq.extData);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null
                    || intent.getIntExtra(KEY_COMMAND_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(KEY_ERR_STR);
            resp.transaction = intent.getStringExtra(KEY_TRANSACTION);
            resp.prepayId = intent.getStringExtra(KEY_PREPAY_ID);
            resp.extData = intent.getStringExtra(KEY_EXT_DATA);
            handler.onResp(resp);
            return true;
        }
    }
}
