package com.norleren.school.share;

import android.app.Activity;

import com.norleren.school.model.Article;
import com.norleren.school.util.ToastUtil;
import com.umeng.socialize.bean.h;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.b_2;
import com.umeng.socialize.sso.c_2;
import com.umeng.socialize.sso.d;
import com.umeng.socialize.utils.i;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 封装分享功能,简化分享代码
 */
public class ShareHelper {
	private com.umeng.socialize.weixin.a.a_2 weixinApi;
	private d qqApi;
	private b_2 qzoneApi;
	private Activity activity;
	private com.umeng.socialize.weixin.a.a_2 weixinCircleApi;
	private c_2 sinaApi;
	/**
	 * One controller per helper, obtained under the descriptor "com.umeng.share" and shared by
	 * every share() call.
	 */
	public final UMSocialService controller = com.umeng.socialize.controller.a_2
			.a("com.umeng.share");
	/**
	 * Does nothing until share() has run once with a non-null activity, because only share()
	 * stores one.
	 */
	public void authorize(){
		if (activity != null) {
			i.a=true;
			controller.a(activity, false);
		}
	}

	/**
	 * On a null article or activity it shows the toast against the activity kept from an earlier
	 * call and returns without touching the controller.
	 */
	public void share(Article article, Activity activity) {
		if (article == null || activity == null) {
			ToastUtil.show(this.activity, "获取分享内容失败。");
			return;
		}
		// Kept so that authorize() can later act on the activity of the last share.
		this.activity = activity;
		Article.ArticleShare shareInfo = article.getShareInfo();
		h[] TENCENT = { h.TENCENT };
		controller.c().b(TENCENT);

		// 微信分享
		weixinApi = new com.umeng.socialize.weixin.a.a_2(activity,
				"YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

		// Each platform block below builds its content from the same share info: title, image URL
		// and the article URL. It then registers that content with the controller.
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.a(shareInfo.getTitle());
		weixinContent.d(shareInfo.getTitle());
		weixinContent.a(new UMImage(activity, shareInfo.getImageUrl()));
		weixinContent.b(article.getUrl());
		controller.a(weixinContent);
		weixinApi.i();

		// 新浪分享
		sinaApi = new c_2();
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.d(shareInfo.getTitle());
		sinaContent.a(new UMImage(activity, shareInfo.getImageUrl()));
		sinaContent.b(article.getUrl());
		controller.a(sinaContent);
		sinaApi.i();

		// 微信朋友圈分享
		weixinCircleApi = new com.umeng.socialize.weixin.a.a_2(activity,
				"YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		weixinCircleApi.d(true);
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.a(shareInfo.getTitle());
		circleMedia.d(shareInfo.getTitle());
		circleMedia.a(new UMImage(activity, shareInfo.getImageUrl()));
		circleMedia.b(article.getUrl());
		controller.a(circleMedia);
		weixinCircleApi.i();

		// QQ分享
		qqApi = new d(activity, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.a(shareInfo.getTitle());
		qqShareContent.b(article.getUrl());
		qqShareContent.d(shareInfo.getTitle());
		qqShareContent.a(new UMImage(activity, shareInfo.getImageUrl()));
		controller.a(qqShareContent);
		qqApi.i();

		// QQ同时分享到QZONE
		qzoneApi = new b_2(activity, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.a(shareInfo.getTitle());
		qzone.b(article.getUrl());
		qzone.d(shareInfo.getTitle());
		qzone.a(new UMImage(activity, shareInfo.getImageUrl()));
		controller.a(qzone);
		qzoneApi.i();

	}

}
