/*
 * Opens the device camera, shows its preview on a surface, and takes a picture from either the
 * on-screen shutter button or a band frame that arrives as a broadcast. The camera is opened in
 * onResume, once the CAMERA permission is held or granted, and released in onPause. The preview
 * surface arrives separately through the SurfaceHolder callbacks. startPreview only goes ahead
 * once both mCamera and mHolder are set, so whichever of the two arrives second starts the
 * preview. Both shutter triggers end in takePicture, which writes the JPEG bytes to a file named
 * by the current time and then restarts the preview.
 */
package com.tormeria.rossini.ui.activity.camera;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ble.WearfitService;
import com.tormeria.rossini.manager.CommandManager;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.util.DataHandlerUtils;
import com.tormeria.rossini.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The camera with the band as remote shutter: a preview, a shutter button, and a picture taken
 * whenever the band sends its shutter frame (CommandManager.CMD_CAMERA). Pictures go to the app's
 * Pictures folder.
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {
    private static final String TAG = CameraActivity.class.getSimpleName();
    /**
     * Request code that lets onRequestPermissionsResult match the answer to this permission
     * request.
     */
    private static final int REQUEST_CAMERA = 2;

    /**
     * Null before opening, after a failed open, and after onPause releases the camera.
     */
    private Camera mCamera;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; null means there is no surface to
     * draw the preview on.
     */
    private SurfaceHolder mHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ((SurfaceView) findViewById(R.id.camera_preview)).getHolder().addCallback(this);
        findViewById(R.id.camera_shutter).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so band frames only trigger pictures while
        // the activity is in the foreground.
        registerReceiver(mShutterReceiver, new IntentFilter(WearfitService.BROADCAST_DATA_AVAILABLE));
        // Without the permission a request is made instead; if the user grants it,
        // onRequestPermissionsResult opens the camera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            openCamera();
        else
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as for a cancelled request, or a denial leaves the camera
        // closed with no message.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mShutterReceiver);
        // The preview is stopped before release, and mCamera is nulled so that the guard in
        // openCamera lets the next onResume open the camera again.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void openCamera() {
        // Keeps a second call, for example from onResume after an earlier permission grant, from
        // opening the camera twice.
        if (mCamera != null)
            return;
        try {
            // Camera.open returns null when there is no back-facing camera and throws
            // RuntimeException when the camera cannot be opened; the exception is only logged, so
            // the null check below handles both cases.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "camera: " + e);
        }
        if (mCamera == null) {
            ToastUtils.showSingleToast(this, getString(R.string.camera_unavailable));
            return;
        }
        startPreview();
    }

    private void startPreview() {
        // Called from both openCamera and surfaceCreated; the first of the two returns here and
        // the second one starts the preview.
        if (mCamera == null || mHolder == null)
            return;
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "preview: " + e);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camera_shutter)
            takePicture();
    }

    private void takePicture() {
        if (mCamera == null)
            return;
        // Only the JPEG callback is passed; the shutter and raw callbacks are null.
        mCamera.takePicture(null, null, (data, camera) -> {
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // The name is "IMG_" followed by the current time in milliseconds, placed in the app's
            // own Pictures directory.
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
                ToastUtils.showSingleToast(this, getString(R.string.camera_saved));
            } catch (IOException e) {
                Log.e(TAG, "save: " + e);
            }
            // The camera stops its preview to take a picture, so the preview is restarted whether
            // the save succeeded or failed.
            camera.startPreview();
        });
    }

    private final BroadcastReceiver mShutterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<Integer> bytes = DataHandlerUtils.bytesToArrayList(
                    intent.getByteArrayExtra(WearfitService.EXTRA_DATA));
            // The size check runs before any indexing; a frame is only a shutter command if it
            // starts with HEADER and carries CMD_CAMERA at INDEX_COMMAND, and every other frame is
            // ignored.
            if (bytes != null && bytes.size() > CommandManager.INDEX_COMMAND
                    && bytes.get(0) == CommandManager.HEADER
                    && bytes.get(CommandManager.INDEX_COMMAND) == CommandManager.CMD_CAMERA)
                takePicture();
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface may be created before or after the camera opens, and storing it lets
        // startPreview succeed at either point.
        mHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder keeps a later startPreview from attaching the destroyed surface.
        mHolder = null;
    }
}
