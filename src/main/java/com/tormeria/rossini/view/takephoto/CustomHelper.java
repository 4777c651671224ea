package com.tormeria.rossini.view.takephoto;

import com.jph.takephoto.app.TakePhoto;

/**
 * Starts a picture pick with TakePhoto: 0 takes a photo with the camera, 1 picks one from the
 * gallery. The picture comes back to the host's takeSuccess.
 */
public class CustomHelper {

    private static CustomHelper instance;

    private CustomHelper() {
    }

    public static CustomHelper getInstance() {
        if (instance == null) {
            instance = new CustomHelper();
        }
        return instance;
    }

    public void onClick(int which, TakePhoto takePhoto) {
        switch (which) {
            case 0:
                takePhoto.onPickFromCapture();
                break;
            case 1:
                takePhoto.onPickFromGallery();
                break;
        }
    }
}
