/*
 * Covers the questionnaire list and the screens it opens. The tests check search, refresh and
 * paging of the list, the answer link built from stored company and staff values, the share dialog
 * and its result toasts, the detail page, and the list of who answered. openList logs in, stores
 * staff 11 and waits for the first rows. storeStaff writes to the preferences the screens read, so
 * a later call changes what the next tap builds. addRows grows the server's data sections before a
 * screen asks, and loadMore pages by scrolling to the end and idling the main looper.
 */
package com.peltelix.drugmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class QuestionScreensTest extends ServerTest {

    /** Stores the company and staff under the keys the password login saves them to. */
    private void storeStaff(String staffId) {
        // commit, not apply, writes synchronously, so the values are in place before the next tap
        // reads them.
        app.getSharedPreferences("drugmanager", Context.MODE_PRIVATE).edit()
                .putString("companyName", "康宁医药").putString("companyId", "1")
                .putString("staffId", staffId).commit();
    }

    /** Adds count rows to a data section; the first value gets the row's number appended. */
    private void addRows(String section, int count, String... keysAndValues) {
        for (int i = 0; i < count; i++) {
            JsonObject row = new JsonObject();
            // keysAndValues alternates keys and values, and only the first pair (k == 0) gets the
            // index appended. With prefix x and count 22, the ids run x0 to x21 while the other
            // fields repeat.
            for (int k = 0; k < keysAndValues.length; k += 2) {
                row.addProperty(keysAndValues[k], keysAndValues[k + 1] + (k == 0 ? i : ""));
            }
            server.data().getAsJsonArray(section).add(row);
        }
    }

    private QuestionActivity openList() {
        loginAs("13800000001");
        storeStaff("11");
        QuestionActivity activity = Robolectric.buildActivity(QuestionActivity.class,
                new Intent(app, QuestionActivity.class).putExtra("title", "问答")).setup().get();
        // At least three rows must be present before the tests tap rows 0 and 1 or count search
        // hits.
        waitFor(() -> rows(activity, R.id.rv_question).size() >= 3);
        return activity;
    }

    private static List<?> rows(Activity activity, int id) {
        return ((BaseQuickAdapter) ((RecyclerView) activity.findViewById(id)).getAdapter()).getData();
    }

    /** Scrolls to the end of the list, lets the load-more footer ask and waits for the rows. */
    private static void loadMore(Activity activity, int id, int expected) {
        RecyclerView rv = (RecyclerView) activity.findViewById(id);
        // Scrolling to the last item brings the adapter's load-more footer into view so it can ask
        // for the next page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor(() -> {
            // Each check first advances the main looper by 100 ms, so posted and delayed UI work,
            // such as the footer's request and the row update, gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return rows(activity, id).size() == expected;
        });
    }

    private static View row(Activity activity, int row) {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_question);
        // findViewHolderForAdapterPosition only finds rows that are laid out, so only visible rows
        // can be passed here.
        return rv.findViewHolderForAdapterPosition(row).itemView;
    }

    /** Taps one channel of the share dialog the last tap opened. */
    private static void share(int channel) {
        // The wait holds until the latest dialog is showing and contains the channel view, so an
        // older dialog, or one not yet shown, is never tapped.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(channel) != null);
        ShadowDialog.getLatestDialog().findViewById(channel).performClick();
    }

    private static String sharedText(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and the shared text sits on that
        // inner intent.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void listSearchesRefreshesAndLoadsMore() {
        // The 22 rows are added to those the server already has. The first page shows 20 and
        // paging brings the total to 25, so the server starts with three.
        addRows("questionnaires", 22, "Id", "x", "Title", "回访调查", "Page", "question1.html");
        QuestionActivity activity = openList();
        TextView search = (TextView) activity.findViewById(R.id.tv_search_question);
        assertEquals(20, rows(activity, R.id.rv_question).size());
        loadMore(activity, R.id.rv_question, 25);

        ((EditText) activity.findViewById(R.id.et_keyword_question)).setText(" 满意度 ");
        search.performClick();
        waitFor(() -> rows(activity, R.id.rv_question).size() == 2);
        // While a search is active, the button shows the show-all label. Tapping it again clears
        // the keyword and restores the search label.
        assertEquals("全部", search.getText().toString());

        // Renaming the second server row to contain the keyword makes the refresh, which keeps the
        // search, return three hits.
        server.rows("questionnaires").get(1).addProperty("Title", "医院用药满意度调查");
        activity.onRefresh();
        waitFor(() -> rows(activity, R.id.rv_question).size() == 3);

        search.performClick();
        waitFor(() -> rows(activity, R.id.rv_question).size() >= 20); // all again (the list sits at its end: it may go on)
        assertEquals("搜索", search.getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.et_keyword_question)).getText().toString());
    }

    @Test
    public void answerLinkCarriesTheQuestionAndTheStaffAndCompanyStoredAtTheTap() {
        QuestionActivity activity = openList();
        String answerPage = server.baseUrl() + "/files/answer.html";
        row(activity, 1).performClick();
        // The link is the answer page plus questionId, shareStaffid and companyId, and row 1
        // carries question id 2.
        assertEquals(answerPage + "?questionId=2&shareStaffid=11&companyId=1",
                shadowOf(activity).getNextStartedActivity().getStringExtra("answerUrl"));
        // The staff id changes between the two taps to show that the copied link reads the staff
        // stored at tap time, not when the list opened.
        storeStaff("12");
        row(activity, 1).findViewById(R.id.tv_copy_item_question).performClick();
        share(R.id.tv_wx_share);
        assertEquals("康宁医药调查问卷\n" + answerPage + "?questionId=2&shareStaffid=12&companyId=1",
                sharedText(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void openedQuestionnaireShowsItsPageAndBothScreensShareWithAResult() {
        QuestionActivity activity = openList();
        String link = server.baseUrl() + "/files/answer.html?questionId=1&shareStaffid=11&companyId=1";
        row(activity, 0).findViewById(R.id.tv_copy_item_question).performClick();
        share(R.id.tv_qq_share);
        ShadowActivity.IntentForResult qq = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("康宁医药调查问卷\n" + link, sharedText(qq.intent));
        // Sending RESULT_OK back through receiveResult gives the success toast. The detail screen
        // below gets RESULT_CANCELED and the cancel toast.
        shadowOf(activity).receiveResult(qq.intent, Activity.RESULT_OK, null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        row(activity, 0).performClick();
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("药品使用满意度调查", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(server.baseUrl() + "/files/question1.html",
                shadowOf((WebView) detail.findViewById(R.id.wv_questiondetail)).getLastLoadedUrl());
        detail.findViewById(R.id.tv_right_title).performClick();
        share(R.id.tv_qzone_share);
        ShadowActivity.IntentForResult qzone = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals("康宁医药调查问卷\n" + link, sharedText(qzone.intent));
        shadowOf(detail).receiveResult(qzone.intent, Activity.RESULT_CANCELED, null);
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whoAnsweredListsTheAnswersOfTheTappedQuestionnaireAndLoadsMore() {
        // Twenty answers for question 1 are added. The first page shows 20 and paging brings 22,
        // so the server already holds two more for it.
        addRows("questionnaireAttends", 20, "AttendPhone", "1390000010", "QuestionId", "1");
        QuestionActivity activity = openList();
        row(activity, 0).findViewById(R.id.tv_person_item_question).performClick();
        QuestionPersonActivity persons = Robolectric.buildActivity(QuestionPersonActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor(() -> rows(persons, R.id.rv_questionperson).size() == 20);
        RecyclerView rv = (RecyclerView) persons.findViewById(R.id.rv_questionperson);
        TextView first = (TextView) rv.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_name_item_questionperson);
        assertEquals("答题人    ：李华", first.getText().toString());
        loadMore(persons, R.id.rv_questionperson, 22);
    }
}
