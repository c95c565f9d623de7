/*
 * Runs the startup screen. It makes sure a device code is stored, asks the server whether this
 * build must be updated, and then moves on to the main screen or the password login. The version
 * check either shows a non-cancelable update dialog or calls scheduleNavigation, which posts
 * message 0 to the handler so the splash lasts at least three seconds from onCreate. On the update
 * path no navigation is scheduled. Confirming the dialog goes through SplashPermissions for
 * storage permission, and downloadApk then hands the download to DownloadApkService.
 * PermissionsDispatcher annotations tie downloadApk and the rationale, denial and never-ask
 * callbacks to that permission.
 */
package com.peltelix.drugmanager.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.UserPrefs;
import com.peltelix.drugmanager.util.DialogHelper;
import com.peltelix.drugmanager.util.CommonUtil;
import com.peltelix.drugmanager.entity.APKUpdate;
import com.peltelix.drugmanager.service.DownloadApkService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class SplashActivity extends BaseActivity {

  /**
   * Time of onCreate; scheduleNavigation measures the splash duration from it.
   */
  private long startTime;
  private Dialog updateDialog;
  private String tag = "SplashActivity";
  private String versionName;
  /**
   * Stays 0 if the package lookup fails, in which case any positive server version counts as
   * newer.
   */
  private int versionCode;

  /**
   * Created on the main thread, so navigateToNext runs there; 0 is the only message ever sent.
   */
  private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 0:
          navigateToNext();
          break;
        default:
          break;
      }
    }
  };

  @Override protected int getLayoutId() {
    return R.layout.activity_splash;
  }

  @Override protected void initViews() {

  }

  @Override protected void initListeners() {
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Recorded before any work so that time spent on the network counts toward the three-second
    // minimum.
    startTime = System.currentTimeMillis();
    // Must come before checkVersion, which sends the stored phone code.
    ensurePhoneCode();
    try {
      PackageInfo pi = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
      versionName = pi.versionName;
      versionCode = pi.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    checkVersion();
  }

  private void ensurePhoneCode() {
    if (CommonUtil.isEmpty(UserPrefs.getPhoneCode(this))) {
      generatePhoneCode();
    }
  }

  // Device code from android id and serial, each replaced by a random UUID when missing
  private void generatePhoneCode() {
    String androidId = Settings.System.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
    String serial = Build.SERIAL;
    if (CommonUtil.isEmpty(androidId)) {
      androidId = UUID.randomUUID().toString();
    }
    if (CommonUtil.isEmpty(serial)) {
      serial = UUID.randomUUID().toString();
    }
    // The result is persisted, and ensurePhoneCode generates a code only when none is stored, so
    // any random fallback stays fixed across launches.
    String phoneCode = ApiClient.encode(androidId + serial) + "7";
    UserPrefs.savePhoneCode(this, phoneCode);
  }

  private void checkVersion() {
    Map<String, String> params = new HashMap<String, String>();
    params.put("PhoneCode", UserPrefs.getPhoneCode(this));
    ApiClient.request(this, 318, ApiUrls.getVersionUrl(), params, this, new ApiClient.ResponseCallback() {
      @Override public void onSuccess(String response) {
        APKUpdate apkUpdate = parseResponse(response, APKUpdate.class);
        if (apkUpdate != null) {
          saveToken(apkUpdate.getToken());
          // The update dialog needs the remark, read as an integer, to exceed the local
          // versionCode, and the flag to be 0. Example: remark "12", local 10 and flag 0 show the
          // dialog, while flag 1 or remark "10" go on to navigation.
          int isNew = apkUpdate.getMessageJson().getIsNeedUpdate();
          String netVersionCode = apkUpdate.getMessageJson().getRemark();
          try {
            int netVersionCoder = Integer.valueOf(netVersionCode);
            if (netVersionCoder > versionCode && isNew == 0) {
              showUpdateDialog(apkUpdate.getMessageJson().getUrl(), apkUpdate.getMessageJson().getVersionNo());
            } else {
              scheduleNavigation();
            }
          }catch (Exception e) {
            // A remark that is not an integer falls back to ordinary navigation.
            scheduleNavigation();
            Log.e(tag, "net remark parse netVersionCoder Error");
          }
        }
        else {
          // An unparsable response still lets the user past the splash.
          scheduleNavigation();
        }
      }

      @Override public void onFinish() {

      }

      @Override public void onError(Exception e, int errorCode) {
        // Server errors also navigate on, with a toast.
        scheduleNavigation();
        showToast(getResources().getString(R.string.net_error_server));
      }
    });
  }

  private void showUpdateDialog(final String url, final String versionName) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder
         .setTitle("提示")
         .setMessage("有重大更新,请您进行更新")
         .setPositiveButton("确定", new DialogInterface.OnClickListener() {
           @Override public void onClick(DialogInterface dialog, int which) {
             // The download starts through SplashPermissions, so downloadApk runs only once
             // storage permission is settled.
             SplashPermissions.checkPermissionAndSave(SplashActivity.this, url, versionName);
           }
         }).setCancelable(false);
    updateDialog = builder.create();
    updateDialog.show();
  }

  /**
   * Hands the url, the app name and the server version name to DownloadApkService as extras.
   */
  @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
  public void downloadApk(String url, String versionName) {
    Intent intent = new Intent(this, DownloadApkService.class);
    intent.putExtra("url", url);
    intent.putExtra("basecnname", getResources().getString(R.string.app_name));
    intent.putExtra("versionName", versionName);
    startService(intent);
  }

  private void scheduleNavigation() {
    long useTime = System.currentTimeMillis() - startTime;
    // Pads the splash to three seconds: an answer after 1200 ms delays navigation by 1800 ms,
    // while one after 3500 ms navigates at once.
    if (useTime < 3000) {
      handler.sendEmptyMessageDelayed(0, 3000 - useTime);
    }
    else {
      handler.sendEmptyMessage(0);
    }
  }

  private void navigateToNext() {
    Intent intent = new Intent();
    // A stored token leads to MainActivity; an empty one starts at LoginPasswordActivity.
    if (!CommonUtil.isEmpty(UserPrefs.getToken(this))){
      intent.setClass(this, MainActivity.class);
    }
    else {
      intent.setClass(this, LoginPasswordActivity.class);
    }
    startActivity(intent);
    // finish removes the splash so Back does not return to it.
    finish();
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Passes results on to SplashPermissions, which dispatches to the annotated callbacks below.
    SplashPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
  void showStorageRationale(final PermissionRequest request) {
    DialogHelper.createDialog(this, getResources().getString(R.string.permission_exterstorage_rationale), new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        // proceed continues the system permission request; the negative button's cancel ends it as
        // a denial.
        request.proceed();
      }
    }, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        request.cancel();
      }
    }).show();
  }

  @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
  void onStorageDenied() {
    showToast(getResources().getString(R.string.permission_exterstorage_denied));
  }

  @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
  void onStorageNeverAskAgain() {
    showToast("当前SD卡权限被拒绝，无法下载APK到SD卡中，请在权限管理中打开此应用的SD卡权限");
  }

  @Override protected boolean isCancelOnKeyDown() {
    return false;
  }

  @Override protected boolean shouldCancelHttpOnDestroy() {
    Log.e(tag,"act des but http not cancel");
    return false;
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Dismisses a still-showing update dialog so it is not left attached to the destroyed
    // activity's window.
    if (updateDialog != null){
      if (updateDialog.isShowing()) updateDialog.dismiss();
    }
  }
}
