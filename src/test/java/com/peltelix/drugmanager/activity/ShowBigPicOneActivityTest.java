package com.peltelix.drugmanager.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShowBigPicOneActivityTest extends ServerTest {

    /** Waits for a bitmap that came from the server: the loading and failure images come from resources. */
    static void waitForServedImage(ImageView view) {
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable && shadowOf(view.getDrawable()).getCreatedFromResId() == -1);
    }

    @Test
    public void showsTheImageAtTheUrl() {
        Intent intent = new Intent(app, ShowBigPicOneActivity.class).putExtra("url", server.baseUrl() + "/files/pill.png");
        ShowBigPicOneActivity activity = Robolectric.buildActivity(ShowBigPicOneActivity.class, intent).setup().get();
        waitForServedImage(activity.findViewById(R.id.pv_showbigpicone));
    }
}
