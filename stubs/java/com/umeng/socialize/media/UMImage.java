// Stand-in for com.umeng.socialize.media.UMImage of the UMeng share SDK (not served by any
// registry here): a picture to share, kept as a file.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

    private final File mFile;

    public UMImage(Context context, File file) {
        mFile = file;
    }

    public File asFileImage() {
        return mFile;
    }
}
