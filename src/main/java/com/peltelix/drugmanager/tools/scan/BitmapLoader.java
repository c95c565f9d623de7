/*
 * Loads an image file at a reduced power-of-two sample size so its longer side is at most MAX_SIDE
 * pixels, keeping code detection on large photos within memory.
 */
package com.peltelix.drugmanager.tools.scan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * ---* @Description:按比例缩小读取图片文件，用于识别图片中的二维码
 * ---*@PackAge:com.peltelix.drugmanager.tools.scan
 */
public final class BitmapLoader {

    /** The longer side of a loaded image is halved until it fits this many pixels. */
    private static final int MAX_SIDE = 1024;

    private BitmapLoader() {
    }

    /**
     * The image at path, sampled down; null for a null path or a file that is no image.
     */
    public static Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // For a 4000×3000 image: 4000/1 and 4000/2 exceed 1024, but 4000/4 = 1000 does not, so the
        // sample size is 4 and the result is about 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        // Fresh options make the second pass decode pixels instead of bounds only.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
