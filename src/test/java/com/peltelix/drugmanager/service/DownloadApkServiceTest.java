/*
 * Starts the download service with a URL, a display name and a version. It then waits for the
 * install intent the service starts and checks that intent's action and type, the saved file's
 * bytes and the posted notification.
 */
package com.peltelix.drugmanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.peltelix.drugmanager.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DownloadApkServiceTest extends ServerTest {

    @Test
    public void downloadsTheFileShowsProgressAndHandsItToTheInstaller() throws Exception {
        Intent intent = new Intent(app, DownloadApkService.class)
                .putExtra("url", server.baseUrl() + "/files/drugmanager-1.1.apk")
                .putExtra("basecnname", "药品管理")
                .putExtra("versionName", "1.1");
        // Robolectric does not start the service by itself; create and startCommand call onCreate
        // and onStartCommand directly, with start id 1.
        Robolectric.buildService(DownloadApkService.class, intent).create().startCommand(0, 1);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is named with the display name, then the version, then .apk, in the app's
        // external downloads directory.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "药品管理1.1.apk");
        assertEquals("APK 1.1 (stand-in package content)", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts its notification under id 1.
        assertNotNull(shadowOf(manager).getNotification(1));
    }
}
