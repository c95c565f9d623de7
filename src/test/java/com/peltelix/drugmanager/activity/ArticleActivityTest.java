/*
 * Opens the article list titled 行业动态 as a logged-in user. It checks that the server's three
 * articles load, that the first row shows its title and a banner sized 2.5 to 1, and that tapping
 * the row opens WebViewActivity with type 2 and the article's page URL.
 */
package com.peltelix.drugmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.ServerTest;
import com.peltelix.drugmanager.adapter.ArticleAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ArticleActivityTest extends ServerTest {

    @Test
    public void articlesShowWithTheirBannersAndTappingOpensTheArticlePage() {
        loginAs("13800000001");
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class,
                new Intent().putExtra("title", "行业动态")).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_article);
        // This waits for the three items and also for row 0 to be laid out, since its view holder
        // exists only after layout.
        waitFor(() -> ((ArticleAdapter) list.getAdapter()).getData().size() == 3 && list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("国家医保药品目录调整启动",
                ((TextView) row.findViewById(R.id.tv_title_item_mainarticle)).getText().toString());
        ImageView banner = (ImageView) row.findViewById(R.id.iv_pic_item_mainarticle);
        // Height is the width divided by 2.5 and cut to an int: a width of 1001 gives 400.4, so
        // 400.
        assertEquals((int) (banner.getLayoutParams().width / 2.5), banner.getLayoutParams().height);
        // A non-null drawable shows that some image was actually set on the banner, not just that
        // the view was sized.
        assertNotNull(banner.getDrawable());

        row.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The default of 0 means a missing type extra fails this check instead of passing.
        assertEquals(2, page.getIntExtra("type", 0));
        assertEquals(server.baseUrl() + "/files/news-1.html", page.getStringExtra("url"));
    }
}
