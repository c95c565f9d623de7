/*
 * Stand-in for the QQ SDK's Tencent entry point (the QQ share service is not rebuilt here, and
 * there is no app registration, so no instance or app id): a share to QQ or QZone hands the
 * title, summary and link to Android's own share sheet, started for a result. The result comes
 * back through onActivityResultData, which calls its listener's onComplete (RESULT_OK) or onCancel
 * (any other result).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    public static final String SHARE_TITLE = "title";
    public static final String SHARE_SUMMARY = "summary";
    public static final String SHARE_TARGET_URL = "targetUrl";

    private static final int REQUEST_QQ_SHARE = 0x5101;
    private static final int REQUEST_QZONE_SHARE = 0x5102;

    public static void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // The listener goes unused here, where the SDK reports to it; results come only through
        // onActivityResultData.
        share(activity, params, "分享到QQ", REQUEST_QQ_SHARE);
    }

    public static void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, "分享到QQ空间", REQUEST_QZONE_SHARE);
    }

    private static void share(Activity activity, Bundle params, String chooserTitle, int requestCode) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, params.getString(SHARE_TITLE));
        send.putExtra(Intent.EXTRA_TEXT, params.getString(SHARE_SUMMARY) + "\n" + params.getString(SHARE_TARGET_URL));
        activity.startActivityForResult(Intent.createChooser(send, chooserTitle), requestCode);
    }

    /** Hands a share's result to the listener; false when the result is not a share's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            // Hands on the result Intent, which may be null, where the SDK passes a JSON object.
            listener.onComplete(data);
        } else {
            listener.onCancel();
        }
        return true;
    }
}
