package cn.talreno.esign.tsignsdk2.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes signature and stamp pictures to files.
 */
public class BitmapUtil {

    /**
     * Writes bitmap to file, as JPEG when the name ends with .jpg or .jpeg and as PNG otherwise
     * (signature pictures keep their transparent background that way). False when the bitmap is
     * missing or the file can't be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Lower-cased, so ".JPG" and ".Jpeg" also give JPEG.
        String name = file.getName().toLowerCase();
        Bitmap.CompressFormat format = name.endsWith(".jpg") || name.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality. PNG is lossless and ignores the value.
            boolean result = bitmap.compress(format, 100, out);
            out.flush();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
