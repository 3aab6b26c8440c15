/*
 * Holds the camera for the activity's lifetime: init opens it, attaches the surface callback,
 * registers the receiver and announces camera mode. Broadcasts then either trigger takePhoto or
 * finish the activity, and onDestroy undoes init and announces the exit.
 */
package com.lanremex.ofitpro.function.camera.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanremex.ofitpro.R;
import com.lanremex.ofitpro.base.activity.BaseActivity;
import com.ys.module.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Remote-shutter camera: puts the watch into camera mode while open, takes a picture when the
 * watch asks (takePhoto) and closes when the watch leaves camera mode (exitCamera_for_app).
 */
public class BaseCameraTakePhotoActivity extends BaseActivity implements SurfaceHolder.Callback {
    private Camera camera;

    private final BroadcastReceiver cameraReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two registered actions arrive, so anything but takePhoto is the exit
            // request.
            if ("OFITPRO.com.simpleCamera.takePhoto".equals(intent.getAction())) {
                takePhoto();
            } else {
                finish();
            }
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.activity_camera_take_photo;
    }

    @Override
    protected void init() {
        // Camera.open() with no id opens the first back-facing camera.
        camera = Camera.open();
        ((SurfaceView) view).getHolder().addCallback(this);
        IntentFilter filter = new IntentFilter("OFITPRO.com.simpleCamera.takePhoto");
        filter.addAction("OFITPRO.com.simpleCamera.exitCamera_for_app");
        // The flags overload is used from API 26; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(cameraReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(cameraReceiver, filter);
        }
        sendBroadcast(new Intent("OFITPRO.com.simpleCamera.enterCamera_for_dev"));
    }

    private void takePhoto() {
        // Only the JPEG callback is given, so data holds the encoded picture.
        camera.takePicture(null, null, (data, cam) -> {
            // Named by capture time under the app's files dir; mkdirs creates photo/ on the first
            // shot and does nothing after that.
            File file = new File(getFilesDir(), "photo/" + System.currentTimeMillis() + ".jpg");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            } catch (IOException e) {
                LogUtils.e("photo not saved: " + e);
            }
            // The preview stops after each picture.
            cam.startPreview();
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The preview starts only once the surface exists, since it needs a display to draw
            // on.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            LogUtils.e("camera preview failed: " + e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no takePhoto broadcast can reach the camera after it is released.
        unregisterReceiver(cameraReceiver);
        camera.release();
        sendBroadcast(new Intent("OFITPRO.com.simpleCamera.exitCamera_for_dev"));
        super.onDestroy();
    }
}
