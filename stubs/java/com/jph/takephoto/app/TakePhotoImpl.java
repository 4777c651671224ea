// Stand-in for com.jph.takephoto.app.TakePhotoImpl of the TakePhoto library (not served by any
// registry here). Gallery: the system pick intent (ACTION_PICK image/*); the returned picture is
// copied to a file of the app. Camera: the capture intent (ACTION_IMAGE_CAPTURE) writing into a
// file of the app, handed out through the app's FileProvider (content://<package>.fileprovider/...);
// the CAMERA permission is asked first. The file goes to takeSuccess as a TImage with its path; a cancel goes
// to takeCancel, an error to takeFail.
package com.jph.takephoto.app;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike the library's TakePhotoImpl, this stub has no cropping, compression or multi-picking.
 * Each success holds one TImage, whose only field is the original path.
 */
public class TakePhotoImpl implements TakePhoto {

    static final int RC_PICK = 101;
    static final int RC_CAPTURE = 102;
    static final int RC_CAMERA_PERMISSION = 103;
    private static final String KEY_CAPTURE_PATH = "takephoto_capture_path";
    private static final String DIR = "takephoto";

    private final Activity mActivity;
    private final Fragment mFragment;
    private final TakeResultListener mListener;
    private String mCapturePath;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        mActivity = activity;
        mFragment = null;
        mListener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        mActivity = null;
        mFragment = fragment;
        mListener = listener;
    }

    @Override
    public void onPickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, RC_PICK);
    }

    /**
     * The library's onPickFromCapture takes the output Uri from its caller, and its permission
     * proxy asks for the camera. Here the method requests CAMERA itself, then makes its own file
     * under the app's files folder and shares it through the app's FileProvider.
     */
    @Override
    public void onPickFromCapture() {
        if (ContextCompat.checkSelfPermission(context(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.CAMERA};
            if (mFragment != null) {
                mFragment.requestPermissions(permissions, RC_CAMERA_PERMISSION);
            } else {
                ActivityCompat.requestPermissions(mActivity, permissions, RC_CAMERA_PERMISSION);
            }
            return;
        }
        File file = newFile();
        mCapturePath = file.getAbsolutePath();
        Context context = context();
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, RC_CAPTURE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCapturePath = savedInstanceState.getString(KEY_CAPTURE_PATH);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_CAPTURE_PATH, mCapturePath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK && requestCode != RC_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == RC_CAPTURE && mCapturePath != null) {
                new File(mCapturePath).delete();
            }
            mListener.takeCancel();
            return;
        }
        if (requestCode == RC_PICK) {
            if (data == null || data.getData() == null) {
                mListener.takeFail(TResult.of(null), "no picture was picked");
                return;
            }
            // This stub copies the picked picture into a new file of the app, whereas the library
            // resolves the picked Uri to the picture's own file path.
            File file = newFile();
            try {
                copy(data.getData(), file);
            } catch (IOException e) {
                file.delete();
                mListener.takeFail(TResult.of(null), "the picture could not be read: " + e.getMessage());
                return;
            }
            mListener.takeSuccess(TResult.of(TImage.of(file.getAbsolutePath())));
        } else {
            File file = mCapturePath == null ? null : new File(mCapturePath);
            if (file == null || file.length() == 0) {
                mListener.takeFail(TResult.of(null), "the camera gave no picture");
                return;
            }
            mListener.takeSuccess(TResult.of(TImage.of(file.getAbsolutePath())));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != RC_CAMERA_PERMISSION) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPickFromCapture();
        } else {
            mListener.takeFail(TResult.of(null), "no permission to use the camera");
        }
    }

    private Context context() {
        return mFragment != null ? mFragment.getActivity() : mActivity;
    }

    private void start(Intent intent, int requestCode) {
        try {
            if (mFragment != null) {
                mFragment.startActivityForResult(intent, requestCode);
            } else {
                mActivity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            mListener.takeFail(TResult.of(null), "no app can give a picture: " + e.getMessage());
        }
    }

    private File newFile() {
        File dir = new File(context().getFilesDir(), DIR);
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    private void copy(Uri uri, File file) throws IOException {
        InputStream in = context().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no stream for " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
