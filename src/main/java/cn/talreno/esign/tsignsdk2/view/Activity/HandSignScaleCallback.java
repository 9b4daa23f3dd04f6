/*
 * Runs on the UI thread after HandSignScaleTask has scaled and saved a signature, and picks the
 * next step. On success it stores the scaled file's path in the shared process data, then either
 * calls onPictureReady or loads a seal for that file. If the save failed or the path is empty, it
 * closes the progress dialog and turns the submit button back on so the user can retry.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import cn.talreno.esign.tsignsdk2.TESeal;
import cn.talreno.network.util.MyLog1;
import cn.talreno.network.util.androidCommonMaster.StringUtils;

import java.io.File;

class HandSignScaleCallback implements Runnable {

    final HandSignScaleTask scaleTask;
    final boolean success;
    final File file;

    HandSignScaleCallback(HandSignScaleTask scaleTask, boolean success, File file) {
        this.scaleTask = scaleTask;
        this.success = success;
        this.file = file;
    }

    @Override
    public void run() {
        if (success) {
            MyLog1.d("devtag", "缩放图片结束");
            if (StringUtils.isEmpty(file.getPath())) {
                scaleTask.activity.showToast("压缩图片失败，请重新拍照");
                scaleTask.activity.dismissProgressDialog();
                scaleTask.activity.submitButton.setEnabled(true);
            } else {
                TESeal.getInstance().getProcessData().picturePath = file.getPath();

                // An empty sealId means no seal is needed, so the picture goes straight on.
                if (StringUtils.isEmpty(TESeal.getInstance().getProcessData().sealId)) {
                    scaleTask.activity.onPictureReady();
                } else {
                    // 获取印章
                    MyLog1.d("devtag", "获取印章");
                    scaleTask.activity.loadSeal(file.getPath());
                }
            }
        } else {
            scaleTask.activity.dismissProgressDialog();
            scaleTask.activity.submitButton.setEnabled(true);
        }
    }
}
