package cn.talreno.esign.tsignsdk2.util.jun_yu.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen size and density conversions.
 */
public class DisplayUtil {

    /** Screen width (x) and height (y) in pixels. */
    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Reflects the current orientation, so width and height swap when the screen rotates.
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel for positive dp. Example: 10 dp at density 2.75
        // is 27.5, which becomes 28 px.
        return (int) (dp * scale + 0.5f);
    }
}
