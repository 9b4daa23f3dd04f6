/*
 * Gates a front-camera face capture behind a licence fetched on a background thread, uploads the
 * photo to OSS and returns the upload callback body to the caller. checkLicense runs after the
 * views are bound, and only on success registers the surface callback; the camera is then opened
 * in surfaceCreated and kept in the shared camera field until surfaceDestroyed or onDestroy
 * releases it. A capture click takes one picture. upload decodes it, saves it to a file, requests
 * OSS credentials for objectType and puts the file, finishing with RESULT_OK and an "images" map.
 * A refused licence or licence error finishes with RESULT_CANCELED, while an upload failure
 * re-enables capture.
 */
package com.talvarel.qiyunonline.faceid.livenesslib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.faceid.util.Util;
import com.talvarel.qiyunonline.message.model.InitOSSRequest;
import com.talvarel.qiyunonline.message.model.InitOSSResponse;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.FileUtils;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.OSSUtil;
import com.talvarel.qiyunonline.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Liveness check before signing a contract. The detector may only run with a licence from the
 * Megvii licence server; without one the screen closes with RESULT_CANCELED. With a licence the
 * front camera takes the face, which is uploaded to OSS (object type from the extra), and the
 * result carries "images" (name to upload callback body) for the server's face comparison.
 */
@EActivity(R.layout.activity_liveness)
public class LivenessActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Sent unchanged as the object type of the OSS init request in upload.
     */
    @Extra
    String objectType;

    @ViewById(R.id.surfaceView)
    SurfaceView surfaceView;
    @ViewById(R.id.action_capture)
    Button actionCapture;

    /**
     * Open only between a successful surfaceCreated and releaseCamera, and null otherwise. capture
     * and the upload error path check for null.
     */
    private Camera camera;

    @AfterViews
    void checkLicense() {
        // Capture stays disabled until a licence is confirmed, so no picture can be requested
        // before the camera path is set up.
        actionCapture.setEnabled(false);
        Observable.fromCallable(() -> {
            Manager manager = new Manager(this);
            LivenessLicenseManager licenseManager = new LivenessLicenseManager(this);
            manager.registerLicenseManager(licenseManager);
            // Blocking network call, which is why the callable is subscribed on the io scheduler.
            // The UUID comes from Util.getUUIDString.
            manager.takeLicenseFromNetwork(Util.getUUIDString(this));
            // The licence counts as valid only when the cached check returns a positive value;
            // zero or a negative value takes the refused branch.
            return licenseManager.checkCachedLicense() > 0;
        }).compose(this.<Boolean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(licensed -> {
                    if (licensed) {
                        // The camera is opened only through this callback, so it is never opened
                        // without a licence.
                        surfaceView.getHolder().addCallback(this);
                        actionCapture.setEnabled(true);
                    } else {
                        ToastUtil.showToast(LivenessActivity.this, R.string.license_refused);
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }, throwable -> {
                    APIError.handleError(LivenessActivity.this, throwable);
                    setResult(RESULT_CANCELED);
                    finish();
                });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open throws a RuntimeException when the camera cannot be connected. The catch
            // below handles that by disabling capture instead of finishing the activity.
            camera = Camera.open(findFrontCamera());
            // Rotates only the preview, by 90 degrees clockwise. The captured JPEG bytes are not
            // rotated by this call.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Logger.e("LivenessActivity", "camera unavailable: " + e);
            ToastUtil.showToast(this, R.string.camera_unavailable);
            actionCapture.setEnabled(false);
        }
    }

    /**
     * Returns the index of the first front-facing camera, or 0 when there is none. For example, a
     * device with a single back camera gives 0.
     */
    private static int findFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) return i;
        }
        return 0;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Click(R.id.action_capture)
    void capture() {
        // Ignores the click when surfaceCreated failed or the camera has already been released.
        if (camera == null) return;
        // Stays disabled until upload succeeds or fails, so a double tap cannot take two pictures.
        actionCapture.setEnabled(false);
        // Only the JPEG callback is supplied. The preview stops after takePicture, which is why
        // the error path restarts it.
        camera.takePicture(null, null, (data, cam) -> upload(data));
    }

    private void upload(byte[] data) {
        showProgressDialog();
        Observable.fromCallable(() -> {
            // Decoding the bytes and writing the file run on the io scheduler, away from the main
            // thread.
            Bitmap face = BitmapFactory.decodeByteArray(data, 0, data.length);
            File file = FileUtils.saveBitmap(this, face);
            return file;
        }).flatMap(file -> ApiManager.getMetadataService()
                .initOSSRx(new InitOSSRequest("put_object", objectType, ""))
                .map(response -> putFace(response, file)))
                .compose(this.<HashMap<String, String>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(images -> {
                    dismissDialog();
                    Intent result = new Intent();
                    result.putExtra("images", images);
                    setResult(RESULT_OK, result);
                    finish();
                }, throwable -> {
                    dismissDialog();
                    // Restarts the preview that takePicture left stopped, so the user can try
                    // again.
                    if (camera != null) camera.startPreview();
                    actionCapture.setEnabled(true);
                    APIError.handleError(LivenessActivity.this, throwable);
                });
    }

    /**
     * Runs inside map on the io thread. The checked OSS exceptions are wrapped so they reach the
     * subscriber's error handler like any other failure.
     */
    private HashMap<String, String> putFace(InitOSSResponse response, File file) {
        try {
            PutObjectResult result = OSSUtil.putObject(this, response, file.getPath(), null);
            HashMap<String, String> images = new HashMap<>();
            // The map has the single key image_best, holding the callback body returned by the
            // upload.
            images.put("image_best", result.getServerCallbackReturnBody());
            return images;
        } catch (ClientException | ServiceException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The null check and reset make every call after the first do nothing, since both
     * surfaceDestroyed and onDestroy call this.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }
}
