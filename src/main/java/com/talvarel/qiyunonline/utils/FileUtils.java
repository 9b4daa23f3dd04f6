package com.talvarel.qiyunonline.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import org.joda.time.DateTime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: per-tenant and per-app internal files, bitmap files and turning a Uri into a path.
 */
public class FileUtils {

    /**
     * files/&lt;tenantId&gt;/&lt;name&gt; in internal storage; the tenant folder is created, the file
     * is not.
     */
    public static File getTenantInternalFile(Context context, String tenantId, String name) {
        File dir = new File(context.getFilesDir(), tenantId == null ? "" : tenantId);
        if (!dir.exists()) {
            // The folder is made here so the caller can open the file for writing right away.
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    /**
     * Path of name directly in the app's internal files folder (it may not exist yet).
     */
    public static String getMyInternalFilePath(Context context, String name) {
        return new File(context.getFilesDir(), name).getAbsolutePath();
    }

    /**
     * A picture name from the current time, without extension, e.g. "IMG_20240102_030405_678".
     */
    public static String generatePictureName() {
        // The milliseconds keep two pictures taken in the same second apart. The time is local.
        return "IMG_" + DateTime.now().toString("yyyyMMdd_HHmmss_SSS");
    }

    /**
     * Writes bitmap to path, PNG if the path ends with ".png" and JPEG otherwise; false on failure.
     */
    public static boolean bitmapToFile(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The extension check ignores case, so ".PNG" also gives PNG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless and ignores the quality of 100.
            boolean result = bitmap.compress(format, 100, out);
            out.flush();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Saves bitmap as a JPEG with a generated name in the cache folder and returns that file.
     */
    public static File saveBitmap(Context context, Bitmap bitmap) throws IOException {
        File file = new File(context.getCacheDir(), generatePictureName() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            // A failed compress becomes an exception, so the caller never gets back a file that
            // holds no image.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("can't compress bitmap to " + file);
            }
            out.flush();
        } finally {
            closeQuietly(out);
        }
        return file;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable's own bitmap is returned, not a copy, so recycling the result also empties
        // the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1. Such sizes are raised to 1, giving at
        // least a 1x1 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A local path for uri: file uris give their path, media store uris the _data column; any
     * other content (a document provider, a FileProvider) is copied into the cache folder under
     * its display name. null if nothing can be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A uri without a scheme is taken as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String data = queryColumn(context, uri, MediaStore.MediaColumns.DATA);
        // The _data path is used only if this app can read it. Otherwise the content is copied.
        if (!TextUtils.isEmpty(data) && new File(data).canRead()) {
            return data;
        }
        return copyToCache(context, uri);
    }

    private static String queryColumn(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            // Any exception from the provider, such as for an unknown column, gives null.
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // the provider does not know the column
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = generatePictureName();
        }
        // With the path and file-name separators replaced, the name stays one file directly in the
        // cache folder. A later copy with the same name overwrites it.
        name = name.replaceAll("[\\\\/:*?\"<>|]", "_");
        File target = new File(context.getCacheDir(), name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return target.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both streams close even when the copy fails part way. A partial file is then left in
            // the cache.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
