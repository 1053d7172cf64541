// Stands in for the UMeng social share SDK's SHARE_MEDIA enum; no-op share stand-in.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    TENCENT
}
