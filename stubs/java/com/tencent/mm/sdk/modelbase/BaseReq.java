// Stands in for the old WeChat SDK's BaseReq; part of the WeChat pay stand-in.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
