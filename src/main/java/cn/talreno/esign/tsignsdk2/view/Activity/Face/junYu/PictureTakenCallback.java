/*
 * After a picture is taken, stops the preview and clears the previewing flag so resumePreview can
 * restart it. Then hands the image bytes, camera, orientation and camera id to the activity's
 * callback.
 */
package cn.talreno.esign.tsignsdk2.view.Activity.Face.junYu;

import android.hardware.Camera;

class PictureTakenCallback implements Camera.PictureCallback {

	final CameraViewActivity activity;

	// 只能通过构造方法注入的方式传入.
	PictureTakenCallback(CameraViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {

		activity.setPreviewing(false);
		activity.camera.stopPreview();

		if (activity.callback != null) {
			activity.callback.onPictureTaken(data, activity.camera,activity.displayOrientation,activity.cameraId);
		}
	}
}
