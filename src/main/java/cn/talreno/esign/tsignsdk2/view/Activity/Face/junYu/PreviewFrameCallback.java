/*
 * Forwards each preview frame's bytes, with the activity's camera, display orientation and camera
 * id, to the activity's callback when one is set.
 */
package cn.talreno.esign.tsignsdk2.view.Activity.Face.junYu;

import android.hardware.Camera;

class PreviewFrameCallback implements Camera.PreviewCallback {

	final CameraViewActivity activity;

	// 只能通过构造方法注入的方式传入.
	PreviewFrameCallback(CameraViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (activity.callback != null) {
			activity.callback.onPreviewFrame(data, activity.camera,activity.displayOrientation,activity.cameraId);
		}
	}
}
