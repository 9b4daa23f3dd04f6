/*
 * Supplies the shutter callback that takePicture receives; onShutter has an empty body.
 */
package cn.talreno.esign.tsignsdk2.view.Activity.Face.junYu;

import android.hardware.Camera;

class ShutterSoundCallback implements Camera.ShutterCallback {

	final CameraViewActivity activity;

	// 只能通过构造方法注入的方式传入.
	ShutterSoundCallback(CameraViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onShutter() {
		// 用来产生快门音
	}
}
