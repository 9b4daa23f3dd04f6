package cn.talreno.esign.tsignsdk2.util.jun_yu.struct;

import android.graphics.Point;
import android.hardware.Camera;

/**
 * A rectangle centred in the picture, given as parts of the picture's width and height; it gives
 * the crop size for a camera picture size.
 */
public class CenterRecet {

    private final float widthRate;
    private final float heightRate;

    /** Rates are clamped to (0, 1]. */
    public CenterRecet(float widthRate, float heightRate) {
        this.widthRate = clamp(widthRate);
        this.heightRate = clamp(heightRate);
    }

    private static float clamp(float rate) {
        // Out-of-range rates, including 0 and negatives, fall back to the full side rather than
        // the nearest limit.
        if (rate <= 0f || rate > 1f) {
            return 1f;
        }
        return rate;
    }

    /** Width (x) and height (y) of the centred crop for this picture size; null without a size. */
    public Point createCenterPictureRect(Camera.Size pictureSize) {
        if (pictureSize == null) {
            return null;
        }
        // Truncated to whole pixels. Example: width 1920 at 0.75 gives 1440, and 1001 at 0.5 gives
        // 500.
        return new Point((int) (pictureSize.width * widthRate), (int) (pictureSize.height * heightRate));
    }
}
