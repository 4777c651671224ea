/*
 * share draws the view at its current size into an ARGB bitmap and writes it as a PNG to a
 * timestamped file under cache/share. It then opens the UMeng share panel with that file as the
 * image. If the write fails, it only logs and no panel opens.
 */
package com.tormeria.rossini.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a screen's content: the view is drawn into a picture, saved in the app's cache and
 * handed to the UMeng share panel.
 */
public class ShareUtils {

    private static final String TAG = "ShareUtils";

    public static void share(Activity activity, View view) {
        // The view must already be laid out: createBitmap throws for a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File(activity.getCacheDir(), "share");
        dir.mkdirs();
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        try {
            // The stream is closed in finally even when compress throws.
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            android.util.Log.e(TAG, "share: " + e.getMessage());
            return;
        }
        new ShareAction(activity).withMedia(new UMImage(activity, file)).open();
    }
}
