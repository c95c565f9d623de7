/*
 * Shows web content in one of three modes chosen by the "type" extra. Type 1 fetches server markup
 * for a page type and renders it. Type 2 loads a URL. Type 3 renders an HTML string from the
 * "htmlstr" extra. initViews reads only the extra that matches the type, and onCreate then loads
 * the content if the network is up. A progress dialog covers the server request and URL loads, and
 * a bar tracks page progress.
 */
package com.peltelix.drugmanager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.AdImageText;
import com.peltelix.drugmanager.util.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseActivity {

    private String TAG = WebViewActivity.class.getSimpleName();

    private WebView webView;
    private ProgressBar progressBar;

    private String title;
    /**
     * Defaults to 0 when the extra is missing; no branch handles 0, so nothing is loaded.
     */
    private int type;
    private String pageType;
    private String url;
    private String htmlStr;

    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        // URL mode, type 2: onCreate loads this url directly.
        intent.putExtra("type", 2);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Opens in page-type mode, type 1: the page the server holds for pageType.
     */
    public static void start(Context context, String title, String pageType) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", 1);
        intent.putExtra("pagetype", pageType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initViews() {

        title = getIntent().getStringExtra("title");
        // The type decides which single extra is read; the other content fields stay null.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            pageType = getIntent().getStringExtra("pagetype");
        } else if (type == 2) {
            url = getIntent().getStringExtra("url");
        } else if (type == 3) {
            htmlStr = getIntent().getStringExtra("htmlstr");
        }

        new TitleBuilder(this).setLeftImage(R.drawable.ic_back).setTitleText(title).build();

        webView = (WebView) findViewById(R.id.wv_webview);
        progressBar = (ProgressBar) findViewById(R.id.pb_webview);
    }

    @Override
    protected void initListeners() {

        WebSettings webSettings = webView.getSettings();
        // JavaScript is on, while DOM storage, database and app cache are all off, so pages keep
        // no local storage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(false);
        webSettings.setDatabaseEnabled(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom works without the on-screen zoom buttons.
        webSettings.setDisplayZoomControls(false);
        webSettings.setDefaultTextEncodingName("utf-8");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every followed link loads in this same view; returning true stops the default
                // handling of the URL.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Closes the dialog opened before a URL or page-type load once the page has
                // rendered.
                dismissProgress();
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; below that it is shown with the current percentage.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (checkNetwork()) {
            // Type 2 shows the dialog before loading, and onPageFinished closes it; type 3 renders
            // local markup with no dialog.
            if (type == 1) {

                loadPageType();

            } else if (type == 2) {

                showProgress();
                webView.loadUrl(url);

            } else if (type == 3) {
                // A null base URL means the string has no origin to resolve relative links
                // against.
                webView.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
            }
        }

    }

    private void loadPageType() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        // The server picks the markup by this page type; the response's message field holds the
        // HTML.
        params.put("PageType", pageType);
        ApiClient.request(this, 303, ApiUrls.getAdImageTextUrl(), params, this,
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        AdImageText page = parseResponse(response, AdImageText.class);
                        if (page != null) {
                            saveToken(page.getToken());
                            // The markup is shown as type 3 shows htmlStr.
                            webView.loadDataWithBaseURL(null, page.getMessageJson(), "text/html", "utf-8", null);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Closes the dialog when the request ends, whether it succeeded or failed.
                        dismissProgress();
                    }

                    @Override
                    public void onError(Exception e, int errorCode) {
                        showError(e, errorCode);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and the field nulled before the activity goes, so it is
        // released with the screen.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

}
