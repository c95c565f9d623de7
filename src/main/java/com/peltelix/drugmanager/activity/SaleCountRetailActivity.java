/*
 * Shows a paged list of sales statistics per retail company for a date range and an optional
 * company-name filter, and opens a product breakdown when a row is tapped. onCreate sets both
 * dates to yesterday and loads page one. The search button reloads page one from the current
 * picker text and the filter field. requestSales copies the filter and dates into fields only
 * after a successful response, and refresh, load-more and item clicks all reuse those saved
 * values. Paging keeps pageIndex in step with the adapter's row count, and swipe refresh and
 * load-more switch each other off while one of them runs.
 */
package com.peltelix.drugmanager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.adapter.SaleCountRetailAdapter;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.SaleCountRetail;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.PickerHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class SaleCountRetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    private TextView startTimeText;
    private TextView endTimeText;
    private EditText companyNameEdit;
    private Button searchButton;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SaleCountRetailAdapter adapter;

    public String TAG = SaleCountRetailActivity.class.getSimpleName();

    /**
     * Dates of the last successfully loaded query, in yyyy-MM-dd form. Refresh, load-more and the
     * detail screen read these, not the picker text.
     */
    private String beginDate = "";
    private String endDate = "";

    /**
     * Rows per request. Together with pageIndex it tells load-more whether the last page came back
     * full.
     */
    private int pageSize = 20;
    private int pageIndex = 1;

    /**
     * Company-name filter of the last successful query. An empty string sends no filter value.
     */
    private String retailCompanyName = "";

    /**
     * Picked dates as yyyyMMdd integers, so the end picker can reject an earlier end date by plain
     * subtraction. 0 marks an end date that has not been picked.
     */
    private int startDateNum;
    private int endDateNum;

    TimePickerView startTimePicker;
    TimePickerView endTimePicker;

    /**
     * The title extra becomes the page title in initViews.
     */
    public static void launch(Context context, String title) {
        Intent intent = new Intent(context, SaleCountRetailActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_salecountretail;
    }

    @Override
    protected void initViews() {
        new TitleBuilder(this)
                .setTitleText(getIntent().getStringExtra("title")).build();
        startTimeText = (TextView) findViewById(R.id.tv_starttime_salecountretail);
        endTimeText = (TextView) findViewById(R.id.tv_endtime_salecountretail);
        companyNameEdit = (EditText) findViewById(R.id.et_productname_salecountretail);
        searchButton = (Button) findViewById(R.id.btn_search_salecountretail);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_salecountretail);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_salecountretail);
        // The adapter starts with no rows; requestSales fills it through setNewData.
        adapter = new SaleCountRetailAdapter(null);
        adapter.setEnableLoadMore(true);
        // Load-more is tied to this RecyclerView, and onLoadMoreRequested below does the paging.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void initListeners() {
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        searchButton.setOnClickListener(this);


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen gets the saved beginDate and endDate, so after a picker change
                // that was never searched it still uses the dates of the rows shown.
                SaleCountRetailProductActivity.launch(SaleCountRetailActivity.this, beginDate, endDate, (SaleCountRetail.MessageJsonBean) adapter.getData().get(position));
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The pickers are built before any date is shown, because the start picker's callback also
        // resets the end date.
        initTimePickers();

        // Both ends default to yesterday. This one-day range passes isDateSelected, so the first
        // load needs no user input.
        String yesterday = getYesterdayDate();

        startTimeText.setText(yesterday);
        endTimeText.setText(yesterday);

        beginDate = yesterday;
        endDate = yesterday;

        // A yyyy-MM-dd string becomes the number yyyyMMdd, whose integer order matches date order;
        // the end picker relies on this.
        startDateNum = Integer.valueOf(yesterday.replaceAll("-", ""));
        endDateNum = Integer.valueOf(yesterday.replaceAll("-", ""));

        if (checkNetwork() && isDateSelected()) {
            requestSales("", beginDate, endDate);
        }
    }

    /**
     * Always asks for page one. The arguments are held as final locals and copied into the fields
     * only in onSuccess, so a failed or unparsable response leaves refresh and load-more on the
     * previous query.
     */
    private void requestSales(final String companyName, final String startDate, final String endDate) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("PageRows", "" + pageSize);
        params.put("PageIndex", "" + 1);
        params.put("BeginDate", startDate);
        params.put("EndDate", endDate);
        params.put("RetailCompanyName", companyName);
        ApiClient.request(this, 311, ApiUrls.getStatisticsRetailListUrl(), params, this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                SaleCountRetail saleCountRetail = parseResponse(data, SaleCountRetail.class);
                if (saleCountRetail != null) {
                    saveToken(saleCountRetail.getToken());

                    retailCompanyName = companyName;
                    beginDate = startDate;
                    SaleCountRetailActivity.this.endDate = endDate;
                    // The list is replaced, so paging restarts from page one.
                    pageIndex = 1;
                    adapter.setNewData(saleCountRetail.getMessageJson());
                }
            }

            @Override
            public void onFinish() {
                // Load-more is switched back on here because onRefresh turns it off before calling
                // this method.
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
     * A date field still showing the placeholder text counts as unselected. The start field is
     * checked first, so only one toast appears.
     */
    private boolean isDateSelected() {
        if (startTimeText.getText().toString().trim().equals("点击选择")) {
            showToast("请选择开始时间");
            return false;
        } else if (endTimeText.getText().toString().trim().equals("点击选择")) {
            showToast("请选择结束时间");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_starttime_salecountretail:
                hideKeyboard(startTimeText);
                startTimePicker.show();
                break;
            case R.id.tv_endtime_salecountretail:
                // The end picker opens only after a start date is chosen, since its check compares
                // against startDateNum.
                if (startTimeText.getText().toString().trim().equals("点击选择")) {
                    showToast("请选择开始时间");
                } else {
                    hideKeyboard(startTimeText);
                    endTimePicker.show();
                }
                break;
            case R.id.btn_search_salecountretail:
                // Search runs only for a logged-in user, and it hides the keyboard before checking
                // the network and dates.
                if (isLoggedIn()) {
                    hideKeyboard(recyclerView);
                    if (checkNetwork() && isDateSelected()) {
                        // The trimmed text of companyNameEdit is sent as the RetailCompanyName
                        // filter.
                        requestSales(companyNameEdit.getText().toString().trim(),
                                startTimeText.getText().toString().trim(), endTimeText.getText().toString().trim());
                    }
                }
                break;
        }
    }

    /**
     * 初始化时间选择器
     */
    private void initTimePickers() {
        startTimePicker = PickerHelper.createTimePickerBuilder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateStr = formatDate(date);
                startTimeText.setText(dateStr);
                // Choosing a new start resets the end field to the placeholder and endDateNum to
                // 0, so the end must be picked again and checked against the new start.
                startDateNum = Integer.valueOf(dateStr.replaceAll("-", ""));
                endDateNum = 0;
                endTimeText.setText("点击选择");
            }
        }).build();

        endTimePicker = PickerHelper.createTimePickerBuilder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateStr = formatDate(date);
                endDateNum = Integer.valueOf(dateStr.replaceAll("-", ""));
                // A negative difference means the end falls before the start; the same day gives 0
                // and is accepted. On a rejected pick the end field keeps its previous text.
                if (endDateNum - startDateNum < 0) {
                    showToast("选择的结束时间需大于开始时间，请重新选择");
                    endDateNum = 0;
                } else {
                    endTimeText.setText(dateStr);
                }
            }
        }).build();
    }

    private String getYesterdayDate() {
        Date date = new Date();
        // Calendar.add rolls over month and year boundaries, so on the first of a month this
        // yields the last day of the previous month.
        Calendar gcalendar = new GregorianCalendar();
        gcalendar.setTime(date);
        //向前走一天
        gcalendar.add(Calendar.DATE, -1);
        date = gcalendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    private String formatDate(Date selectedDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(selectedDate);
    }

    @Override
    public void onRefresh() {
        // Load-more is turned off so it can't page while page one reloads. The swipe spinner is
        // hidden at once because requestSales calls showProgress.
        adapter.setEnableLoadMore(false);
        refreshLayout.setRefreshing(false);
        if (checkNetwork()) {
            requestSales(retailCompanyName, beginDate, endDate);
        } else {
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe refresh is disabled while a page loads, so a refresh can't reset pageIndex in the
        // middle of a request. It is turned back on when the request finishes, when the end is
        // reached, or when there is no network.
        refreshLayout.setEnabled(false);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(checkNetwork()){
                    // A full last page means more rows may exist. With pageSize 20 and pageIndex
                    // 1, 20 rows trigger a request for PageIndex 2, while 13 rows are fewer than
                    // 20 and end loading.
                    if (adapter.getData().size() == pageIndex * pageSize) {
                        showProgress();
                        Map<String, String> params = new HashMap<>();
                        params.put("PageRows", "" + pageSize);
                        params.put("PageIndex", "" + (pageIndex + 1));
                        // The saved query is sent, so the next page matches the rows already
                        // shown.
                        params.put("BeginDate", beginDate);
                        params.put("EndDate", endDate);
                        params.put("RetailCompanyName", retailCompanyName);
                        ApiClient.request(SaleCountRetailActivity.this, 311, ApiUrls.getStatisticsRetailListUrl(), params, SaleCountRetailActivity.this, new ApiClient.ResponseCallback() {
                            @Override
                            public void onSuccess(String data) {
                                SaleCountRetail retail = parseResponse(data, SaleCountRetail.class);
                                if (retail != null) {
                                    saveToken(retail.getToken());
                                    adapter.addData(retail.getMessageJson());
                                    adapter.loadMoreComplete();
                                    // pageIndex advances only after the rows are added, so a
                                    // failed page is retried with the same index.
                                    pageIndex++;
                                } else {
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
                    } else if (adapter.getData().size() < pageIndex * pageSize) {
                        adapter.loadMoreEnd(true);
                        refreshLayout.setEnabled(true);
                    }
                }else{
                    adapter.loadMoreFail();
                    refreshLayout.setEnabled(true);
                }
            }
        }, 100);
    }
}
