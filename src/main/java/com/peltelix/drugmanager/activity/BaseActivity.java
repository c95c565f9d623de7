package com.peltelix.drugmanager.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.cusview.KeyDownProgress;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.AppManager;
import com.peltelix.drugmanager.util.AppPrefs;
import com.peltelix.drugmanager.util.ConnectivityUtil;
import com.peltelix.drugmanager.util.ToastUtil;

/**
 * ---* @Description:所有的activity都需要继承此类
 * ---*@PackAge:com.peltelix.drugmanager.activity
 */

public abstract class BaseActivity extends AppCompatActivity implements
        KeyDownProgress.ProgressDialogKeyDownListener{
    protected String className = this.getClass().getSimpleName();

    private ProgressDialog progressDialog;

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
        AppPrefs.saveToken(this,token);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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

    protected boolean isLoggedIn() {
        return ConnectivityUtil.isConnected();
    }

}
