package com.tormeria.rossini.util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers for pictures sent to the band.
 */
public class ImageUtils {

    /**
     * Stretches the bitmap to exactly width x height (the band's screen), not keeping the aspect.
     */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
