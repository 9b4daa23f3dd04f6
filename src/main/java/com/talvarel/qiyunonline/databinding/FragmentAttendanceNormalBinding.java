/*
 * Maps the inflated fragment_attendance_normal tree onto four typed fields and keeps the
 * dirty-flag bookkeeping that ViewDataBinding expects, with no data to push into any view. Callers
 * reach it through inflate or bind, and both end in the constructor. The constructor asks
 * mapBindings to fill a four-slot array, copies the slots into fields, tags the root with the
 * binding and schedules a first rebind. With no variables or observables, invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear mDirtyFlags.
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
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.talvarel.qiyunonline.R;

/**
 * Binds fragment_attendance_normal to typed view fields: the month's attendance days and abnormal
 * count, then the expandable list of abnormal records. The layout declares no variables.
 */
public class FragmentAttendanceNormalBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ExpandableListView expandablelistview;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvAttendanceCount;
    @NonNull
    public final TextView tvAttendanceDays;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Slot numbers index the array built by mapBindings. Slot 0 always holds the root, so the
        // views with ids start at 1 and the array needs four slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_attendance_days, 1);
        sViewsWithIds.put(R.id.tv_attendance_count, 2);
        sViewsWithIds.put(R.id.expandablelistview, 3);
    }

    public FragmentAttendanceNormalBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root's tag removes the layout marker that bind checked, before setRootTag
        // attaches this binding to the root.
        this.mboundView0.setTag(null);
        this.tvAttendanceDays = (TextView) bindings[1];
        this.tvAttendanceCount = (TextView) bindings[2];
        this.expandablelistview = (ExpandableListView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag. It stays set until executeBindings clears it, so
            // hasPendingBindings reports true in between.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returning true reports the id as handled even though nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentAttendanceNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentAttendanceNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding, so root and attachToRoot
        // behave as they do for LayoutInflater.
        return (FragmentAttendanceNormalBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_attendance_normal, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentAttendanceNormalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentAttendanceNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.fragment_attendance_normal, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentAttendanceNormalBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentAttendanceNormalBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag, or the tag of another layout, falls through to the exception.
        if ("layout/fragment_attendance_normal_0".equals(view.getTag())) {
            return new FragmentAttendanceNormalBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
