/*
 * Stand-in for Android-PickerView's OptionsPickerView (3.x shape), which no registry here serves:
 * only the members this app calls. A two-level list dialog: pick an item of the first level, then
 * one of its second-level items; the listener gets both indexes.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(context, listener);
        }
    }

    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<T> options1Items;
    private List<List<T>> options2Items;

    private OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The first level, and for each of its items the second level (null: one level only). */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    public void show() {
        new AlertDialog.Builder(context).setItems(labels(options1Items), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int options1) {
                if (options2Items == null) {
                    listener.onOptionsSelect(options1, 0, 0, null);
                    return;
                }
                new AlertDialog.Builder(context).setItems(labels(options2Items.get(options1)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int options2) {
                        listener.onOptionsSelect(options1, options2, 0, null);
                    }
                }).show();
            }
        }).show();
    }

    private static CharSequence[] labels(List<?> items) {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            // Labels come only from toString(); the library shows getPickerViewText() for items
            // that implement its IPickerViewData.
            labels[i] = String.valueOf(items.get(i));
        }
        return labels;
    }
}
