// Stands in for the UMeng social share SDK's QQShareContent; no-op share stand-in.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
