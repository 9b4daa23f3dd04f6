/*
 * Shrinks a picture in three steps: read only its bounds, decode it at a power-of-two sample size,
 * then re-encode it as JPEG at falling quality. The resulting bytes are written to a compress
 * folder under GlobalVariable.SAVE. The method returns null when decoding fails, the folder cannot
 * be made, or the write fails.
 */
package com.cyvelix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvelix.model.GlobalVariable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 大图压缩：把图片缩到长边不超过 1280 像素、JPEG 质量逐步降低直到小于 2MB
 */
public class ByteArrayUtil {

    private static final int MAX_BYTES = 2 * 1024 * 1024;
    private static final int MAX_SIDE = 1280;

    /**
     * @param path 原图路径
     * @return 压缩后的新文件（在 GlobalVariable.SAVE 下的 compress 目录）；原图无法解码或写入失败时返回 null
     */
    public static File needFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixels are allocated; only outWidth and outHeight are
        // filled. They stay non-positive when the file cannot be decoded.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample until the long side divided by it is at most 1280. For 4000x3000,
        // 4000/2 = 2000 is still too large and 4000/4 = 1000 is not, so sample ends as 4 and the
        // decode is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality goes 90, 80 and so on down to 10, and stops there even if the output is still
        // above 2 MB. So the written file can exceed MAX_BYTES.
        while (out.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The encoded bytes are all in out by now, so the pixels can be freed before the file
        // write.
        bitmap.recycle();

        File dir = new File(GlobalVariable.SAVE, "compress");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // The target keeps the source's base name with a .jpg extension. Two sources with the same
        // base name therefore write to the same file.
        File target = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(target);
            out.writeTo(fos);
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
