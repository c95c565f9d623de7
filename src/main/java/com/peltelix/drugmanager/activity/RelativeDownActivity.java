/*
 * Shows a paged list of RelativeDown entries under the title passed in the intent, and opens
 * RelativeDownDetailActivity with the tapped entry. The first page is requested from initListeners
 * once the item click listener is set, and again on every refresh; load-more fetches currentPage +
 * 1 after a short delay. currentPage counts the pages shown and moves only when a response parses,
 * so it and the adapter row count decide whether more pages may exist.
 */
package com.peltelix.drugmanager.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.adapter.RelativeDownAdapter;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.RelativeDown;
import com.peltelix.drugmanager.util.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * ---* @Description:往来供货单位（相关下载）列表，点击进入详情
 * ---*@PackAge:com.peltelix.drugmanager.activity
 */
public class RelativeDownActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeDownAdapter adapter;

    /**
     * Sent as PageRows and used in the fullness check, so the two uses must agree.
     */
    private int pageSize = 20;
    /**
     * Pages currently shown: reset to 1 by a parsed first page and raised by one for each appended
     * page.
     */
    private int currentPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_relativedown;
    }

    @Override
    protected void initViews() {
        new TitleBuilder(this)
                .setLeftImage(R.drawable.ic_back)
                .setTitleText(getIntent().getStringExtra("title"))
                .build();

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_relativedown);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_relativedown);
        // Starts with no rows; loadList fills it.
        adapter = new RelativeDownAdapter(this, null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row's bean is passed whole as the "bean" extra for the detail screen
                // to read.
                RelativeDown.MessageJsonBean item = (RelativeDown.MessageJsonBean) adapter.getData().get(position);
                Intent intent = new Intent(RelativeDownActivity.this, RelativeDownDetailActivity.class);
                intent.putExtra("bean", item);
                startActivity(intent);
            }
        });

        // Loading starts here rather than in onCreate; without network the list stays empty until
        // a refresh.
        if (checkNetwork()) {
            loadList();
        }
    }

    /**
     * Builds the paging parameters shared by the first-page and load-more requests; no filter is
     * sent besides these.
     */
    private Map<String, String> pageParams(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("PageRows", "" + pageSize);
        params.put("PageIndex", "" + page);
        return params;
    }

    /**
     * Always asks for page 1 and replaces the rows; a failed or unparsed response keeps both the
     * rows and currentPage.
     */
    private void loadList() {
        showProgress();
        ApiClient.request(this, ApiUrls.getRelativeDownListUrl(), pageParams(1), this,
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        RelativeDown relativeDown = parseResponse(response, RelativeDown.class);
                        if (relativeDown != null) {
                            saveToken(relativeDown.getToken());
                            currentPage = 1;
                            adapter.setNewData(relativeDown.getMessageJson());
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Load-more is switched back on whatever the outcome, undoing the
                        // switch-off made by onRefresh.
                        adapter.setEnableLoadMore(true);
                        dismissProgress();
                    }

                    @Override
                    public void onError(Exception e, int errorCode) {
                        showError(e, errorCode);
                    }
                });
    }

    @Override
    public void onRefresh() {
        adapter.setEnableLoadMore(false); //下拉刷新时不能上拉加载
        refreshLayout.setRefreshing(false);
        if (checkNetwork()) {
            loadList();
        } else {
            // When offline, no request runs and onFinish does not fire, so load-more is re-enabled
            // here.
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The check and the request run 100 ms later on the RecyclerView's message queue, not
        // inside the adapter's callback.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Network is checked before fullness here, so being offline reports a failure even
                // when the last page was short.
                if (!checkNetwork()) {
                    adapter.loadMoreFail();
                } else if (adapter.getData().size() < currentPage * pageSize) {
                    adapter.loadMoreEnd(true);
                } else {
                    showProgress();
                    ApiClient.request(RelativeDownActivity.this, ApiUrls.getRelativeDownListUrl(),
                            pageParams(currentPage + 1), RelativeDownActivity.this,
                            new ApiClient.ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    RelativeDown relativeDown = parseResponse(response, RelativeDown.class);
                                    if (relativeDown != null) {
                                        saveToken(relativeDown.getToken());
                                        adapter.addData(relativeDown.getMessageJson());
                                        adapter.loadMoreComplete();
                                        // Incremented only after the rows are appended, so a
                                        // failed attempt asks for the same page next time.
                                        currentPage++;
                                    } else {
                                        adapter.loadMoreFail();
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    dismissProgress();
                                }

                                @Override
                                public void onError(Exception e, int errorCode) {
                                    // Marks the footer as failed before showing the error.
                                    adapter.loadMoreFail();
                                    showError(e, errorCode);
                                }
                            });
                }
            }
        }, 100);
    }
}
