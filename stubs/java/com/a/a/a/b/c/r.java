// Stands in for the Aliyun OSS Android SDK 1.x TokenGenerator: returns the signature for a request.
package com.a.a.a.b.c;

public interface r {

    String a(String method, String md5, String contentType, String date, String ossHeaders, String resource);
}
