// Stands in for the Aliyun OSS Android SDK 1.x OSSFile. Local replacement: the upload writes the
// data to <files dir>/oss/<bucket>/<object key> on a background thread, reporting progress, then
// success or failure, to the SaveCallback.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class OSSFile {

    private static final int CHUNK = 8192;

    private final OSSService service;
    private final OSSBucket bucket;
    private final String objectKey;
    private byte[] data;
    private String contentType;
    private boolean checkMd5;

    public OSSFile(OSSService service, OSSBucket bucket, String objectKey) {
        this.service = service;
        this.bucket = bucket;
        this.objectKey = objectKey;
    }

    public void setUploadData(byte[] data, String contentType) {
        this.data = data;
        this.contentType = contentType;
    }

    public void enableUploadCheckMd5sum() {
        checkMd5 = true;
    }

    public void uploadInBackground(final SaveCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    upload(callback);
                    callback.onSuccess(objectKey);
                } catch (OSSException error) {
                    callback.onFailure(objectKey, error);
                }
            }
        }, "oss-upload").start();
    }

    /**
     * Nothing here signs or sends a request: the service's token generator, endpoint and time
     * offset go unused, whereas the SDK signs each upload with them and sends it to the endpoint;
     * the object key becomes a path under the bucket folder, so a key with slashes makes
     * subfolders.
     */
    private void upload(SaveCallback callback) throws OSSException {
        if (data == null) {
            throw new OSSException("no upload data");
        }
        File dir = service.bucketDir(bucket);
        if (dir == null) {
            throw new OSSException("service has no application context");
        }
        File target = new File(dir, objectKey);
        File parent = target.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new OSSException("cannot create " + parent);
        }
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                int done = 0;
                while (done < data.length) {
                    int n = Math.min(CHUNK, data.length - done);
                    out.write(data, done, n);
                    done += n;
                    callback.onProgress(objectKey, done, data.length);
                }
            } finally {
                out.close();
            }
            if (checkMd5 && !Arrays.equals(md5(data), md5(target))) {
                throw new OSSException("md5 check failed for " + objectKey);
            }
        } catch (IOException ex) {
            throw new OSSException("upload failed: " + ex.getMessage(), ex);
        }
    }

    private static byte[] md5(byte[] bytes) {
        return digest().digest(bytes);
    }

    private static byte[] md5(File file) throws IOException {
        MessageDigest digest = digest();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[CHUNK];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return digest.digest();
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
