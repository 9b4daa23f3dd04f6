package cn.talreno.esign.tsignsdk2.view.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.talreno.esign.tsignsdk2.TgPictureUtil;
import cn.talreno.esign.tsignsdk2.util.AreaAveragingScale;
import cn.talreno.esign.tsignsdk2.util.BitmapUtil;

import java.io.File;

/**
 * Decodes the saved signature, scales its longest side to size while keeping the aspect ratio,
 * saves a new temp file and reports to the UI thread.
 */
class HandSignScaleTask implements Runnable {

    final HandSignActivity activity;
    final File file;
    final int size;

    HandSignScaleTask(HandSignActivity activity, File file, int size) {
        this.activity = activity;
        this.file = file;
        this.size = size;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        // 使用区域像素采样方式进行缩放
        AreaAveragingScale scale = new AreaAveragingScale(bitmap);
        int dimensionMax = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight();
        // Example: a 460x230 bitmap with size 115 gives a 115x57 result.
        // Both sides are scaled by the same rate, so the longest side becomes size; the shorter
        // side truncates.
        Bitmap scalebitmap = scale.getScaledBitmap(bitmap.getWidth() * size / dimensionMax,
                bitmap.getHeight() * size / dimensionMax);
        File scaledFile = TgPictureUtil.getTSignPicTmpFile();
        boolean result = BitmapUtil.saveBitmap(scalebitmap, scaledFile);
        activity.runOnUiThread(new HandSignScaleCallback(this,result,scaledFile));
    }
}
