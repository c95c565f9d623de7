/*
 * A progress dialog that passes the back key to a listener instead of handling it itself; other
 * keys, and every key when no listener was given, get the usual ProgressDialog handling.
 */
package com.peltelix.drugmanager.cusview;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * ---* @Description:不可取消的进度框，按返回键时通知监听者
 * ---*@PackAge:com.peltelix.drugmanager.cusview
 */
public class KeyDownProgress extends ProgressDialog {

    public interface ProgressDialogKeyDownListener {
        void onKeyDownWhenProgressShow();
    }

    /**
     * May be null, and then the dialog behaves like a plain ProgressDialog.
     */
    private final ProgressDialogKeyDownListener listener;

    public KeyDownProgress(Context context, ProgressDialogKeyDownListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && listener != null) {
            listener.onKeyDownWhenProgressShow();
            // Returning true consumes the event, so the dialog's own back handling never starts
            // and the listener decides what happens next.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
