// Stands in for the UMeng social share SDK's SHARE_MEDIA enum (obfuscated name h); no-op share stand-in.
package com.umeng.socialize.bean;

public enum h {
    TENCENT
}
