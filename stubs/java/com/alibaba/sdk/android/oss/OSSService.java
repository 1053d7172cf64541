// Stands in for the Aliyun OSS Android SDK 1.x service (OSSService). Local replacement: buckets are
// folders under <files dir>/oss/, objects are files in them.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

import java.io.File;

public class OSSService {

    private Context context;
    private String host;
    private AuthenticationType authenticationType;
    private TokenGenerator tokenGenerator;
    private long timeOffsetSeconds;

    public void setApplicationContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The endpoint. */
    public void setGlobalDefaultHostId(String host) {
        this.host = host;
    }

    public void setAuthenticationType(AuthenticationType type) {
        this.authenticationType = type;
    }

    public void setGlobalDefaultTokenGenerator(TokenGenerator generator) {
        this.tokenGenerator = generator;
    }

    /** Server time, kept as an offset to the local clock. */
    public void setCustomStandardTimeWithEpochSec(long epochSec) {
        this.timeOffsetSeconds = epochSec - System.currentTimeMillis() / 1000;
    }

    public OSSBucket getOssBucket(String bucketName) {
        return new OSSBucket(bucketName);
    }

    public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
        return new OSSFile(this, bucket, objectKey);
    }

    /** The folder that holds the bucket's objects, or null before setApplicationContext. */
    public File bucketDir(OSSBucket bucket) {
        if (context == null) {
            return null;
        }
        return new File(new File(context.getFilesDir(), "oss"), bucket.getName());
    }
}
