// Stand-in for com.umeng.socialize.ShareAction of the UMeng share SDK (not served by any registry
// here). No share service is rebuilt: open() hands the picture to Android's share sheet (an
// ACTION_SEND chooser) through the app's FileProvider (content://<package>.fileprovider/...).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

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
        Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", mImage.asFileImage());
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mActivity.startActivity(Intent.createChooser(send, null));
    }
}
