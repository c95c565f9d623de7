/*
 * Lists the user's orders from the order-list endpoint, twenty rows per page, filtered by a status
 * tab and an optional keyword. loadOrders always fetches page 1 and replaces the list. Only after
 * a successful reply does it commit the keyword, status and page counter that refresh and
 * load-more reuse. onLoadMoreRequested asks for the next page with those saved values and appends
 * it. The search button's text also serves as its mode: "搜索" runs a search and "全部" clears the
 * keyword. Tapping an order opens its detail screen with its id and state.
 */
package com.peltelix.drugmanager.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.adapter.OrderManageAdapter;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.JsonParser;
import com.peltelix.drugmanager.util.UserPrefs;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.cusview.TopTextBotViewLayout;
import com.peltelix.drugmanager.entity.OrderManage;

import java.util.HashMap;
import java.util.Map;

public class OrderManageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private String TAG = "OrderManageActivity";

    private EditText etKeyword;
    private TextView tvSearch;
    private TopTextBotViewLayout ttbvAll;//全部
    private TopTextBotViewLayout ttbvPaid;//已支付
    private TopTextBotViewLayout ttbvRegistered;//已挂号
    private TopTextBotViewLayout ttbvTaked;//已取药
    private TopTextBotViewLayout ttbvFinished;//已完成

    /**
     * Status sent to the server: -1 for all and 1 to 4 for the single tabs. It stays 0 until a
     * load succeeds and only changes in loadOrders' success callback.
     */
    private int status;//状态
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private OrderManageAdapter adapter;

    /**
     * pageIndex counts the pages loaded so far, so pageIndex * pageRows is the list size expected
     * when the last page came back full.
     */
    private int pageRows = 20;
    private int pageIndex = 1;//当前页码数

    /**
     * Keyword of the last successful load. Pull-to-refresh and load-more reuse it so they keep the
     * current filter.
     */
    private String keyWords = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ordermanage;
    }

    @Override
    protected void initViews() {
        TitleBuilder titleBuilder = new TitleBuilder(this).setLeftImage(R.drawable.ic_back)
                .setTitleText(getIntent().getStringExtra("title"));
        titleBuilder.build();

        etKeyword = (EditText) findViewById(R.id.et_keyword_ordermanage);
        tvSearch = (TextView) findViewById(R.id.tv_search_ordermanage);
        ttbvAll = (TopTextBotViewLayout) findViewById(R.id.ttbv_all_ordermanage);
        ttbvPaid = (TopTextBotViewLayout) findViewById(R.id.ttbv_paid_ordermanage);
        ttbvRegistered = (TopTextBotViewLayout) findViewById(R.id.ttbv_registered_ordermanage);
        ttbvTaked = (TopTextBotViewLayout) findViewById(R.id.ttbv_taked_ordermanage);
        ttbvFinished = (TopTextBotViewLayout) findViewById(R.id.ttbv_finished_ordermanage);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.srl_ordermanage);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        swipeRefresh.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_ordermanage);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter starts with no data; setNewData fills it after the first successful load.
        adapter = new OrderManageAdapter(null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initListeners() {
        ttbvAll.setOnClickListener(this);
        ttbvPaid.setOnClickListener(this);
        ttbvRegistered.setOnClickListener(this);
        ttbvTaked.setOnClickListener(this);
        ttbvFinished.setOnClickListener(this);

        //搜索
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除焦点
                etKeyword.clearFocus();
                // The button text decides the action. After a keyword search loadOrders sets it to
                // "全部", so the next tap clears the keyword and reloads under the same status.
                if (tvSearch.getText().toString().equals("搜索")) {
                    String keyword = etKeyword.getText().toString().trim();
                    loadOrders(keyword, status);
                } else if (tvSearch.getText().toString().equals("全部")) {
                    etKeyword.setText("");
                    loadOrders("", status);
                }
            }
        });

        //软键盘执行
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = v.getText().toString().trim();
                    loadOrders(keyword, status);
                }
                // Returning false does not consume the action, so the keyboard's default handling
                // still runs.
                return false;
            }
        });

        //点击输入框改变按钮状态
        etKeyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing the field always turns the button back into a search button,
                    // whatever it showed before.
                    tvSearch.setText("搜索");
                }
            }
        });

        //订单
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(OrderManageActivity.this, OrderManageDetailActivity.class);
                // The id goes as a string extra and the order status as "state"; the detail screen
                // reads both under these keys.
                intent.putExtra("id", "" + ((OrderManage.MessageJsonBean) adapter.getData().get(position)).getId());
                intent.putExtra("state", ((OrderManage.MessageJsonBean) adapter.getData().get(position)).getOrderStatus());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ttbvAll is only assigned and wired in initViews/initListeners, so this click relies on
        // both having run inside super.onCreate. The click then loads the "all" tab.
        if (checkNetwork()) {
            ttbvAll.performClick();
        }
    }

    //==切换状态Tab=====================================================================================================
    @Override
    public void onClick(View v) {
        // Tab taps are dropped when canClick() returns false, and so is the performClick from
        // onCreate.
        if (canClick())
            switch (v.getId()) {
                case R.id.ttbv_all_ordermanage:
                    // Each tab highlights itself before the request and loads page 1 with an empty
                    // keyword. The status field takes the new value only once the reply succeeds.
                    selectTab(-1);
                    loadOrders("", -1);
                    break;
                case R.id.ttbv_finished_ordermanage:
                    selectTab(4);
                    loadOrders("", 4);
                    break;
                case R.id.ttbv_paid_ordermanage:
                    selectTab(1);
                    loadOrders("", 1);
                    break;
                case R.id.ttbv_registered_ordermanage:
                    selectTab(2);
                    loadOrders("", 2);
                    break;
                case R.id.ttbv_taked_ordermanage:
                    selectTab(3);
                    loadOrders("", 3);
                    break;
            }
    }

    //选中
    private void selectTab(int state) {
        // Clears every tab, then highlights the one matching state. A value outside -1 and 1 to 4,
        // such as the initial 0, leaves no tab highlighted.
        ttbvAll.setSelected(false);
        ttbvPaid.setSelected(false);
        ttbvRegistered.setSelected(false);
        ttbvTaked.setSelected(false);
        ttbvFinished.setSelected(false);

        switch (state) {
            case -1:
                ttbvAll.setSelected(true);
                break;
            case 1:
                ttbvPaid.setSelected(true);
                break;
            case 2:
                ttbvRegistered.setSelected(true);
                break;
            case 3:
                ttbvTaked.setSelected(true);
                break;
            case 4:
                ttbvFinished.setSelected(true);
                break;
        }
    }

    /**
     * 下载
     *
     * @param statusValue
     */
    private void loadOrders(final String keyWord, final int statusValue) {
        hideKeyboard(recyclerView);
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("Phone", UserPrefs.getPhone(this));
        map.put("PhoneCode", UserPrefs.getPhoneCode(this));
        map.put("PageRows", "" + pageRows);
        // Always page 1, so searches, tab switches and refreshes restart paging. pageIndex is
        // reset to 1 on success to match.
        map.put("PageIndex", "1");
        map.put("Status", "" + statusValue);
        map.put("KeyWords", keyWord);

        ApiClient.request(this, ApiUrls.getOrderListUrl(), map, this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                OrderManage orderManage = JsonParser.fromJson(response, OrderManage.class);
                if (checkStatus(orderManage.getStatus(), orderManage.getMessage())) {
                    UserPrefs.saveToken(OrderManageActivity.this, orderManage.getToken());
                    // The query is committed only here, so a failed request leaves refresh and
                    // load-more using the previous keyword and status.
                    keyWords = keyWord;
                    status = statusValue;
                    // An empty keyword leaves the button as "搜索" and a keyword turns it into "全部".
                    // For example, searching "abc" shows "全部", and tapping it reloads with "".
                    if (keyWord.equals("")) {
                        tvSearch.setText("搜索");
                    } else {
                        tvSearch.setText("全部");
                    }
                    pageIndex = 1;
                    // setNewData replaces the rows rather than appending them.
                    adapter.setNewData(orderManage.getMessageJson());
                }
            }

            @Override
            public void onFinish() {
                // Turns load-more back on after onRefresh disabled it.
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
        // Load-more stays off while the list reloads, so no page request overlaps it. The swipe
        // spinner is hidden at once because showProgress covers the wait.
        adapter.setEnableLoadMore(false);
        swipeRefresh.setRefreshing(false);
        if (checkNetwork()) {
            //只刷新
            loadOrders(keyWords, status);
        } else {
            adapter.setEnableLoadMore(true);
        }
    }


    @Override
    public void onLoadMoreRequested() {
        // The page check and the request run 100 ms later, posted through the RecyclerView.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkNetwork()) {
                    // A full last page means more rows may exist. After one page of 20 rows, size
                    // 20 equals 1 * 20, so page 2 is requested. If page 2 brings 7 rows, size 27
                    // is below 2 * 20 and the next call ends loading.
                    if (adapter.getData().size() == pageIndex * pageRows) {
                        showProgress();
                        Map<String, String> map = new HashMap<>();
                        map.put("Phone", UserPrefs.getPhone(OrderManageActivity.this));
                        map.put("PhoneCode", UserPrefs.getPhoneCode(OrderManageActivity.this));
                        map.put("KeyWords", keyWords);
                        map.put("Status", "" + status);
                        map.put("PageRows", "" + pageRows);
                        // pageIndex grows only on success, so after a failure the retry asks for
                        // the same page number.
                        map.put("PageIndex", "" + (pageIndex + 1));

                        ApiClient.request(OrderManageActivity.this, ApiUrls.getOrderListUrl(), map, OrderManageActivity.this, new ApiClient.ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                OrderManage orderManage = JsonParser.fromJson(response, OrderManage.class);
                                if (checkStatus(orderManage.getStatus(), orderManage.getMessage())) {
                                    UserPrefs.saveToken(OrderManageActivity.this, orderManage.getToken());
                                    // addData appends the new rows, and loadMoreComplete lets the
                                    // adapter ask for the following page.
                                    adapter.addData(orderManage.getMessageJson());
                                    adapter.loadMoreComplete();
                                    pageIndex += 1;
                                } else {
                                    // The server rejected the request; loadMoreFail lets the user
                                    // tap to retry.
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
                    } else if (adapter.getData().size() < pageIndex * pageRows) {
                        // Fewer rows than full pages means the server has no more, and loadMoreEnd
                        // stops further requests.
                        adapter.loadMoreEnd(true);
                    }
                } else {
                    // Without a network the footer shows the failure state, so the user can retry
                    // later.
                    adapter.loadMoreFail();
                }
            }
        }, 100);
    }

}
