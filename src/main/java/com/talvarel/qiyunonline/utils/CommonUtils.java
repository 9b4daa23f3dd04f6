package com.talvarel.qiyunonline.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.location.LocationManager;
import android.text.TextUtils;
import android.view.Surface;

import com.talvarel.qiyunonline.auth.view.LoginActivity;
import com.talvarel.qiyunonline.event.FinishActivityEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

/**
 * Odds and ends: bitmaps from files, camera orientation, file sizes, hashing and logging out.
 */
public class CommonUtils {

    /**
     * getPropSizeForHeight is the only instance method, which is why this instance exists.
     */
    private static final CommonUtils INSTANCE = new CommonUtils();

    public static CommonUtils getInstance() {
        return INSTANCE;
    }

    /**
     * null when the file is missing or not an image.
     */
    public static Bitmap getBitmapFromPath(String path) {
        // decodeFile also returns null for a file it cannot decode.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Decodes path scaled down by a power of two so it is not much larger than width x height.
     */
    public static Bitmap getPressedBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled in; no pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // A zero or negative width or height decodes at full size.
        if (width > 0 && height > 0) {
            // Both sides must stay at least the requested size. For 4000x3000 into 1000x1000, 2
            // passes (2000x1500) but 4 would give 750 rows, so sampleSize stays 2.
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * True when GPS or network location is switched on.
     */
    public static boolean isOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * 512 gives "512B", 1536 gives "1.5KB", 3 * 1024 * 1024 gives "3.0MB".
     */
    public static String friendlyFileSize(long size) {
        // Negative sizes land here too, e.g. -5 gives "-5B".
        if (size < 1024) {
            return size + "B";
        }
        double kb = size / 1024.0;
        if (kb < 1024) {
            // The default locale decides the decimal separator, so 1536 can print as "1,5KB".
            return String.format(Locale.getDefault(), "%.1fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.getDefault(), "%.1fMB", mb);
        }
        return String.format(Locale.getDefault(), "%.1fGB", mb / 1024.0);
    }

    /**
     * Lower-case hex SHA-1 of the UTF-8 text; null for null text.
     */
    public static String getSha1(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking turns the signed byte into 0-255, so every byte writes exactly two hex
                // digits (40 for SHA-1).
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Drops the stored session, closes every open screen and shows the login screen.
     */
    public static void logOut(Activity activity) {
        // The session is cleared first, then subscribers to FinishActivityEvent close their
        // screens, and only then does login start.
        PreferencesUtils.putString(activity.getApplicationContext(), Constants.Pref.login_session, "");
        EventBus.getDefault().post(new FinishActivityEvent());
        Intent intent = new Intent(activity, LoginActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK. The old task is cleared, so back
        // cannot return to a logged-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            // A missing file gives false.
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // The children's results are ignored. If any child stays, deleting the folder
                    // below fails and the call returns false.
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Writes bitmap as a JPEG of the given quality (0-100) to path; false on failure.
     */
    public static boolean saveJPGE_After(Context context, Bitmap bitmap, String path, int quality) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // If the folders cannot be made, opening the stream fails with an IOException and the
        // method returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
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

    /**
     * Turns the preview so it is upright for the display rotation (the recipe of
     * Camera.setDisplayOrientation's documentation).
     */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // An unexpected rotation value leaves 0 degrees.
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            // For example, front orientation 270 and display 90 give (270+90)%360 = 0, then
            // (360-0)%360 = 0.
            result = (360 - result) % 360; // compensate the mirror
        } else {
            // Adding 360 keeps the result non-negative: back orientation 90 and display 270 give
            // (90-270+360)%360 = 180.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * Rotates a portrait capture upright: 90 degrees for the back camera, 270 and mirrored for the
     * front camera.
     */
    public static Bitmap setTakePicktrueOrientation(int cameraId, Bitmap bitmap) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        Matrix matrix = new Matrix();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The angles are fixed and ignore the display rotation and info.orientation. The image
            // is rotated first, then flipped left to right.
            matrix.postRotate(270);
            matrix.postScale(-1, 1);
        } else {
            matrix.postRotate(90);
        }
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The source is recycled only when a new bitmap came back, so callers must not touch
        // bitmap after this call.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Of sizes (camera sizes are landscape, so their width is the portrait height), the smallest
     * whose width reaches minHeight; the largest when none does.
     */
    public Camera.Size getPropSizeForHeight(List<Camera.Size> sizes, int minHeight) {
        Camera.Size best = null;
        Camera.Size largest = null;
        for (Camera.Size size : sizes) {
            // On equal widths the first size wins. An empty list returns null.
            if (largest == null || size.width > largest.width) {
                largest = size;
            }
            // With widths 640, 1280 and 1920, minHeight 1000 picks 1280 and minHeight 2000 falls
            // back to 1920.
            if (size.width >= minHeight && (best == null || size.width < best.width)) {
                best = size;
            }
        }
        return best != null ? best : largest;
    }
}
