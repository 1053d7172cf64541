// Stands in for the Aliyun OSS Android SDK 1.x AuthenticationType enum.
package com.a.a.a.b.c;

public enum b_2 {
    ORIGIN_AKSK
}
