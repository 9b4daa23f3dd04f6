/*
 * Binds the list_item_organization row layout to its four id-carrying child views, so adapter code
 * can reach avatar, name, number and forward as public fields. Every static inflate overload
 * either goes through DataBindingUtil or inflates the layout and passes the root to bind, which
 * checks the layout tag before constructing. The constructor maps the view tree once, then
 * schedules one binding pass. The layout has no variables, so that pass only clears the dirty flag
 * and the views are filled by the caller.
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
import android.widget.TextView;
import android.widget.RelativeLayout;

import com.talvarel.qiyunonline.R;

/**
 * Binds list_item_organization: one department (with head count and forward arrow) or one person. No variables.
 */
public class ListItemOrganizationBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. The casts at slots 1 to
     * 4 in the constructor depend on these numbers matching.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView number;
    @NonNull
    public final ImageView forward;
    /**
     * Holds the pending-rebind bits and is read and written under synchronized(this). Only bit 0
     * is used, and zero means nothing is pending.
     */
    private long mDirtyFlags;

    public ListItemOrganizationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Starts with every bit set. invalidateAll at the end of the constructor narrows this to
        // the single used bit and schedules a rebind.
        this.mDirtyFlags = -1L;
        // Slot 0 is the root; the views with ids follow in the order of sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout marker tag that bind checked, now that the views have been mapped into
        // their fields.
        this.mboundView0.setTag(null);
        this.avatar = (ImageView) bindings[1];
        this.name = (TextView) bindings[2];
        this.number = (TextView) bindings[3];
        this.forward = (ImageView) bindings[4];
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Sets the one dirty bit and asks the base class to schedule executeBindings. The write is
     * locked because hasPendingBindings and executeBindings read the flag under the same monitor.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Returns true for any id, so a caller is told the variable was accepted even though nothing
     * is stored.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables.
        return true;
    }

    /**
     * No observable fields are bound, so a field change never marks this binding dirty.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only consumes the dirty flags under the lock and writes nothing to the views, so their
     * content comes entirely from code that holds the public fields.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ListItemOrganizationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemOrganizationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast is needed because DataBindingUtil returns the binding class it picks for this
        // layout id. attachToRoot follows the usual LayoutInflater rules.
        return (ListItemOrganizationBinding) DataBindingUtil.inflate(inflater, R.layout.list_item_organization, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ListItemOrganizationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemOrganizationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the tag check also applies to this
        // path.
        return bind(inflater.inflate(R.layout.list_item_organization, null, false), bindingComponent);
    }

    @NonNull
    public static ListItemOrganizationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemOrganizationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from list_item_organization carries this tag, so a view from any
        // other layout throws here.
        if (!"layout/list_item_organization_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ListItemOrganizationBinding(bindingComponent, view);
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar, 1);
        sViewsWithIds.put(R.id.name, 2);
        sViewsWithIds.put(R.id.number, 3);
        sViewsWithIds.put(R.id.forward, 4);
    }
}
