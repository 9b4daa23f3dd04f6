// Stand-in for MPAndroidChart (com.github.mikephil.charting.utils): the chart's content area and its zoom limits.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF mContentRect = new RectF();
    private float mMaxScaleX = Float.MAX_VALUE;

    /** The most the x axis may be zoomed in (at least 1). */
    public void setMaximumScaleX(float xScale) {
        if (xScale == 0f) xScale = Float.MAX_VALUE;
        mMaxScaleX = Math.max(1f, xScale);
    }

    public float getMaxScaleX() {
        return mMaxScaleX;
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public void restrainViewPort(float left, float top, float right, float bottom) {
        // Unlike MPAndroidChart, right and bottom are edges, not offsets.
        mContentRect.set(left, top, right, bottom);
    }
}
