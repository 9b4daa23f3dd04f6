/*
 * Handles the quick-sign submit button. With a signed pad, it saves the signature bitmap to a
 * temporary file and reports the file's absolute path together with the process keyword through
 * SealCallbacks. If the save returns false or throws, it reports an error with an empty JSON
 * object instead.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import android.graphics.Bitmap;
import android.view.View;

import cn.talreno.esign.tsignsdk2.TESeal;
import cn.talreno.esign.tsignsdk2.TgPictureUtil;
import cn.talreno.esign.tsignsdk2.model.SealCallbacks;
import cn.talreno.esign.tsignsdk2.view.Activity.Face.junYu.ClickUtil;

import java.io.File;

import org.json.JSONObject;

class QuickToSignSubmitListener implements View.OnClickListener {

    final QuickToSignActivity activity;

    QuickToSignSubmitListener(QuickToSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are ignored before any state is checked.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (!activity.hasSigned) {
            activity.showToast("您尚未签名，请先完成手绘签名");
        } else {
            try {
                Bitmap signatureBitmap = activity.signPad.getSignatureBitmap();
                File file = TgPictureUtil.getTSignPicTmpFile();
                boolean saveResult = activity.saveSignatureBitmap(signatureBitmap, file);
                if (saveResult) {
                    SealCallbacks.notifySignBackImage(TESeal.getInstance().getProcessData().keyword, "", file.getAbsolutePath());
                } else {
                    SealCallbacks.notifyError(new JSONObject());
                }
            } catch (Exception e) {
                e.printStackTrace();
                SealCallbacks.notifyError(new JSONObject());
            }
            // Reached on success and on both failure paths, so each submit of a signed pad closes
            // the screen after exactly one callback.
            activity.finish();
            activity.afterFinish();
        }
    }
}
