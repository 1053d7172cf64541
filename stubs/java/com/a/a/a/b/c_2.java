// Stands in for the Aliyun OSS Android SDK 1.x entry point (OSSServiceProvider): a() gives the one
// service. Part of a small local replacement: uploaded objects are kept under the app's files dir.
package com.a.a.a.b;

public class c_2 {

    private static b_2 service;

    public static synchronized b_2 a() {
        if (service == null) {
            service = new b_2();
        }
        return service;
    }
}
