// Stands in for the Aliyun OSS Android SDK 1.x OSSBucket.
package com.alibaba.sdk.android.oss.storage;

public class OSSBucket {

    private final String name;

    public OSSBucket(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
