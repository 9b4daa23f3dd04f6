/*
 * Shows a back-camera preview and returns one processed photo of an ID card to the caller.
 * onCreate reads the side and orientation, then gets the licence on an IO thread; the capture
 * button stays disabled until the licence result arrives on the main thread. surfaceCreated opens
 * the camera and starts the preview. A tap runs takePicture, and onPictureTaken decodes the JPEG,
 * caps its size, encodes it again and, for the front side, adds a cropped portrait before
 * finishing. releaseCamera is shared by three teardown callbacks and can be called more than once.
 */
package com.talvarel.qiyunonline.faceid.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.faceid.util.Util;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Photographs one side of the ID card with the back camera. Extras: "side" (0 front, 1 back) and
 * "isvertical". The result carries the card image as JPEG bytes under "idcardImg" and, for the
 * front side, the holder's portrait cut from the card under "portraitImg". Like IDCardAuthActivity, it
 * takes the ID-card licence first and closes with "联网授权失败" when it is refused.
 */
public class IDCardScanActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Tag passed to Logger for camera errors.
     */
    private static final String TAG = "IDCardScanActivity";
    /** Longest edge of the returned card image, small enough to travel in an Intent. */
    private static final int MAX_EDGE = 1280;
    /**
     * JPEG quality on the 0 to 100 scale, used for both the card image and the portrait.
     */
    private static final int JPEG_QUALITY = 85;

    /**
     * Null until surfaceCreated opens it and again after releaseCamera, which is why takePicture
     * and onPictureTaken check it.
     */
    private Camera camera;
    private int side;
    private boolean vertical;
    private Button capture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard_scan);
        // A missing extra falls back to 0, the front side, which also turns on the portrait crop.
        side = getIntent().getIntExtra("side", 0);
        vertical = getIntent().getBooleanExtra("isvertical", false);
        TextView prompt = (TextView) findViewById(R.id.tv_prompt);
        prompt.setText(side == 0 ? R.string.scan_id_card_front : R.string.scan_id_card_back);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(this);
        capture = (Button) findViewById(R.id.action_capture);
        capture.setOnClickListener(v -> takePicture());
        // No scan before the licence: the button works once it is granted; a refusal closes the screen.
        capture.setEnabled(false);
        Observable.fromCallable(() -> {
            Manager manager = new Manager(this);
            IDCardQualityLicenseManager idCardLicenseManager = new IDCardQualityLicenseManager(this);
            manager.registerLicenseManager(idCardLicenseManager);
            manager.takeLicenseFromNetwork(Util.getUUIDString(this));
            // Only a cached licence value above zero counts as granted; zero or a negative value
            // takes the refusal branch.
            return idCardLicenseManager.checkCachedLicense() > 0;
        }).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(licensed -> {
                    if (licensed) {
                        capture.setEnabled(true);
                    } else {
                        ToastUtil.showToast(this, "联网授权失败");
                        finish();
                    }
                }, throwable -> APIError.handleError(this, throwable));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The no-argument Camera.open returns the first back-facing camera and returns null
            // when there is none. That null is turned into an exception so it goes through the
            // same error branch.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
            camera.setDisplayOrientation(vertical ? 90 : 0);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Logger.e(TAG, "camera unavailable: " + e);
            ToastUtil.showToast(this, R.string.camera_unavailable);
            capture.setEnabled(false);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void takePicture() {
        if (camera == null) {
            return;
        }
        // Disabling the button stops a second tap from starting another capture while one is
        // pending. It is enabled again only when decoding fails; on success the screen finishes.
        capture.setEnabled(false);
        // The third callback receives the compressed JPEG bytes; the shutter and raw callbacks are
        // not used.
        camera.takePicture(null, null, (data, cam) -> onPictureTaken(data));
    }

    private void onPictureTaken(byte[] data) {
        // decodeByteArray returns null for bytes it cannot decode, so a null buffer and
        // undecodable data end in the same retry branch.
        Bitmap picture = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (picture == null) {
            if (camera != null) {
                // The preview stops after takePicture, so it has to be restarted before the user
                // can try again.
                camera.startPreview();
            }
            capture.setEnabled(true);
            ToastUtil.showToast(this, R.string.image_save_failed);
            return;
        }
        Bitmap card = scaleDown(picture);
        Intent result = new Intent();
        result.putExtra("idcardImg", toJpeg(card));
        if (side == 0) {
            result.putExtra("portraitImg", toJpeg(cropPortrait(card)));
        }
        setResult(RESULT_OK, result);
        finish();
    }

    private static Bitmap scaleDown(Bitmap bitmap) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= MAX_EDGE) {
            return bitmap;
        }
        // Example: a 4160x3120 photo gives a scale of 1280/4160, about 0.3077, and comes out as
        // 1280x960; a 1200x900 photo is returned unchanged.
        float scale = (float) MAX_EDGE / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * On the front of a resident ID card the photo sits in the right third, from about a tenth to
     * three quarters of the height.
     */
    private static Bitmap cropPortrait(Bitmap card) {
        // Example on a 1280x960 card: x 794, y 96, width 422, height 624. The crop ends at 1216
        // and 720, inside the image. Math.max keeps each side at least 1, because createBitmap
        // rejects a zero width or height.
        int x = Math.round(card.getWidth() * 0.62f);
        int y = Math.round(card.getHeight() * 0.10f);
        int width = Math.round(card.getWidth() * 0.33f);
        int height = Math.round(card.getHeight() * 0.65f);
        return Bitmap.createBitmap(card, x, y, Math.max(1, width), Math.max(1, height));
    }

    private static byte[] toJpeg(Bitmap bitmap) {
        // The JPEG is written to memory, and its bytes become the Intent extra.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return out.toByteArray();
    }

    /**
     * Setting the field to null makes later calls do nothing, so surfaceDestroyed, onPause and
     * onDestroy can each call this in any order.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the activity is finishing, the camera is freed here instead of waiting for
        // onDestroy.
        if (isFinishing()) {
            releaseCamera();
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }
}
