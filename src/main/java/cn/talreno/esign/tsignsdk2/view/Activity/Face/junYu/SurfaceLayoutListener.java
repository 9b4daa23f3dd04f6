/*
 * Runs once after the camera SurfaceView is laid out. It removes itself, copies the view's
 * measured size into its layout params, lets CameraUtil.getOptimalSurfaceSize adjust them against
 * the preview size, and applies the result.
 */
package cn.talreno.esign.tsignsdk2.view.Activity.Face.junYu;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import cn.talreno.esign.tsignsdk2.util.jun_yu.util.CameraUtil;
import cn.talreno.network.util.MyLog1;

class SurfaceLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final CameraViewActivity activity;

	// 只能通过构造方法注入的方式传入.
	SurfaceLayoutListener(CameraViewActivity activity) {
		this.activity = activity;
	}

	@Override  
	public void onGlobalLayout() {  
		
		activity.surfaceView.getViewTreeObserver().removeGlobalOnLayoutListener(this);     
		
		FrameLayout.LayoutParams surfaceParams = (FrameLayout.LayoutParams) activity.surfaceView.getLayoutParams();
		surfaceParams.height = activity.surfaceView.getHeight();
		surfaceParams.width = activity.surfaceView.getWidth();
		MyLog1.i("CameraPreview", " h4:" + surfaceParams.height + " w4:" + surfaceParams.width);
		// At 90 degrees the preview is shown turned, so the preview height goes where the width
		// would, and the other way round.
		if (activity.displayOrientation == 90) {
			CameraUtil.getOptimalSurfaceSize(surfaceParams, activity.previewSize.height, activity.previewSize.width);
		} else {
			CameraUtil.getOptimalSurfaceSize(surfaceParams, activity.previewSize.width, activity.previewSize.height);
		}
		
		MyLog1.i("CameraPreview", " h5:" + surfaceParams.height + " w5:" + surfaceParams.width);
		activity.surfaceView.setLayoutParams(surfaceParams);
	}  
}
