package com.talvarel.qiyunonline.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small red badge shown over the top-right corner of a target view. The constructor wraps the
 * target in a FrameLayout at the target's place in its parent and adds the badge on top of it, so
 * the badge has FrameLayout layout params as soon as it is built. It starts hidden.
 */
public class BadgeView extends TextView {

    private static final int DEFAULT_MARGIN_DIP = 5;
    private static final int DEFAULT_CORNER_RADIUS_DIP = 8;
    /**
     * The alpha byte CC (204 of 255) makes the red about 80% opaque.
     */
    private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;

    private final View target;
    private int badgeMargin;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        badgeMargin = dipToPixels(DEFAULT_MARGIN_DIP);

        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        int paddingPixels = dipToPixels(5);
        setPadding(paddingPixels, 0, paddingPixels, 0);
        setTextColor(DEFAULT_TEXT_COLOR);
        setGravity(Gravity.CENTER);
        setBackgroundDrawable(defaultBackground());

        // applyTo runs first so the badge already has FrameLayout params; the badge is then hidden
        // until show().
        applyTo(target);
        setVisibility(View.GONE);
    }

    /**
     * Replaces the target in its parent with a FrameLayout holding the target and this badge.
     * A target without a parent gets the frame as its parent only.
     */
    private void applyTo(View target) {
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END);
        // With no target the badge only gets its params and has no parent, so later margin changes
        // still land on FrameLayout params.
        if (target == null) {
            setLayoutParams(badgeParams);
            return;
        }
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(getContext());

        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // The frame takes the target's index and layout params, so the parent lays the frame
            // out exactly where the target was.
            int index = group.indexOfChild(target);
            group.removeView(target);
            if (targetParams != null) {
                group.addView(container, index, targetParams);
            } else {
                group.addView(container, index);
            }
        }
        // The target's old params now belong to the frame; inside it the target wraps its content
        // and is centred.
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        container.addView(this, badgeParams);
        // The margin can be applied only now, once the badge has been added with FrameLayout
        // params.
        applyMargin();
        container.invalidate();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void toggle() {
        if (getVisibility() == View.VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    public View getTarget() {
        return target;
    }

    /**
     * Distance in pixels between the badge and the top and end edges of the target's frame.
     */
    public void setBadgeMargin(int badgeMargin) {
        this.badgeMargin = badgeMargin;
        applyMargin();
    }

    public int getBadgeMargin() {
        return badgeMargin;
    }

    private void applyMargin() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) params;
            lp.topMargin = badgeMargin;
            // Both the right margin and the end margin are set, so the gap holds however the frame
            // resolves the end edge.
            lp.rightMargin = badgeMargin;
            lp.setMarginEnd(badgeMargin);
            setLayoutParams(lp);
        }
    }

    private ShapeDrawable defaultBackground() {
        int r = dipToPixels(DEFAULT_CORNER_RADIUS_DIP);
        // There are eight radii, an x and y pair for each of the four corners, all equal.
        float[] outerR = new float[]{r, r, r, r, r, r, r, r};
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
        drawable.getPaint().setColor(DEFAULT_BADGE_COLOR);
        return drawable;
    }

    private int dipToPixels(int dip) {
        // The cast truncates: 5 dip at density 1.5 is 7.5, which becomes 7 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getResources().getDisplayMetrics());
    }
}
