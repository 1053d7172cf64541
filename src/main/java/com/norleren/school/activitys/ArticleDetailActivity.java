/*
 * Shows one article in a WebView and enables sharing once the article's details arrive. The page
 * comes from the "url" extra and the share data from a request keyed by the "id" extra; the two
 * loads run independently. onSuccess passes the article to the share helper and reveals the share
 * icon. A hint popup is created 100 ms after each resume and dismissed after 4500 ms, or earlier
 * on a touch, pause or back press. launch builds the intent that carries the id, url and title
 * extras.
 */
package com.norleren.school.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.UserProfileResultHandler;
import com.norleren.school.model.Article;
import com.norleren.school.share.ShareHelper;
import com.norleren.school.views.HintSharePopup;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 文章详情
 *
 */
public class ArticleDetailActivity extends Activity implements View.OnClickListener, ResultCallback<Article> {

  private static final String TAG = "ArticleDetailActivity";
  private TextView titleView;
  private WebView webView;
  private LinearLayout rootLayout;
  /**
   * Hint popup from showPopupDelayed, reset to null whenever dismissPopup or onTouchEvent
   * dismisses it.
   */
  private HintSharePopup popup;
  private Intent intent;
  private ImageView rightIcon;
  private View titleBar;

  private View emptyView;

  private String articleUrl;
  private String articleId;

  private Article article;

