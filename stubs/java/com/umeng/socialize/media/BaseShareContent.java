// Stands in for the UMeng social share SDK's BaseShareContent, the common type of the share
// contents; no-op share stand-in.
package com.umeng.socialize.media;

public class BaseShareContent {

    /** setTitle */
    public void a(String title) {
    }

    /** setShareContent */
    public void d(String text) {
    }

    /** setShareImage */
    public void a(UMImage image) {
    }

    /** setTargetUrl */
    public void b(String url) {
    }
}
