/*
 * The page URL and the share link come from separate intent extras. url is loaded once when the
 * network is available, while title and answerUrl are kept in fields for share(). QQ and QZone
 * shares report back through onActivityResult, which hands the result to
 * Tencent.onActivityResultData with this activity as listener; onComplete, onError and onCancel
 * each show a toast. WeChat shares pass no listener, so they produce no toast here.
 */
package com.peltelix.drugmanager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.cusview.botDialog.ShareBottomDialog;
import com.peltelix.drugmanager.util.ShareUtil;
import com.peltelix.drugmanager.util.UserPrefs;

/**
 * One questionnaire's page in a WebView, titled with its name. "分享" in the title bar shares the
 * answer link through the same bottom dialog and channels as the questionnaire list, and like it
 * this screen is the QQ share listener.
 */
public class QuestionDetailActivity extends BaseActivity implements IUiListener {

  private WebView webView;
  private String title;
  private String answerUrl;

  public static void start(Context context, int type, String title, String url, String answerUrl) {
    // Puts title, url and answerUrl into the intent under the keys that initViews and onCreate
    // read back.
    Intent intent = new Intent(context, QuestionDetailActivity.class);
    intent.putExtra("title", title);
    intent.putExtra("url", url);
    intent.putExtra("answerUrl", answerUrl);
    context.startActivity(intent);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_questiondetail;
  }

  @Override protected void initViews() {
    title = getIntent().getStringExtra("title");
    answerUrl = getIntent().getStringExtra("answerUrl");
    new TitleBuilder(this)
        .setLeftImage(R.drawable.ic_back)
        .setTitleText(title)
        .setRightText("分享")
        .setRightListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            share();
          }
        })
        .build();
    webView = (WebView) findViewById(R.id.wv_questiondetail);
  }

  @Override protected void initListeners() {
    webView.getSettings().setJavaScriptEnabled(true);
    // Links followed in the page stay in this WebView.
    webView.setWebViewClient(new WebViewClient());
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // webView is used after super.onCreate, so initViews must already have assigned it by then;
    // without network the WebView stays blank.
    if (checkNetwork()) {
      webView.loadUrl(getIntent().getStringExtra("url"));
    }
  }

  private void share() {
    // The summary is the stored company name followed by a fixed suffix, and all four channels
    // share it.
    final String summary = UserPrefs.getCompanyName(this) + "调查问卷";
    ShareBottomDialog dialog = new ShareBottomDialog();
    dialog.setShareClickListener(new ShareBottomDialog.onShareClickListener() {
      @Override public void onQQshareClick() {
        ShareUtil.shareToQQ(QuestionDetailActivity.this, title, summary, answerUrl,
            QuestionDetailActivity.this);
      }

      @Override public void onQZoneShareClick() {
        ShareUtil.shareToQZone(QuestionDetailActivity.this, title, summary, answerUrl,
            QuestionDetailActivity.this);
      }

      @Override public void onWxShareClick() {
        // The boolean picks the channel: false here for a chat share and true below for the
        // timeline, matching the callback names.
        ShareUtil.shareToWeChat(QuestionDetailActivity.this, false, title, summary, answerUrl);
      }

      @Override public void onWxTimeLineShareClick() {
        ShareUtil.shareToWeChat(QuestionDetailActivity.this, true, title, summary, answerUrl);
      }
    });
    dialog.show(getSupportFragmentManager());
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Forwarding the result here is what routes the QQ outcome into onComplete, onError or
    // onCancel below.
    Tencent.onActivityResultData(requestCode, resultCode, intent, this);
  }

  @Override public void onComplete(Object response) {
    showToast(getResources().getString(R.string.share_success));
  }

  @Override public void onError(UiError e) {
    // The toast appends the UiError code and message to the failure text.
    showToast(getResources().getString(R.string.share_fail)
        + "，错误码："
        + e.errorCode
        + "，"
        + e.errorMessage);
  }

  @Override public void onCancel() {
    showToast(getResources().getString(R.string.share_cancel));
  }
}
