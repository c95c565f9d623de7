/*
 * Lists the people who answered one questionnaire, identified by the questionId extra, in pages of
 * pageRows rows. onCreate and onRefresh ask for page 1, and onLoadMoreRequested asks for pageIndex
 * + 1; each path turns the other gesture off while it runs. Together, the adapter rows and
 * pageIndex decide whether another page can exist.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.adapter.QuestionPersonAdapter;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.QuestionPerson;
import com.peltelix.drugmanager.util.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Who answered one questionnaire, with the same refresh and paging flow as the questionnaire list.
 */
public class QuestionPersonActivity extends BaseActivity
    implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

  private SwipeRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  private QuestionPersonAdapter adapter;

  private String questionId;
  /**
   * Sent as PageRows and reused in the fullness check of onLoadMoreRequested, so both uses always
   * share one value.
   */
  private int pageRows = 20;
  /**
   * Number of pages currently held.
   */
  private int pageIndex = 1;

  public static void start(Context context, String questionId) {
    Intent intent = new Intent(context, QuestionPersonActivity.class);
    intent.putExtra("questionId", questionId);
    context.startActivity(intent);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_questionperson;
  }

  @Override protected void initViews() {
    questionId = getIntent().getStringExtra("questionId");
    new TitleBuilder(this).setLeftImage(R.drawable.ic_back).setTitleText("答题人").build();

    recyclerView = (RecyclerView) findViewById(R.id.rv_questionperson);
    // Starts with no data; the first response fills it through setNewData.
    adapter = new QuestionPersonAdapter(null);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_questionperson);
    refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
  }

  @Override protected void initListeners() {
    adapter.setOnLoadMoreListener(this, recyclerView);
    refreshLayout.setOnRefreshListener(this);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (checkNetwork()) {
      loadPersons(1);
    }
  }

  /**
   * Page 1 replaces the rows and a later page is appended. pageIndex changes only on success, so a
   * failed page is asked for again with the same index.
   */
  private void loadPersons(final int page) {
    showProgress();
    Map<String, String> params = new HashMap<>();
    params.put("PageRows", "" + pageRows);
    params.put("PageIndex", "" + page);
    params.put("QuestionId", questionId);
    ApiClient.request(this, 316, ApiUrls.getQuestionnaireAttendListUrl(), params, this,
        new ApiClient.ResponseCallback() {
          @Override public void onSuccess(String response) {
            QuestionPerson person = parseResponse(response, QuestionPerson.class);
            // A null result from parseResponse leaves the current rows in place; only a later page
            // marks the load-more footer as failed.
            if (person != null) {
              saveToken(person.getToken());
              if (page == 1) {
                adapter.setNewData(person.getMessageJson());
              } else {
                adapter.addData(person.getMessageJson());
                adapter.loadMoreComplete();
              }
              // pageIndex moves only here, so it equals the number of pages shown: a parsed
              // refresh sets it to 1 and a parsed page 3 sets it to 3.
              pageIndex = page;
            } else if (page > 1) {
              adapter.loadMoreFail();
            }
          }

          @Override public void onFinish() {
            // onRefresh turns load-more off and load-more turns refresh off while they run.
            adapter.setEnableLoadMore(true);
            refreshLayout.setEnabled(true);
            dismissProgress();
          }

          @Override public void onError(Exception error, int errorCode) {
            if (page > 1) {
              adapter.loadMoreFail();
            }
            showError(error, errorCode);
          }
        });
  }

  @Override public void onRefresh() {
    adapter.setEnableLoadMore(false);
    // The swipe spinner is hidden at once, and showProgress in loadPersons shows the wait instead.
    refreshLayout.setRefreshing(false);
    if (checkNetwork()) {
      loadPersons(1);
    } else {
      // When no request is sent, onFinish does not run, so load-more is turned back on here.
      adapter.setEnableLoadMore(true);
    }
  }

  @Override public void onLoadMoreRequested() {
    // Only a full last page means more rows may exist.
    if (adapter.getData().size() < pageIndex * pageRows) {
      adapter.loadMoreEnd(true);
    } else if (checkNetwork()) {
      // Refresh stays off until this request's onFinish turns it back on.
      refreshLayout.setEnabled(false);
      loadPersons(pageIndex + 1);
    } else {
      // When offline, the footer shows failure and pageIndex is unchanged, so the next try asks
      // for the same page.
      adapter.loadMoreFail();
    }
  }
}
