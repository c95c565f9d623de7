/*
 * Downloads the APK named by the intent's "url" extra into the app's external downloads folder,
 * then hands it to the package installer. The file is named from the "basecnname" and
 * "versionName" extras plus ".apk". IntentService runs onHandleIntent on its own worker thread,
 * one intent at a time, so the blocking network read does not stall the UI. One notification id is
 * reused throughout, so each progress, failure or completion update replaces the previous one.
 * install runs only after the whole body has been written, and a failed download never reaches it.
 */
package com.peltelix.drugmanager.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * ---* @Description:下载 APK 到 SD 卡，通知栏显示进度，完成后交给安装程序
 * ---*@PackAge:com.peltelix.drugmanager.service
 */
public class DownloadApkService extends IntentService {

    private static final String CHANNEL = "download";
    private static final int NOTIFICATION_ID = 1;

    public DownloadApkService() {
        super("DownloadApkService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        String name = intent.getStringExtra("basecnname");
        String versionName = intent.getStringExtra("versionName");
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O on; on older systems the builder's
        // channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(name)
                .setContentText("正在下载" + name + versionName)
                .setProgress(100, 0, false);
        manager.notify(NOTIFICATION_ID, builder.build());
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File apk = new File(dir, name + versionName + ".apk");
        try {
            dir.mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // This is -1 when the server sends no length, and then the percentage below stays 0
            // for the whole download.
            int length = conn.getContentLength();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            int n;
            long done = 0;
            int shown = 0;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // done is a long, so done * 100 cannot overflow on large files. Integer division
                // rounds down: with a length of 1,000,000, the first 8192 bytes give 0% and the
                // second 8192 give 1%.
                int percent = length > 0 ? (int) (done * 100 / length) : 0;
                // The notification is posted only when the whole percentage rises, so there are at
                // most 100 updates however many 8 KB reads the file takes.
                if (percent > shown) {
                    shown = percent;
                    manager.notify(NOTIFICATION_ID, builder.setProgress(100, percent, false).build());
                }
            }
            out.close();
            in.close();
            conn.disconnect();
        } catch (Exception e) {
            Log.e("DownloadApkService", "download failed", e);
            manager.notify(NOTIFICATION_ID, builder.setProgress(0, 0, false).setContentText("下载失败").build());
            return;
        }
        // A 0/0 progress removes the bar and leaves only the text.
        manager.notify(NOTIFICATION_ID, builder.setProgress(0, 0, false).setContentText("下载完成").build());
        install(apk);
    }

    /**
     * Opens the system installer on the downloaded file in a new task.
     */
    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The start comes from a Service rather than an Activity, so the new activity needs its
        // own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
