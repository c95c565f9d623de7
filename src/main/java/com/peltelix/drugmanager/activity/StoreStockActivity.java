/*
 * Lists store stock from the server in pages of 20, with keyword search, pull-to-refresh and
 * load-more. searchStock always fetches page 1 and replaces the list. onLoadMoreRequested appends
 * page pageIndex+1, but only while the list holds exactly pageIndex full pages. keyWords keeps the
 * keyword of the last successful search, so refresh and load-more repeat that search and not
 * whatever is typed in the field. The search button's text doubles as its mode: "搜索" runs the
 * typed search, and "全部" clears the filter.
 */
package com.peltelix.drugmanager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.adapter.StoreStockAdapter;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.StoreStock;

import java.util.HashMap;
import java.util.Map;

public class StoreStockActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    public String TAG = StoreStockActivity.class.getSimpleName();

    private EditText searchEditText;
    private TextView searchButton;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    private StoreStockAdapter adapter;

    private int pageSize = 20;
    /**
     * Number of pages now shown; it is reset to 1 whenever page 1 replaces the list and goes up by
     * one after each appended page.
     */
    private int pageIndex = 1;

    /**
     * Keyword of the last search whose response parsed, not the live text of the edit field.
     */
    private String keyWords = "";

    public static void startActivity(Context context, String title) {
        Intent intent = new Intent(context, StoreStockActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_storestock;
    }

    @Override
    protected void initViews() {
        new TitleBuilder(this).setLeftImage(R.drawable.ic_back).setTitleText(getIntent().getStringExtra("title")).build();

        searchEditText = (EditText) findViewById(R.id.et_keyword_storestock);
        searchButton = (TextView) findViewById(R.id.tv_search_storestock);
        recyclerView = (RecyclerView) findViewById(R.id.rv_storestock);

        // The adapter starts empty; rows arrive only through setNewData or addData in the request
        // callbacks.
        adapter = new StoreStockAdapter(this, null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_storestock);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initListeners() {

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the log screen for the tapped row, passing that row's bean as the product.
                StoreStockLogActivity.startActivity(StoreStockActivity.this, "库存日志", (StoreStock.MessageJsonBean) adapter.getData().get(position));
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                searchEditText.clearFocus();

                // The label picks the action: "搜索" filters by the trimmed text, while "全部" empties
                // the field and loads the unfiltered list.
                if (searchButton.getText().toString().equals("搜索")) {
                    String keyWords = searchEditText.getText().toString().trim();
                    searchStock(keyWords);
                } else if (searchButton.getText().toString().equals("全部")) {
                    searchEditText.setText("");
                    searchStock("");
                }
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the field puts the button back in search mode, so a tap searches the
                // edited text instead of clearing the filter.
                if (hasFocus) {
                    searchButton.setText("搜索");
                }
            }
        });

        // 监听搜索按钮
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWords = view.getText().toString().trim();

                    searchStock(keyWords);
                }

                // Returning false leaves the editor action unconsumed, so the default IME handling
                // still runs.
                return false;
            }
        });

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first page is fetched only when the network check passes; otherwise the list stays
        // empty until a pull-to-refresh.
        if (checkNetwork()) {
            keyWords = "";
            searchStock(keyWords);
        }

    }

    private void searchStock(final String keyword) {

        showProgress();

        Map<String, String> params = new HashMap<>();
        params.put("PageRows", pageSize + "");
        // Always page 1, because a new search or refresh replaces the whole list.
        params.put("PageIndex", "1");
        params.put("KeyWords", keyword);

        ApiClient.request(this, 307, ApiUrls.getPurchaseStockDataUrl(), params, this, new ApiClient.ResponseCallback() {

            @Override
            public void onSuccess(String response) {
                StoreStock storeStock = parseResponse(response, StoreStock.class);

                if (storeStock != null) {
                    saveToken(storeStock.getToken());

                    // The keyword and the button label change only after a parsed response, so a
                    // failed search keeps the previous filter for refresh and load-more.
                    keyWords = keyword;
                    if (keyword.equals("")) {
                        searchButton.setText("搜索");
                    } else {
                        searchButton.setText("全部");
                    }

                    // Reset together with replacing the data, which keeps the invariant that the
                    // list size is at most pageIndex * pageSize.
                    pageIndex = 1;
                    adapter.setNewData(storeStock.getMessageJson());
                }
            }

            @Override
            public void onFinish() {
                // Runs after success or failure and turns load-more back on after onRefresh
                // disabled it.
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
        // Load-more is off while page 1 reloads, so no page can be appended to a list that is
        // about to be replaced; the swipe spinner is hidden at once and the progress dialog shows
        // instead.
        adapter.setEnableLoadMore(false);
        swipeRefreshLayout.setRefreshing(false);

        if (checkNetwork()) {
            searchStock(keyWords);
        } else {
            // No request was sent, so onFinish will not run; load-more is turned back on here.
            adapter.setEnableLoadMore(true);
        }

    }

    @Override
    public void onLoadMoreRequested() {
        // Refresh stays disabled while a next page is pending; the failure and end branches below
        // turn it back on, and so does onFinish after a request.
        swipeRefreshLayout.setEnabled(false);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkNetwork()) {

                    // A list exactly pageIndex pages long may have more: with pageIndex 2 and 40
                    // rows, page 3 is asked for. With 35 rows, the last page came back short, so
                    // the list is complete.
                    if (adapter.getData().size() == pageIndex * pageSize) {

                        showProgress();

                        Map<String, String> params = new HashMap<>();
                        params.put("PageRows", pageSize + "");
                        params.put("PageIndex", (pageIndex + 1) + "");
                        params.put("KeyWords", keyWords);

                        ApiClient.request(StoreStockActivity.this, 307, ApiUrls.getPurchaseStockDataUrl(), params, StoreStockActivity.this, new ApiClient.ResponseCallback() {

                            @Override
                            public void onSuccess(String response) {
                                StoreStock storeStock = parseResponse(response, StoreStock.class);
                                if (storeStock != null) {

                                    saveToken(storeStock.getToken());

                                    adapter.addData(storeStock.getMessageJson());
                                    adapter.loadMoreComplete();
                                    // pageIndex moves only after rows are appended, so a failed
                                    // page is asked for again on the next load-more.
                                    pageIndex++;
                                } else {
                                    adapter.loadMoreFail();
                                }
                            }

                            @Override
                            public void onFinish() {
                                dismissProgress();
                                swipeRefreshLayout.setEnabled(true);
                            }

                            @Override
                            public void onError(Exception e, int errorCode) {
                                adapter.loadMoreFail();
                                showError(e, errorCode);
                            }

                        });

                    } else if (adapter.getData().size() < pageIndex * pageSize) {
                        // A short last page means the server has no more rows, so load-more is
                        // marked finished.
                        adapter.loadMoreEnd(true);
                        swipeRefreshLayout.setEnabled(true);
                    }

                } else {
                    // With no network the load is marked failed, which lets the adapter offer a
                    // retry, and refresh is turned back on.
                    adapter.loadMoreFail();
                    swipeRefreshLayout.setEnabled(true);
                }

            }
        }, 100L);
    }
}
