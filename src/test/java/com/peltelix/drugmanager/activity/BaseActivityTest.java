/*
 * Uses ContactUsActivity to check behaviour that every screen shares. The title bar shows the
 * screen's title and its left icon finishes the screen. checkStatus passes status 1 and toasts the
 * message for any other status.
 */
package com.peltelix.drugmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BaseActivityTest extends ServerTest {

    @Test
    public void contactUsOpensWithItsTitleBarAndBackCloses() {
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertEquals("联系我们", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        activity.findViewById(R.id.iv_left_title).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkStatusPassesOneAndShowsTheMessageOtherwise() {
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertTrue(activity.checkStatus(1, ""));
        // -1 stands for any status other than 1: checkStatus returns false and its message becomes
        // the latest toast.
        assertFalse(activity.checkStatus(-1, "验证码错误"));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }
}
