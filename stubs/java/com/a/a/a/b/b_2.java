// Stands in for the Aliyun OSS Android SDK 1.x service (OSSService). Local replacement: buckets are
// folders under <files dir>/oss/, objects are files in them.
package com.a.a.a.b;

import android.content.Context;

import com.a.a.a.b.d.d;
import com.a.a.a.b.d.e;

import java.io.File;

public class b_2 {

    private Context context;
    private String host;
    private com.a.a.a.b.c.b_2 authenticationType;
    private com.a.a.a.b.c.r tokenGenerator;
    private long timeOffsetSeconds;

    /** setApplicationContext */
    public void a(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** setGlobalDefaultHostId (endpoint) */
    public void b(String host) {
        this.host = host;
    }

    /** setAuthenticationType */
    public void a(com.a.a.a.b.c.b_2 type) {
        this.authenticationType = type;
    }

    /** setGlobalDefaultTokenGenerator */
    public void a(com.a.a.a.b.c.r generator) {
        this.tokenGenerator = generator;
    }

    /** setCustomStandardTimeWithEpochSec: server time, kept as an offset to the local clock */
    public void a(long epochSec) {
        this.timeOffsetSeconds = epochSec - System.currentTimeMillis() / 1000;
    }

    /** getOssBucket */
    public d a(String bucketName) {
        return new d(bucketName);
    }

    /** getOssFile */
    public e b(d bucket, String objectKey) {
        return new e(this, bucket, objectKey);
    }

    /** The folder that holds the bucket's objects, or null before a(Context). */
    public File bucketDir(d bucket) {
        if (context == null) {
            return null;
        }
        return new File(new File(context.getFilesDir(), "oss"), bucket.getName());
    }
}
