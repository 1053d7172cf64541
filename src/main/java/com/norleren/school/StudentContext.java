/*
 * Application subclass that, on startup, restores the saved user and user id, initialises
 * DataCenter, the image loader and OssUtils, and records the main-thread objects for static
 * access. Other code reaches it through the static getInstance, which returns null until onCreate
 * has run, and through public fields such as schoolId, which DataCenter reads to build URLs.
 * Static helpers collect device identifiers, launch activities from the application context and
 * read the installed version name.
 */
package com.norleren.school;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.norleren.school.model.User;
import com.norleren.school.util.OssUtils;
import com.norleren.school.util.UserPrefs;

public class StudentContext extends Application {

    private static StudentContext instance;
    public User user;
    public String schoolId = "";

    public double latitude = 0, longitude = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        // instance is set first because UserPrefs.getInstance and initImageLoader receive it, and
        // DataCenter later reads schoolId through getInstance.
        instance = this;
        user = UserPrefs.getInstance(instance).loadUserAccount();
        // schoolId is the stored user id; setUser leaves it unchanged.
        schoolId = UserPrefs.getInstance(instance).getUserId();

        // Must run here, before any screen calls DataCenter.getInstance, which throws otherwise.
        DataCenter.init(this);
        initImageLoader();
        OssUtils.init(this);

        // onCreate runs on the main thread, so the no-argument Handler binds to the main looper,
        // and the thread and tid recorded here belong to the main thread.
        mainHandler = new Handler();
        mainThread = Thread.currentThread();
        mainThreadId = android.os.Process.myTid();
        mainLooper = getMainLooper();
    }

    public static String getDeviceInfo(Context context) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Falls back in order from the telephony device id to the Wi-Fi MAC and then to
            // Settings.Secure.ANDROID_ID. The "mac" field always holds the MAC as read, even when
            // it also became the device id.
            String device_id = tm.getDeviceId();
            String macAddress = wm.getConnectionInfo().getMacAddress();
            json.put("mac", macAddress);

            if (TextUtils.isEmpty(device_id)) {
                device_id = macAddress;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setUser(User user) {
        // Updates the in-memory user and persists it, so loadUserAccount returns it on the next
        // start.
        this.user = user;
        UserPrefs.getInstance(instance).saveUser(user);
    }

    public static StudentContext getInstance() {
        return instance;
    }

    private void initImageLoader() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        // IN_SAMPLE_INT scales images down by an integer sample size while decoding, and RGB_565
        // stores two bytes per pixel; both lower memory use.
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                instance)
                .defaultDisplayImageOptions(builder.build()).threadPoolSize(3)
                .threadPoolSize(1)
                .build();

        ImageLoader.getInstance().init(config);

    }

    // ===========================================================
    // 全局对象
    // ===========================================================
    private static Handler mainHandler; //主线程Handler
    private static Thread mainThread; //主线程
    private static int mainThreadId; //主线程ID
    private static Looper mainLooper; //Looper.getMainLooper()  主线程的Looper对象


    public static Handler getHandler() {
        return mainHandler;
    }

    public static Thread getMainThread() {
        return mainThread;
    }

    public static int getMainThreadId() {
        return mainThreadId;
    }

    public static Looper getAppLooper() {
        return mainLooper;
    }

    public static void startPage(Class<?> c) {
        Intent i = new Intent(StudentContext.getInstance(), c);
        // The application context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        StudentContext.getInstance().startActivity(i);
    }


    public static String getVersionName() {
        PackageManager manager = StudentContext.getInstance().getPackageManager();
        String version = "";
        try {
            PackageInfo info = manager.getPackageInfo(StudentContext.getInstance().getPackageName(), 0);
            version = info.versionName;
            // Returns "" both when versionName is null or empty and when the package lookup fails,
            // since version then keeps its initial value.
            if (version == null || version.length() <= 0) {
                return "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }
}