  /**
   * Created at the end of initViews; onSuccess passes it the article through share, and the share
   * icon's click calls authorize.
   */
  private ShareHelper presenter;
  /**
   * Refreshed from the WebView's document title each time a page finishes loading.
   */
  private String pageTitle;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_webview);
    initViews();

    // The share icon stays hidden and disabled until onSuccess binds the article, so authorize()
    // never runs before share(). The popup checks its visibility, so it never shows before
    // then.
    rightIcon.setEnabled(false);
    rightIcon.setVisibility(View.INVISIBLE);
    loadArticle();
  }

  /**
   * Binds the views, configures the WebView and starts the first page load; it must run before
   * loadArticle, which reads the intent stored here.
   */
  private void initViews() {
    emptyView = findViewById(R.id.include_empty_page);
    webView = (WebView) findViewById(R.id.web);
    titleView = (TextView) findViewById(R.id.tv_title_center);
    rootLayout = (LinearLayout) findViewById(R.id.ll_parent);
    rightIcon = (ImageView) findViewById(R.id.iv_title_right);
    rightIcon.setOnClickListener(this);
    findViewById(R.id.iv_title_left).setOnClickListener(this);
    titleBar = findViewById(R.id.view_include_title);
    intent = getIntent();

    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setUseWideViewPort(true);
    settings.setAllowFileAccess(true);
    settings.setDatabaseEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setSaveFormData(true);
    settings.setAppCacheEnabled(true);
    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    settings.setLoadWithOverviewMode(true);
    settings.setSupportZoom(true);
    settings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.2.1; zh-cn; MB525 Build/3.4.2-117) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
    settings.setBuiltInZoomControls(true);
    settings.setPluginState(WebSettings.PluginState.ON);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    // On API 19 and below, images start switched off and onPageFinished switches them on, so text
    // renders before images are fetched.
    if (Build.VERSION.SDK_INT > 19) {
      settings.setLoadsImagesAutomatically(true);
    } else {
      settings.setLoadsImagesAutomatically(false);
    }

    webView.requestFocus();
    webView.setWebViewClient(new WebViewClient() {

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // String.replace changes every occurrence of "other", not only the one in "_other"; for
        // example, ".../list_other" becomes ".../list_app".
        if (url.contains("_other")) {
          url = url.replace("other", "app");
        }
        // Adds the current millis, after "?" or after "&" when the URL already has a query, so every
        // load is a distinct URL and bypasses the cache. Returning true means this view, not the
        // WebView's default handling, performs the navigation.
        view.loadUrl(url + (url.contains("?") ? "&" : "?") + System.currentTimeMillis());
        return true;
      }

      // 开始
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        titleView.setText("加载中...");
        super.onPageStarted(view, url, favicon);
      }

      // 完成
      @Override
      public void onPageFinished(WebView view, String url) {
        // The title bar shows "加载中..." while a page loads and is replaced here by the page's own
        // title.
        pageTitle = view.getTitle();
        titleView.setText(pageTitle);

        // 图片延迟到页面加载完成后再加载
        if (!settings.getLoadsImagesAutomatically()) {
          settings.setLoadsImagesAutomatically(true);
        }

        super.onPageFinished(view, url);
      }

      // Shows the empty view over the page; onKeyDown hides it again on the next key press.
      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.e(TAG, "onReceivedError: " + errorCode + description);
        super.onReceivedError(view, errorCode, description, failingUrl);
        emptyView.setVisibility(View.VISIBLE);
      }

      // Cancelling the handler stops the load of a page whose certificate fails, and this path
      // does not show the empty view.
      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
      }
    });
    webView.setWebChromeClient(new WebChromeClient());

    // Same rewrite and cache-busting suffix as shouldOverrideUrlLoading, so "a_other" loads as
    // "a_app?<millis>". A null or empty extra starts no load.
    String url = intent.getStringExtra("url");
    if (!TextUtils.isEmpty(url)) {
      String loadUrl;
      if (url.contains("_other")) {
        loadUrl = url.replace("other", "app");
      } else {
        loadUrl = url;
      }
      Log.e(TAG, "initView: " + url + "===" + loadUrl);
      webView.loadUrl(loadUrl + (loadUrl.contains("?") ? "&" : "?") + System.currentTimeMillis());
    }

    presenter = new ShareHelper();
  }

  /**
   * Posts two tasks to the main-thread handler. After 100 ms it builds a new popup and shows it
   * under the title bar only if the share icon is visible. After 4500 ms it dismisses the popup.
   * Because onResume calls this, each resume creates a fresh popup.
   */
  private void showPopupDelayed() {
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        popup = new HintSharePopup(ArticleDetailActivity.this);
        if (rightIcon.getVisibility() == View.VISIBLE && popup != null && !popup.isShowing()
            && ArticleDetailActivity.this != null)
          popup.show(titleBar);
      }
    }, 100);
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        dismissPopup();
      }
    }, 4500);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    dismissPopup();
  }

  /**
   * Acts only while the share icon is visible; clearing the reference makes a later dismiss or
   * touch do nothing.
   */
  private void dismissPopup() {
    if (rightIcon.getVisibility() == View.VISIBLE && popup != null && popup.isShowing()) {
      popup.dismiss();
      popup = null;
    }
  }

  /**
   * Unlike dismissPopup, this dismisses the popup whether or not the share icon is visible.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (popup != null && popup.isShowing()) {
      popup.dismiss();
      popup = null;
    }
    return super.onTouchEvent(event);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.iv_title_left:
      if (webView.canGoBack()) {
        webView.goBack();
      } else {
        this.finish();
      }
      break;

    // Enabled only after onSuccess has called share on the helper.
    case R.id.iv_title_right:
      presenter.authorize();
      break;
    default:
      break;
    }
  }

  /**
   * Requests the article by the "id" extra. The result handler receives this activity, which
   * implements ResultCallback<Article>, so the outcome arrives through onSuccess or onFailure.
   */
  private void loadArticle() {
    Map<String, String> params = new HashMap<String, String>();
    params.put("platform", "app");
    params.put("article_id", intent.getStringExtra("id"));
    DataCenter.getInstance(this).getArticle(params, new UserProfileResultHandler(this));
  }

  /**
   * Makes the share icon usable only after the helper holds the article. The popup can appear only
   * from the next resume onward, because it checks the icon's visibility.
   */
  @Override
  public void onSuccess(Article article) {
    presenter.share(article, this);
    rightIcon.setEnabled(true);
    rightIcon.setVisibility(View.VISIBLE);
    webView.requestFocus();
  }

  /**
   * Leaves the share icon hidden and disabled, so sharing stays unavailable for this page.
   */
  @Override
  public void onFailure(int statusCode, String msg) {
  }

  /**
   * The title extra is stored in the intent but is not read by this activity.
   */
  public static void launch(Context context, String id, String articleUrl, String title) {
    Intent intent = new Intent(context, ArticleDetailActivity.class);
    intent.putExtra("url", articleUrl);
    intent.putExtra("id", id);
    intent.putExtra("title", title);
    context.startActivity(intent);
  }

  /**
   * resumeTimers pairs with pauseTimers in onPause.
   */
  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("艺考文章详情");
    MobclickAgent.onResume(this);
    webView.resumeTimers();
    webView.requestFocus();
    showPopupDelayed();
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("艺考文章详情");
    MobclickAgent.onPause(this);
    dismissPopup();
    webView.pauseTimers();
  }

  /**
   * Detaches the WebView from rootLayout before destroying it; after this, webView is null.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    webView.removeAllViews();
    rootLayout.removeAllViews();
    webView.destroy();
    webView = null;
  }

  /**
   * Any key hides the empty view. Back steps through the WebView's history first and reaches the
   * default handling only when there is no history left.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    emptyView.setVisibility(View.GONE);
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (webView.canGoBack()) {
        webView.goBack();// 返回前一个页面
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Clears the decor view's children before the activity finishes.
   */
  @Override
  public void finish() {
    ((ViewGroup) getWindow().getDecorView()).removeAllViews();
    super.finish();
  }

}
