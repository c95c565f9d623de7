/*
 * Gates a download started from AboutUsActivity behind the external-storage write permission.
 * checkPermissionAndSave starts the download at once when the permission is already held.
 * Otherwise it stores the url and version name in a static pending request, then either lets the
 * activity show its rationale or asks the system directly with request code 0. The activity has to
 * pass its permission result to onRequestPermissionsResult. That method runs the stored request's
 * grant on success, or reports never-ask or denied, and then drops the request.
 */
package com.peltelix.drugmanager.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 帮助类，用来处理权限请求
 */
final class AboutUsPermissions {
    /**
     * Holds the url and version name across the system permission dialog. It is cleared after any
     * result for request code 0.
     */
    private static GrantableRequest pendingRequest;

    /**
     * The single permission that every check, rationale test and system request in this class
     * uses.
     */
    private static final String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static void checkPermissionAndSave(AboutUsActivity target, final String url, final String versionName) {
        if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
            target.startDownload(url, versionName);
        } else {
            // The request is stored before either branch so that the url and version name still
            // exist when the dialog result arrives later.
            pendingRequest = new AboutUsPendingRequest(target, url, versionName);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
                target.showRationale(pendingRequest);
            } else {
                // Code 0 is the only code onRequestPermissionsResult acts on, so the result comes
                // back to this class.
                ActivityCompat.requestPermissions(target, storagePermissions, 0);
            }
        }
    }

    static void onRequestPermissionsResult(AboutUsActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else {
                    // After a denial, a false rationale flag means the system will no longer
                    // prompt, so never-ask is reported; a true flag is a plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
                        target.onStoragePermissionNeverAsk();
                    } else {
                        target.onStoragePermissionDenied();
                    }
                }
                // Cleared on both success and denial, so a later result for code 0 without a new
                // check has nothing to grant.
                pendingRequest = null;
                break;
            default:
                break;
        }
    }

    private static final class AboutUsPendingRequest implements GrantableRequest {
        /**
         * Weak, so the static pending request does not keep a finished activity alive; each method
         * below does nothing once the activity is gone.
         */
        private final WeakReference<AboutUsActivity> activityRef;
        private final String url;
        private final String versionName;

        private AboutUsPendingRequest(AboutUsActivity activity, String url, String versionName) {
            this.activityRef = new WeakReference<>(activity);
            this.url = url;
            this.versionName = versionName;
        }

        /**
         * Called from the rationale UI to go on; it asks again with code 0 so the answer is routed
         * back through onRequestPermissionsResult.
         */
        public void proceed() {
            AboutUsActivity activity = this.activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, AboutUsPermissions.storagePermissions, 0);
            }
        }

        public void cancel() {
            AboutUsActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.onStoragePermissionDenied();
            }
        }

        public void grant() {
            AboutUsActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.startDownload(url, versionName);
            }
        }
    }
}
