/*
 * Holds app-wide compile-time constants: integer codes, a flag, configuration strings, key names
 * and a broadcast action string, all read directly by other classes.
 */
package com.norleren.school.util;

public class AppConstants {
    public static final int CODE_EIGHT = 8;
    public static final boolean ENABLED_FLAG = true;
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    public static final String EMPTY_VALUE_A = "";
    public static final String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";
    public static final String EMPTY_VALUE_B = "";
    public static final String ACTION_TYPE_KEY = "action_type";

    /**
     * Recorder state codes, numbered 0 to 3 in the order idle, recording, paused, stopped.
     */
    public static final int STATE_IDLE = 0;

    public static final int STATE_RECORDING = 1;

    public static final int STATE_PAUSED = 2;

    public static final int STATE_STOPPED = 3;
    public static final int STATE_ERROR = 3;

    /**
     * Literal string keys. Changing one breaks any code that still uses the old literal.
     */
    public static final String FORMAT_KEY = "format";

    public static final String PATH_KEY = "path";

    public static final String HIGH_QUALITY_KEY = "high_quality";

    public static final String MAX_FILE_SIZE_KEY = "max_file_size";

    public static final String RECORDER_BROADCAST_ACTION = "com.android.soundrecorder.broadcast";
    public static final String IS_RECORDING_KEY = "is_recording";
    public static final String ERROR_CODE_KEY = "error_code";
    public static final int FLAG_VALUE = 62343234;
    /**
     * This timeout is in seconds, not milliseconds.
     */
    public static final int TIMEOUT_SECONDS = 60;

    public static final int CODE_X = 5;
    public static final int CODE_Y = 6;
    public static final int CODE_Z = 7;
}
