// Stands in for the UMeng social share SDK's SinaSsoHandler (obfuscated name c); no-op share stand-in.
package com.umeng.socialize.sso;

public class c_2 {

    /** addToSocialSDK */
    public void i() {
    }
}
