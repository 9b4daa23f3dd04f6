/*
 * Each target pixel covers a source rectangle xRatio wide and yRatio tall. Its four ARGB channels
 * are averaged over the source pixels under that rectangle, and each pixel is weighted by its
 * overlap area. The result is a new ARGB_8888 bitmap, and the source bitmap is only read.
 */
package cn.talreno.esign.tsignsdk2.util;

import android.graphics.Bitmap;

/**
 * Downscales a bitmap by area averaging: every target pixel is the mean of the source pixels it
 * covers (weighted by the covered part of border pixels), so thin pen strokes keep their colour
 * instead of vanishing as with nearest sampling. Alpha is averaged too.
 */
public class AreaAveragingScale {

    private final Bitmap source;

    public AreaAveragingScale(Bitmap source) {
        this.source = source;
    }

    public Bitmap getScaledBitmap(int width, int height) {
        int srcW = source.getWidth();
        int srcH = source.getHeight();
        // Sizes below 1 are raised to 1, so the ratios below never divide by zero.
        width = Math.max(1, width);
        height = Math.max(1, height);
        int[] src = new int[srcW * srcH];
        source.getPixels(src, 0, srcW, 0, 0, srcW, srcH);
        int[] dst = new int[width * height];
        // A ratio is the number of source pixels per target pixel. For example, 300 wide scaled to
        // 100 gives 3.0, so target column 1 covers source x 3.0 to 6.0.
        double xRatio = (double) srcW / width;
        double yRatio = (double) srcH / height;
        for (int dy = 0; dy < height; dy++) {
            double y0 = dy * yRatio;
            double y1 = y0 + yRatio;
            for (int dx = 0; dx < width; dx++) {
                double x0 = dx * xRatio;
                double x1 = x0 + xRatio;
                double a = 0, r = 0, g = 0, b = 0, area = 0;
                // Rows run from the floor of y0 to the ceiling of y1, capped at srcH. For y0 = 1.5
                // and yRatio 3, y1 is 4.5, so row 1 weighs 0.5, rows 2 and 3 weigh 1, and row 4
                // weighs 0.5.
                for (int sy = (int) y0; sy < Math.min(srcH, Math.ceil(y1)); sy++) {
                    double wy = Math.min(y1, sy + 1) - Math.max(y0, sy);
                    if (wy <= 0) {
                        continue;
                    }
                    for (int sx = (int) x0; sx < Math.min(srcW, Math.ceil(x1)); sx++) {
                        double wx = Math.min(x1, sx + 1) - Math.max(x0, sx);
                        if (wx <= 0) {
                            continue;
                        }
                        double w = wx * wy;
                        int p = src[sy * srcW + sx];
                        // Each channel sum is weighted by the overlap w, and dividing by the
                        // summed area below turns it into a mean.
                        a += ((p >>> 24) & 0xff) * w;
                        r += ((p >> 16) & 0xff) * w;
                        g += ((p >> 8) & 0xff) * w;
                        b += (p & 0xff) * w;
                        area += w;
                    }
                }
                // A target pixel that no source pixel covered keeps 0, which is fully transparent.
                if (area > 0) {
                    // Each channel mean is rounded and packed back into one ARGB int; a mean of
                    // 0-255 values stays in 0-255.
                    dst[dy * width + dx] = ((int) Math.round(a / area) << 24)
                            | ((int) Math.round(r / area) << 16)
                            | ((int) Math.round(g / area) << 8)
                            | (int) Math.round(b / area);
                }
            }
        }
        return Bitmap.createBitmap(dst, width, height, Bitmap.Config.ARGB_8888);
    }
}
