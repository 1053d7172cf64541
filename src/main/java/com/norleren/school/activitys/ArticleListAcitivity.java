/*
 * Lists admission articles fetched from the URL in the "items" extra, paging through a load-more
 * list. The first request asks for 15 items from offset 0; each load-more asks for 5 more, using
 * the adapter's current count as the offset. Responses are appended to the adapter. A StateLayout
 * switches between loading, empty, error and list views, based on the last response and the last
 * failure code. Tapping an item opens it in ArticleDetailActivity.
 */
package com.norleren.school.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.adapter.ArticleListAdapter;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.UniArticleProvider;
import com.norleren.school.model.AdmissionArticle;
import com.norleren.school.model.ArtsExam;
import com.norleren.school.util.ToastUtil;
import com.norleren.school.views.CustomListView;
import com.norleren.school.views.StateLayout;
import com.norleren.school.callback.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 艺考文章列表Activity
 *
 */
public class ArticleListAcitivity extends SwipeBackActivity
                                  implements View.OnClickListener,
                                             AdapterView.OnItemClickListener,
                                             ResultCallback<List<AdmissionArticle>>,
                                             CustomListView.OnLoadMoreListener {

  private static final String TAG = "ArticleListAcitivity";

  private Context            context;
  private ListView           listView;

  private ArticleListAdapter adapter;
  private LinearLayout       container;
  private StateLayout        stateLayout;
  private CustomListView   loadMoreListView;

  /**
   * One map reused for every request; each call overwrites "from" and "size".
   */
  private HashMap<String, String> params;
  /**
   * Status code from the last onFailure; getLoadState and onFailure show the error view only when
   * it is 1.
   */
  private int    errorType;
  /**
   * The last successful response only, not the accumulated list; the adapter holds all loaded
   * items.
   */
  private List<AdmissionArticle> articles;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_article_list);
    initFields();
    initViews();
    initStateLayout();
    loadArticles(0, 15);
  }

  private void initFields() {
    context = ArticleListAcitivity.this;
    adapter = new ArticleListAdapter(context);
    params  = new HashMap<>();
  }

  private void initViews() {
    container = (LinearLayout) findViewById(R.id.ll_article_list);
    // 获取标题栏
    TextView titleView = (TextView) findViewById(R.id.tv_title_center);
    titleView.setText("艺考文章列表");
    findViewById(R.id.iv_title_left).setOnClickListener(this);
  }

  /**
   * createSuccessView builds the list on demand and attaches the adapter, the item-click handler
   * and the load-more handler to it.
   */
  private void initStateLayout() {
    // 三种状态对应的View
    View loadingView = View.inflate(context,R.layout.layout_loading, null);
    View emptyView = View.inflate(context,R.layout.layout_loading_empty, null);
    TextView textView = (TextView) emptyView.findViewById(R.id.tv_load_null);
    textView.setText("暂没有相应的文章发布。");
    View errorView = View.inflate(context,R.layout.layout_network_error, null);

    stateLayout = new StateLayout(context, errorView, emptyView, loadingView) {
      @Override
      protected View createSuccessView() {
        View view = View.inflate(context, R.layout.layout_art_exam_map_success, null);
        loadMoreListView = (CustomListView) view.findViewById(R.id.lmlv_more_list);
        loadMoreListView.setDivider(getResources().getDrawable(R.drawable.list_divider_padding));
        loadMoreListView.setDividerHeight(1);
        loadMoreListView.setAdapter(adapter);
        loadMoreListView.setOnItemClickListener(ArticleListAcitivity.this);
        loadMoreListView.setOnRefreshListener(ArticleListAcitivity.this);
        return view;
      }

      @Override
      protected StateLayout.State getLoadState() {
        // Any non-empty last response means SUCCESS. Otherwise an empty list shows ERROR when the
        // last failure code was 1 and EMPTY in every other case; articles already listed stay shown.
        if (articles != null && articles.size() > 0) {
          return StateLayout.State.SUCCESS;
        }
        if (adapter != null && adapter.getCount() <= 0) {
          return errorType == 1 ? StateLayout.State.ERROR
              : StateLayout.State.EMPTY;
        } else {
          return StateLayout.State.SUCCESS;
        }
      }
    };
    container.addView(stateLayout);
  }

  /**
   * The "items" extra must be an ArtsExam.ArticleEntry and is read on every call. For example,
   * ".../list" becomes ".../list?&platform=app", while ".../list?c=2" becomes
   * ".../list?c=2&platform=app"; from and size travel in params.
   */
  private void loadArticles(int offset, int limit) {
    String artListUrl = ((ArtsExam.ArticleEntry)
        getIntent().getSerializableExtra("items")).getUrl();
    if(!artListUrl.contains("?")){
      artListUrl += "?";
    }
    artListUrl += "&platform=app";
    params.put("from", offset+"");
    params.put("size", limit+"");
    HttpUtils.getInstance().get(artListUrl, params, new UniArticleProvider(this));
  }

  @Override
  public void onSuccess(List<AdmissionArticle> articles) {
    // Stored before retry so that getLoadState already sees the new response when the layout
    // re-evaluates its state.
    this.articles = articles;
    stateLayout.retry();
    adapter.appendItems(articles);
  }

  @Override
  public void onFailure(int statusCode, String msg) {
    errorType = statusCode;
    // A failure with an empty list picks ERROR or EMPTY; once items are listed, the list stays and
    // a toast reports that there are no more articles.
    if (adapter != null && adapter.getCount() <= 0) {
      stateLayout.setCurrentState(statusCode == 1 ? StateLayout.State.ERROR
                                                  : StateLayout.State.EMPTY);
      stateLayout.refresh();
    } else {
      ToastUtil.show(this, "没有更多文章了");
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    AdmissionArticle article = (AdmissionArticle) parent.getItemAtPosition(position);
    ArticleDetailActivity.launch(this, article.getId(), article.getUrl(), article.getTitle());
  }

  /**
   * With 15 items loaded this requests from=15, size=5. onLoadComplete is called as soon as the
   * request is issued, before its response arrives.
   */
  @Override
  public void onLoadMore() {
    loadArticles(adapter.getCount(), 5);
    loadMoreListView.onLoadComplete();
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("艺考文章列表");
    MobclickAgent.onResume(this);
  }
  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("艺考文章列表");
    MobclickAgent.onPause(this);
  }
  /**
   * The title bar's left icon closes the list.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_title_left:
      finish();
      break;
    default:
      break;
    }
  }

}
