/*
 * Shows the installed version name and, when the network is up, asks the server for the latest
 * version while the screen is created. The reply's version code (remark), version name and
 * download URL are kept in fields. Tapping the new-version row reads those fields: if the server's
 * code is higher it offers an update dialog, otherwise a "latest version" dialog. Accepting the
 * update goes through the PermissionsDispatcher flow for WRITE_EXTERNAL_STORAGE, whose annotated
 * methods below handle grant, rationale, denial and never-ask-again. Until a version check
 * succeeds, the row can only show an error toast.
 */
package com.peltelix.drugmanager.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.APKUpdate;
import com.peltelix.drugmanager.service.DownloadApkService;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.UserPrefs;
import com.peltelix.drugmanager.util.DialogHelper;
import com.peltelix.drugmanager.util.ServiceUtil;
import com.peltelix.drugmanager.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * ---* @Description:关于我们Activity
 * ---*@PackAge:com.peltelix.drugmanager.activity
 */

@RuntimePermissions
public class AboutUsActivity extends BaseActivity {

    private TextView versionText;
    private TextView newVersionText;
    private View redDot;
    private RelativeLayout newVersionLayout;

    /**
     * Filled in onCreate from the package manager; the code is the value the server's remark is
     * compared against.
     */
    private String currentVersionName;
    private int currentVersionCode;

    private Dialog latestDialog;
    private Dialog updateDialog;

    private String logTag = "AboutUsActivity";

    /**
     * Set true only when the server's code parses and is higher than currentVersionCode; it stays
     * false on a parse failure, so the row then shows the latest-version dialog.
     */
    private boolean hasNewVersion = false;

    /**
     * Server fields from the version check, where remark carries the server's version code as
     * text; all three stay null until checkUpdate succeeds, which is what the row's click handler
     * tests.
     */
    private String remark;
    private String newVersionName;
    private String downloadUrl;

