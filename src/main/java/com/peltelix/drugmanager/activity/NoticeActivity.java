/*
 * Lists notices for the stored user, with pull-to-refresh and paging, and opens a tapped notice in
 * a web view. loadNotices fetches page 1 with the saved phone and phone code and replaces the
 * list. onLoadMoreRequested appends the following pages. Every good response saves the token it
 * returns. Refresh and load-more shut each other off while they run: onRefresh disables load-more
 * until loadNotices finishes, and load-more disables the swipe layout until its request or branch
 * ends.
 */
package com.peltelix.drugmanager.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.adapter.NoticeAdapter;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.JsonParser;
import com.peltelix.drugmanager.util.UserPrefs;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.Notice;

import java.util.HashMap;
import java.util.Map;

public class NoticeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener {

    SwipeRefreshLayout refreshLayout;
    private RecyclerView noticeList;
    private NoticeAdapter noticeAdapter;
    private String tag = "NoticeActivity";
    /**
     * pageIndex is the last page held in the adapter. Load-more compares the item count with
     * pageIndex * pageRows.
     */
    private int pageRows = 20,pageIndex=1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initViews() {
        new TitleBuilder(this)
                .setLeftImage(R.drawable.ic_back)
                .setTitleText(getIntent().getStringExtra("title"))
                .build();
        noticeList = (RecyclerView) findViewById(R.id.rv_notice);
        // Starts empty. Rows arrive through setNewData on the first or refreshed page and addData
        // for later pages.
        noticeAdapter = new NoticeAdapter(null);
        noticeAdapter.setEnableLoadMore(true);
        noticeAdapter.setOnLoadMoreListener(this, noticeList);
        noticeList.setAdapter(noticeAdapter);
        noticeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noticeList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_notice);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initListeners() {
        noticeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Notice.MessageJsonBean messageJsonBean =noticeAdapter.getData().get(position);
                WebViewActivity.startActivity(NoticeActivity.this,messageJsonBean.getTitle(),messageJsonBean.getUrl());
            }
        });

        // The first load starts here, once the item click listener is set, and only with a
        // network.
        if(checkNetwork()){
            loadNotices();
        }
    }

    private void loadNotices(){
        showProgress();
        Map<String,String> map = new HashMap<>();
        // Phone and code are read from UserPrefs on each request, so a change there applies to the
        // next page.
        map.put("Phone", UserPrefs.getPhone(this));
        map.put("PhoneCode",UserPrefs.getPhoneCode(this));
        map.put("PageRows",""+pageRows);
        map.put("PageIndex", "1");
        ApiClient.request(NoticeActivity.this, ApiUrls.getNoticeUrl(), map, NoticeActivity.this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                Notice result = JsonParser.fromJson(json, Notice.class);
                if (checkStatus(result.getStatus(), result.getMessage())) {
                    // The token in each good response replaces the stored one.
                    UserPrefs.saveToken(NoticeActivity.this,result.getToken());
                    // Page 1 replaces the list, so paging restarts from here.
                    pageIndex = 1;
                    noticeAdapter.setNewData(result.getMessageJson());
                }
            }

            @Override
            public void onFinish() {
                // Turns load-more back on after onRefresh disabled it, whether the request
                // succeeded or not.
                noticeAdapter.setEnableLoadMore(true);
                dismissProgress();
            }

            @Override
            public void onError(Exception e, int errorCode) {
                showError(e,errorCode);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Load-more is off during a refresh so no page is appended to a list that is being
        // replaced.
        noticeAdapter.setEnableLoadMore(false);
        // The swipe spinner is hidden at once. Progress is shown by showProgress instead.
        refreshLayout.setRefreshing(false);
        if(checkNetwork()){
            loadNotices();
        }else{
            // No request runs, so onFinish will not re-enable load-more, and it is done here
            // instead.
            noticeAdapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // onFinish, the end-of-list branch and the no-network branch turn refresh back on.
        refreshLayout.setEnabled(false);
        noticeList.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(checkNetwork()){
                    // An equal count means the last page was full. With pageRows 20 and pageIndex
                    // 2, 40 rows request page 3, while 35 rows end loading.
                    if (noticeAdapter.getData().size() == pageIndex * pageRows) {
                        showProgress();
                        Map<String, String> map = new HashMap<>();
                        map.put("Phone", UserPrefs.getPhone(NoticeActivity.this));
                        map.put("PhoneCode",UserPrefs.getPhoneCode(NoticeActivity.this));
                        map.put("PageRows", "" + pageRows);
                        map.put("PageIndex", "" + (pageIndex+ 1));
                        // Tagged with the activity like the first-page request, so onDestroy
                        // cancels it.
                        ApiClient.request(NoticeActivity.this, ApiUrls.getNoticeUrl(), map, NoticeActivity.this, new ApiClient.ResponseCallback() {
                            @Override
                            public void onSuccess(String json) {
                                Notice result = JsonParser.fromJson(json, Notice.class);
                                if (checkStatus(result.getStatus(), result.getMessage())) {
                                    UserPrefs.saveToken(NoticeActivity.this,result.getToken());
                                    noticeAdapter.addData(result.getMessageJson());
                                    noticeAdapter.loadMoreComplete();
                                    // pageIndex grows only on a good response, so a retry after a
                                    // failure asks for the same page.
                                    pageIndex++;
                                } else {
                                    noticeAdapter.loadMoreFail();
                                }
                            }

                            @Override
                            public void onFinish() {
                                refreshLayout.setEnabled(true);
                                dismissProgress();
                            }

                            @Override
                            public void onError(Exception e, int errorCode) {
                                noticeAdapter.loadMoreFail();
                                showError(e, errorCode);
                            }
                        });
                    } else if (noticeAdapter.getData().size() < pageIndex* pageRows) {
                        // A short last page closes load-more, and refresh is enabled again because
                        // no request will call onFinish.
                        noticeAdapter.loadMoreEnd(true);
                        refreshLayout.setEnabled(true);
                    }
                }else{
                    noticeAdapter.loadMoreFail();
                    refreshLayout.setEnabled(true);
                }
            }
        }, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending notice requests tagged with this activity when it is destroyed.
        ApiClient.cancelRequests(this);
    }
}
