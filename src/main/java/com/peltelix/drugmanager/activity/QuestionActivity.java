/*
 * Shows a searchable, paged list of questionnaires, each of which can be opened, shared or taken
 * to its list of people. loadQuestions fetches page 1 and replaces the rows. onLoadMoreRequested
 * appends later pages using the keyword of the last successful load, and the shared fields keyword
 * and pageIndex change only after a response parses. Sharing goes through ShareUtil to QQ, QZone
 * or WeChat with a link built by buildAnswerUrl. QQ and QZone results come back through
 * onActivityResult to the Tencent SDK and end in onComplete, onError or onCancel, each of which
 * shows a toast.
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
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.adapter.QuestionAdapter;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.cusview.botDialog.ShareBottomDialog;
import com.peltelix.drugmanager.entity.Question;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.UserPrefs;
import com.peltelix.drugmanager.util.ShareUtil;

import java.util.HashMap;
import java.util.Map;

public class QuestionActivity extends BaseActivity
    implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
    IUiListener {

  public String tag = "QuestionActivity";   // 就是填写当前的类名字

  private EditText keywordEdit;
  private TextView searchButton;
  private SwipeRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  private QuestionAdapter adapter;

  /**
   * pageRows is the page size; pageIndex is the last page appended and is reset to 1 by each fresh
   * load; keyword is the search text of the last list that loaded, reused by refresh and
   * load-more.
   */
  private int pageRows = 20;
  private int pageIndex = 1;
  private String keyword = "";

  /**
   * The title extra becomes the title bar text in initViews.
   */
  public static void start(Context context, String title) {
    Intent intent = new Intent(context, QuestionActivity.class);
    intent.putExtra("title", title);
    context.startActivity(intent);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_question;
  }

  @Override protected void initViews() {
    new TitleBuilder(this)
        .setLeftImage(R.drawable.ic_back)
        .setTitleText(getIntent().getStringExtra("title"))
        .build();

    keywordEdit = (EditText) findViewById(R.id.et_keyword_question);
    searchButton = (TextView) findViewById(R.id.tv_search_question);
    recyclerView = (RecyclerView) findViewById(R.id.rv_question);
    // Starts with no data; the first successful load fills it through setNewData.
    adapter = new QuestionAdapter(null);
    adapter.setEnableLoadMore(true);
    adapter.setOnLoadMoreListener(this, recyclerView);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_question);
    refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
    refreshLayout.setOnRefreshListener(this);
  }

  @Override protected void initListeners() {
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Question.MessageJsonBean item = (Question.MessageJsonBean) adapter.getData().get(position);
        // The detail screen gets the title, the question's url and a share link built from its
        // answer url.
        QuestionDetailActivity.start(QuestionActivity.this, 1, item.getTitle(), item.getUrl(),
            buildAnswerUrl(item.getAnswerUrl(), item.getId()));
      }
    });
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        final Question.MessageJsonBean item =
            (Question.MessageJsonBean) adapter.getData().get(position);
        // The link is built once, so each share target below sends the same URL.
        final String url = buildAnswerUrl(item.getAnswerUrl(), item.getId());
        switch (view.getId()) {
          // The copy button opens the share sheet. Each target sends the question title, a
          // description made of the company name followed by "调查问卷" (questionnaire), and the link.
          case R.id.tv_copy_item_question:
            final ShareBottomDialog dialog = new ShareBottomDialog();
            dialog.setShareClickListener(new ShareBottomDialog.onShareClickListener() {
              // QQ and QZone pass this activity as listener, so their outcome reaches onComplete,
              // onError or onCancel; the WeChat calls take no listener.
              @Override public void onQQshareClick() {
                ShareUtil.shareToQQ(QuestionActivity.this, item.getTitle(),
                    UserPrefs.getCompanyName(QuestionActivity.this) + "调查问卷", url,
                    QuestionActivity.this);
              }

              @Override public void onQZoneShareClick() {
                ShareUtil.shareToQZone(QuestionActivity.this, item.getTitle(),
                    UserPrefs.getCompanyName(QuestionActivity.this) + "调查问卷", url,
                    QuestionActivity.this);
              }

              @Override public void onWxShareClick() {
                // The two WeChat targets differ only in the boolean: false for onWxShareClick and
                // true for onWxTimeLineShareClick.
                ShareUtil.shareToWeChat(QuestionActivity.this, false, item.getTitle(),
                    UserPrefs.getCompanyName(QuestionActivity.this) + "调查问卷", url);
              }

              @Override public void onWxTimeLineShareClick() {
                ShareUtil.shareToWeChat(QuestionActivity.this, true, item.getTitle(),
                    UserPrefs.getCompanyName(QuestionActivity.this) + "调查问卷", url);
              }
            });
            dialog.show(getSupportFragmentManager());
            break;
          case R.id.tv_person_item_question:
            // Opens the people list for this question by its id.
            QuestionPersonActivity.start(QuestionActivity.this, item.getId());
            break;
        }
      }
    });
    searchButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        keywordEdit.clearFocus();
        // The label is the mode: "搜索" (search) runs the typed text, and "全部" (all) clears the box
        // and reloads everything. Other labels do nothing.
        if (searchButton.getText().toString().equals("搜索")) {
          String keyword = keywordEdit.getText().toString().trim();
          loadQuestions(keyword);
        } else if (searchButton.getText().toString().equals("全部")) {
          keywordEdit.setText("");
          loadQuestions("");
        }
      }
    });
    keywordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        // Focusing the box returns the button to search mode.
        if (hasFocus) {
          searchButton.setText("搜索");
        }
      }
    });
    keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          String keyword = v.getText().toString().trim();
          loadQuestions(keyword);
        }
        // Returning false leaves the keyboard's default handling in place.
        return false;
      }
    });
  }

  /**
   * Appends a query string directly, so answerUrl must not already carry one, and the values go in
   * unencoded. For example, "/answer" with id "7" gives "/answer?questionId=7&shareStaffid=<staff
   * id>&companyId=<company id>". The staff and company ids are read from UserPrefs on each call.
   */
  private String buildAnswerUrl(String answerUrl, String questionId) {
    return answerUrl
        + "?questionId="
        + questionId
        + "&shareStaffid="
        + UserPrefs.getStaffId(QuestionActivity.this)
        + "&companyId="
        + UserPrefs.getCompanyId(QuestionActivity.this);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (this.checkNetwork()) {
      // keyword is still empty here, so the first load is unfiltered; it runs only when
      // checkNetwork passes.
      loadQuestions(keyword);
    }
  }

  /**
   * The parameter shadows the field. The field, the button label and pageIndex change only when
   * the response parses, so a failed search keeps the old keyword for refresh and paging.
   */
  private void loadQuestions(final String keyword) {
    this.showProgress();

    Map<String, String> params = new HashMap<>();
    params.put("PageRows", "" + pageRows);
    // A fresh load always asks for page 1.
    params.put("PageIndex", "1");
    params.put("KeyWords", keyword);
    ApiClient.request(this, 315, ApiUrls.getQuestionnaireListUrl(), params, this,
        new ApiClient.ResponseCallback() {
          @Override public void onSuccess(String response) {
            Question question = parseResponse(response, Question.class);
            if (question != null) {
              saveToken(question.getToken());
              QuestionActivity.this.keyword = keyword;
              // A non-empty search makes the button offer "全部" to return to the full list.
              if (keyword.equals("")) searchButton.setText("搜索");
              else searchButton.setText("全部");
              // The token is stored both through saveToken and directly in UserPrefs.
              UserPrefs.saveToken(QuestionActivity.this, question.getToken());
              pageIndex = 1;
              // Replaces all rows, matching the pageIndex reset above.
              adapter.setNewData(question.getMessageJson());
            }
          }

          @Override public void onFinish() {
            // Turns load-more back on after onRefresh switched it off.
            adapter.setEnableLoadMore(true);
            dismissProgress();
          }

          @Override public void onError(Exception error, int errorCode) {
            showError(error, errorCode);
          }
        });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Forwards each activity result to the Tencent SDK, with this activity as the listener for the
    // share outcome.
    Tencent.onActivityResultData(requestCode, resultCode, intent,
        this);
  }

  @Override public void onRefresh() {
    adapter.setEnableLoadMore(false);
    // The swipe spinner is hidden at once; loadQuestions shows its own progress.
    refreshLayout.setRefreshing(false);
    if (this.checkNetwork()) {
      loadQuestions(keyword);    // 如果进行了搜索，则下拉刷新要加上关键字
    } else {
      // No load runs without network, so load-more is re-enabled here rather than in onFinish.
      adapter.setEnableLoadMore(true);
    }
  }

  @Override public void onLoadMoreRequested() {
    // Pull-to-refresh is blocked while a page is fetched and is turned back on in the branches
    // below.
    refreshLayout.setEnabled(false);
    recyclerView.postDelayed(new Runnable() {
      @Override public void run() {
        if (QuestionActivity.this.checkNetwork()) {
          // More pages may exist only if every page so far was full. With 20 rows, 40 rows at
          // pageIndex 2 requests page 3. An empty page 3 leaves 40 rows with pageIndex 3, so the
          // next call sees 40 < 60 and ends loading.
          if (adapter.getData().size() == pageIndex * pageRows) {
            QuestionActivity.this.showProgress();
            Map<String, String> params = new HashMap<>();
            params.put("PageRows", "" + pageRows);
            params.put("PageIndex", "" + (pageIndex + 1));
            params.put("KeyWords", keyword);
            ApiClient.request(QuestionActivity.this, 315, ApiUrls.getQuestionnaireListUrl(), params,
                QuestionActivity.this, new ApiClient.ResponseCallback() {
                  @Override public void onSuccess(String response) {
                    Question question = parseResponse(response, Question.class);
                    if (question != null) {
                      saveToken(question.getToken());
                      UserPrefs.saveToken(QuestionActivity.this, question.getToken());
                      adapter.addData(question.getMessageJson());
                      adapter.loadMoreComplete();
                      // pageIndex advances only after the rows are added, so a failed page is
                      // asked for again on retry.
                      pageIndex++;
                    } else {
                      // A response that does not parse is treated as a failed page.
                      adapter.loadMoreFail();
                    }
                  }

                  @Override public void onFinish() {
                    dismissProgress();
                    refreshLayout.setEnabled(true);
                  }

                  @Override public void onError(Exception error, int errorCode) {
                    adapter.loadMoreFail();
                    showError(error, errorCode);
                  }
                });
          } else if (adapter.getData().size() < pageIndex * pageRows) {
            // A short last page means no more remain, so load-more stops for good.
            adapter.loadMoreEnd(true);
            refreshLayout.setEnabled(true);
          }
        } else {
          // Without network the page is marked failed so scrolling can retry it.
          adapter.loadMoreFail();
          refreshLayout.setEnabled(true);
        }
      }
    }, 100);
  }

  /**
   * 分享成功时候的回调
   */
  @Override public void onComplete(Object response) {
    showToast(getResources().getString(R.string.share_success));
  }

  /**
   * 分享失败时候的回调
   */
  @Override public void onError(UiError e) {
    // The toast shows the failure text followed by the SDK's error code and message.
    showToast(getResources().getString(R.string.share_fail)
        + "，错误码："
        + e.errorCode
        + "，"
        + e.errorMessage);
  }

  /**
   * 分享取消时候的回调
   */
  @Override public void onCancel() {
    showToast(getResources().getString(R.string.share_cancel));
  }
}
