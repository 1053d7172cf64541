// Stands in for the UMeng social share SDK's QZoneShareContent; no-op share stand-in.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
