/*
 * Shrinks a captured photo with area averaging and saves the result to a temporary file. It then
 * posts the save result and that file to TakePhotoScaleCallback on the UI thread. Nothing before
 * the post touches views, so the scaling and saving can run off the UI thread.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.talreno.esign.tsignsdk2.TgPictureUtil;
import cn.talreno.esign.tsignsdk2.util.AreaAveragingScale;
import cn.talreno.esign.tsignsdk2.util.BitmapUtil;

import java.io.File;

class TakePhotoScaleTask implements Runnable {

    final TakePhotoAndSignActivity activity;
    final File file;
    final int size;

    TakePhotoScaleTask(TakePhotoAndSignActivity activity, File file, int size) {
        this.activity = activity;
        this.file = file;
        this.size = size;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        // 使用区域像素采样方式进行缩放
        AreaAveragingScale scale = new AreaAveragingScale(bitmap);
        // The comparison is strict, so a square image takes its height, which equals the width.
        int dimensionMax = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight();
        // Example: a 1000x500 photo with size 115 gives a 115x57 result.
        // The longest side becomes size and the other keeps the ratio; the division truncates.
        Bitmap scalebitmap = scale.getScaledBitmap(bitmap.getWidth() * size / dimensionMax,
                bitmap.getHeight() * size / dimensionMax);
        File scaledFile = TgPictureUtil.getTSignPicTmpFile();
        boolean result = BitmapUtil.saveBitmap(scalebitmap, scaledFile);
        // The callback updates views, so it is posted through runOnUiThread rather than run on
        // this thread.
        activity.runOnUiThread(new TakePhotoScaleCallback(this,result,scaledFile));
    }
}
