// Stands in for the Aliyun OSS Android SDK 1.x SaveCallback (upload result).
package com.a.a.a.b.a;

import com.a.a.a.b.c.h;

public interface j {

    /** onSuccess */
    void a(String objectKey);

    /** onProgress: bytes done of total */
    void a(String objectKey, int byteCount, int totalSize);

    /** onFailure */
    void a(String objectKey, h error);
}
