// Stands in for the Aliyun OSS Android SDK 1.x entry point (OSSServiceProvider): getService() gives
// the one service. Part of a small local replacement: uploaded objects are kept under the app's files dir.
package com.alibaba.sdk.android.oss;

public class OSSServiceProvider {

    private static OSSService service;

    public static synchronized OSSService getService() {
        if (service == null) {
            service = new OSSService();
        }
        return service;
    }
}
