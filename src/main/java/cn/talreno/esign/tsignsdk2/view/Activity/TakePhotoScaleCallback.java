/*
 * Runs on the UI thread once TakePhotoScaleTask has saved the scaled photo, and picks the next
 * step. On success it stores the file path in the shared process data, then calls onPictureReady
 * when no sealId is set, or loads the seal otherwise. When the save failed or the path is empty,
 * it resets the camera preview and closes the progress dialog so a new photo can be taken.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import cn.talreno.esign.tsignsdk2.TESeal;
import cn.talreno.network.util.MyLog1;
import cn.talreno.network.util.androidCommonMaster.StringUtils;

import java.io.File;

class TakePhotoScaleCallback implements Runnable {

    final TakePhotoScaleTask scaleTask;
    final boolean success;
    final File file;

    TakePhotoScaleCallback(TakePhotoScaleTask scaleTask, boolean success, File file) {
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
                scaleTask.activity.cameraActivity.resetPreview();
                scaleTask.activity.dismissProgressDialog();
            } else {
                TESeal.getInstance().getProcessData().picturePath = file.getPath();

                if (StringUtils.isEmpty(TESeal.getInstance().getProcessData().sealId)) {
                    scaleTask.activity.onPictureReady();
                } else {
                    // 获取印章
                    MyLog1.d("devtag", "获取印章");
                    scaleTask.activity.loadSeal(file.getPath());
                }
            }
        } else {
            scaleTask.activity.cameraActivity.resetPreview();
            scaleTask.activity.dismissProgressDialog();
        }
    }
}
