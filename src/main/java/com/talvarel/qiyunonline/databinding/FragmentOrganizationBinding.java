/*
 * Wraps an inflated fragment_organization root and gives callers the company label and the list
 * view as fields. No value is bound to either view here, so each binding pass only clears the
 * dirty flags. The views are found through sViewsWithIds, which the static block at the end fills
 * before any instance is built.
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
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.LinearLayout;

import com.talvarel.qiyunonline.R;

/**
 * Binds fragment_organization: the company name above the list of departments and people of the current level. No variables.
 */
public class FragmentOrganizationBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView company;
    @NonNull
    public final RecyclerView list;
    /**
     * Set to -1 in the constructor, then to 1 by invalidateAll. Any non-zero value means a pass is
     * pending.
     */
    private long mDirtyFlags;

    public FragmentOrganizationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Slot 0 is the root; the views with ids follow in the order of sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.company = (TextView) bindings[1];
        this.list = (RecyclerView) bindings[2];
        this.setRootTag(root);
        // Schedules one pass. Because that pass only clears the flags, hasPendingBindings becomes
        // false afterwards without any view changing.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that invalidateAll and executeBindings use to write the
            // flags.
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables.
        return true;
    }

    /**
     * The constructor registers no observed fields (it passes 0), so there is never a change to
     * report.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            // The captured value is not used; zeroing the flags is the whole effect of a pass.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static FragmentOrganizationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentOrganizationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil returning the binding registered for
        // fragment_organization.
        return (FragmentOrganizationBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_organization, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentOrganizationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentOrganizationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and binds the root directly; the caller attaches it.
        return bind(inflater.inflate(R.layout.fragment_organization, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentOrganizationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentOrganizationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The constructor clears the root's tag, so binding the same root twice fails this check.
        if (!"layout/fragment_organization_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FragmentOrganizationBinding(bindingComponent, view);
        }
    }

    static {
        // Maps each id to its slot. Slots 1 and 2 must match the casts in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.company, 1);
        sViewsWithIds.put(R.id.list, 2);
    }
}
