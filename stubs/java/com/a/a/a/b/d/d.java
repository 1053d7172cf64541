// Stands in for the Aliyun OSS Android SDK 1.x OSSBucket.
package com.a.a.a.b.d;

public class d {

    private final String name;

    public d(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
