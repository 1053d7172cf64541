/*
 * Serializable bean for a WeChat unified-order result: app id, merchant id, nonce, sign, result
 * and return codes, prepay id, trade type and return message. Getters exist only for the app id,
 * merchant id, nonce, prepay id and trade type; the sign, the two codes and the message are set
 * but not read here.
 */
package com.norleren.school.model;

import java.io.Serializable;

/** 微信统一下单的结果 */
public class OrderDetail implements Serializable {

	private String appId;
	private String mchId;
	private String nonceStr;
	private String sign;
	private String resultCode;
	private String returnCode;
	private String prepayId;
	private String app;
	private String returnMsg;

	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	/** 商户号 */
	public String getPartnerId() {
		return mchId;
	}
	public void setMchId(String mchId) {
		this.mchId = mchId;
	}
	public String getNonceStr() {
		return nonceStr;
	}
	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}
	public String getPrepayId() {
		return prepayId;
	}
	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}
	/** 交易类型（APP） */
	public String getTradeType() {
		return app;
	}
	public void setApp(String app) {
		this.app = app;
	}
	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}
}
