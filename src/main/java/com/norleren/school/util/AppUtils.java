/*
 * Collects static helpers used across the app: connectivity and storage checks, package and device
 * info, DES encryption and decryption, SHA-1 hex digests, input validation by regular expression,
 * a GMT timestamp, ARGB color blending, opening the dialer, money formatting and a login check. No
 * fields are kept between calls. Each method works from its arguments, the passed Context, system
 * services or build data, except isLoggedIn, which reads the user id through UserPrefs.
 */
package com.norleren.school.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.norleren.school.StudentContext;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class AppUtils {
    /**
     * Returns false for a null context or when there is no active network. Otherwise it reports
     * whether the active network is available.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * Only the read-write mounted state counts, so a read-only mount returns false.
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取字符串资源。
     *
     * @param context  Android Context
     * @param resource R.string.xx
     * @return 对应的String
     */
    public static String getStringById(Context context, int resource) {
        return context.getResources().getString(resource);
    }

    /**
     * 读取顶层Activity的类名。
     *
     * @param context Activity的Context。
     * @return 顶层Activity的类名。
     */
    public static String getTopActivityName(Context context) {
        String topActivity = "";
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null) {
            ComponentName component = runningTaskInfos.get(0).topActivity;
            topActivity = component.getClassName();
        }
        return topActivity;
    }

    /**
     * 获取当前客户端版本信息
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // On NameNotFoundException, a fixed message string is returned instead of throwing.
            versionName = "版本号错误";
        }
        return versionName;
    }

    public static String getDeviceInfo(Context context) {
        // Appends model, SDK level and OS release after their labels, with no separator between
        // the three parts.
        StringBuffer sb = new StringBuffer();
        sb.append("手机型号：" + android.os.Build.MODEL);
        sb.append("SDK版本：" + android.os.Build.VERSION.SDK_INT);
        sb.append("手机系统版本：" + android.os.Build.VERSION.RELEASE);
        return sb.toString();
    }

    /**
     * 使用DES算法对数据进行加密
     *
     * @param datasource byte[]
     * @param password   String
     * @return byte[]
     */
    public static byte[] desEncrypt(byte[] datasource, String password) {
        // The key comes from the first 8 bytes of the password in the default charset, and
        // DESKeySpec requires that many bytes. The transformation is the provider's default for
        // DES. Any failure, including a short password, is printed and becomes a null return.
        try {
            SecureRandom random = new SecureRandom();
            DESKeySpec desKey = new DESKeySpec(password.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(desKey);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
            return cipher.doFinal(datasource);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 使用DES算法对数据进行解密
     *
     * @param src      byte[]
     * @param password String
     * @return byte[]
     * @throws Exception
     */
    public static byte[] desDecrypt(byte[] src, String password) throws Exception {
        // Uses the same key derivation and default transformation as desEncrypt, so data decrypts
        // only with the same password. Unlike desEncrypt, errors here propagate to the caller
        // instead of becoming null.
        SecureRandom random = new SecureRandom();
        DESKeySpec desKey = new DESKeySpec(password.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(desKey);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, securekey, random);
        byte[] decryptedData = cipher.doFinal(src);

        return decryptedData;
    }

    /**
     * Hashes the string's default-charset bytes with SHA-1 and returns 40 lowercase hex characters
     * built by bytesToHex.
     */
    public static String sha1Hex(String string) {
        java.security.MessageDigest digest = null;
        byte[] hash = null;
        try {
            digest = java.security.MessageDigest
                    .getInstance("SHA-1");
            digest.update(string.getBytes());
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return bytesToHex(hash);
    }

    /**
     * Each byte is masked with 0xFF so negative values map to 0–255, and a single hex digit gets a
     * leading zero. For example, byte 10 becomes 0a and byte -1 becomes ff.
     */
    public static String bytesToHex(byte[] bytes) {
        String result = "";
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                result += "0" + hex;
            } else {
                result += hex;
            }
        }
        return result;
    }

    /**
     * 匹配手机号
     */
    public static boolean isMobileNumber(String phoneNumber) {
        // matches requires the whole string to fit: exactly 11 digits starting with 1. So
        // 12345678901 passes, and the ten-digit 1234567890 fails.
        if (phoneNumber != null) return phoneNumber.matches("[1]\\d{10}");
        return false;
    }

    /**
     * 匹配4到6位数字
     */
    public static boolean isNumericCode(String code) {
        // Only 4 to 6 ASCII digits are accepted, so 1234 and 123456 pass while 123 and 1234567
        // fail.
        if (code != null) return code.matches("[0-9]{4,6}");
        return false;
    }

    public static boolean isValidPassword(String password) {
        // Accepts 6 to 20 ASCII letters or digits. Any other character, including a space, makes
        // it fail.
        if (password != null) return password.matches("[a-zA-Z0-9]{6,20}");
        return false;
    }

    /**
     * Checks an ID number's region prefix, birth date, sequence parity against sex, and, for
     * 18-character input, the check character. When sex is true the sequence code must be odd, and
     * when it is false it must be even.
     */
    public static boolean isValidIdCard(String value, boolean sex) {
        boolean flag = false;
        if (value != null) {
            value = value.trim();
            value = value.toUpperCase(Locale.getDefault());
            int length = value.length();
            // A 15-character number is widened to 17 by inserting 19 after the six-digit prefix,
            // so the same pattern and offsets apply. length keeps the original 15, which later
            // skips the check-character test.
            if (length == 15) {
                // 15位身份证补上年份前缀19
                String begin = value.substring(0, 6);
                String year = "19";
                String rest = value.substring(6);
                value = begin + year + rest;
            }
            // Years run 1900–2099, days are limited per month, and 29 February matches only in
            // leap years (2000 yes, 1900 no). A three-digit sequence and an optional final digit
            // or X follow.
            String pattern = "^[1-9][0-7]\\d{4}(((19|20)\\d{2}(0[13-9]|1[012])(0[1-9]|[12]\\d|30))|((19|20)\\d{2}(0[13578]|1[02])31)|((19|20)\\d{2}02(0[1-9]|1\\d|2[0-8]))|(((19|20)([13579][26]|[2468][048]|0[48])|2000)0229))\\d{3}(\\d|X|x)?$";
            flag = value.matches(pattern);
            // 顺序码的奇偶需与性别一致
            if (flag) {
                // Characters 15–17 form the sequence code. For example, 123 is odd, so it passes
                // only when sex is true.
                int coeff = Integer.parseInt(value.substring(14, 17)) % 2;
                if (sex) {
                    if (coeff != 1) {
                        flag = false;
                    }
                } else if (coeff != 0) {
                    flag = false;
                }
            }
            if (flag) {
                if (length == 15) {
                    flag = true; // 15位身份证没有校验位
                } else {
                    // 前17位的加权系数
                    int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
                    String result[] = {"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
                    char[] chars = value.toCharArray();
                    int total = 0;
                    // Each of the first 17 characters, taken as char minus 48, is multiplied by
                    // its weight. total % 11 then indexes result: for example, total 100 gives
                    // remainder 1 and requires 0 as the last character, while remainder 2 requires
                    // X.
                    for (int i = 0; i < weights.length; i++) {
                        total += (chars[i] - 48) * weights[i];
                    }
                    int remainder = total % 11;
                    flag = value.substring(17).equals(result[remainder]);
                }
            }
        }
        return flag;
    }

    public static String getGmtDate() {
        Locale locale = Locale.ENGLISH;
        TimeZone tz = TimeZone.getTimeZone("GMT");
        // The English locale keeps day and month names English on any device. The GMT zone makes
        // the text independent of the device's zone, giving the HTTP date-header layout.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", locale);
        format.setTimeZone(tz);

        String date = format.format(new Date());
        return date;
    }


    /**
     * Blends two ARGB colors channel by channel.
     *
     * @param fraction   the fraction
     * @param startValue the start color
     * @param endValue   the end color
     * @return the blended color as Integer
     */
    public static Object blendColor(float fraction, Object startValue, Object endValue) {
        // Each color is split into 8-bit A, R, G and B channels by shifting and masking. Both
        // arguments must be Integer, or the cast throws.
        int startA = (((Integer) startValue) >> 24) & 0xff;
        int startR = (((Integer) startValue) >> 16) & 0xff;
        int startG = (((Integer) startValue) >> 8) & 0xff;
        int startB = ((Integer) startValue) & 0xff;

        int endA = (((Integer) endValue) >> 24) & 0xff;
        int endR = (((Integer) endValue) >> 16) & 0xff;
        int endG = (((Integer) endValue) >> 8) & 0xff;
        int endB = ((Integer) endValue) & 0xff;

        // Each channel moves linearly by fraction, truncated toward zero. For example, blending
        // 0xFF000000 to 0xFFFFFFFF at 0.5 gives 127 per color channel, which is 0xFF7F7F7F.
        return (int) ((startA + (int) (fraction * (endA - startA))) << 24)
                | (int) ((startR + (int) (fraction * (endR - startR))) << 16)
                | (int) ((startG + (int) (fraction * (endG - startG))) << 8)
                | (int) ((startB + (int) (fraction * (endB - startB))));
    }


    public static void dialPhone(Context context, String phone) {
        if (!TextUtils.isEmpty(phone)) {
            // A null or empty phone does nothing. ACTION_DIAL only opens the dialer, so no call is
            // placed by this method.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phone));
            // 使用非Activity Context启动Activity需要添加Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static String formatMoney(double value) {
        DecimalFormat format = new DecimalFormat("0.00");
        // The value is treated as hundredths: 12345 becomes 123.45 and 5 becomes 0.05, always with
        // two decimals.
        return format.format(value / 100);
    }

    public static boolean isDebuggable(Context context) {
        // Tests the FLAG_DEBUGGABLE bit in this app's ApplicationInfo flags.
        return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    public static boolean isLoggedIn() {
        // Logged in means a non-empty user id read through UserPrefs, using
        // StudentContext.getInstance() as the context.
        String userId = UserPrefs.getInstance(StudentContext.getInstance()).getUserId();
        return !TextUtils.isEmpty(userId);
    }
}
