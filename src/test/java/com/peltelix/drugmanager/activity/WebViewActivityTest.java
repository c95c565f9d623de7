/*
 * Opens the web view screen in two ways: by a page type whose markup comes from the server, and by
 * markup passed in the intent. Each test reads what the shadow WebView last loaded with a base
 * URL. open also checks that the title bar shows the intent's title.
 */
package com.peltelix.drugmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class WebViewActivityTest extends ServerTest {

    private ShadowWebView open(Intent intent) {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(intent.getStringExtra("title"), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        return shadowOf((WebView) activity.findViewById(R.id.wv_webview));
    }

    @Test
    public void aPageTypeShowsTheMarkupTheServerHoldsForIt() {
        loginAs("13800000001");
        ContactUsActivity home = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // start takes the launching activity, a title and a page type. The intent it records is
        // built into the screen, which fetches that type's markup before loading it, hence the
        // wait.
        WebViewActivity.start(home, "商业模型", "16");
        ShadowWebView web = open(shadowOf(home).getNextStartedActivity());
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        assertEquals("<h3>商业模型</h3><p>公司与医院、药店的合作方式。</p>", web.getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void markupIsShownAsGiven() {
        // With type 3 and an htmlstr extra, the markup is loaded during setup with no login or
        // server call, so nothing is waited for.
        ShadowWebView web = open(new Intent().putExtra("title", "说明").putExtra("type", 3).putExtra("htmlstr", "<p>说明</p>"));
        assertEquals("<p>说明</p>", web.getLastLoadDataWithBaseURL().data);
        assertEquals("text/html", web.getLastLoadDataWithBaseURL().mimeType);
    }
}
