/*
 * Scales ViewPager pages so the centred page is full size and each neighbour shrinks linearly
 * toward mMinScale as it moves one page away, with the pivot shifted so pages shrink toward the
 * centre.
 */
package com.talvarel.qiyunonline.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleInTransformer implements ViewPager.PageTransformer {

    private static final float DEFAULT_CENTER = 0.5f;

    //默认缩小量
    private static final float DEFAULT_MIN_SCALE = 0.85f;

    //最小缩小量
    private float mMinScale = DEFAULT_MIN_SCALE;

    public ScaleInTransformer() {
    }

    public ScaleInTransformer(float minScale) {
        mMinScale = minScale;
    }

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        page.setPivotY(pageHeight / 2);
        page.setPivotX(pageWidth / 2);
        if (position < -1) { //[-Infinity,-1)
            //页面移出屏幕
            page.setScaleX(mMinScale);
            page.setScaleY(mMinScale);
            page.setPivotX(pageWidth);
        } else if (position <= 1) { //[-1,1]
            if (position < 0) { //[-1, 0)
                // Example with mMinScale 0.85 and position -0.5: the scale is 0.5 × 0.15 + 0.85 =
                // 0.925 and the pivot sits at 0.75 of the width; at -1 the pivot reaches the right
                // edge.
                float scaleFactor = (1 + position) * (1 - mMinScale) + mMinScale;
                float horizontalMargin = pageWidth * (DEFAULT_CENTER * -position + DEFAULT_CENTER);
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setPivotX(horizontalMargin);
            } else { //[0, 1]
                // Mirror of the left case: at 0.5 the scale is again 0.925 with the pivot at 0.25
                // of the width, and at 1 the pivot is the left edge.
                float scaleFactor = (1 - position) * (1 - mMinScale) + mMinScale;
                float offsetX = pageWidth * (DEFAULT_CENTER * (1 - position));
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setPivotX(offsetX);
            }
        } else { //(1,+Infinity]
            page.setPivotX(0);
            page.setScaleX(mMinScale);
            page.setScaleY(mMinScale);
        }
    }
}
