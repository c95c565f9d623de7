/*
 * Shows the details of one related app passed in through the intent: its title, user count,
 * description, logo, and Android and iOS QR code images. It also offers to download the Android
 * package. The download button opens a confirm dialog, which is built once and reused. On confirm
 * it refuses to start if DownloadApkService is already running. Otherwise it asks
 * PermissionsDispatcher to check write-storage permission, and startDownload launches the service
 * only once that permission is granted.
 */
package com.peltelix.drugmanager.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.util.DialogHelper;
import com.peltelix.drugmanager.util.ServiceUtil;
import com.peltelix.drugmanager.util.ToastUtil;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.RelativeDown;
import com.peltelix.drugmanager.service.DownloadApkService;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class RelativeDownDetailActivity extends BaseActivity {

    /**
     * Read in initViews from the "bean" parcelable extra. initListeners and startDownload read it
     * without a null check, so the extra is required.
     */
    RelativeDown.MessageJsonBean bean;

    private ImageView logoView;
    private ImageView androidQrView;
    private ImageView iosQrView;
    private TextView titleView;
    private TextView peopleView;
    private TextView detailView;
    private Button downloadButton;

    private Dialog confirmDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_relativedowndetail;
    }

    @Override
    protected void initViews() {

        bean = getIntent().getParcelableExtra("bean");
        new TitleBuilder(this).setLeftImage(R.drawable.ic_back).setTitleText("详情").build();
        logoView = (ImageView) findViewById(R.id.iv_pic_relativiedowndetail);
        androidQrView = (ImageView) findViewById(R.id.iv_android_relativiedowndetail);
        iosQrView = (ImageView) findViewById(R.id.iv_ios_relativiedowndetail);
        titleView = (TextView) findViewById(R.id.tv_name_relativedowndetail);
        peopleView = (TextView) findViewById(R.id.tv_people_relativiedowndetail);
        detailView = (TextView) findViewById(R.id.tv_detail_relativedowndetail);
        downloadButton = (Button) findViewById(R.id.btn_down_relativedowndetail);

    }

    @Override
    protected void initListeners() {
        // Depends on initViews having run first, since it uses both the bean and the views found
        // there.
        titleView.setText(bean.getTitle());
        peopleView.setText(bean.getUsingPeople());
        detailView.setText(bean.getDetail());
        Glide.with(this).load(bean.getLogoUrl()).asBitmap().into(logoView);
        Glide.with(this).load(bean.getAndroidQRCode()).asBitmap().into(androidQrView);
        Glide.with(this).load(bean.getIOSQRCode()).asBitmap().into(iosQrView);

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created on first click and then shown again as the same instance, so the title
                // in its message is fixed at creation.
                if (confirmDialog == null) {
                    confirmDialog = DialogHelper.createDialog(RelativeDownDetailActivity.this, "提示", "是否确认下载" + bean.getTitle() + "？", "确定", "取消", true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Checked by service class name, so only one download can run at a
                            // time across the whole app.
                            if (ServiceUtil.isServiceRunning(RelativeDownDetailActivity.this, DownloadApkService.class.getName())) {
                                ToastUtil.show("当前有任务正在下载，请稍后再试...");
                            } else {
                                // The generated dispatcher calls startDownload directly if
                                // permission is already granted. Otherwise it may show the
                                // rationale first and then requests permission.
                                RelativeDownDetailActivityPermissionsDispatcher.startDownloadWithPermissionCheck(RelativeDownDetailActivity.this);
                            }
                        }
                    }, null).create();
                }
                confirmDialog.show();
            }
        });
    }


    /**
     * Runs only through the dispatcher with write-storage permission granted. The service receives
     * the bean's Android download URL, its title as the display name and an empty version name.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void startDownload() {
        Intent intent = new Intent(this, DownloadApkService.class);
        intent.putExtra("url", bean.getAndroidUrlName());
        intent.putExtra("basecnname", bean.getTitle());
        intent.putExtra("versionName", "");
        startService(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant result must be forwarded to the dispatcher; without this call startDownload,
        // denied and never-ask-again handlers would not run after the system prompt.
        RelativeDownDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showStorageRationale(final PermissionRequest request) {
        DialogHelper.createDialog(this, getResources().getString(R.string.permission_exterstorage_rationale),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                },
                new DialogInterface.OnClickListener() {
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
    void onStoragePermissionNeverAskAgain() {
        showToast("当前SD卡权限被拒绝，无法下载APK到SD卡中，请在权限管理中打开此应用的SD卡权限");
    }

}
