// Stands in for the Aliyun OSS Android SDK 1.x OSSException.
package com.a.a.a.b.c;

public class h extends Exception {

    public h(String message) {
        super(message);
    }

    public h(String message, Throwable cause) {
        super(message, cause);
    }
}
