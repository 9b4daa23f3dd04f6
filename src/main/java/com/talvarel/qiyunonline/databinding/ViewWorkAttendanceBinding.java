/*
 * Gives typed access to the views of the view_work_attendance layout, including an AMap 2D
 * MapView, under a RelativeLayout top view. bind checks the root tag before the constructor maps
 * views into eight slots and assigns each field from its slot. Nothing is bound to data, so
 * invalidateAll and executeBindings only set and clear the dirty flag.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.talvarel.qiyunonline.R;

public class ViewWorkAttendanceBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RelativeLayout actionSignIn;
    @NonNull
    public final ImageView boarder;
    @NonNull
    public final ImageView close;
    @NonNull
    public final RelativeLayout cover;
    @NonNull
    public final TextView distance;
    /**
     * The 2D map view from the AMap library, in slot 1.
     */
    @NonNull
    public final MapView mapView;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final ImageView sign;
    private long mDirtyFlags;

    public ViewWorkAttendanceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Eight slots: the top view at 0 and the seven ids from the static block at 1 to 7, with
        // sign last at 7.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.actionSignIn = (RelativeLayout) bindings[5];
        this.boarder = (ImageView) bindings[6];
        this.close = (ImageView) bindings[4];
        this.cover = (RelativeLayout) bindings[3];
        this.distance = (TextView) bindings[2];
        this.mapView = (MapView) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's layout tag after mapping, so this view cannot pass bind()'s tag check
        // a second time.
        this.mboundView0.setTag(null);
        this.sign = (ImageView) bindings[7];
        // Records this binding on the root view through the base class.
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Marks the binding pending with flag 1, then requests a rebind once the lock is released.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * No variables exist in this layout, so any id is answered with true and ignored.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Resets the flags to 0 under the lock, which makes hasPendingBindings return false; no view
     * is written.
     */
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ViewWorkAttendanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Goes through DataBindingUtil, which may add the inflated layout to root when attachToRoot is
     * true.
     */
    @NonNull
    public static ViewWorkAttendanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ViewWorkAttendanceBinding)DataBindingUtil.inflate(inflater, R.layout.view_work_attendance, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewWorkAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewWorkAttendanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and relies on bind's tag check before constructing the
        // binding.
        return bind(inflater.inflate(R.layout.view_work_attendance, null, false), bindingComponent);
    }

    @NonNull
    public static ViewWorkAttendanceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewWorkAttendanceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the tag "layout/view_work_attendance_0" passes; anything else, null included,
        // throws a RuntimeException.
        if (!"layout/view_work_attendance_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ViewWorkAttendanceBinding(bindingComponent, view);
        }
    }

    static {
        // The numbers here fix the constructor's casts. For example, slot 2 must hold the distance
        // TextView and slot 6 the boarder ImageView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.map_view, 1);
        sViewsWithIds.put(R.id.distance, 2);
        sViewsWithIds.put(R.id.cover, 3);
        sViewsWithIds.put(R.id.close, 4);
        sViewsWithIds.put(R.id.action_sign_in, 5);
        sViewsWithIds.put(R.id.boarder, 6);
        sViewsWithIds.put(R.id.sign, 7);
    }
}
