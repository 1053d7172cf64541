// Stands in for the Aliyun OSS Android SDK 1.x TokenGenerator: returns the signature for a request.
package com.alibaba.sdk.android.oss.model;

public interface TokenGenerator {

    String generateToken(String method, String md5, String contentType, String date, String ossHeaders, String resource);
}
