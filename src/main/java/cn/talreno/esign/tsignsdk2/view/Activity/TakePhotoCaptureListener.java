/*
 * Starts the photo capture on the photo-and-sign screen once the pad is signed. It shows a
 * progress dialog and disables submit so the capture cannot be started twice.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import android.view.View;

import cn.talreno.esign.tsignsdk2.view.Activity.Face.junYu.ClickUtil;
import cn.talreno.network.util.MyLog1;

class TakePhotoCaptureListener implements View.OnClickListener {

    final TakePhotoAndSignActivity activity;

    TakePhotoCaptureListener(TakePhotoAndSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped before any state is checked.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (!activity.hasSigned) {
            activity.showToast("您尚未签名，请先完成手绘签名");
        } else {
            activity.showProgressDialog("获取照片", false);
            MyLog1.d("devtag", "开始拍照");
            activity.cameraActivity.confirmPhoto();
            activity.submitButton.setEnabled(false);
        }
    }
}
