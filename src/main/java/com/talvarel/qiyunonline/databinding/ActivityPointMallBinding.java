/*
 * Wraps activity_point_mall, whose only mapped view is the root FrameLayout. No view with an id is
 * recorded here and nothing is included, so both static tables are null. The binding has no
 * variables or observed fields. Its dirty flag only tells the framework whether a binding pass is
 * still due, and executeBindings just clears it. The inflate and bind factories all reach the
 * constructor through a tag check on the root.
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
import android.widget.FrameLayout;

import com.talvarel.qiyunonline.R;

/**
 * Binds activity_point_mall: the approval-type grid and the "waiting for me" entry that carries the
 * badge. The layout declares no variables; its list entries use android:onClick on the activity.
 */
public class ActivityPointMallBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // A null table means mapBindings records no id-bearing views, so only slot 0 is filled.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityPointMallBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields, matching onFieldChange, which returns false for every input.
        super(bindingComponent, root, 0);
        // One slot, because only the root is mapped.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        // The root's layout tag is cleared after mapping, so a later bind on the same view fails
        // the tag check.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The field is declared further down with all 64 bits set by its initializer. That
        // initializer runs before the constructor body, so the flag is nonzero until invalidateAll
        // narrows it to 0x1.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is accepted and ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Resetting to zero is the whole pass; afterwards hasPendingBindings returns false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static ActivityPointMallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPointMallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates into the given parent, attaching when attachToRoot is true, and returns the
        // binding DataBindingUtil builds for this layout.
        return DataBindingUtil.<ActivityPointMallBinding>inflate(inflater, R.layout.activity_point_mall, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityPointMallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPointMallBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false yields a detached root, which bind then checks.
        return bind(inflater.inflate(R.layout.activity_point_mall, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityPointMallBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPointMallBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The exact tag string is required. Any other tag, null included, raises a
        // RuntimeException that shows the tag found.
        if (!"layout/activity_point_mall_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPointMallBinding(bindingComponent, view);
    }
}
