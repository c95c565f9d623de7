/*
 * Prepares AlertDialog builders with a title, message, cancel behaviour and at most two buttons,
 * and hands the builder back so the caller still calls create() or show(). The short form fixes
 * the title and both button texts and hands over to the full form.
 */
package com.peltelix.drugmanager.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * ---* @Description:对话框
 * ---*@PackAge:com.peltelix.drugmanager.util
 */
public class DialogHelper {

    /** A dialog builder; a null button text leaves that button out. */
    public static AlertDialog.Builder createDialog(Context context, String title, String message, String positiveText,
                                                   String negativeText, boolean cancelable,
                                                   DialogInterface.OnClickListener positive,
                                                   DialogInterface.OnClickListener negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        // A button is added only when its text is given, so the listener for a left-out button is
        // ignored even if it is non-null.
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positive);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negative);
        }
        return builder;
    }

    /** The confirm dialog shown before a permission request. */
    public static AlertDialog.Builder createDialog(Context context, String message,
                                                   DialogInterface.OnClickListener positive,
                                                   DialogInterface.OnClickListener negative) {
        // Not cancelable, so Back and taps outside leave it open and the user has to answer with
        // one of the two buttons.
        return createDialog(context, "提示", message, "确定", "取消", false, positive, negative);
    }
}
