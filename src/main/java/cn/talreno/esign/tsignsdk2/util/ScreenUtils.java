package cn.talreno.esign.tsignsdk2.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp to pixel conversions for sizes set in code.
 */
public class ScreenUtils {

    /** Pixels for dp, rounded to the nearest whole pixel. */
    public static float dpToPxInt(Context context, float dp) {
        // Math.round gives a whole number, which is widened back to float. For example, 2.5
        // becomes 3.0.
        return Math.round(dpToPx(context, dp));
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
