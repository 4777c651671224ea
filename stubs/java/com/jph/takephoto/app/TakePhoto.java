// Stand-in for com.jph.takephoto.app.TakePhoto of the TakePhoto library (not served by any registry
// here): picks a picture from the gallery or the camera and hands it to a TakeResultListener. The
// host (TakePhotoActivity, TakePhotoFragment) hands on its state, results and permission answers.
package com.jph.takephoto.app;

import android.content.Intent;
import android.os.Bundle;

import com.jph.takephoto.model.TResult;

public interface TakePhoto {

    /** Picks a picture with the system's picker. */
    void onPickFromGallery();

    /** Takes a picture with the camera into a file of the app. */
    void onPickFromCapture();

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
