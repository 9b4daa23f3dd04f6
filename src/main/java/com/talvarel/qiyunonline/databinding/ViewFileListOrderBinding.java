/*
 * Binds the view_file_list_order layout so that code can reach the three sort choices, time, name
 * and size, as public TextView fields. The static inflate and bind entry points all end in the
 * constructor, and bind first requires the root's layout tag. The constructor resolves views
 * through the id-to-slot table built in the static block, then schedules one binding pass. Because
 * the layout declares no variables, that pass only resets the dirty flag; click handling and
 * selection state belong to the caller.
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
import android.widget.TextView;

import com.talvarel.qiyunonline.R;

/**
 * Binds the view_file_list_order layout: three sort choices, no variables.
 */
public class ViewFileListOrderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers follow the order time, name, size, which differs from the field declaration
     * order. The constructor reads the slots by these numbers.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView orderByName;
    @NonNull
    public final TextView orderBySize;
    @NonNull
    public final TextView orderByTime;
    private long mDirtyFlags;

    public ViewFileListOrderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Four slots: the LinearLayout root and the three choices in sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 1 is time because order_by_time is registered with 1 in the static block. Changing
        // one side without the other would swap which view each field holds.
        this.orderByTime = (TextView) bindings[1];
        this.orderByName = (TextView) bindings[2];
        this.orderBySize = (TextView) bindings[3];
        this.setRootTag(root);
        // Scheduling a rebind at construction makes hasPendingBindings return true until the first
        // executeBindings clears the flag.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    /**
     * Reads under the same lock the writers use, so it sees a consistent value while
     * executeBindings clears the flag on another thread.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * The layout has no variables, so any id is reported as set and has no effect.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and zeroes the flags atomically. There are no expressions to evaluate, so no view is
     * touched here.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ViewFileListOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewFileListOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil chooses the binding class from the layout id, and the cast narrows it to
        // this type.
        return (ViewFileListOrderBinding) DataBindingUtil.inflate(inflater, R.layout.view_file_list_order, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewFileListOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewFileListOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent means the root's layout params are not resolved against a container. bind
        // then checks the tag.
        return bind(inflater.inflate(R.layout.view_file_list_order, null, false), bindingComponent);
    }

    @NonNull
    public static ViewFileListOrderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewFileListOrderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root from any other layout lacks this exact tag and makes bind throw with the tag
        // actually found.
        if (!"layout/view_file_list_order_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ViewFileListOrderBinding(bindingComponent, view);
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.order_by_time, 1);
        sViewsWithIds.put(R.id.order_by_name, 2);
        sViewsWithIds.put(R.id.order_by_size, 3);
    }
}
