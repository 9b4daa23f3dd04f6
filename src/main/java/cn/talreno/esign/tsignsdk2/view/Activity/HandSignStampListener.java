/*
 * Handles the hand-sign screen's stamp button. Once the user has signed, it saves the pad's bitmap
 * to a temporary file and passes that file to scalePicture with 115, showing a progress dialog in
 * the meantime. Any failure before scaling starts closes the dialog so the screen is usable again,
 * whether the save returns false or something throws.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import android.graphics.Bitmap;
import android.view.View;

import cn.talreno.esign.tsignsdk2.TgPictureUtil;
import cn.talreno.esign.tsignsdk2.view.Activity.Face.junYu.ClickUtil;
import cn.talreno.network.util.MyLog1;

import java.io.File;

class HandSignStampListener implements View.OnClickListener {

    final HandSignActivity activity;

    HandSignStampListener(HandSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taps that follow the previous one too quickly are dropped, so one press cannot start two
        // saves.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (!activity.isSigned) {
            activity.showToast("您尚未签名，请先完成手绘签名");
        } else {
            activity.showProgressDialog("生成印章...", false);
            try {
                Bitmap signatureBitmap = activity.signPad.getSignatureBitmap();
                File file = TgPictureUtil.getTSignPicTmpFile();
                boolean saveResult = activity.saveSignatureBitmap(signatureBitmap, file);
                if (saveResult) {
                    MyLog1.d("devtag", "缩放图片开始");
                    activity.scalePicture(file, 115);
                    // Disabled only while a saved signature is on its way, so a failed save
                    // leaves the button on for another try.
                    activity.submitButton.setEnabled(false);
                } else {
                    activity.dismissProgressDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.dismissProgressDialog();
            }
        }
    }
}
