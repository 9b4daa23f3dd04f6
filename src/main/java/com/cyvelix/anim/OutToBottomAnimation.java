/*
 * Slides a view down by its own full height over 200 ms. When the slide ends, it hides that view
 * and shows a second one. The constructor starts the animation itself, so creating the object is
 * enough to run it. The views swap only in onAnimationEnd, so both keep their visibility while the
 * slide plays.
 */
package com.cyvelix.anim;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 把 fromView 向下滑出，结束后隐藏它并显示 toView（在回复输入区与图片区之间切换）。
 * 构造后立即在 fromView 上开始动画。
 */
public class OutToBottomAnimation extends TranslateAnimation {

    private static final long DURATION = 200;

    public OutToBottomAnimation(Activity activity, final View fromView, final View toView) {
        // Y moves from 0 to 1 times the view's own height and X stays at 0, so the view slides
        // straight down out of its place.
        super(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        setDuration(DURATION);
        setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fromView.setVisibility(View.GONE);
                toView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // If either view is null, nothing starts and the end listener never runs.
        if (fromView != null && toView != null) {
            fromView.startAnimation(this);
        }
    }
}
