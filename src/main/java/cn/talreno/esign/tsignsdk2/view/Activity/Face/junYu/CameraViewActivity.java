/*
 * Runs a camera preview on a SurfaceView and passes frames and taken pictures to an
 * AfterPictureInterfaceCallBack set by setCallback. onResume opens the camera facing the way the
 * CAMERA_FRONT_BACK extra asks, picks picture and preview sizes for the screen or a small fixed
 * box, and sets rotation. It then registers the surface and layout listeners, and surfaceChanged
 * starts the preview with PreviewFrameCallback attached. takePicture and resumePreview toggle the
 * previewing flag, which PictureTakenCallback also clears. The camera is released on pause, stop
 * and destroy, and the helper callbacks read this activity's fields directly.
 */
package cn.talreno.esign.tsignsdk2.view.Activity.Face.junYu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import cn.talreno.esign.tsignsdk2.R;
import cn.talreno.esign.tsignsdk2.util.ScreenUtils;
import cn.talreno.esign.tsignsdk2.util.jun_yu.instance.AfterPictureInterfaceCallBack;
import cn.talreno.esign.tsignsdk2.util.jun_yu.util.CameraUtil;
import cn.talreno.network.util.MyLog1;

import java.util.List;

public class CameraViewActivity extends Activity implements SurfaceHolder.Callback {
	// SurfaceHolder.Callback 类中，我们需要实现一些方法。
	//
	Camera camera;
	private SurfaceHolder surfaceHolder;
	private boolean previewing;
	Camera.Size previewSize = null;
	
	/**
	 * Only the value 90 turns the preview to portrait; the callbacks pass this value on with each
	 * frame or picture.
	 */
	public int displayOrientation;
	
	SurfaceView surfaceView;
	
	private int cameraCount = 0;

	AfterPictureInterfaceCallBack callback = null;

	protected Camera.PreviewCallback previewCallback = new PreviewFrameCallback(
			CameraViewActivity.this);

	/**
	 * Frames are stored in the callback object, so with no callback set a frame is dropped and
	 * getCurrentFrame returns null.
	 */
	public void setCurrentFrame(Bitmap frame) {
		if (callback != null) {
			callback.setCurFrame(frame);
		}
	}

	public Bitmap getCurrentFrame() {
		if (callback != null) {
			return callback.getCurFrame();
		}
		return null;
	}

	/**
	 * Index of the opened camera, kept after openCamera returns so the callbacks can report it.
	 */
	int cameraId = 0;

	private Camera.ShutterCallback shutterCallback = new ShutterSoundCallback(
			CameraViewActivity.this);
	private Camera.PictureCallback pictureCallback = new PictureTakenCallback(
			CameraViewActivity.this);

	/**
	 * Scans every camera and keeps the last index whose facing equals CameraFlag, using the
	 * Camera.CameraInfo values 0 for back and 1 for front. If none matches, cameraId keeps its
	 * earlier value, 0 at first. Any failure to open is logged and null is returned.
	 */
	public Camera openCamera(int CameraFlag) {

		try {
			cameraCount = Camera.getNumberOfCameras(); // get cameras number

			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

			for (int camIdx = 0; camIdx < cameraCount; camIdx++) {

				Camera.getCameraInfo(camIdx, cameraInfo); // get camerainfo

				if (cameraInfo.facing == CameraFlag) {
					cameraId = camIdx;
				}

			}
			return Camera.open(cameraId);
		} catch (Exception e) {
			MyLog1.i("CameraPreview", " 摄像头不可用（正被占用或不存在): " + e.getMessage());

		}
		return null;
	}

	public void setCallback(AfterPictureInterfaceCallBack callback) {
		this.callback = callback;
	}

	public void setPreviewing(boolean isPreviewing) {
		this.previewing = isPreviewing;
	}

	/**
	 * Works only while previewing; the flag is cleared before the call so a second tap cannot
	 * start another capture until resumePreview runs.
	 */
	public void takePicture() {
		if (null != camera) {
			if (isPreviewing()) {
				setPreviewing(false);
				camera.takePicture(shutterCallback, null, pictureCallback);
			}
		}
	}

	public void resumePreview() {
		if (null != camera) {
			if (!isPreviewing()) {
				camera.startPreview();
				setPreviewing(true);
			}
		}
	}

	/**
	 * The preview callback is removed before stopping so no frame reaches a released camera.
	 * Nulling camera makes repeated calls from onPause, onStop and onDestroy do nothing.
	 */
	private void releaseCamera() {
		if (null != camera){
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
			setPreviewing(false);
		}
	}

	public AfterPictureInterfaceCallBack getCallback() {
		return callback;
	}

	public boolean isPreviewing() {
		return previewing;
	}

