/*
 * Gives typed access to the attendance sign-in layout: a title view, a week row and a date row of
 * paired day labels (one to seven alongside tvOne to tvSeven), a prompt text and a list. There are
 * no variables and no observed fields, so the binding only caches view references and tracks a
 * single dirty bit. executeBindings clears that bit without touching any view. The constructor
 * maps the tree into twenty slots, marks itself dirty and requests a rebind; bind accepts only a
 * view tagged with this layout's name.
 */
package com.talvarel.qiyunonline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;

public class ActivityAttendanceSignBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout date;
    @NonNull
    public final TextView five;
    @NonNull
    public final TextView four;
    /**
     * -1 sets every bit, so the binding counts as pending before its first pass; invalidateAll
     * resets it to 1, the only bit in use.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final TextView one;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView seven;
    @NonNull
    public final TextView six;
    @NonNull
    public final TextView three;
    @Nullable
    public final View title;
    @NonNull
    public final TextView tvFive;
    @NonNull
    public final TextView tvFour;
    @NonNull
    public final TextView tvOne;
    @NonNull
    public final TextView tvPrompt;
    @NonNull
    public final TextView tvSeven;
    @NonNull
    public final TextView tvSix;
    @NonNull
    public final TextView tvThree;
    @NonNull
    public final TextView tvTwo;
    @NonNull
    public final TextView two;
    @NonNull
    public final LinearLayout week;

    static {
        // No included layouts, so the map below lists every non-root view that is kept.
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Each id gets its own slot from 1 to 19, with 0 left for the root; the count of 20 passed
        // to mapBindings covers the highest index, 19.
        sparseIntArray.put(R.id.title, 1);
        sViewsWithIds.put(R.id.week, 2);
        sViewsWithIds.put(R.id.date, 3);
        sViewsWithIds.put(R.id.one, 4);
        sViewsWithIds.put(R.id.tv_one, 5);
        sViewsWithIds.put(R.id.two, 6);
        sViewsWithIds.put(R.id.tv_two, 7);
        sViewsWithIds.put(R.id.three, 8);
        sViewsWithIds.put(R.id.tv_three, 9);
        sViewsWithIds.put(R.id.four, 10);
        sViewsWithIds.put(R.id.tv_four, 11);
        sViewsWithIds.put(R.id.five, 12);
        sViewsWithIds.put(R.id.tv_five, 13);
        sViewsWithIds.put(R.id.six, 14);
        sViewsWithIds.put(R.id.tv_six, 15);
        sViewsWithIds.put(R.id.seven, 16);
        sViewsWithIds.put(R.id.tv_seven, 17);
        sViewsWithIds.put(R.id.tv_prompt, 18);
        sViewsWithIds.put(R.id.recyclerView, 19);
    }

    public ActivityAttendanceSignBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means no observed fields, which matches onFieldChange answering false for
        // everything.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.date = (LinearLayout) bindings[3];
        this.five = (TextView) bindings[12];
        this.four = (TextView) bindings[10];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root's string tag is cleared once mapping has read it; setRootTag then stores this
        // binding on the root.
        this.mboundView0.setTag(null);
        this.one = (TextView) bindings[4];
        this.recyclerView = (RecyclerView) bindings[19];
        this.seven = (TextView) bindings[16];
        this.six = (TextView) bindings[14];
        this.three = (TextView) bindings[8];
        // The slot stays null if the tree holds no view with that id, hence the nullable field.
        this.title = (View) bindings[1];
        this.tvFive = (TextView) bindings[13];
        this.tvFour = (TextView) bindings[11];
        this.tvOne = (TextView) bindings[5];
        this.tvPrompt = (TextView) bindings[18];
        this.tvSeven = (TextView) bindings[17];
        this.tvSix = (TextView) bindings[15];
        this.tvThree = (TextView) bindings[9];
        this.tvTwo = (TextView) bindings[7];
        this.two = (TextView) bindings[6];
        this.week = (LinearLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Setting 1 also overwrites the -1 from construction, so afterwards only that bit is ever
     * pending.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * True from construction until executeBindings zeroes the flag, and again after each
     * invalidateAll.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * No field stores the value, and every id returns true.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the flag under the lock, so hasPendingBindings turns false; no view property is
     * set here.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityAttendanceSignBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAttendanceSignBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class from the layout id and may attach the root to
        // the given parent.
        return (ActivityAttendanceSignBinding) DataBindingUtil.inflate(inflater, R.layout.activity_attendance_sign, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAttendanceSignBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAttendanceSignBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root is unattached and must pass bind's tag check.
        return bind(inflater.inflate(R.layout.activity_attendance_sign, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityAttendanceSignBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAttendanceSignBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from any other layout, or one with no tag, throws with the tag it found in the
        // message.
        if ("layout/activity_attendance_sign_0".equals(view.getTag())) {
            return new ActivityAttendanceSignBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
