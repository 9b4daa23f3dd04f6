/*
 * Selfie camera screen that hosts a CameraViewActivity window inside its own layout, lets the user
 * take or retake a frame, and saves the accepted one. The saved frame goes to the temp picture
 * file and the native library's buffer, scaled to at most 115 px wide. startCapture, confirm,
 * showCheckResult and onScaleFinished are entry points for the button listeners and the handler
 * built with this screen. The processing flag drives the scan-line animation. When hosted, confirm
 * passes control to the host's onPhotoConfirm, which calls back into savePhoto or resetPreview. In
 * auto mode the buttons are hidden, and a check instance bound to the handler on resume does the
 * work.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talreno.esign.tsignsdk2.R;
import cn.talreno.esign.tsignsdk2.TESeal;
import cn.talreno.esign.tsignsdk2.TgPictureUtil;
import cn.talreno.esign.tsignsdk2.util.BitmapUtil;
import cn.talreno.esign.tsignsdk2.util.jun_yu.instance.AfterPictureInterfaceCallBack;
import cn.talreno.esign.tsignsdk2.util.jun_yu.instance.PictureSelfCheckInstance;
import cn.talreno.esign.tsignsdk2.util.jun_yu.instance.SharedPrefCfgInstance;
import cn.talreno.esign.tsignsdk2.util.jun_yu.instance.ZhaobfPictureSelfImpl;
import cn.talreno.esign.tsignsdk2.util.jun_yu.struct.CenterRecet;
import cn.talreno.esign.tsignsdk2.util.jun_yu.util.App;
import cn.talreno.esign.tsignsdk2.util.jun_yu.util.BmpUtil;
import cn.talreno.esign.tsignsdk2.util.jun_yu.util.DisplayUtil;
import cn.talreno.esign.tsignsdk2.util.jun_yu.view.CustomProgressDialog;
import cn.talreno.esign.tsignsdk2.util.jun_yu.view.ScanLineView;
import cn.talreno.esign.tsignsdk2.view.Activity.Face.junYu.BaseActivity2;
import cn.talreno.esign.tsignsdk2.view.Activity.Face.junYu.CameraViewActivity;
import cn.talreno.network.util.MyLog1;
import cn.talreno.network.util.androidCommonMaster.FileUtils;

import com.junyufr.szt.util.InvokeSoLib;

import java.io.ByteArrayInputStream;
import java.io.File;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class TakePhotoMySelfActivity extends BaseActivity2 {

	private Button captureButton, nextButton;
	// Given to the picture callback and the auto-check instance, so their results arrive on this
	// screen's handler.
	@SuppressLint("HandlerLeak") Handler handler = new TakePhotoMySelfHandler(this);
	public CameraViewActivity cameraActivity;
	// Host to notify on confirm; null when the screen runs on its own.
	PhotoActionListener callback;

	// Created once and reused, and given to the camera screen only when that screen has no
	// callback yet.
	private AfterPictureInterfaceCallBack pictureCallback;

	// Static, so these hold the values from the most recently created instance of this screen.
	public static int previewWidth;
	public static int previewHeight;
	private CenterRecet centerRecet = null;
	/** 扫描线动画view */
	private ScanLineView scanLineView;
	/** 进度条 */
	private CustomProgressDialog progressDialog = null;

	// true holds the current frame: the capture button turns into the back-to-preview button and
	// confirm is enabled. false restarts the live preview, drops the held frame and greys out
	// confirm. Either way capture is clickable again; nothing happens before the camera exists.
	private void updatePreviewState(boolean preview) {
		if (cameraActivity != null) {
			if (preview) {
				captureButton.setText(R.string.camera_preview_btn);
				nextButton.setAlpha(1.0f);
				nextButton.setClickable(true);
			} else {
				cameraActivity.resumePreview();
				cameraActivity.setCurrentFrame(null);
				captureButton.setText(R.string.camera_capture_btn);
				nextButton.setAlpha(0.5f);
				nextButton.setClickable(false);
			}
			captureButton.setClickable(true);
		}
	}

	private void setScanning(boolean scanning) {
		if (!scanning) {
			if (scanLineView != null) {
				scanLineView.stopScan();
			}
		} else {
			if (scanLineView != null) {
				scanLineView.startScan();
			}
		}
	}



	/**
	 * 打开CameraViewActivity Activity
	 */
	private boolean openCameraView() {
		LocalActivityManager mlam = this.getLocalActivityManager();
		if (mlam == null) {
			return false;
		}
		// The flags ask for an existing instance to be reused when the screen resumes again.
		Intent intent = new Intent(this, CameraViewActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("SURFACE_SIZE_RATE_FULL", false);
		mlam.startActivity("CameraViewActivity_TakeInfo", intent);
		FrameLayout mLayout = (FrameLayout) findViewById(R.id.CameraActivity_TakeInfo);
		if (mLayout == null)
			return false;
		// Removes the view added on a previous resume before the window is added again.
		mLayout.removeAllViews();
		cameraActivity = (CameraViewActivity) mlam.getActivity("CameraViewActivity_TakeInfo");
		if (cameraActivity == null) {
			return false;
		}
		// The held frame is cleared on every attach, so a resume never keeps an old picture.
		cameraActivity.setCurrentFrame(null);
		// A callback the camera screen already has is kept.
		if (cameraActivity.getCallback() == null) {
			if (pictureCallback == null) {
				pictureCallback = new ZhaobfPictureSelfImpl(this, handler);
			}
			cameraActivity.setCallback(pictureCallback);
		}
		// 将拍摄界面添加到容器中
		Window mWindow = cameraActivity.getWindow();
		View v = mWindow.getDecorView();
		mLayout.addView(v);
		return true;
	}

	// Decides by the capture button's label: the preview label means a frame is held, so it
	// returns to live preview; otherwise it takes a picture. Capture stays disabled until
	// updatePreviewState enables it again. Returns false until both the camera and the button
	// exist.
	final boolean takePictureOrPreview() {
		if ((cameraActivity != null) && (captureButton != null)) {
			captureButton.setClickable(false);
			if (captureButton.getText().equals(getResources().getString(R.string.camera_preview_btn))) {
				MyLog1.i("CameraPreview", "预览");
				updatePreviewState(false);
			} else {
				cameraActivity.takePicture();

				MyLog1.i("CameraPreview", "拍照");
			}
			return true;
		}
		return false;
	}

	/**
	 * 显示进度对话框
	 */
	final void showProgress() {
		// A new dialog is built on each call; hideProgress dismisses only the last one.
		progressDialog = new CustomProgressDialog(this, false);
		progressDialog.setMessage(R.string.label_loading_txt2);
		progressDialog.showDialog();
	}

	/**
	 * 隐藏进度对话框
	 */
	private void hideProgress() {
		if (progressDialog != null)
			progressDialog.dismissDialog();
	}

	@Override
	protected void setupViews() {
		findViewById(R.id.rlTitle).setVisibility(View.GONE);
		findViewById(R.id.rl_bottom).setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setCallback(PhotoActionListener callback) {
		this.callback = callback;
	}

	@Override
	protected void setupListeners() {
		checkButton.setOnClickListener(new TakePhotoMySelfExitListener(this));
	}

	@Override
	protected void loadData() {
		cancelView.setVisibility(View.INVISIBLE);
		checkButton.setText("关闭");
		titleView.setText("自拍照");

	}

	// Takes a picture directly, without the label check or the processing flag.
	public void confirmPhoto() {
		cameraActivity.takePicture();
	}

	// Needs a held frame; without one it shows a toast and returns false. It saves the full frame,
	// scales it to 115 px wide (e.g. 460 px gives ratio 0.25), hands the bytes to the native
	// library and overwrites the same temp file. Returns true when there is no camera.
	public boolean savePhoto() {
		if (cameraActivity != null) {
			// 获取当前帧原图像
			Bitmap image = cameraActivity.getCurrentFrame();
			if (image == null) {
				Toast.makeText(this, getResources().getString(R.string.picture_none), Toast.LENGTH_SHORT).show();
				return false;
			}
			// 将Bitmap保存到临时文件
			BitmapUtil.saveBitmap(image, TgPictureUtil.getTSignPicTmpFile());

			// 压缩Bitmap图片写入文件
			if (image.getWidth() > 115.0f) {
				float ratio = 115.0f / image.getWidth();
				image = BmpUtil.getScaleBitmap(image, ratio, ratio);
			}

			File file = TgPictureUtil.getTSignPicTmpFile();
			// Returns false here after the full-size frame has already been written.
			if (InvokeSoLib.getInstance() == null)
				return false;
			byte[] bmpBytes = BmpUtil.Bitmap2Bytes(image);

			InvokeSoLib.getInstance().setSelfPhotoJpgBuffer(bmpBytes);

			try {
				ByteArrayInputStream byteInput = new ByteArrayInputStream(bmpBytes);
				FileUtils.writeFile(file.getPath(), byteInput);
				MyLog1.d(TakePhotoMySelfActivity.this.getClass().getSimpleName() + ":devlog", "file.getPath()"+file.getPath());
			} catch (Exception e) {
				Toast.makeText(this, "保存自拍照失败", Toast.LENGTH_LONG).show();
			}

			// After scaling this is the scaled copy; without scaling it is the camera's held frame
			// itself.
			if (!image.isRecycled()) {
				image.recycle();
			}
			// TakePhotoAndSignActivity reads this path back from offsetY and passes it first to
			// signHand.
			TESeal.getInstance().getProcessData().offsetY=file.getPath();
		}
		return true;
	}

	/** Face-check result of a taken picture (messages 111 and 112 of the handler). */
	FaceCheckListener faceCheckListener = new TakePhotoMySelfCheckListener(this);
	/** A capture or automatic check is running. */
	private boolean processing;

	/** Capture button: takes a picture, or goes back to the live preview when one is held. */
	final void startCapture() {
		// Processing, and so the scan line, starts only when a capture or preview actually began.
		if (takePictureOrPreview()) {
			setProcessing(true);
		}
	}

	/**
	 * The photo is accepted: the host saves it (onPhotoConfirm); on its own the screen saves it
	 * and closes.
	 */
	final void confirm() {
		// Clears processing first so the scan line stops before the save or the hand-off.
		setProcessing(false);
		if (callback != null) {
			callback.onPhotoConfirm();
		} else if (savePhoto()) {
			finish();
			afterFinish();
		}
	}

	/** A passed check holds the frame and enables confirm; a failed one resumes the preview. */
	final void showCheckResult(boolean passed) {
		setProcessing(false);
		updatePreviewState(passed);
	}

	final void setProcessing(boolean processing) {
		// The flag and the scan-line animation always change together.
		this.processing = processing;
		setScanning(processing);
	}

	/** The automatic check found a good frame: it is held like a taken picture. */
	final void onScaleFinished() {
		updatePreviewState(true);
		findViewById(R.id.txt_taking_photo).setVisibility(View.INVISIBLE);
	}

	public void afterFinish() {
		// Called after finish() so the exit animation plays.
		playExitAnimation();
	}

	public void resetPreview() {
		updatePreviewState(false);
	}

	// Empty, so Back does nothing on this screen.
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.junyu_activity_picture);

		// E.g. a 1920 px tall screen at 3x density: half is 960, which is not below 320 dp (960
		// px), so the height stays 960 and the width is 720.
		previewHeight = DisplayUtil.getScreenMetrics(this).y / 2;
		if (previewHeight < DisplayUtil.dip2px(this, 320.0f)) {
			previewHeight = DisplayUtil.dip2px(this, 320.0f);
		}
		previewWidth = previewHeight * 3 / 4;

		// 拍照按钮
		captureButton = (Button) findViewById(R.id.camera_btn);
		captureButton.setOnClickListener(new TakePhotoMySelfStartListener(this));
		// 确认按钮
		nextButton = (Button) findViewById(R.id.login_btn_next);
		nextButton.setOnClickListener(new TakePhotoMySelfConfirmListener(this));

		scanLineView = (ScanLineView) findViewById(R.id.scanline);
		TextView mText = (TextView) findViewById(R.id.txt_taking_photo);
		// Auto mode hides both buttons and leaves the taking-photo hint; manual mode hides the
		// hint.
		if ((SharedPrefCfgInstance.getInstance() != null) && SharedPrefCfgInstance.getInstance().IsAutoSelfPic()) {
			captureButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
		} else {
			mText.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The check instance is released on every pause; onResume inits it again in auto mode when
		// it reports that it is not initialized.
		if (PictureSelfCheckInstance.getInstance() != null) {
			PictureSelfCheckInstance.getInstance().Release();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the buttons to capture mode before the camera is attached again.
		if (captureButton != null) {
			captureButton.setText(R.string.camera_capture_btn);
		}
		if (nextButton != null) {
			nextButton.setAlpha(0.5f);
			nextButton.setClickable(false);
		}

		if (InvokeSoLib.getInstance() != null) {
			InvokeSoLib.getInstance().Init();
		}
		if (PictureSelfCheckInstance.getInstance() == null) {
			PictureSelfCheckInstance.getInstance(this);
		}

		if ((PictureSelfCheckInstance.getInstance() != null) && (SharedPrefCfgInstance.getInstance() != null)
				&& SharedPrefCfgInstance.getInstance().IsAutoSelfPic()
				&& !PictureSelfCheckInstance.getInstance().IsInit()) {
			PictureSelfCheckInstance.getInstance().Init();
			PictureSelfCheckInstance.getInstance().setHandler(handler);
		}

		// If the camera cannot be attached, the whole app is exited through App.ExitApp.
		if (!openCameraView()) {
			App.ExitApp();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses any progress dialog once the screen is no longer visible.
		hideProgress();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

}
