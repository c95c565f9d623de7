/*
 * Stand-in for PhotoView's com.github.chrisbanes.photoview.PhotoView (a zoomable ImageView), which
 * no registry here serves: a plain ImageView that layouts can inflate; it does not zoom.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class PhotoView extends AppCompatImageView {

    /**
     * Inflation only; the library also has PhotoView(Context).
     */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
