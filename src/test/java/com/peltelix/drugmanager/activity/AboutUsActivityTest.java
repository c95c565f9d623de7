/*
 * Tests the update flow on the About Us screen against the server's default data: the installed
 * version shows 1.0 and the server offers 1.1. openAndConfirmUpdate runs the steps all three tests
 * share. Each test sets up permission or running-service state first and then checks whether
 * confirming the update starts DownloadApkService, asks for storage permission, or refuses because
 * a download is already running.
 */
package com.peltelix.drugmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.ServerTest;
import com.peltelix.drugmanager.service.DownloadApkService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class AboutUsActivityTest extends ServerTest {

    private AboutUsActivity openAndConfirmUpdate() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.tv_version_aboutus)).getText().toString());
        TextView newVersion = (TextView) activity.findViewById(R.id.tv_newversion_aboutus);
        // The version check answers on another thread, so the label is polled until it reports a
        // new version; a tap before that would find nothing to offer.
        waitFor(() -> "有新的版本".equals(newVersion.getText().toString()));
        activity.findViewById(R.id.rl_newversion_aboutus).performClick();
        // The latest dialog is the update confirmation the tap just opened, and its positive
        // button accepts the update.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the dialog to close makes sure the click handler has run before the tests
        // look for started services or permission requests.
        waitFor(() -> !dialog.isShowing());
        return activity;
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedWithStoragePermission() {
        // Granting the permission on the application shadow makes the permission check pass, so
        // the service can start straight away.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AboutUsActivity activity = openAndConfirmUpdate();
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), service.getComponent().getClassName());
        // The url extra must start with this test's server base URL and name the 1.1 file that the
        // default data offers.
        assertEquals(server.baseUrl() + "/files/drugmanager-1.1.apk", service.getStringExtra("url"));
        assertEquals("1.1", service.getStringExtra("versionName"));
    }

    @Test
    public void withoutStoragePermissionItIsAskedForFirst() {
        AboutUsActivity activity = openAndConfirmUpdate();
        // Without the permission no service starts, and storage write is the first permission
        // requested.
        assertNull(shadowOf(activity).getNextStartedService());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void whileADownloadRunsNoSecondOneStarts() {
        // A RunningServiceInfo for DownloadApkService is registered on the ActivityManager shadow,
        // so a lookup of running services by class name finds it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, DownloadApkService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        AboutUsActivity activity = openAndConfirmUpdate();
        // A toast takes the place of starting a second download service.
        assertEquals("正在下载中...可在通知栏中进行查看", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedService());
    }
}
