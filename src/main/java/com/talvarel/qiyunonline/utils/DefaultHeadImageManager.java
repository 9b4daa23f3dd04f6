/*
 * Draws placeholder avatars: a solid-colour bitmap showing one or two characters taken from a
 * name, centred in the font colour, white unless set otherwise. The setters for size and font take
 * effect on the next makeRandomPhotoBp call, and makeRandomPhotoDrawable wraps that bitmap for
 * views. The background comes from hashing the shown text into one of a fixed set of colours, so
 * equal text always gets the same colour.
 */
package com.talvarel.qiyunonline.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.text.TextUtils;

public class DefaultHeadImageManager {

    private final static int RANDOM_COLOR_START_RANGE = 0;
    private final static int RANDOM_COLOR_END_RANGE = 7;

    private Context context;

    private Paint.FontMetrics fm;
    private Paint mPaint;

    private final int DEFAULT_FONT_SIZE = 30;
    private final int DEFAULT_FONT_COLOR = Color.parseColor("#FFFFFF");

    private final int DEFAULT_WIDTH  = 90;
    private final int DEFAULT_HEIGHT  = 90;

    private final  int DEFAULT_SHOW_NUM  = 2;
    private final  int  DEFAULT_COLOR = Color.BLUE;

    /**
     * Width and height go straight to Bitmap.createBitmap, which rejects values of zero or below.
     */
    private int width = DEFAULT_WIDTH;
    private int height = DEFAULT_HEIGHT;
    private int color = DEFAULT_COLOR;
    private int fontSize = DEFAULT_FONT_SIZE;
    private int fontColor = DEFAULT_FONT_COLOR;

    private int showNum = DEFAULT_SHOW_NUM;

    public DefaultHeadImageManager(Context context) {
        this.context = context;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Bitmap makeRandomPhotoBp(String name) {

        // Picks the text: null or empty becomes 未知, a leading ASCII letter keeps only that letter
        // upper-cased (abc gives A), and other names keep their last showNum characters (王小明 gives
        // 小明).
        if (TextUtils.isEmpty(name)) {
            name = "未知";
        } else {

            if (isEnglishLetter(name.charAt(0))) {
                name = String.valueOf(Character.toUpperCase(name.charAt(0))) ;
            } else {
                if (name.length() > showNum) {
                    name = name.substring(name.length() - showNum);
                }
            }
        }

        // RGB_565 has no alpha channel, so the whole square is opaque.
        Bitmap bp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        Canvas c = new Canvas(bp);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(fontColor);
        paint.setTextSize(fontSize);
        paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);

        Rect bounds = new Rect();
        paint.getTextBounds(name, 0, name.length(), bounds);
        // Centres the text: x splits the leftover width, y is the baseline set half the text
        // height below the middle; a 90 by 90 bitmap with 60 by 30 bounds gives x 15 and y 60.
        int x = (bp.getWidth() - bounds.width()) / 2;
        int y = (bp.getHeight() + bounds.height()) / 2;

        // Seeded from the shortened text, not the full name, so abc and axe both show A on the
        // same colour.
        c.drawColor(getRandomColor(name.hashCode()));
        c.drawText(name, x, y, paint);
        return bp;
    }

    public Drawable makeRandomPhotoDrawable(String name) {
        // Passing the resources lets the drawable scale for the screen density.
        return new BitmapDrawable(context.getResources(), makeRandomPhotoBp(name));
    }

    public static int getRandomColor(@IntRange(from = RANDOM_COLOR_START_RANGE, to =
            RANDOM_COLOR_END_RANGE) int indexSeed) {
        // The prefix has no digits, so only the suffix 1 to 7 matters; 1 to 6 each select a colour
        // and 7 falls through to the initial blue, the same as 1.
        String colorName = getRandomColorName(indexSeed);
        int color = Color.parseColor("#419EE7");
        if (colorName.contains("1")) {
            color = Color.parseColor("#419EE7");
        } else if (colorName.contains("2")) {
            color = Color.parseColor("#E26714");
        } else if (colorName.contains("3")) {
            color = Color.parseColor("#F97F7F");
        } else if (colorName.contains("4")) {
            color = Color.parseColor("#F9A822");
        } else if (colorName.contains("5")) {
            color = Color.parseColor("#37BF8B");
        } else if (colorName.contains("6")) {
            color = Color.parseColor("#F14A3F");
        }
        return color;

    }

    public static String getRandomColorName(@IntRange(from = RANDOM_COLOR_START_RANGE, to =
            RANDOM_COLOR_END_RANGE) int indexSeed) {
        // Math.abs folds negative seeds such as hash codes before the modulo: -10 gives 10 % 7 + 1
        // = 4, so random_color_4.
        return String.format("random_color_%d", Math.abs(indexSeed) % 7 + 1);
    }

    private static boolean isChinese(char a) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(a);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    private static boolean isEnglishLetter(char a) {
        return ('A' <= a && a <= 'Z') || ('a' <= a && a <= 'z');
    }
}
