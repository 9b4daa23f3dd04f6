package com.talvarel.qiyunonline.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * A row that can be checked: by a ListView in a choice mode, or by a tap when the row itself is
 * clickable. The state is mirrored onto any checkable child (e.g. a CheckBox) and reported to the
 * listener unless the change was made with notify false.
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(Checkable checkable, boolean isChecked);
    }

    public CheckableRelativeLayout(Context context) {
        super(context);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    /**
     * notify false updates the state silently, for rebinding a recycled row from stored state.
     */
    public void setChecked(boolean checked, boolean notify) {
        // Taken before the assignment, so that notify only fires on a real change.
        boolean changed = this.checked != checked;
        this.checked = checked;
        // Children are synced even when the state is unchanged, so a rebound recycled row's boxes
        // match the stored state.
        syncChildren(this, checked);
        refreshDrawableState();
        // No callback for a silent set or for setting the same value again.
        if (changed && notify && onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked, true);
    }

    /**
     * Only reached when the row is clickable on its own (not inside a ListView, which checks rows
     * through setChecked).
     */
    @Override
    public boolean performClick() {
        toggle();
        // Toggling before super lets click listeners see the new state.
        return super.performClick();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // The +1 reserves room for the state_checked entry merged below.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    private static void syncChildren(ViewGroup parent, boolean checked) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checked);
            } else if (child instanceof ViewGroup) {
                syncChildren((ViewGroup) child, checked);
            }
        }
    }
}
