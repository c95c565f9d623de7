/*
 * Walks from the downloads list to a download's detail screen and checks both ways its download
 * button can end. openFirst logs in, waits until two rows are laid out, taps the first and builds
 * the detail screen from the started intent. confirmDownload taps the button and accepts the
 * confirmation dialog. With storage already granted, that starts DownloadApkService with the
 * file's URL and name. When the permission is requested instead, deny refuses it, and the screen
 * must show the matching toast and start nothing.
 */
package com.peltelix.drugmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.ServerTest;
import com.peltelix.drugmanager.service.DownloadApkService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RelativeDownActivityTest extends ServerTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** Lists the downloads as a logged-in user and opens the first one. */
    private RelativeDownDetailActivity openFirst() {
        loginAs("13800000001");
        RelativeDownActivity list = Robolectric.buildActivity(RelativeDownActivity.class,
                new Intent().putExtra("title", "往来供货单位")).setup().get();
        assertEquals("往来供货单位", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_relativedown);
        // Waiting for position 1 ensures the list has loaded and laid out more than one row before
        // row 0 is read.
        waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null);
        TextView name = (TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name_item_relativedown);
        assertEquals("华东药业助手", name.getText().toString());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(RelativeDownDetailActivity.class, next).setup().get();
    }

    private static void tapPositive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the dialog to close ensures the click has been handled before the caller
        // looks for the next dialog, request or service.
        waitFor(() -> !dialog.isShowing());
    }

    private static void confirmDownload(RelativeDownDetailActivity detail) {
        detail.findViewById(R.id.btn_down_relativedowndetail).performClick();
        tapPositive((AlertDialog) ShadowAlertDialog.getLatestDialog());
    }

    private static void deny(RelativeDownDetailActivity detail) {
        // This answers the last permission request with its own request code, so the screen's
        // result handler matches it, and refuses the single storage permission.
        detail.onRequestPermissionsResult(shadowOf(detail).getLastRequestedPermission().requestCode,
                new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void aDownloadIsOpenedShownAndItsAppDownloaded() {
        shadowOf(app).grantPermissions(STORAGE);
        RelativeDownDetailActivity detail = openFirst();
        assertEquals("华东药业助手", ((TextView) detail.findViewById(R.id.tv_name_relativedowndetail)).getText().toString());
        assertEquals("适用人群：销售人员", ((TextView) detail.findViewById(R.id.tv_people_relativiedowndetail)).getText().toString());
        assertEquals("查询供货单位的资质、产品目录和联系方式。",
                ((TextView) detail.findViewById(R.id.tv_detail_relativedowndetail)).getText().toString());
        ImageView qr = (ImageView) detail.findViewById(R.id.iv_android_relativiedowndetail);
        // The image arrives only after setup, hence the wait for a non-null drawable.
        waitFor(() -> qr.getDrawable() != null);

        confirmDownload(detail);
        // getNextStartedService removes the entry it returns; the extras checked are the download
        // URL and display name the service receives.
        Intent service = shadowOf(detail).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), service.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/files/huadong-helper.apk", service.getStringExtra("url"));
        assertEquals("华东药业助手", service.getStringExtra("basecnname"));
    }

    @Test
    public void aRefusedPermissionGetsTheCodesMessages() {
        // With the rationale flag set to true, the confirmed tap first shows the rationale dialog.
        // Accepting it leads to the permission request that deny then refuses.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        RelativeDownDetailActivity detail = openFirst();
        confirmDownload(detail);
        AlertDialog rationale = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission_exterstorage_rationale),
                shadowOf(rationale).getMessage().toString());
        tapPositive(rationale);
        deny(detail);
        assertEquals(app.getString(R.string.permission_exterstorage_denied), ShadowToast.getTextOfLatestToast());

        // Clearing the rationale flag sends the next refusal down the other branch, which shows
        // the permission-settings hint text instead of the string resource.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        confirmDownload(detail);
        deny(detail);
        assertEquals("当前SD卡权限被拒绝，无法下载APK到SD卡中，请在权限管理中打开此应用的SD卡权限",
                ShadowToast.getTextOfLatestToast());
        // Neither refusal may have started the download service.
        assertNull(shadowOf(detail).getNextStartedService());
    }
}
