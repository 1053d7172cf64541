// Stands in for the UMeng social share SDK's SinaShareContent; no-op share stand-in.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
