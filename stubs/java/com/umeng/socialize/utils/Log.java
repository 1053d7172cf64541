// Stands in for the UMeng social share SDK's Log switch; no-op share stand-in.
package com.umeng.socialize.utils;

public class Log {

    /** log on */
    public static boolean LOG;
}
