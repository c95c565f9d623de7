/*
 * Shares a web link three ways. QQ and QQ Zone go through the Tencent SDK with the title, summary
 * and target URL bundle that params builds, while WeChat gets a plain-text system share sheet.
 */
package com.peltelix.drugmanager.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * ---* @Description:分享网页链接。QQ、QQ空间经 Tencent 分享，结果回到 listener（调用方须在
 * onActivityResult 里转给 Tencent.onActivityResultData）；微信没有 SDK，交给系统分享，没有结果回调
 * ---*@PackAge:com.peltelix.drugmanager.util
 */
public class ShareUtil {

    public static void shareToQQ(Activity activity, String title, String summary, String targetUrl,
                                 IUiListener listener) {
        Tencent.shareToQQ(activity, params(title, summary, targetUrl), listener);
    }

    public static void shareToQZone(Activity activity, String title, String summary, String targetUrl,
                                    IUiListener listener) {
        Tencent.shareToQzone(activity, params(title, summary, targetUrl), listener);
    }

    /** timeline 为 true 时分享到朋友圈，否则分享给好友 */
    public static void shareToWeChat(Activity activity, boolean timeline, String title, String desc, String url) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // A text/plain send has no separate link field, so the description and URL are joined by a
        // newline into one text and the title goes in as the subject.
        send.putExtra(Intent.EXTRA_TEXT, desc + "\n" + url);
        // The chooser lists every app that accepts text, so the timeline flag only changes the
        // chooser title, not where the text ends up.
        activity.startActivity(Intent.createChooser(send, timeline ? "分享到微信朋友圈" : "分享给微信好友"));
    }

    /**
     * Both Tencent share calls use this bundle, so QQ and QQ Zone always get the same three keys.
     */
    private static Bundle params(String title, String summary, String targetUrl) {
        Bundle params = new Bundle();
        params.putString(Tencent.SHARE_TITLE, title);
        params.putString(Tencent.SHARE_SUMMARY, summary);
        params.putString(Tencent.SHARE_TARGET_URL, targetUrl);
        return params;
    }
}
