// Stands in for the UMeng social share SDK's SocializeConfig; no-op share stand-in.
package com.umeng.socialize.bean;

public class SocializeConfig {

    public void removePlatform(SHARE_MEDIA... platforms) {
    }
}
