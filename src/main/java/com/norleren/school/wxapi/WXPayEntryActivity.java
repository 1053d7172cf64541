/*
 * Receives the WeChat SDK's callback intent and lets the SDK parse it into a response. For a
 * payment response it opens PayStatusActivity with the success flag plus the order id and amount
 * read from extData. It then finishes, since it has no screen of its own.
 */
package com.norleren.school.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norleren.school.activitys.PayStatusActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调（微信 SDK 约定的 <包名>.wxapi.WXPayEntryActivity），收到结果后打开支付结果页。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        // If the SDK does not recognise the intent, no callback follows, so the activity closes at
        // once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A reused instance gets the next result here and handles it the same way.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // extData 为 WaitPayActivity 带上的 "订单号,金额"
            String extData = ((PayResp) resp).extData;
            // A missing or short extData leaves order_id or amount null; for example "A1,9.90"
            // gives order A1 and amount 9.90.
            String[] order = extData == null ? new String[0] : extData.split(",");
            Intent intent = new Intent(this, PayStatusActivity.class);
            intent.putExtra("pay_success", resp.errCode == BaseResp.ErrCode.ERR_OK);
            intent.putExtra("order_id", order.length > 0 ? order[0] : null);
            intent.putExtra("amount", order.length > 1 ? order[1] : null);
            startActivity(intent);
        }
        finish();
    }
}
