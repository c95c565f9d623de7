/*
 * Shows the user's stock list from the server page by page, with keyword search, swipe-to-refresh
 * and scroll-to-load-more. searchStock always fetches page 1 and replaces the list.
 * onLoadMoreRequested appends the next page using productKey, the keyword of the last successful
 * search, so refresh and paging follow what is shown rather than what is typed. Each successful
 * response stores a new token through UserPrefs. Tapping a row opens StockProductActivity with
 * that row's id and hospital name.
 */
package com.peltelix.drugmanager.activity;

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
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.adapter.StockAdapter;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.JsonParser;
import com.peltelix.drugmanager.util.UserPrefs;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.Stock;

import java.util.HashMap;
import java.util.Map;

public class StockActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener{

    private EditText keywordEdit;
    private TextView searchButton;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private StockAdapter adapter;

    public String tag= "StockActivity";//tag

    private int pageSize = 20;//分页条数
    /**
     * While more pages may exist, the adapter holds exactly pageIndex*pageSize rows.
     */
    private int pageIndex = 1;//页码

    /**
     * Set only when a search succeeds, so a failed search keeps the previous keyword for refresh
     * and paging.
     */
    private String productKey = "";//搜索关键词

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stock;
    }

    @Override
    protected void initViews() {
        new TitleBuilder(this).setLeftImage(R.drawable.ic_back).setTitleText(getIntent().getStringExtra("title")).build();

        keywordEdit = (EditText) findViewById(R.id.et_keyword_stock);
        searchButton = (TextView) findViewById(R.id.tv_search_stock);
        recyclerView = (RecyclerView) findViewById(R.id.rv_stock);
        // Starts with no data; rows arrive through setNewData and addData.
        adapter = new StockAdapter(StockActivity.this,null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(StockActivity.this,recyclerView);
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(StockActivity.this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(StockActivity.this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_stock);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        refreshLayout.setOnRefreshListener(StockActivity.this);

    }

    @Override
    protected void initListeners() {

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                //详情
                Intent intent = new Intent(StockActivity.this,StockProductActivity.class);

                Stock.MessageJsonBean bean = (Stock.MessageJsonBean) adapter.getData().get(position);

                // The numeric id is passed as a string by concatenating it with "".
                intent.putExtra("id",""+bean.getId());
                intent.putExtra("name",bean.getHospitalName());

                startActivity(intent);

            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dropping focus here means the next tap into the field fires the focus listener,
                // which switches the button back to "搜索".
                keywordEdit.clearFocus();

                // The button label picks the action: "搜索" searches the typed text, and "全部" clears
                // the field and reloads the unfiltered list.
                if(searchButton.getText().toString().equals("搜索")){

                    String keyword = keywordEdit.getText().toString().trim();

                    searchStock(keyword);

                }else  if(searchButton.getText().toString().equals("全部")){

                    keywordEdit.setText("");

                    searchStock("");

                }



            }
        });

        keywordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Returning to the field always shows "搜索", so editing a keyword offers a search
                // rather than a reset.
                if(hasFocus){

                    searchButton.setText("搜索");

                }

            }
        });

        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if(actionId == EditorInfo.IME_ACTION_SEARCH){

                    String keyword = v.getText().toString().trim();

                    searchStock(keyword);


                }

                // false leaves the action unconsumed so default editor handling still runs.
                return false;
            }
        });


    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(checkNetwork()){

            productKey="";//初始化关键词

            searchStock(productKey);
        }


    }

    /**
     * Fetches page 1 for keyword, where an empty keyword requests the unfiltered list. onFinish
     * re-enables load-more and hides the progress whether or not the call succeeded.
     */
    private void searchStock(final String keyword){

        showProgress();

        Map<String,String> params = new HashMap<String, String>();

        params.put("Phone", UserPrefs.getPhone(StockActivity.this));
        params.put("PhoneCode",UserPrefs.getPhoneCode(StockActivity.this));
        params.put("PageRows",""+pageSize);
        // Always page 1, whatever pageIndex is; later pages are fetched by onLoadMoreRequested.
        params.put("PageIndex","1");
        params.put("ProductKey",keyword);

        ApiClient.request(this, ApiUrls.stockListUrl(), params, this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {

                Stock stock = JsonParser.fromJson(response,Stock.class);

                if(checkStatus(stock.getStatus(),stock.getMessage())){

                    productKey = keyword;

                    // After a non-empty search the button offers "全部" to clear the filter:
                    // searching "abc" sets productKey to "abc" and the label to "全部".
                    if(keyword.equals("")){

                        searchButton.setText("搜索");

                    }else{

                        searchButton.setText("全部");

                    }

                    UserPrefs.saveToken(StockActivity.this,stock.getToken());


                    // Resets paging together with the fresh first page, so the next load-more asks
                    // for page 2.
                    pageIndex=1;
                    adapter.setNewData(stock.getMessageJson());


                }

            }

            @Override
            public void onFinish() {

                adapter.setEnableLoadMore(true);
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
        // Load-more is turned off while the list reloads so that a page is not appended to stale
        // data. The swipe spinner is dropped at once because showProgress covers the request.
        adapter.setEnableLoadMore(false);
        refreshLayout.setRefreshing(false);
        if(checkNetwork()){
            searchStock(productKey);
        }else{
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {

        // Swipe refresh is disabled while a page is fetched so page 1 cannot be reloaded
        // mid-append; the branches below turn it back on.
        refreshLayout.setEnabled(false);

        // The check runs 100 ms later on the UI thread.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {


                if(checkNetwork()){

                    // A further page is requested only when every loaded page came back full: with
                    // pageSize 20 and pageIndex 1, 20 rows requests page 2, and on success
                    // pageIndex becomes 2.
                    if(adapter.getData().size() == pageIndex*pageSize){

                        showProgress();

                        Map<String,String> params = new HashMap<String, String>();

                        params.put("Phone", UserPrefs.getPhone(StockActivity.this));
                        params.put("PhoneCode",UserPrefs.getPhoneCode(StockActivity.this));
                        params.put("PageRows",""+pageSize);
                        params.put("PageIndex",""+(pageIndex+1));
                        params.put("ProductKey",productKey);

                        ApiClient.request(StockActivity.this, ApiUrls.stockListUrl(), params, StockActivity.this, new ApiClient.ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {

                                Stock stock = JsonParser.fromJson(response,Stock.class);

                                if(checkStatus(stock.getStatus(),stock.getMessage())){


                                    UserPrefs.saveToken(StockActivity.this,stock.getToken());

                                    adapter.addData(stock.getMessageJson());
                                    adapter.loadMoreComplete();
                                    // Incremented only after the rows are added, so the row count
                                    // stays pageIndex*pageSize while pages come back full.
                                    pageIndex++;

                                }else if(stock.getStatus()==-1){

                                    adapter.loadMoreFail();

                                }

                            }

                            @Override
                            public void onFinish() {
                                dismissProgress();
                                refreshLayout.setEnabled(true);
                            }

                            @Override
                            public void onError(Exception e, int errorCode) {
                                // A failed request marks the footer as failed before the error is
                                // shown.
                                adapter.loadMoreFail();
                                showError(e,errorCode);
                            }
                        });

                    }else if(adapter.getData().size() < pageIndex*pageSize){

                        adapter.loadMoreEnd(true);

                        refreshLayout.setEnabled(true);

                    }

                }else{

                    // With no network, the footer is marked failed and refresh is allowed again.
                    adapter.loadMoreFail();

                    refreshLayout.setEnabled(true);

                }
            }
        },100);

    }

}
