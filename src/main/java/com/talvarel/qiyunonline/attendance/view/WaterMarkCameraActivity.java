/*
 * Runs a camera preview with the current time, user name, address and remark laid over it, takes a
 * photo and hands it to ShowCameraActivity for confirmation. onCreate asks for camera permission.
 * Only after it is granted are the views, the surface callback and the listeners set up, and the
 * surface callbacks then open the camera and start the preview. The shutter asks for storage
 * permission; capture then takes a picture, rotates it for the active camera, saves it under the
 * app's external DCIM dir and starts ShowCameraActivity. A RESULT_OK from that screen is passed
 * back to the caller and this screen closes. mCamera, mCameraId and safeToTakePicture are shared
 * by the preview, switch and capture paths.
 */
package com.talvarel.qiyunonline.attendance.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.CommonUtils;
import com.talvarel.qiyunonline.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.joda.time.DateTime;

public class WaterMarkCameraActivity extends BaseActivity implements SurfaceHolder.Callback {
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private ImageButton takePic;
    private TextView time;
    private String curDate = "";
    private TextView username;
    private TextView address;
    private String curAddress = "";
    private String userName = "";
    private Bitmap saveBitmap;
    private String imgPath;
    private TextView remark;
    private String remarkStr;
    /**
     * The cache file name chosen by the calling screen; this class only forwards it to
     * ShowCameraActivity.
     */
    private String originalFileName;
    private android.hardware.Camera mCamera;
    /**
     * Request code used when starting ShowCameraActivity and matched in onActivityResult.
     */
    private final int REQUEST_CODE = 1001;
    private ImageView switchFlash;
    private ImageView switchCamera;
    private String userOperation = "";
    private static final int REQUEST_CAMERA_PERMISSIONS = 100;
    private static final int REQUEST_EXTERNAL_SOTRAGE_PERMISSIONS = 200;
    private Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    private int mCameraId = 0; //当前打开的摄像头编号(后置0 前置1)
    private Button back;

    /**
     * The flash mode last set by the flash button: 0 is off, 1 is torch and 2 is auto.
     */
    private int light_num = 0;

