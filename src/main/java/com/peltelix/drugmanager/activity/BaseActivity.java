/*
 * Common base for the app's activities. onCreate registers the activity with AppManager, sets the
 * layout from getLayoutId, then calls initViews before initListeners, so subclasses can use their
 * views in initListeners. It also owns one lazily created progress dialog shared by showProgress
 * and dismissProgress. It wraps ApiClient for error display, response parsing and cancelling
 * requests on destroy. Subclasses change its behaviour through the overridable hooks
 * shouldCancelHttpOnDestroy and isCancelOnKeyDown.
 */
package com.peltelix.drugmanager.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.cusview.KeyDownProgress;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.AppManager;
import com.peltelix.drugmanager.util.UserPrefs;
import com.peltelix.drugmanager.util.ConnectivityUtil;
import com.peltelix.drugmanager.util.ToastUtil;

/**
 * ---* @Description:所有的activity都需要继承此类
 * ---*@PackAge:com.peltelix.drugmanager.activity
 */

public abstract class BaseActivity extends AppCompatActivity implements
        KeyDownProgress.ProgressDialogKeyDownListener{
    /**
     * Simple name of the concrete subclass, used as the log tag.
     */
    protected String className = this.getClass().getSimpleName();

    private ProgressDialog progressDialog;

    //两次点击的最小间隔
    private static final long CLICK_INTERVAL = 800;
    /**
     * elapsedRealtime of the last accepted click; 0 means no click yet, so the first click always
     * passes.
     */
    private long lastClickTime;

    protected abstract int getLayoutId();
    protected abstract void initViews();
    protected abstract void initListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this); //app管理activity添加此activity
        setContentView(getLayoutId());
        initViews();
        initListeners();
    }

    protected void showError(Exception e,int errorCode) {
        ApiClient.handleError(this,errorCode,e);
    }
    //解析后台返回数据
    protected <T> T parseResponse(String response, Class<T> tClass) {
        return ApiClient.parseResponse(this, response, tClass);
    }

    protected void saveToken(String token) {
        UserPrefs.saveToken(this,token);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress dialog is closed before the activity goes away, and pending requests are
        // cancelled unless a subclass returns false from shouldCancelHttpOnDestroy.
        dismissProgress();
        if (shouldCancelHttpOnDestroy()){
            Log.e(className, "http cancel");
            ApiClient.cancelRequests(this);
        }
        AppManager.getInstance().removeActivity(this); //app管理activity移除此activity
    }

    protected boolean shouldCancelHttpOnDestroy() {
        return true;
    }

    protected boolean checkNetwork() {
        boolean avaiable = false;
        if (ConnectivityUtil.isNetworkAvailable()) {
            avaiable = true;
        } else {
            showNoNetworkToast();
        }
        return avaiable;
    }

    @Override
    public void onKeyDownWhenProgressShow() {
        if (isCancelOnKeyDown()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                if (!isFinishing()) {
                    ApiClient.cancelRequests(this);
                    progressDialog.dismiss();
                }
            }
        }
    }

    protected boolean isCancelOnKeyDown() {
        return false;
    }

    protected void showProgress() {
        if (!isFinishing()){
            if (progressDialog == null) {
                // One dialog per activity is created and reused. The user cannot dismiss it, so
                // each showProgress needs a matching dismissProgress, usually in a request's
                // onFinish.
                progressDialog = new KeyDownProgress(this, this);
                progressDialog.setMessage("请稍后");
                progressDialog.setCancelable(false);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    protected void dismissProgress() {
        if (null != progressDialog && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void showNoNetworkToast() {
        ToastUtil.show(getString(R.string.net_nonet));
    }

    protected void showToast(String msg) {
        ToastUtil.show(msg);
    }

    //防止重复点击：第一次点击放行，间隔内的再次点击忽略
    protected boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        // With the 800 ms interval, take clicks at 1000, 1500 and 1900 ms: the second is rejected
        // without updating lastClickTime, so the third, 900 ms after the first, passes.
        if (lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    //后台返回状态 1 为成功，否则提示返回的信息
    protected boolean checkStatus(int status, String message) {
        if (status == 1) {
            return true;
        }
        // A null or empty message falls back to the data_error string.
        showToast(TextUtils.isEmpty(message) ? getString(R.string.data_error) : message);
        return false;
    }

    protected boolean isLoggedIn() {
        return ConnectivityUtil.isNetworkAvailable();
    }

}
