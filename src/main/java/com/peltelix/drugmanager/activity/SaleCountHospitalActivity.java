/*
 * Shows per-hospital sales totals for a chosen date range and opens a per-product breakdown when a
 * row is tapped. onCreate fills both date views with yesterday and loads page 1. After that, the
 * date pickers, the search button and pull-to-refresh all go through loadSaleCounts. That method
 * replaces the list and commits the keyword and dates into fields only when the server accepts the
 * reply. onLoadMoreRequested then pages with those committed values, never with the views, so
 * later pages always match the first page. The pickers share startDateInt and endDateInt to keep
 * the end date from falling before the start.
 */
package com.peltelix.drugmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.adapter.SaleCountHospitalAdapter;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.JsonParser;
import com.peltelix.drugmanager.util.PickerHelper;
import com.peltelix.drugmanager.util.UserPrefs;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.SaleCountHospital;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

//显示医院在时间段内的销售统计, 点击可转到该医院时间段内的产品销售量
public class SaleCountHospitalActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    public String TAG = "SaleCountActivity";
    /**
     * Page size sent as PageRows. The load-more check also uses it to tell whether a full page
     * came back last time.
     */
    private int pageRows = 20;
    /**
     * Highest page now shown. loadSaleCounts resets it to 1 and each accepted next page adds 1.
     */
    private int pageIndex = 1;
    /**
     * Keyword of the last accepted first-page load. Refresh and load-more reuse it, not the
     * current input text.
     */
    private String productKey = "";
    /**
     * Start date of the last accepted load, in yyyy-MM-dd. It is used for paging and passed on to
     * the product screen.
     */
    private String startDate = "";
    private String endDate = "";

    private TextView startTimeView;
    private TextView endTimeView;
    private EditText productNameInput;
    private Button searchButton;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SaleCountHospitalAdapter adapter;

    TimePickerView startPicker;
    TimePickerView endPicker;
    /**
     * Dates as yyyyMMdd integers, made by removing the dashes, so numeric order is calendar order.
     * endDateInt is 0 while no valid end date is picked.
     */
    private int startDateInt;
    private int endDateInt;
    //首次加载时不提示无查询结果
    private boolean isFirstQuery = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_salecounthospital;
    }

    @Override
    protected void initViews() {
        // The screen title comes from the launching intent's "title" extra.
        String title = getIntent().getStringExtra("title");

        new TitleBuilder(this)
                .setLeftImage(R.drawable.ic_back)
                .setTitleText(title)
                .build();
        startTimeView = (TextView) findViewById(R.id.tv_starttime_salecounthospital);
        endTimeView = (TextView) findViewById(R.id.tv_endtime_salecounthospital);
        productNameInput = (EditText) findViewById(R.id.et_productname_salecounthospital);
        searchButton = (Button) findViewById(R.id.btn_search_salecounthospital);

        //refreshLayout和recyleView设置
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_salecounthospital);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_salecounthospital);
        // The adapter starts with no data. The first setNewData in loadSaleCounts fills it.
        adapter = new SaleCountHospitalAdapter(this, null);
        adapter.setEnableLoadMore(true);
        // Binding load-more to recyclerView makes the adapter call onLoadMoreRequested when the
        // list scrolls to its footer.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void initListeners() {
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's id and name go to the product screen with the committed dates,
                // not the view text, so the breakdown covers exactly the range the list shows.
                SaleCountHospital.MessageJsonBean item = (SaleCountHospital.MessageJsonBean) adapter.getData().get(position);
                Intent intent = new Intent(SaleCountHospitalActivity.this, SaleCountHospitalProductActivity.class);
                intent.putExtra("starttime", startDate);
                intent.putExtra("endtime", endDate);
                // The id is turned into a String because the product screen reads it with
                // getStringExtra.
                intent.putExtra("id", item.getId()+"");
                intent.putExtra("name", item.getHospitalName()); //显示在titlebar上
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pickers must exist before any date view can be tapped. startTimeView must already be
        // bound here because it is used next.
        initPickers();
        String yesterday = getYesterdayString();
        startTimeView.setText(yesterday);
        endTimeView.setText(yesterday);


        // Both bounds start as yesterday's yyyyMMdd value, so the end picker's check works before
        // the user picks a start date.
        startDateInt = Integer.valueOf(yesterday.replaceAll("-", ""));
        endDateInt = Integer.valueOf(yesterday.replaceAll("-", ""));

        // The first page is requested only when checkNetwork() holds and both dates are set.
        if (checkNetwork()) {
            if (validateDates()) loadSaleCounts("");
        }
    }

    //按查询词和起止时间加载第一页
    private void loadSaleCounts(final String productKey) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("Phone", UserPrefs.getPhone(SaleCountHospitalActivity.this));
        params.put("PhoneCode", UserPrefs.getPhoneCode(SaleCountHospitalActivity.this));
        params.put("PageRows", pageRows + "");
        params.put("PageIndex", "1"); //第一页
        // The dates are read from the views at send time, so they are whatever the pickers last
        // set.
        params.put("BeginDate", startTimeView.getText().toString().trim());
        params.put("EndDate", endTimeView.getText().toString().trim());
        params.put("ProductKey", productKey);
        ApiClient.request(this, ApiUrls.getSaleCountHospitalUrl(), params, this,
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        SaleCountHospital saleCountHospital = JsonParser.fromJson(response, SaleCountHospital.class);
                        // checkStatus decides whether the reply is usable. If it is not, the list,
                        // the page index and the committed fields stay as they were.
                        if (checkStatus(saleCountHospital.getStatus(), saleCountHospital.getMessage()))  //返回值可用则继续
                        {
                            UserPrefs.saveToken(SaleCountHospitalActivity.this, saleCountHospital.getToken());
                            // The empty-result toast is held back only for the first accepted
                            // load. The flag is cleared on that first success, so every later
                            // search that returns nothing shows it.
                            if (isFirstQuery)
                            {
                                isFirstQuery = false;
                            }
                            else if (saleCountHospital.getMessageJson().isEmpty()){
                                showToast("无查询结果");
                            }
                            SaleCountHospitalActivity.this.productKey = productKey;
                            SaleCountHospitalActivity.this.startDate = startTimeView.getText().toString().trim();
                            SaleCountHospitalActivity.this.endDate = endTimeView.getText().toString().trim();
                            // A new first page restarts paging, so the next load-more asks for
                            // page 2.
                            pageIndex = 1;
                            adapter.setNewData(saleCountHospital.getMessageJson());
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Load-more is turned back on even after an error, because onRefresh turns
                        // it off before calling this method.
                        adapter.setEnableLoadMore(true);
                        dismissProgress();
                    }
                    @Override
                    public void onError(Exception e, int errorCode) {
                        showError(e, errorCode);
                    }
                });
    }

    /**
     * Both views hold the placeholder text "点击选择" until a date is picked, so matching that text
     * means a bound is missing. The start date is checked first.
     */
    private boolean validateDates(){
        if (startTimeView.getText().toString().trim().equals("点击选择")) {
            showToast("请选择开始时间");
            return false;
        }
        else if (endTimeView.getText().toString().trim().equals("点击选择")) {
            showToast("请选择结束时间");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_starttime_salecounthospital:
                hideKeyboard(startTimeView);
                startPicker.show();
                break;
            case R.id.tv_endtime_salecounthospital:
                // The end picker opens only after a start date exists, because the end date is
                // checked against startDateInt.
                if (startTimeView.getText().toString().trim().equals("点击选择")) {
                    showToast("请选择开始时间");
                    break;
                }
                hideKeyboard(startTimeView);
                endPicker.show();
                break;
            case R.id.btn_search_salecounthospital:
                // canClick gates repeated presses before any network or date checks run.
                if (canClick()) {
                    hideKeyboard(recyclerView);
                    if (checkNetwork()) {
                        // The keyword comes from the input box here. Refresh and load-more instead
                        // reuse the committed productKey.
                        if (validateDates()) loadSaleCounts(productNameInput.getText().toString().trim());
                    }
                }
                break;
        }
    }

    private void initPickers(){
        startPicker = PickerHelper.createTimePickerBuilder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateString = formatDate(date);
                startTimeView.setText(dateString);
                // Picking a new start clears the end date to its placeholder and sets endDateInt
                // to 0. The user must then pick the end again, and validateDates blocks searching
                // until they do.
                startDateInt = Integer.valueOf(dateString.replaceAll("-", ""));
                endDateInt = 0;
                endTimeView.setText("点击选择");
            }
        }).build();

        endPicker = PickerHelper.createTimePickerBuilder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateString = formatDate(date);
                endDateInt = Integer.valueOf(dateString.replaceAll("-", ""));
                // The difference is negative only when the end is earlier than the start, so the
                // same day as the start is accepted. On rejection the view keeps its previous
                // text.
                if ((endDateInt - startDateInt) < 0) {
                    showToast("选择的结束时间需大于开始时间，请重新选择");
                    endDateInt = 0;
                } else {
                    endTimeView.setText(dateString);
                }
            }
        }).build();
    }

    private String getYesterdayString(){
        Date date = new Date();
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        // Subtracting one day through Calendar handles month and year changes, for example going
        // back from the first day of a month.
        cal.add(Calendar.DATE, -1);
        date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    private String formatDate(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    @Override
    public void onRefresh() {
        // Load-more is off while page 1 reloads, so a page request cannot start against a list
        // that is about to be replaced. loadSaleCounts' onFinish turns it back on.
        adapter.setEnableLoadMore(false);
        refreshLayout.setRefreshing(false);
        // If the network or the dates fail, no request runs, so load-more is turned back on right
        // away.
        if (checkNetwork() && validateDates())
        {
            // Reloads page 1 with the committed keyword, while the dates are read again from the
            // views once both are set.
            loadSaleCounts(productKey);
        }
        else
        {
            adapter.setEnableLoadMore(true);
        }
    }

    //加载下一页
    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh stays disabled while a page loads. Each path that ends the load turns it
        // back on: no network, no more data, or onFinish.
        refreshLayout.setEnabled(false);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!checkNetwork())
                {
                    adapter.loadMoreFail();
                    refreshLayout.setEnabled(true);
                    return;
                }
                // A full list means the last page came back full, so another may exist. With 20
                // rows per page and pageIndex 1, 20 rows asks for page 2. An accepted reply makes
                // pageIndex 2, and then 35 rows is below 40, so the list ends.
                if (adapter.getData().size() == pageIndex*pageRows)
                {
                    showProgress();
                    Map<String, String> params = new HashMap<>();
                    params.put("Phone", UserPrefs.getPhone(SaleCountHospitalActivity.this));
                    params.put("PhoneCode", UserPrefs.getPhoneCode(SaleCountHospitalActivity.this));
                    params.put("PageRows", pageRows + "");
                    params.put("PageIndex", (pageIndex+1)+"");
                    // The committed dates and keyword are used so the added page matches the first
                    // page, even if the views have changed since.
                    params.put("BeginDate",startDate);
                    params.put("EndDate", endDate);
                    params.put("ProductKey",productKey);
                    ApiClient.request(SaleCountHospitalActivity.this,
                            ApiUrls.getSaleCountHospitalUrl(),
                            params,
                            SaleCountHospitalActivity.this,
                            new ApiClient.ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    SaleCountHospital saleCountHospital = JsonParser.fromJson(response, SaleCountHospital.class);
                                    if (checkStatus(saleCountHospital.getStatus(), saleCountHospital.getMessage()))
                                        //返回值可用则继续
                                    {
                                        UserPrefs.saveToken(SaleCountHospitalActivity.this, saleCountHospital.getToken());

                                        adapter.addData(saleCountHospital.getMessageJson());
                                        adapter.loadMoreComplete();
                                        pageIndex++;
                                    }
                                    else
                                    {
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
                                    adapter.loadMoreFail();
                                    showError(e, errorCode);
                                }
                            });
                }
                else if (adapter.getData().size() < (pageIndex*pageRows))
                {
                    // Fewer rows than full pages means the last reply was short, so the footer
                    // shows the end of data.
                    adapter.loadMoreEnd(true);
                    refreshLayout.setEnabled(true);
                }

            }
        }, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by this activity, the same tag given to ApiClient.request.
        ApiClient.cancelRequests(this);
    }
}
