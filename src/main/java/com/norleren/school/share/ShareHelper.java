/*
 * Builds share content for an Article for WeChat chats, WeChat Moments, Sina Weibo, QQ and QZone,
 * and registers each platform's handler with one shared UMSocialService. authorize then opens the
 * share panel. share must run first: it stores the activity that authorize checks, so authorize
 * does nothing before a successful share call. Every platform gets the article's share title as
 * its text, the share image, and the article URL as its target.
 */
package com.norleren.school.share;

import android.app.Activity;

import com.norleren.school.model.Article;
import com.norleren.school.util.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 封装分享功能,简化分享代码
 */
public class ShareHelper {
	private UMWXHandler weixinApi;
	private UMQQSsoHandler qqApi;
	private QZoneSsoHandler qzoneApi;
	private Activity activity;
	private UMWXHandler weixinCircleApi;
	private SinaSsoHandler sinaApi;
	/**
	 * A single service instance per helper; each share call sets its per-platform content on it.
	 */
	public final UMSocialService controller = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	public void authorize(){
		if (activity != null) {
			// Turns on the SDK's log flag before the share panel is opened over the stored
			// activity.
			Log.LOG=true;
			controller.openShare(activity, false);
		}
	}

	public void share(Article article, Activity activity) {
		// On null input nothing is set up and a toast reports that the share content could not be
		// obtained.
		if (article == null || activity == null) {
			ToastUtil.show(this.activity, "获取分享内容失败。");
			return;
		}
		this.activity = activity;
		Article.ArticleShare shareInfo = article.getShareInfo();
		SHARE_MEDIA[] TENCENT = { SHARE_MEDIA.TENCENT };
		// The TENCENT platform is removed from the service's configuration before the other
		// platforms are added.
		controller.getConfig().removePlatform(TENCENT);

		// 微信分享
		weixinApi = new UMWXHandler(activity,
				"YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle(shareInfo.getTitle());
		weixinContent.setShareContent(shareInfo.getTitle());
		weixinContent.setShareImage(new UMImage(activity, shareInfo.getImageUrl()));
		weixinContent.setTargetUrl(article.getUrl());
		controller.setShareMedia(weixinContent);
		weixinApi.addToSocialSDK();

		// 新浪分享
		sinaApi = new SinaSsoHandler();
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(shareInfo.getTitle());
		sinaContent.setShareImage(new UMImage(activity, shareInfo.getImageUrl()));
		sinaContent.setTargetUrl(article.getUrl());
		controller.setShareMedia(sinaContent);
		sinaApi.addToSocialSDK();

		// 微信朋友圈分享
		weixinCircleApi = new UMWXHandler(activity,
				"YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		// This second WeChat handler is switched to the Moments target, so the circle content goes
		// there while the first handler covers chats.
		weixinCircleApi.setToCircle(true);
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle(shareInfo.getTitle());
		circleMedia.setShareContent(shareInfo.getTitle());
		circleMedia.setShareImage(new UMImage(activity, shareInfo.getImageUrl()));
		circleMedia.setTargetUrl(article.getUrl());
		controller.setShareMedia(circleMedia);
		weixinCircleApi.addToSocialSDK();

		// QQ分享
		qqApi = new UMQQSsoHandler(activity, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle(shareInfo.getTitle());
		qqShareContent.setTargetUrl(article.getUrl());
		qqShareContent.setShareContent(shareInfo.getTitle());
		qqShareContent.setShareImage(new UMImage(activity, shareInfo.getImageUrl()));
		controller.setShareMedia(qqShareContent);
		qqApi.addToSocialSDK();

		// QQ同时分享到QZONE
		qzoneApi = new QZoneSsoHandler(activity, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setTitle(shareInfo.getTitle());
		qzone.setTargetUrl(article.getUrl());
		qzone.setShareContent(shareInfo.getTitle());
		qzone.setShareImage(new UMImage(activity, shareInfo.getImageUrl()));
		controller.setShareMedia(qzone);
		qzoneApi.addToSocialSDK();

	}

}
