// Stands in for the UMeng social share SDK's SinaSsoHandler; no-op share stand-in.
package com.umeng.socialize.sso;

public class SinaSsoHandler {

    public void addToSocialSDK() {
    }
}
