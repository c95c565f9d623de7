/*
 * Gates SplashActivity's APK download behind the external-storage write permission. It works the
 * same way as the about-screen helper but uses request code 1. checkPermissionAndSave downloads at
 * once when the permission is held. Otherwise it keeps the url and version name in a static
 * pending request and shows the rationale or asks the system. The activity's permission result
 * must be forwarded to onRequestPermissionsResult, which grants the stored request or reports
 * never-ask or denied, then clears it.
 */
package com.peltelix.drugmanager.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 权限帮助类，用来更方便处理权限请求
 */
final class SplashPermissions {
    /**
     * Holds the url and version name across the system permission dialog. It is cleared after any
     * result for request code 1.
     */
    private static GrantableRequest pendingRequest;
    private static final String[] storagePermissions =
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static void checkPermissionAndSave(SplashActivity target, final String url, final String versionName) {
        if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
            target.downloadApk(url, versionName);
        } else {
            // Stored first so that grant can still reach url and versionName after the rationale
            // or the system dialog returns.
            pendingRequest = new SplashPendingRequest(target, url, versionName);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
                target.showStorageRationale(pendingRequest);
            } else {
                // Request code 1 is what onRequestPermissionsResult switches on; any other code is
                // ignored.
                ActivityCompat.requestPermissions(target, storagePermissions, 1);
            }
        }
    }

    static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else {
                    // Denied with no rationale to show means the user blocked further prompts, so
                    // never-ask-again is reported instead of a plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
                        target.onStorageNeverAskAgain();
                    } else {
                        target.onStorageDenied();
                    }
                }
                // Dropped after every code-1 result, granted or not, so a stale request is never
                // granted twice.
                pendingRequest = null;
                break;
            default:
                break;
        }
    }

    private static final class SplashPendingRequest implements GrantableRequest {
        /**
         * Held weakly so the static field does not pin a destroyed splash screen; proceed, cancel
         * and grant skip their work when it has been collected.
         */
        private final WeakReference<SplashActivity> activityRef;
        private final String url;
        private final String versionName;

        private SplashPendingRequest(SplashActivity target, String url, String versionName) {
            this.activityRef = new WeakReference<>(target);
            this.url = url;
            this.versionName = versionName;
        }

        /**
         * The rationale's go-ahead; it re-asks with code 1 so the outcome returns to
         * onRequestPermissionsResult.
         */
        public void proceed() {
            SplashActivity target = this.activityRef.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, SplashPermissions.storagePermissions, 1);
            }
        }

        public void cancel() {
            SplashActivity target = this.activityRef.get();
            if (target != null) {
                target.onStorageDenied();
            }
        }

        public void grant() {
            SplashActivity target = this.activityRef.get();
            if (target != null) {
                target.downloadApk(url, versionName);
            }

        }
    }
}
