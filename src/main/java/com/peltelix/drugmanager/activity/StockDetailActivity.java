/*
 * Shows the stock log for one item, identified by the "id" extra, with the product and hospital
 * from the "product" and "hospital" extras shown above the list. The log loads in pages of
 * pageSize. loadDetails fetches page 1 and replaces the list, both at start and on swipe refresh.
 * onLoadMoreRequested appends the next page when the last one came back full. Each successful
 * response stores a new token through UserPrefs.
 */
package com.peltelix.drugmanager.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.adapter.StockDetailAdapter;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.JsonParser;
import com.peltelix.drugmanager.util.UserPrefs;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.StockDetail;

import java.util.HashMap;
import java.util.Map;

//库存商品日志
public class StockDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener{

    private TextView productText;
    private TextView hospitalText;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private StockDetailAdapter adapter;

    private String id;
    private String product;//商品
    private String hospital;//医院

    private String tag = "StockDetail";

    private int pageSize = 20;//分页条数
    /**
     * While more pages may exist, the adapter holds exactly pageIndex*pageSize rows.
     */
    private int pageIndex = 1;//页码

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stockdetail;
    }

    @Override
    protected void initViews() {

        id = getIntent().getStringExtra("id");
        product = getIntent().getStringExtra("product");
        hospital = getIntent().getStringExtra("hospital");

        new TitleBuilder(this).setLeftImage(R.drawable.ic_back).setTitleText("库存日志").build();

        productText = (TextView) findViewById(R.id.tv_product_stockdetail);
        hospitalText = (TextView) findViewById(R.id.tv_hospital_stockdetail);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_stockdetail);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        refreshLayout.setOnRefreshListener(StockDetailActivity.this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_stockdetail);

        // Created empty; rows arrive through setNewData and addData.
        adapter = new StockDetailAdapter(null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(StockDetailActivity.this,recyclerView);
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(StockDetailActivity.this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(StockDetailActivity.this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        productText.setText(product);
        hospitalText.setText(hospital);

    }

    @Override
    protected void initListeners() {

        // The first page loads here only when a network is available; otherwise the list stays
        // empty until a refresh.
        if(checkNetwork())loadDetails();

    }

    /**
     * Loads page 1 for id and replaces the rows. onFinish re-enables load-more and hides the
     * progress after success or failure alike.
     */
    private void loadDetails(){

        showProgress();

        Map<String,String> params = new HashMap<String, String>();

        params.put("Phone", UserPrefs.getPhone(this));
        params.put("PhoneCode",UserPrefs.getPhoneCode(this));
        params.put("PageRows",""+pageSize);
        params.put("PageIndex","1");
        params.put("Id",id);

        ApiClient.request(this, ApiUrls.stockLogUrl(), params, this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {

                StockDetail stockDetail = JsonParser.fromJson(response,StockDetail.class);

                if(checkStatus(stockDetail.getStatus(),stockDetail.getMessage())){

                     UserPrefs.saveToken(StockDetailActivity.this,stockDetail.getToken());

                    // Resets paging together with the fresh first page, so the next load-more asks
                    // for page 2.
                    pageIndex = 1;
                    adapter.setNewData(stockDetail.getMessageJson());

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
        // Stops load-more while page 1 reloads. The swipe spinner is dropped at once because
        // showProgress covers the request.
        adapter.setEnableLoadMore(false);
        refreshLayout.setRefreshing(false);
        if(checkNetwork()){
            loadDetails();
        }else{
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {

        // Blocks swipe refresh while a page is fetched so page 1 cannot be reloaded mid-append;
        // the branches below enable it again.
        refreshLayout.setEnabled(false);

        // The check runs 100 ms later on the UI thread.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {


                if(checkNetwork()){

                    // With pageSize 20: after page 1, 20 rows equals 1*20, so page 2 is requested;
                    // 13 rows is fewer, so the branch below ends load-more.
                    if(adapter.getData().size() == pageIndex*pageSize){

                        showProgress();

                        Map<String,String> params = new HashMap<String, String>();

                        params.put("Phone", UserPrefs.getPhone(StockDetailActivity.this));
                        params.put("PhoneCode",UserPrefs.getPhoneCode(StockDetailActivity.this));
                        params.put("PageRows",""+pageSize);
                        params.put("PageIndex",""+(pageIndex+1));
                        params.put("Id",id);

                        ApiClient.request(StockDetailActivity.this, ApiUrls.stockLogUrl(), params, StockDetailActivity.this, new ApiClient.ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {

                                StockDetail stockDetail = JsonParser.fromJson(response,StockDetail.class);

                                if(checkStatus(stockDetail.getStatus(),stockDetail.getMessage())){

                                    UserPrefs.saveToken(StockDetailActivity.this,stockDetail.getToken());

                                    adapter.addData(stockDetail.getMessageJson());
                                    adapter.loadMoreComplete();
                                    // Incremented only after the rows are added, so the row count
                                    // matches pageIndex*pageSize for the next check.
                                    pageIndex++;

                                }else if(stockDetail.getStatus()==-1){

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
                                // A failed request also marks the footer as failed before the
                                // error is shown.
                                adapter.loadMoreFail();
                                showError(e,errorCode);
                            }
                        });

                    }else if(adapter.getData().size() < pageIndex*pageSize){

                        // A short page means the log is complete, so load-more stops and refresh
                        // is allowed again.
                        adapter.loadMoreEnd(true);

                        refreshLayout.setEnabled(true);

                    }

                }else{

                    // With no network, the footer is marked failed and refresh is re-enabled.
                    adapter.loadMoreFail();
                    refreshLayout.setEnabled(true);

                }
            }
        },100);

    }

}
