/*
 * Hosts a WebView that opens the "url" extra with JavaScript and DOM storage on, and keeps
 * followed links inside the same view. The title field is read once from the extras and decides
 * whether the page's own title may overwrite the header; three callbacks check it before writing.
 * A load error reveals the empty-page view, and any key press hides it again. Back, from either
 * the header button or the device key, steps through the WebView history before closing the
 * screen. onDestroy tears the view down.
 */
package com.norleren.school.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norleren.school.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows a web page from the "url" extra. A non-empty "title" extra stays as the title; an empty one
 * takes the page's own title.
 */
public class WebActivity extends Activity implements View.OnClickListener {
	private TextView titleView;
	private WebView webView;
	private LinearLayout rootLayout;
	private View emptyView;
	private String title;

	public static void start(Context context, String url, String title) {
		startWithType(context, url, title, null);
	}

	public static void startWithType(Context context, String url, String title, String type) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		emptyView = findViewById(R.id.include_empty_page);
		webView = (WebView) findViewById(R.id.web);
		titleView = (TextView) findViewById(R.id.tv_title_center);
		rootLayout = (LinearLayout) findViewById(R.id.ll_parent);
		findViewById(R.id.iv_title_left).setOnClickListener(this);
		findViewById(R.id.iv_title_right).setVisibility(View.INVISIBLE);

		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		titleView.setText(title);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this WebView
				// instead of handing the link to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (TextUtils.isEmpty(title)) {
					// This placeholder appears only when no fixed title was passed;
					// onReceivedTitle or onPageFinished replaces it.
					titleView.setText("加载中...");
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (TextUtils.isEmpty(title)) {
					// Replaces the placeholder with the finished page's title; onReceivedTitle may
					// already have shown the same text.
					titleView.setText(view.getTitle());
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The empty-page view stays visible until the next key press reaches onKeyDown.
				emptyView.setVisibility(View.VISIBLE);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				if (TextUtils.isEmpty(title)) {
					titleView.setText(pageTitle);
				}
			}
		});
		String url = intent.getStringExtra("url");
		// A missing or empty url loads nothing and leaves the WebView blank.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This runs before the back check, so any key, including a back press that then navigates,
		// hides a shown error view.
		emptyView.setVisibility(View.GONE);
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Falls back to "网页" when no title was passed; onPause uses the same expression, so the
		// start and end page names always match.
		MobclickAgent.onPageStart(TextUtils.isEmpty(title) ? "网页" : title);
		MobclickAgent.onResume(this);
		webView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TextUtils.isEmpty(title) ? "网页" : title);
		MobclickAgent.onPause(this);
		webView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the root layout before destroying the WebView; neither is touched after this
		// point.
		rootLayout.removeAllViews();
		webView.destroy();
	}
}
