/*
 * Checks the retail sales screen and holds the helpers the other sales tests import. pickDate taps
 * a date, waitLoaded waits for the load a tap started, and text and rows read views back, rows as
 * a '|'-joined string compared in one assert. The first test checks the default range of
 * yesterday, searches a picked range, filters by name and opens a shop's products. The second
 * checks that a new start clears the end, that search needs an end, and that an end before the
 * start is refused.
 */
package com.peltelix.drugmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SaleCountRetailActivityTest extends ServerTest {

    /** Taps a date text and picks the day in the date picker it opens. */
    static void pickDate(Activity activity, int id, int year, int month, int day) {
        activity.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month - 1 turns calendar month 3 into index
        // 2.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the dialog to close ensures the date listener has run before the caller
        // reads the text or searches.
        waitFor(() -> !dialog.isShowing());
    }

    /** Waits for the request just started (its progress dialog) to finish. */
    static void waitLoaded() {
        // The latest dialog is taken as the progress dialog, so call this right after the action
        // that starts the load. If no new dialog opened, it waits on an older one.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of one view in each row, "|"-joined. */
    static String rows(Activity activity, int rvId, int textId) {
        RecyclerView rv = (RecyclerView) activity.findViewById(rvId);
        StringBuilder texts = new StringBuilder();
        // The loop runs over the adapter's data size but reads holders from laid-out views, so
        // every row must be on screen for its holder to be found.
        for (int i = 0; i < ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size(); i++) {
            // There is no separator before the first row, so two rows give a|b.
            texts.append(i == 0 ? "" : "|").append(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText());
        }
        return texts.toString();
    }

    @Test
    public void retailSalesForPickedDatesOpenACompanysProducts() {
        loginAs("13800000001");
        SaleCountRetailActivity activity = Robolectric.buildActivity(SaleCountRetailActivity.class,
                new Intent(app, SaleCountRetailActivity.class).putExtra("title", "按零售统计")).setup().get();
        waitLoaded();
        // The expected default for both ends is yesterday in yyyy-MM-dd, built with the same
        // calendar arithmetic and format.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime());
        assertEquals(day, text(activity, R.id.tv_starttime_salecountretail));
        assertEquals(day, text(activity, R.id.tv_endtime_salecountretail));

        pickDate(activity, R.id.tv_starttime_salecountretail, 2026, 3, 1);
        pickDate(activity, R.id.tv_endtime_salecountretail, 2026, 3, 5);
        activity.findViewById(R.id.btn_search_salecountretail).performClick();
        waitLoaded();
        assertEquals("康泰药店|仁和大药房", rows(activity, R.id.rv_salecountretail, R.id.tv_name_item_salecountretail));

        ((EditText) activity.findViewById(R.id.et_productname_salecountretail)).setText("仁和");
        activity.findViewById(R.id.btn_search_salecountretail).performClick();
        waitLoaded();
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_salecountretail);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        SaleCountRetailProductActivity products = Robolectric.buildActivity(SaleCountRetailProductActivity.class, next).setup().get();
        waitLoaded();
        assertEquals("仁和大药房", text(products, R.id.tv_title));
        assertEquals("阿莫西林胶囊|布洛芬缓释胶囊", rows(products, R.id.rv_salecountretailproduct, R.id.tv_name_item_salecountretailproduct));
        assertEquals("5|3", rows(products, R.id.rv_salecountretailproduct, R.id.tv_count_item_salecountretailproduct));
    }

    @Test
    public void aNewStartClearsTheEndAndAnEarlierEndIsRefused() {
        loginAs("13800000001");
        SaleCountRetailActivity activity = Robolectric.buildActivity(SaleCountRetailActivity.class).setup().get();
        waitLoaded();
        pickDate(activity, R.id.tv_starttime_salecountretail, 2026, 3, 2);
        // After a new start the end text resets to the prompt, so a search now only shows the
        // missing-end toast.
        assertEquals("点击选择", text(activity, R.id.tv_endtime_salecountretail));
        activity.findViewById(R.id.btn_search_salecountretail).performClick();
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        pickDate(activity, R.id.tv_endtime_salecountretail, 2026, 3, 1);
        // An end before the start is refused with a toast, and the end stays unset.
        assertEquals("选择的结束时间需大于开始时间，请重新选择", ShadowToast.getTextOfLatestToast());
        assertEquals("点击选择", text(activity, R.id.tv_endtime_salecountretail));
        // An end equal to the start is accepted.
        pickDate(activity, R.id.tv_endtime_salecountretail, 2026, 3, 2);
        activity.findViewById(R.id.btn_search_salecountretail).performClick();
        waitLoaded();
        // one day, both records of 2026-03-02 only
        assertEquals("康泰药店|仁和大药房", rows(activity, R.id.rv_salecountretail, R.id.tv_name_item_salecountretail));
    }
}
