package com.norleren.school.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests for the WeChat-pay nonce and sign.
 */
public class HashUtils {

    /**
     * MD5 of the bytes as 32 lower-case hex digits.
     */
    public static String hashToHex(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return AppUtils.bytesToHex(digest.digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
