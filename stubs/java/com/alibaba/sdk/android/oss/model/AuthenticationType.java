// Stands in for the Aliyun OSS Android SDK 1.x AuthenticationType enum.
package com.alibaba.sdk.android.oss.model;

public enum AuthenticationType {
    ORIGIN_AKSK
}
