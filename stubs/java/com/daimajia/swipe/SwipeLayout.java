// Stand-in for AndroidSwipeLayout (com.daimajia.swipe): a row whose surface (last child) slides left to reveal the bottom view (first child).
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The last child is the surface, the first child the bottom view (the actions). Dragging the
 * surface to the left reveals the bottom view at the right edge; released past half of the bottom
 * view's width (or flung left) it opens, otherwise it closes. In {@link ShowMode#PullOut} the
 * bottom view is pulled in beside the surface; in {@link ShowMode#LayDown} it lies still under it.
 * With click-to-close, a tap on the open surface closes the row instead of clicking it.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown,
        PullOut
    }

    private final ViewDragHelper dragHelper;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    private boolean clickToClose;
    /** Left edge of the surface: 0 when closed, -(bottom width) when open. */
    private int surfaceLeft;
    private boolean tapClosing;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (!enabled && surfaceLeft != 0) close(false);
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int bottomWidth() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    public void close(boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) return;
        if (smooth) {
            if (dragHelper.smoothSlideViewTo(surface, getPaddingLeft(), surface.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            dragHelper.abort();
            surfaceLeft = 0;
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        if (surface == null) return;
        surfaceLeft = Math.max(-bottomWidth(), Math.min(0, surfaceLeft));
        surface.offsetLeftAndRight(getPaddingLeft() + surfaceLeft - surface.getLeft());
        placeBottom(surface);
    }

    private void placeBottom(View surface) {
        View bottomView = getBottomView();
        if (bottomView == null) return;
        int width = bottomView.getMeasuredWidth();
        // Only the right edge is handled in this stub: the surface slides left to reveal a single
        // bottom view. The library also offers left, top and bottom drag edges, each with its own
        // bottom view.
        int target = showMode == ShowMode.PullOut
                ? surface.getRight()
                : getWidth() - getPaddingRight() - width;
        bottomView.layout(target, bottomView.getTop(), target + width, bottomView.getBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getBottomView() == null) return false;
        View surface = getSurfaceView();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            tapClosing = clickToClose && surfaceLeft != 0 && surface != null
                    && ev.getX() >= surface.getLeft() && ev.getX() < surface.getRight();
        }
        boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
        if (intercept) getParent().requestDisallowInterceptTouchEvent(true);
        return intercept || tapClosing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || getBottomView() == null) return super.onTouchEvent(event);
        dragHelper.processTouchEvent(event);
        int action = event.getActionMasked();
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            tapClosing = false;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (action == MotionEvent.ACTION_UP && tapClosing) {
            tapClosing = false;
            close(true);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return swipeEnabled && child == getSurfaceView();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return bottomWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int min = getPaddingLeft() - bottomWidth();
            return Math.max(min, Math.min(getPaddingLeft(), left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            surfaceLeft = left - getPaddingLeft();
            placeBottom(changedView);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = bottomWidth();
            boolean open = xvel < -dragHelper.getMinVelocity()
                    || (xvel <= dragHelper.getMinVelocity() && -surfaceLeft > width / 2);
            if (open) {
                dragHelper.settleCapturedViewAt(getPaddingLeft() - width, releasedChild.getTop());
            } else {
                dragHelper.settleCapturedViewAt(getPaddingLeft(), releasedChild.getTop());
            }
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }
    }
}