    /**
     * Passed to autoFocus on each touch of the preview; the focus result is ignored.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_mark_camera);

        // Views, the surface callback and the listeners are set up only once camera permission is
        // held, either below or in onRequestPermissionsResult.
        requestTakePhotoPermission();

    }

    private void afterRequestPermission() {
        initViews();
        initData();
        initListener();
    }

    private void requestTakePhotoPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkResult = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                // No rationale is due on a first request or after the user chose not to be asked
                // again, and then the toast explains the need. The request is made in either case.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    Toast.makeText(this, R.string.allow_access_camera, Toast.LENGTH_LONG).show();
                }

                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSIONS);
                return;
            }
        }

        // Below Android M, or when the permission is already granted, setup runs at once.
        afterRequestPermission();
    }

    private void requestExternalStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(this, R.string.allow_access_external_storage, Toast.LENGTH_LONG).show();
                }

                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_SOTRAGE_PERMISSIONS);
                return;
            }
        }

        // Storage permission is checked on every shutter tap before capture runs.
        capture();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSIONS: {
                // grantResults can be empty if the request was cancelled, which counts as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    afterRequestPermission();
                } else {
                    // The screen cannot work without the camera, so a denial closes it.
                    Toast.makeText(this, R.string.request_camera_permissions_denied, Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            }

            case REQUEST_EXTERNAL_SOTRAGE_PERMISSIONS: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    capture();
                } else {
                    // A storage denial only shows a toast; the preview keeps running and the
                    // shutter can be tapped again.
                    Toast.makeText(this, R.string.request_external_storage_permissions_denied, Toast.LENGTH_SHORT).show();
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    private void initViews() {
        mSurfaceView = (SurfaceView) findViewById(R.id.sfv_camera);
        takePic = (ImageButton) findViewById(R.id.btn_takePic);
        time = (TextView) findViewById(R.id.tv_time);
        username = (TextView) findViewById(R.id.tv_username);
        address = (TextView) findViewById(R.id.tv_address);
        remark = (TextView) findViewById(R.id.tv_remark);
        switchFlash = (ImageView) findViewById(R.id.flash_light);
        switchCamera = (ImageView) findViewById(R.id.camera_frontback);
        back = (Button) findViewById(R.id.imgvBtn_back);
    }

    private void initData() {

        mSurfaceView.setFocusable(true);      //是否获得焦点  
        mSurfaceHolder = mSurfaceView.getHolder();     //获得surfaceView的holder  
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);     //设置holder的类型 
        mSurfaceHolder.setKeepScreenOn(true);       //屏幕常亮  
        mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT); 	// translucent半透明, transparent透明  
        // Registering the callback is what later drives surfaceCreated and surfaceChanged, and so
        // opens the camera.
        mSurfaceHolder.addCallback(this);
        DateTime dateTime = DateTime.now();
        // The time is fixed when setup runs, so the watermark shows when the screen opened, not
        // the moment of capture. The same string is passed to ShowCameraActivity.
        curDate = dateTime.toString("yyyy年MM月dd日 EE HH:mm", Locale.getDefault());
        time.setText(curDate);
        Intent intent = getIntent();
        if (intent != null) {
            curAddress = intent.getStringExtra("cur_address");
            userName = intent.getStringExtra("user_name");
            remarkStr = intent.getStringExtra("remark");
            address.setText(curAddress);
            username.setText(userName);
            if(TextUtils.isEmpty(remarkStr)) {
                remark.setVisibility(View.GONE);
            }else {
                remark.setVisibility(View.VISIBLE);
                remark.setText(remarkStr);
            }
            originalFileName = intent.getStringExtra("originalFileName");
        }
    }

    private void initListener() {
        takePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestExternalStoragePermission();
            }
        });

        switchFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Camera id 1 is treated as the front camera (see mCameraId), so flash is refused
                // there.
                if (mCameraId == 1) {
                    ToastUtil.showToast(WaterMarkCameraActivity.this, "请切换为后置摄像头开启闪光灯");
                } else if (mCamera != null) {

                    //依次切换闪光灯模式：常亮 -> 自动 -> 关闭
                    Camera.Parameters parameters = mCamera.getParameters();
                    // For example, starting from 0, taps set torch (1), then auto (2), then off
                    // (back to 0).
                    switch (light_num) {
                        case 0:
                            light_num = 1;
                            switchFlash.setImageResource(R.drawable.ic_camera_flash_on);
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);   //手电筒,常亮
                            mCamera.setParameters(parameters);
                            break;
                        case 1:
                            light_num = 2;
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                            mCamera.setParameters(parameters);
                            switchFlash.setImageResource(R.drawable.ic_camera_flash_auto);
                            break;
                        case 2:
                            light_num = 0;
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            mCamera.setParameters(parameters);
                            switchFlash.setImageResource(R.drawable.ic_camera_flash_off);
                            break;
                        default:
                            break;
                    }
                }
            }
        });


        switchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchCamera();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch event triggers a focus. Returning false leaves the event unconsumed.
                if (mCamera != null) mCamera.autoFocus(autoFocusCallback);
                return false;
            }
        });
    }

    /**
     * Set true on every startPreview that has a camera and kept false after a capture until the
     * preview restarts, so a second tap during capture is ignored.
     */
    private boolean safeToTakePicture = false;