    int clickCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aboutus;
    }

    @Override
    protected void initViews() {
        new TitleBuilder(this)
                .setLeftImage(R.drawable.ic_back)
                .setTitleText("关于我们")
                .build();
        versionText = (TextView) findViewById(R.id.tv_version_aboutus);
        newVersionText = (TextView) findViewById(R.id.tv_newversion_aboutus);
        redDot = findViewById(R.id.view_reddot);
        newVersionLayout = (RelativeLayout) findViewById(R.id.rl_newversion_aboutus);
    }

    @Override
    protected void initListeners() {
        newVersionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remark and downloadUrl stay empty until a check succeeds, so a pending or failed
                // request, or an offline start, leads to the toast instead of a dialog.
                if (!TextUtils.isEmpty(remark) && !TextUtils.isEmpty(downloadUrl)) {
                    if (hasNewVersion) {
                        showUpdateDialog();
                    } else {
                        showLatestDialog();
                    }
                } else {
                    showToast("当前版本信息异常，请稍后再试");
                }
            }
        });

        findViewById(R.id.iv_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every fifth tap (5, 10, 15 and so on) resets the count to 0 and runs the fixed
                // string comparisons below, which pick the toast to show.
                clickCount++;
                if (clickCount == 5){
                    clickCount = 0;
                    if ("http://203.0.113.10:8010".equals("http://203.0.113.20:8016")){
                        showToast("IOS审核地址");
                    }else if ("http://203.0.113.10:8010".equals("http://203.0.113.20:8017")){
                        showToast("测试地址");
                    }else if ("http://203.0.113.10:8010".equals("http://203.0.113.10:8010")){
                        showToast("正式地址");
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the layout and runs initViews, so versionText is only non-null after
        // this call.
        super.onCreate(savedInstanceState);
        currentVersionName = getVersionName();
        currentVersionCode = getVersionCode();
        versionText.setText(currentVersionName);
        // checkNetwork shows the no-network toast itself when offline; the update check is then
        // skipped for the life of this screen.
        if (checkNetwork()) {
            checkUpdate();
        }
    }

    private void checkUpdate() {
        showProgress();

        Map<String, String> params = new HashMap<>();
        // The phone code saved in UserPrefs is the only parameter sent to the version endpoint.
        params.put("PhoneCode", UserPrefs.getPhoneCode(this));

        ApiClient.request(this, 318, ApiUrls.getVersionUrl(), params, this,
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        APKUpdate updateInfo = parseResponse(response, APKUpdate.class);
                        if (updateInfo != null) {
                            // The response carries a new token, which is stored before any version
                            // data is read.
                            saveToken(updateInfo.getToken());

                            remark = updateInfo.getMessageJson().getRemark();
                            newVersionName = updateInfo.getMessageJson().getVersionNo();
                            downloadUrl = updateInfo.getMessageJson().getUrl();

                            try {
                                // Integer.valueOf throws on null or non-numeric text. With remark
                                // "12" and an installed code of 11, the dot and the text appear;
                                // with "11" or "10" the row stays as laid out.
                                int netVersionCode = Integer.valueOf(remark);
                                if (netVersionCode > currentVersionCode) {
                                    redDot.setVisibility(View.VISIBLE);
                                    newVersionText.setText("有新的版本");
                                    hasNewVersion = true;
                                }
                            } catch (Exception ex) {
                                Log.e(logTag, "net remark parse netVersionCoder Error");
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs however the request ends, so the progress dialog opened at the
                        // start of checkUpdate is always closed.
                        dismissProgress();
                    }

                    @Override
                    public void onError(Exception e, int errorCode) {
                        showError(e, errorCode);
                    }
                }
        );
    }

    public String getVersionName() {
        // If the package lookup fails, this falls back to an empty string, which is then shown as
        // the version text.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public int getVersionCode() {
        // Falls back to 0, so any positive server code then counts as newer.
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public void showUpdateDialog() {
        // A new dialog is built on every call and stored in updateDialog, which both buttons
        // dismiss; showLatestDialog, by contrast, builds its dialog only once.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage("当前最新版本为" + newVersionName + "\n是否更新？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        updateDialog.dismiss();
                        // If a download is already running, no second one is started and the user
                        // is pointed to the notification area instead.
                        if (ServiceUtil.isServiceRunning(AboutUsActivity.this,
                                DownloadApkService.class.getName())) {
                            ToastUtil.showLong("正在下载中...可在通知栏中进行查看");
                        } else {
                            // Hands the URL and version name, as they stand at click time, to
                            // AboutUsPermissions, which carries out the storage-permission check
                            // tied to the annotated methods of this class.
                            AboutUsPermissions.checkPermissionAndSave(AboutUsActivity.this,
                                    downloadUrl, newVersionName);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        updateDialog.dismiss();
                    }
                });
        updateDialog = builder.create();
        updateDialog.show();
    }

    /**
     * PermissionsDispatcher marks this as the action that needs write access to external storage.
     * It passes the URL, the app name from resources and the version name as extras under fixed
     * keys, so renaming a key changes what DownloadApkService receives.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void startDownload(String downloadUrl, String versionName) {
        Intent intent = new Intent(AboutUsActivity.this, DownloadApkService.class);
        intent.putExtra("url", downloadUrl);
        intent.putExtra("basecnname", getResources().getString(R.string.app_name));
        intent.putExtra("versionName", versionName);
        startService(intent);
    }

    public void showLatestDialog() {
        // The dialog is created once and reused on later taps.
        if (null == latestDialog) {
            latestDialog = DialogHelper.createDialog(this, "提示", "当前已是最新版本", "确定", null,
                    true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, null).create();
        }
        latestDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The result must be forwarded so the permission flow can reach its granted, denied or
        // never-ask-again handler.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        AboutUsPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationale(final PermissionRequest request) {
        DialogHelper.createDialog(this, getResources().getString(R.string.permission_exterstorage_rationale),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                }).show();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStoragePermissionDenied() {
        showToast(getResources().getString(R.string.permission_exterstorage_denied));
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStoragePermissionNeverAsk() {
        showToast("当前SD卡权限被拒绝，无法下载APK到SD卡中，请在权限管理中打开此应用的SD卡权限");
    }
}
