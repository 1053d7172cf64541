/*
 * Integer error codes, each paired with a message, that the request code passes to
 * ResultCallback.onFailure. ERROR_CODE_CUSTOM is matched against a server's Result code in
 * HttpUtils to trigger a fresh login, and ERROR_CODE_OTHER marks local input errors.
 */
package com.norleren.school.callback;

public class ErrorCodes {

    /**
     * 网络访问异常
     */
    public static final int ERROR_NETWORK = 1;
    public static final String MSG_NETWORK_RETRY = "请检查网络后重试";

    /**
     * 网络访问数据为空
     */
    public static final int ERROR_EMPTY_DATA = 2;
    public static final String MSG_EMPTY_DATA = "获取数据为空，请重试";

    public static final int ERROR_UNKNOWN_FORMAT = 3;
    public static final String MSG_UNKNOWN_FORMAT = "未知的数据结构";

    /**
     * 未知错误
     */
    public static final int ERROR_UNKNOWN = 4;
    public static final String MSG_UNKNOWN = "未知错误";

    /**
     * 自定义错误CODE
     */
    public static final int ERROR_CODE_CUSTOM = 5024;

    /**
     * 其他错误
     */
    public static final int ERROR_CODE_OTHER = 5;
}
