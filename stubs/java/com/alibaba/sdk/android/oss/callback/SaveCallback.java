// Stands in for the Aliyun OSS Android SDK 1.x SaveCallback (upload result).
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

public interface SaveCallback {

    void onSuccess(String objectKey);

    /** Bytes done of total. */
    void onProgress(String objectKey, int byteCount, int totalSize);

    void onFailure(String objectKey, OSSException error);
}
