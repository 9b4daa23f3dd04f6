package cn.talreno.esign.tsignsdk2.util.jun_yu.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.Surface;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Camera helpers: hardware check, size choice and orientation.
 */
public class CameraUtil {

    private static final double ASPECT_TOLERANCE = 0.1;

    public static boolean checkCameraHardware(Context context) {
        PackageManager pm = context.getPackageManager();
        // Any one of the three is enough: either feature flag, or at least one camera reported.
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
                || Camera.getNumberOfCameras() > 0;
    }

    /**
     * The size whose aspect is closest to w:h (within 0.1) and whose height is nearest to h; when
     * no size has that aspect, the one with the nearest height. Null for an empty list.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // With h 0 the target ratio is 0, which no real size matches within 0.1, so the
        // nearest-height fallback decides.
        double targetRatio = h == 0 ? 0 : (double) w / h;
        Camera.Size optimal = null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Example: 1280x720 gives 1.78, which is within 0.1 of a 1920x1080 target.
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            // The comparison is strict, so on equal height differences the first size in the list
            // is kept.
            if (Math.abs(size.height - h) < minDiff) {
                optimal = size;
                minDiff = Math.abs(size.height - h);
            }
        }
        if (optimal == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - h) < minDiff) {
                    optimal = size;
                    minDiff = Math.abs(size.height - h);
                }
            }
        }
        return optimal;
    }

    /** The display rotation in degrees (0, 90, 180 or 270). */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** The clockwise rotation to give Camera.setDisplayOrientation for this camera. */
    public static int getDisplayOrientation(int degrees, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example: sensor orientation 270 at display 0 gives 270, which the next line turns
            // into 90.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else {
            // Example: sensor orientation 90 at display 0 gives 90. At display 90 it gives 0.
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * Shrinks the surface so it keeps the preview's aspect (previewWidth:previewHeight) inside the
     * space the params give; the params are changed in place.
     */
    public static void getOptimalSurfaceSize(FrameLayout.LayoutParams params, int previewWidth, int previewHeight) {
        if (params == null || previewWidth <= 0 || previewHeight <= 0 || params.width <= 0 || params.height <= 0) {
            return;
        }
        float surfaceRatio = (float) params.width / params.height;
        float previewRatio = (float) previewWidth / previewHeight;
        // Example: params 1080x1920 with a 480x640 preview (0.75). The surface ratio 0.5625 is
        // below 0.75, so the height becomes 1080 / 0.75 = 1440.
        if (surfaceRatio > previewRatio) {
            params.width = (int) (params.height * previewRatio);
        } else {
            params.height = (int) (params.width / previewRatio);
        }
    }
}