	/** Called when the activity is first created. */
	@SuppressLint("WrongCall")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.junyu_childactivity_camera_view);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 判断检测当前设备是否存在摄像头
		if (CameraUtil.checkCameraHardware(this)) {
			// The extra defaults to 1, the front-facing camera.
			camera = openCamera(getIntent().getIntExtra("CAMERA_FRONT_BACK", 1));
		} else {
			Toast.makeText(CameraViewActivity.this, "摄像头不存在，请先安装！", 0).show();
			finish();
			return;
		}
		// openCamera returns null when opening failed.
		if (null == camera) {
			Toast.makeText(CameraViewActivity.this, "摄像头不可用！程序退出！", 0).show();
			finish();
			return;
		}

		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		MyLog1.i("CameraPreview", "h1:" + dm.heightPixels + " w1:" + dm.widthPixels);

		int deviceHeigh = dm.heightPixels;
		int deviceWidth = dm.widthPixels;

		// With SURFACE_SIZE_RATE_FULL false, the target is a 110 by 80 dp box instead of the full
		// screen.
		if (!getIntent().getBooleanExtra("SURFACE_SIZE_RATE_FULL", true)) {
			deviceHeigh = (int) ScreenUtils.dpToPx(this, 110);
			deviceWidth = (int) ScreenUtils.dpToPx(this, 80);
		}

		Camera.Parameters parameters = camera.getParameters();
		List<Camera.Size> sizeList = parameters.getSupportedPictureSizes();// 得到所支持的图片尺寸
		List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();

		// The picture size is chosen from the supported picture sizes against the target height
		// and width, and the preview size is then chosen against that picture size's width and
		// height.
		previewSize = CameraUtil.getOptimalPreviewSize(sizeList, deviceHeigh,
				deviceWidth);
		parameters.setPictureSize(previewSize.width, previewSize.height);
		MyLog1.i("CameraPreview", " h2:" + previewSize.height + " w2:" + previewSize.width);

		previewSize = CameraUtil.getOptimalPreviewSize(previewSizes,
				previewSize.width, previewSize.height);

		parameters.setPreviewSize(previewSize.width, previewSize.height);
		MyLog1.i("CameraPreview", " h3:" + previewSize.height + " w3:" + previewSize.width);

		displayOrientation = CameraUtil.getDisplayOrientation(CameraUtil.getDisplayRotation(this) , cameraId);
		MyLog1.i("CameraPreview", "iDisplayOrientation:" +displayOrientation);
		// Only 90 rotates the preview and the JPEG; every other value is treated as landscape with
		// no rotation.
		if (displayOrientation == 90){
			MyLog1.i("CameraPreview", "画布90度旋转");
			camera.setDisplayOrientation(90);
			parameters.setRotation(90);
			parameters.set("orientation", "portrait");
		}
		else{
			MyLog1.i("CameraPreview", "画布不旋转");
			camera.setDisplayOrientation(0);
			parameters.setRotation(0);
			parameters.set("orientation", "landscape");
		}

		parameters.setPictureFormat(ImageFormat.JPEG);
		MyLog1.i("CameraPreview", "帧率：" + camera.getParameters().getPreviewFrameRate());
		// All parameter changes take effect here at once; the frame rate logged above is read
		// before they are applied.
		camera.setParameters(parameters);
		surfaceView = (SurfaceView) findViewById(R.id.SurfaceView1);
		surfaceView.setZOrderOnTop(false);
		
		ViewTreeObserver observer = surfaceView.getViewTreeObserver();   
		// The listener resizes the surface once its real layout size is known, so previewSize must
		// already be set at this point.
		observer.addOnGlobalLayoutListener(new SurfaceLayoutListener(CameraViewActivity.this));
		
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

	}

	@Override
	protected void onStop() {
		super.onStop();
		releaseCamera();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press anywhere triggers autofocus, but only while the surface is visible and the
		// preview runs; every touch is consumed.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (surfaceView != null && surfaceView.getVisibility() == View.VISIBLE && null != camera) {
				if (isPreviewing()) {
					camera.autoFocus(null);
				}
			}
			break;
		}
		return true;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		MyLog1.i("CameraPreview", "surfaceChanged");
		// The preview is stopped before the display is rebound; a stopPreview failure when no
		// preview was running is ignored.
		if (surfaceHolder.getSurface() == null) {
			return;
		}
		try {
			camera.setPreviewCallback(null);
			camera.stopPreview();
		} catch (Exception e1) {
		}
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.setPreviewCallback(previewCallback);
			camera.startPreview();
			setPreviewing(true);
		} catch (Exception e) {
			MyLog1.d("CameraPreview",
					"Error starting camera preview: " + e.getMessage());
		}

	}

	/**
	 * Starts the preview without setting the previewing flag; surfaceChanged, which always follows
	 * creation, restarts it and sets the flag.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		MyLog1.i("CameraPreview", "surfaceCreated");
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.setPreviewCallback(previewCallback);
			camera.startPreview();
		} catch (Exception exception1) {
			MyLog1.d("CameraPreview",
					"Error setting camera preview: " + exception1.getMessage());
		}
	}

	/**
	 * The camera is not released here; that happens in onPause, onStop and onDestroy.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		MyLog1.i("CameraPreview", "surfaceDestroyed");
	}

}
