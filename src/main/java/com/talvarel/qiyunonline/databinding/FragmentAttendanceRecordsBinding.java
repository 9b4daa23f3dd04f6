/*
 * Maps fragment_attendance_records onto typed fields and wires in a nested binding for the
 * included empty_view_center layout. The constructor fills a four-slot array through mapBindings,
 * holding the root, the binding built for the include, the grid and the list. The nested binding
 * is the only observed local field, so its changes arrive through onFieldChange. invalidateAll,
 * hasPendingBindings and executeBindings each pass through to it after handling this binding's own
 * flags.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import com.talvarel.qiyunonline.R;

/**
 * Binds fragment_attendance_records: the month grid, the selected day's sign events and the
 * included empty view shown when the day has none. The layout declares no variables.
 */
public class FragmentAttendanceRecordsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final EmptyViewCenterBinding emptyView;
    @NonNull
    public final GridView gridView;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView recyclerView;
    private long mDirtyFlags = -1L;

    static {
        // Four slots: 0 is the root, 1 the include, 2 gridView and 3 recyclerView. setIncludes(0,
        // ...) places the include under the view in slot 0 and puts its binding, built from
        // empty_view_center, into slot 1.
        IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"empty_view_center"}, new int[]{1}, new int[]{R.layout.empty_view_center});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gridView, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
    }

    public FragmentAttendanceRecordsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the count of observed local fields. Local field id 0 is the include, which
        // matches the case in onFieldChange.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // mapBindings stores an EmptyViewCenterBinding in this slot rather than a View.
        this.emptyView = (EmptyViewCenterBinding) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.gridView = (GridView) bindings[2];
        this.recyclerView = (RecyclerView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 (value 2) is this layout's own flag. Bit 0 is kept for changes in the include
            // and is set by onChangeEmptyView.
            this.mDirtyFlags = 2L;
        }
        // The include is invalidated as well, so both bindings rebind in the same pass.
        this.emptyView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending here, so anything waiting on this binding
        // also waits for the empty view.
        if (this.emptyView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * The layout declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeEmptyView((EmptyViewCenterBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeEmptyView(EmptyViewCenterBinding EmptyView, int fieldId) {
        // Only field id 0 from the include marks this binding dirty; any other id is reported as
        // unhandled.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // OR keeps bit 1 set if an invalidateAll is still pending.
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Runs the include's pending bindings inside this pass, after this binding's own flags are
        // cleared.
        executeBindingsOn(this.emptyView);
    }

    @NonNull
    public static FragmentAttendanceRecordsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentAttendanceRecordsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentAttendanceRecordsBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_attendance_records, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentAttendanceRecordsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentAttendanceRecordsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_attendance_records, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentAttendanceRecordsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentAttendanceRecordsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must be this layout's marker; a null tag or another layout's tag throws.
        if ("layout/fragment_attendance_records_0".equals(view.getTag())) {
            return new FragmentAttendanceRecordsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
