/*
 * Keeps typed references to the views of the view_task_profile layout: a LinearLayout top view
 * with an avatar, text fields and a RelativeLayout and a LinearLayout as containers. A caller gets
 * an instance from inflate or bind, and both paths reach the constructor. The constructor uses
 * mapBindings to collect the views into an eleven-slot array indexed by the id table, then casts
 * each slot to its field. The layout binds no variables, so the flags only move from pending to
 * clear.
 */
package com.talvarel.qiyunonline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ViewTaskProfileBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView actionMore;
    @NonNull
    public final CircleImageView avatar;
    @NonNull
    public final TextView department;
    @NonNull
    public final TextView honor;
    @NonNull
    public final LinearLayout honorLayout;
    @NonNull
    public final TextView legion;
    @NonNull
    public final TextView level;
    /**
     * Slot 0, the top LinearLayout; the base class exposes the root view, so this field stays
     * private.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView name;
    @NonNull
    public final RelativeLayout personal;
    @NonNull
    public final TextView score;
    /**
     * Starts at -1 in the constructor, becomes 1 in invalidateAll, and becomes 0 after
     * executeBindings.
     */
    private long mDirtyFlags;

    public ViewTaskProfileBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Eleven slots: 0 for the top view and 1 to 10 from sViewsWithIds. The fields are assigned
        // in name order, not slot order, so department reads slot 8 and name reads slot 5.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.actionMore = (TextView) bindings[1];
        this.avatar = (CircleImageView) bindings[2];
        this.department = (TextView) bindings[8];
        this.honor = (TextView) bindings[4];
        this.honorLayout = (LinearLayout) bindings[7];
        this.legion = (TextView) bindings[9];
        this.level = (TextView) bindings[6];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Nulls the root's layout tag after mapping; the tag has already served bind()'s check,
        // and a later bind() on this view would throw.
        this.mboundView0.setTag(null);
        this.name = (TextView) bindings[5];
        this.personal = (RelativeLayout) bindings[3];
        this.score = (TextView) bindings[10];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    /**
     * Reports pending work whenever any flag bit is set.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Returns true for every variable id without storing the value.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flags under the lock; no view is updated because nothing is bound.
     */
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Uses the default component; the four-argument overload inflates through DataBindingUtil.
     */
    @NonNull
    public static ViewTaskProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewTaskProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ViewTaskProfileBinding)DataBindingUtil.inflate(inflater, R.layout.view_task_profile, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewTaskProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewTaskProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then runs the same tag check as a caller-supplied
        // view.
        return bind(inflater.inflate(R.layout.view_task_profile, null, false), bindingComponent);
    }

    @NonNull
    public static ViewTaskProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewTaskProfileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The expected tag names this layout with suffix _0; a mismatch throws a RuntimeException
        // that includes the tag it found.
        if (!"layout/view_task_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ViewTaskProfileBinding(bindingComponent, view);
        }
    }

    static {
        // Slots 1 to 10 must agree with the casts in the constructor. For example, honorLayout at
        // 7 is cast to LinearLayout while honor at 4 is a TextView, so swapping them would fail
        // with a ClassCastException.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_more, 1);
        sViewsWithIds.put(R.id.avatar, 2);
        sViewsWithIds.put(R.id.personal, 3);
        sViewsWithIds.put(R.id.honor, 4);
        sViewsWithIds.put(R.id.name, 5);
        sViewsWithIds.put(R.id.level, 6);
        sViewsWithIds.put(R.id.honorLayout, 7);
        sViewsWithIds.put(R.id.department, 8);
        sViewsWithIds.put(R.id.legion, 9);
        sViewsWithIds.put(R.id.score, 10);
    }
}
