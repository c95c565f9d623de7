/*
 * Tests the paged notice list against the server. The first page holds 20 notices, newest first. A
 * refresh picks up a newly added notice, and a tap opens the notice's file in the web view screen.
 * The footer's load-more then fetches the one remaining notice. The last two tests replace the
 * server's GetNotice handler with one that refuses. In one, the refusal is held back until the
 * screen is destroyed, to show that the late answer is dropped. In the other, it comes at once, to
 * show the footer's failure text. The fields are shared state set by openFirstPage, which every
 * test calls first.
 */
package com.peltelix.drugmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.ServerTest;
import com.peltelix.drugmanager.adapter.NoticeAdapter;
import com.peltelix.drugmanager.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

public class NoticeActivityTest extends ServerTest {

    /**
     * Kept so a test can destroy the activity while a page request is still open.
     */
    private ActivityController<NoticeActivity> controller;
    private NoticeActivity activity;
    private RecyclerView list;
    private NoticeAdapter adapter;

    private void openFirstPage() {
        loginAs("13800000001");
        controller = Robolectric.buildActivity(NoticeActivity.class, new Intent().putExtra("title", "公告")).setup();
        activity = controller.get();
        list = (RecyclerView) activity.findViewById(R.id.rv_notice);
        adapter = (NoticeAdapter) list.getAdapter();
        // Everything after this relies on the 20-notice first page already being in the adapter.
        waitFor(() -> adapter.getData().size() == 20);
    }

    /** Scrolls to the list's end, where the footer asks for the next page after 100 ms. */
    private void scrollToEnd() {
        // The last adapter position is the footer. Scrolling to it starts the load, and 200 ms of
        // idle covers the footer's 100 ms delay.
        list.scrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void newestFirstRefreshShowsANewNoticeAndTappingOpensItsPage() {
        openFirstPage();
        assertEquals("销售例会通知（第21期）", adapter.getData().get(0).getTitle());
        JsonObject newer = new JsonObject();
        newer.addProperty("Title", "新品上市通知");
        newer.addProperty("CreationTime", "2024-04-01 08:00:00");
        newer.addProperty("File", "notice-1.html");
        // Adds a notice straight to the server's data. Its later CreationTime puts it first after
        // the refresh, and the row's time view shows only the date part.
        server.data().getAsJsonArray("notices").add(newer);
        activity.onRefresh();
        waitFor(() -> "新品上市通知".equals(adapter.getData().get(0).getTitle()));
        TextView time = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_time_item_notice);
        assertEquals("2024-04-01", time.getText().toString());

        // Position 1 now holds the former newest notice, so its intent carries the server's files
        // URL for notice-21.html.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(server.baseUrl() + "/files/notice-21.html", page.getStringExtra("url"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("销售例会通知（第21期）", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(page.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.wv_webview)).getLastLoadedUrl());
    }

    @Test
    public void theLastPageEndsLoadMore() {
        openFirstPage();
        scrollToEnd();
        // The second page holds the one remaining notice, 21 in all. A second scroll to the end
        // must add nothing, so the item count stays 21 with no footer row.
        waitFor(() -> adapter.getData().size() == 21);
        scrollToEnd();
        assertEquals("库存盘点通知（第1期）", adapter.getData().get(20).getTitle());
        assertEquals(21, adapter.getItemCount());
    }

    @Test
    public void leavingWhileAPageLoadsDropsItsAnswer() throws Exception {
        openFirstPage();
        CountDownLatch left = new CountDownLatch(1);
        // The handler blocks on the latch, so the page request is still open when the activity is
        // destroyed. Only after that is it released to refuse.
        server.add("GetNotice", request -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            throw new StubServer.Refused("服务器维护中");
        });
        scrollToEnd();
        controller.destroy();
        left.countDown();
        // Half a second lets the refusal come back, and idling then runs anything it posted. No
        // toast may appear for a destroyed screen.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast("服务器维护中"));
    }

    @Test
    public void aRefusedPageMarksLoadMoreFailed() {
        openFirstPage();
        server.add("GetNotice", request -> {
            throw new StubServer.Refused("服务器维护中");
        });
        scrollToEnd();
        waitFor(() -> "服务器维护中".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        // Position 20 is the footer after the 20 notices. Its itemView is itself the TextView
        // whose text is checked, and no rows were added.
        TextView footer = (TextView) list.findViewHolderForAdapterPosition(20).itemView;
        assertEquals("加载失败，点击重试", footer.getText().toString());
        assertEquals(20, adapter.getData().size());
    }
}
