package com.norleren.school.callback;

/**
 * Header names and values, plus the client timeout, that HttpUtils sets on both HTTP clients.
 */
public class RequestHeaders {

    public static final String HEADER_NAME = "Accept";
    public static final String HEADER_VALUE = "application/json";

    public static final String USER_AGENT_KEY = "User-Agent";

    /** Value "android" (HttpUtils). */
    public static final String DEVICE_KEY = "X-Device";

    /** Client timeout in ms, passed to the client's timeout setter; 15 s like the socket params. */
    public static final int TIMEOUT = 15000;

    public static final String EXTRA_HEADER_NAME = "Accept-Language";
    public static final String EXTRA_HEADER_VALUE = "zh-CN";
}
