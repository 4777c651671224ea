// Stand-in for com.umeng.socialize.ShareAction of the UMeng share SDK (not served by any registry
// here). No share service is rebuilt: open() hands the picture to Android's share sheet (an
// ACTION_SEND chooser) as content://<package>.fileprovider/<the file's path>, which the app's
// file provider serves.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity mActivity;
    private UMImage mImage;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withMedia(UMImage image) {
        mImage = image;
        return this;
    }

    /** Opens the share sheet with the picture. */
    public void open() {
        Uri uri = new Uri.Builder().scheme("content").authority(mActivity.getPackageName() + ".fileprovider")
                .path(mImage.asFileImage().getAbsolutePath()).build();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mActivity.startActivity(Intent.createChooser(send, null));
    }
}
