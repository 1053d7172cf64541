// Stands in for the UMeng social share SDK's Log switch (obfuscated name i); no-op share stand-in.
package com.umeng.socialize.utils;

public class i {

    /** log on */
    public static boolean a;
}
