/*
 * Lists news articles in a pull-to-refresh RecyclerView, twenty per page, and opens a tapped
 * article in WebViewActivity using its title and URL. loadArticles always fetches page 1 and
 * replaces the adapter's data, while onLoadMoreRequested appends the next page and advances
 * currentPage. currentPage and the adapter's item count together decide whether another page
 * exists, so both paths must keep them in step. The screen title comes from the "title" extra set
 * by start.
 */
package com.peltelix.drugmanager.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.adapter.ArticleAdapter;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.Article;
import com.peltelix.drugmanager.util.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * ---* @Description:新闻资讯Activity
 * ---*@PackAge:com.peltelix.drugmanager.activity
 */

public class ArticleActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private String logTag = "ArticleActivity";

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ArticleAdapter adapter;

    /**
     * pageSize is sent as PageRows on every request and is also used to test whether the last page
     * came back full.
     */
    private int pageSize = 20;
    private int currentPage = 1;

    public static void start(Context context, String title) {
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article;
    }

    @Override
    protected void initViews() {
        new TitleBuilder(this)
                .setLeftImage(R.drawable.ic_back)
                .setTitleText(getIntent().getStringExtra("title"))
                .build();

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_article);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_article);
        // The adapter starts with no data; tying load-more to the RecyclerView here makes
        // scrolling to the end call onLoadMoreRequested.
        adapter = new ArticleAdapter(this, null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data holds Article.MessageJsonBean items, so the tapped position
                // maps directly to one of them.
                Article.MessageJsonBean articleInfo = (Article.MessageJsonBean) adapter.getData().get(position);
                WebViewActivity.startActivity(ArticleActivity.this,
                        articleInfo.getTitle(), articleInfo.getUrl());
            }
        });

        // Runs after initViews in BaseActivity.onCreate, so the adapter and refreshLayout already
        // exist for the first load.
        if (checkNetwork()) {
            loadArticles();
        }
    }

    private void loadArticles() {
        hideKeyboard(recyclerView);
        showProgress();

        Map<String, String> params = new HashMap<>();
        params.put("PageRows", "" + pageSize);
        // Always page 1, so a refresh discards any appended pages and restarts paging.
        params.put("PageIndex", 1 + "");

        ApiClient.request(this, 304, ApiUrls.getNewsUrl(), params, this,
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Article articleData = parseResponse(response, Article.class);
                        if (articleData != null) {
                            saveToken(articleData.getToken());

                            // Resetting currentPage together with the new data keeps the full-page
                            // test in onLoadMoreRequested consistent: after two pages (40 items),
                            // a refresh brings back 20 items and page 1.
                            currentPage = 1;
                            adapter.setNewData(articleData.getMessageJson());
                        }

                    }

                    @Override
                    public void onFinish() {
                        // Load-more is switched back on here because onRefresh switched it off
                        // before requesting.
                        refreshLayout.setRefreshing(false);
                        adapter.setEnableLoadMore(true);
                        dismissProgress();
                    }

                    @Override
                    public void onError(Exception e, int errorCode) {
                        showError(e, errorCode);
                    }
                }
        );
    }

    @Override
    public void onRefresh() {
        adapter.setEnableLoadMore(false); //这里的作用是防止下拉刷新的时候还可以上拉加载
        // The swipe spinner is stopped at once; the progress dialog opened by loadArticles shows
        // the wait instead.
        refreshLayout.setRefreshing(false);
        if (checkNetwork()) {
            loadArticles();
        } else {
            // Offline, no request is made, so load-more is restored here rather than in onFinish.
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The check runs 100 ms later on the RecyclerView's message queue instead of inside the
        // adapter's callback.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkNetwork()) {
                    // A full set of pages means more may exist: with currentPage 1 and 20 items,
                    // page 2 is requested as PageIndex 2.
                    if (adapter.getData().size() == currentPage * pageSize) {
                        showProgress();
                        Map<String, String> params = new HashMap<>();
                        params.put("PageRows", "" + pageSize);
                        params.put("PageIndex", (currentPage + 1) + "");

                        ApiClient.request(ArticleActivity.this, 304,
                                ApiUrls.getNewsUrl(), params, ArticleActivity.this,
                                new ApiClient.ResponseCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        Article loadMoreArticleData = parseResponse(response, Article.class);
                                        if (loadMoreArticleData != null) {
                                            saveToken(loadMoreArticleData.getToken());

                                            adapter.addData(loadMoreArticleData.getMessageJson());
                                            adapter.loadMoreComplete();
                                            // currentPage advances only after the page is added,
                                            // so the next size check expects currentPage *
                                            // pageSize items.
                                            currentPage++;
                                        } else {
                                            // A response that fails to parse marks the load as
                                            // failed and leaves currentPage unchanged, so a retry
                                            // asks for the same page.
                                            adapter.loadMoreFail();
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        dismissProgress();
                                    }

                                    @Override
                                    public void onError(Exception e, int errorCode) {
                                        adapter.loadMoreFail();
                                        showError(e, errorCode);
                                    }
                                });
                    } else {
                        // Fewer items than currentPage * pageSize means the last page was short:
                        // 35 items with currentPage 2 (40 expected) ends loading, with true passed
                        // to loadMoreEnd.
                        if (adapter.getData().size() < currentPage * pageSize) {
                            adapter.loadMoreEnd(true);
                        }
                    }
                } else {
                    // Offline, the load is marked failed so it can be retried later.
                    adapter.loadMoreFail();
                }
            }

        }, 100);
    }
}
