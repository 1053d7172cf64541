// Stands in for the UMeng social share SDK's UMImage; no-op share stand-in.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }
}
