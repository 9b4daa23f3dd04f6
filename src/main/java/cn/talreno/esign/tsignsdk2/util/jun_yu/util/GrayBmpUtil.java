package cn.talreno.esign.tsignsdk2.util.jun_yu.util;

import android.graphics.Bitmap;

/**
 * Turns a bitmap into the grey buffer the native selfie check reads: one byte of brightness per
 * pixel, row by row.
 */
public class GrayBmpUtil {

    /**
     * Each value is 0-255 stored in a signed byte, so values above 127 read negative unless masked
     * with 0xff.
     */
    private byte[] mGray = new byte[0];
    private int mWidth;
    private int mHeight;

    /** Converts the bitmap (ITU-R 601 luma); null leaves an empty buffer of size 0 x 0. */
    public boolean PutImg(Bitmap bitmap) {
        if (bitmap == null) {
            mGray = new byte[0];
            mWidth = 0;
            mHeight = 0;
            return false;
        }
        mWidth = bitmap.getWidth();
        mHeight = bitmap.getHeight();
        int[] pixels = new int[mWidth * mHeight];
        bitmap.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
        mGray = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            // The weights sum to 1000, so white gives 255 and black gives 0. Alpha is ignored.
            mGray[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
        }
        return true;
    }

    /**
     * Returns the buffer itself; the next PutImg replaces it.
     */
    public byte[] getGrayImg() {
        return mGray;
    }

    public int getGrayWidth() {
        return mWidth;
    }

    public int getGrayHeight() {
        return mHeight;
    }
}