    private void capture() {

        // When no camera could be opened, or a capture is still pending, the flag is false and the
        // tap does nothing.
        if (safeToTakePicture) {
            safeToTakePicture = false;
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                public void onPictureTaken(byte[] data, Camera camera) {
                    // The flag stays false here, since the preview is not restarted; startPreview
                    // sets it back.
                    Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                    //按摄像头方向旋转图片
                    Bitmap rotaBitmap = CommonUtils.setTakePicktrueOrientation(mCameraId, bm);
                    // The rotated bitmap, not the raw decode, is the one saved.
                    saveBitmap = rotaBitmap;
                    // The millisecond timestamp gives each capture its own file in the app's
                    // external DCIM dir.
                    imgPath = getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath() + File.separator + System.currentTimeMillis() + ".jpeg";
                    saveFile(imgPath, saveBitmap);
                }
            });
        }
    }

    private void saveFile(String filePath, Bitmap bm) {

        // The file is written at quality 100 before ShowCameraActivity starts, because that screen
        // decodes it from pic_path.
        CommonUtils.saveJPGE_After(this, bm, filePath, 100);

        Intent intent = new Intent(WaterMarkCameraActivity.this, ShowCameraActivity.class);
        intent.putExtra("pic_path", filePath);
        intent.putExtra("cur_date", curDate);
        intent.putExtra("originalFileName", originalFileName);
        intent.putExtra("cur_address", curAddress);
        intent.putExtra("user_name", userName);
        intent.putExtra("remark", remarkStr);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a confirmed photo is forwarded: data carries pic_path back to the caller and this
        // screen closes. A cancel in the confirm screen leaves this camera open for another shot.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE:
                    setResult(Activity.RESULT_OK, data);
                    finish();

                    break;

                default:
                    break;
            }
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // mCamera may be null here, in which case startPreview opens it.
        startPreview(mCamera, surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (mCamera != null) {
            // The preview is stopped so that startPreview can reapply parameters and the display
            // for the new surface size.
            mCamera.stopPreview();
        }
        startPreview(mCamera, mSurfaceHolder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Releasing here lets surfaceCreated or onResume reopen the camera when the surface comes
        // back.
        releaseCamera();
    }

    private boolean checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
// 该设备有相机
            return true;
        } else {
// 该设备没有相机
            return false;
        }
    }

    private void startPreview(Camera camera, SurfaceHolder holder) {
        // The flag is set before the null check, and cleared again if no camera can be opened, so
        // capture stays disabled without a camera.
        safeToTakePicture = true;
        if (camera == null) {
            camera = getCamera(mCameraId);
            mCamera = camera;
        }
        if (camera == null) {
            safeToTakePicture = false;
            return;
        }
        setupCamera(camera);

        // The display orientation depends on the camera id, so it is redone on every start,
        // including after a switch.
        CommonUtils.setCameraDisplayOrientation(this, mCameraId, camera);

        try {
            //将摄像机联接到表面
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // A failed attach is only logged, and startPreview still runs.
            e.printStackTrace();
        }
        //开始预览
        camera.startPreview();
    }

    private void stopPreview() {
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    private void releaseCamera() {
        // The null check makes repeat calls harmless, since both surfaceDestroyed and onDestroy
        // call this. Setting mCamera to null lets later paths reopen the camera.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void switchCamera() {
        releaseCamera();
        // The id wraps around the camera count: with 2 cameras it goes 0, 1, 0; with one camera it
        // stays 0.
        mCameraId = (mCameraId + 1) % Camera.getNumberOfCameras();
        mCamera = getCamera(mCameraId);
        // A null holder means initData has not run yet, so only the camera is opened.
        if (mSurfaceHolder != null) {
            startPreview(mCamera, mSurfaceHolder);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 如果相机是空的。SurfaceHolder是活着的  
        if (mCamera == null) {
            mCamera = getCamera(mCameraId);
            // mSurfaceHolder is null until initData runs, so before camera permission is granted
            // no preview starts from here.
            if (mSurfaceHolder != null) {
                startPreview(mCamera, mSurfaceHolder);
            }
        }
    }

    // 获取一个实例的摄像机  
    private Camera getCamera(int cameraId) {
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return camera;
    }

    //相机设置  
    private void setupCamera(Camera camera) {
        if (camera == null) {
            camera = getCamera(mCameraId);
        }
        Camera.Parameters parameters = camera.getParameters();
        // 判断是否支持FOCUS_MODE_CONTINUOUS_PICTURE
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        // Preview and picture sizes are each picked from the supported lists by CommonUtils with
        // 800 as the argument. They take effect only through the final setParameters.
        Camera.Size size = CommonUtils.getInstance().getPropSizeForHeight(parameters.getSupportedPreviewSizes(), 800); // 选择合适的预览尺寸  
        parameters.setPreviewSize(size.width, size.height);
        Camera.Size bestPictureSize = CommonUtils.getInstance().getPropSizeForHeight(parameters.getSupportedPictureSizes(), 800); // 选择合适的照片尺寸  
        parameters.setPictureSize(bestPictureSize.width, bestPictureSize.height);
        camera.setParameters(parameters);
    }


}
