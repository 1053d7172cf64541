// Stands in for the UMeng social share SDK's BaseShareContent, the common type of the share
// contents; no-op share stand-in.
package com.umeng.socialize.media;

public class BaseShareContent {

    public void setTitle(String title) {
    }

    public void setShareContent(String text) {
    }

    public void setShareImage(UMImage image) {
    }

    public void setTargetUrl(String url) {
    }
}
