package com.dortenor.tapandgo.ui;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Live back-camera preview. The camera is held while the view is attached to a window, so removing
 * the view from its parent releases it and adding it back opens it again. takePicture hands the
 * JPEG to the callback given at construction.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String LOG_TAG = "CameraPreview";

    private Camera camera;
    private Camera.PictureCallback pictureCallback;

    public CameraPreview(Context context, Camera.PictureCallback pictureCallback) {
        super(context);
        this.pictureCallback = pictureCallback;
        getHolder().addCallback(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            camera = Camera.open();
            // The screens are portrait, the sensor is landscape.
            camera.setDisplayOrientation(90);
        } catch (RuntimeException e) {
            // No camera, or it is in use or not permitted: no preview and no picture.
            Log.e(LOG_TAG, "cannot open camera", e);
            camera = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                Log.e(LOG_TAG, "cannot start preview", e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void takePicture() {
        if (camera != null) {
            camera.takePicture(null, null, pictureCallback);
        }
    }
}
