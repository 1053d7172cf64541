// Stands in for the UMeng social share SDK's CircleShareContent; no-op share stand-in.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
