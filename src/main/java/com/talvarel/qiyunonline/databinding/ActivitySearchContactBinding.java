/*
 * Attaches a binding to a view inflated from activity_search_contact and keeps the included empty
 * view's binding in step with it. The constructor maps the root, the include and the list into
 * three slots, using the include table and id table built in the static block at the end of the
 * class. It then calls invalidateAll. Invalidation, the pending-work check and executeBindings
 * each pass through to emptyLayout. A whole-binding change reported by the include sets a dirty
 * bit, which the next executeBindings clears.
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
import android.widget.ListView;

import com.talvarel.qiyunonline.BR;
import com.talvarel.qiyunonline.R;

/**
 * Binds activity_search_contact: the result list and the included empty_view shown when a query
 * finds nobody. No variables; binding work is only forwarded to the include.
 */
public class ActivitySearchContactBinding extends ViewDataBinding {
    /**
     * Assigned in the static block at the end of the class; Java runs static initializers in
     * textual order, so both tables are set before any constructor can read them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    public final EmptyViewBinding emptyLayout;
    @NonNull
    public final ListView list;
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Starts with every bit set until the constructor's invalidateAll narrows it to 0x2. Bit 0x1
     * marks a whole change in the include, and bit 0x2 marks a full invalidation.
     */
    private long mDirtyFlags = -1;

    public ActivitySearchContactBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field: the included empty view.
        super(bindingComponent, root, 1);
        // Three slots: root 0, included empty view 1, list 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.emptyLayout = (EmptyViewBinding) bindings[1];
        this.list = (ListView) bindings[2];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 from the include is dropped here; the
            // include is invalidated on the next line in any case.
            mDirtyFlags = 0x2L;
        }
        emptyLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A parent with no dirty bits still reports pending work while the included empty view has
        // unbound changes.
        if (emptyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id is accepted and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the included binding, the one observed field counted in the
            // constructor's super call.
            case 0:
                return onChangeEmptyLayout((EmptyViewBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeEmptyLayout(EmptyViewBinding EmptyLayout, int fieldId) {
        // Only a whole-binding change of the include (BR._all) sets bit 0x1 and returns true; any
        // other field id returns false. Example: after construction the flags are 0x2, an _all
        // change makes them 0x3, and the next executeBindings resets them to 0.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the include's own pending bindings in the same pass, because the parent has no
        // expressions of its own.
        executeBindingsOn(emptyLayout);
    }

    @NonNull
    public static ActivitySearchContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivitySearchContactBinding>inflate(inflater, R.layout.activity_search_contact, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySearchContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_search_contact, null, false), bindingComponent);
    }

    @NonNull
    public static ActivitySearchContactBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchContactBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_search_contact_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySearchContactBinding(bindingComponent, view);
    }

    static {
        // Sized for the three binding slots. setIncludes(0, ...) records that the root, slot 0,
        // holds one include of layout empty_view whose binding goes into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
                new String[]{"empty_view"},
                new int[]{1},
                new int[]{R.layout.empty_view});
        sViewsWithIds = new SparseIntArray();
        // The list is found by id and lands in slot 2, after the include.
        sViewsWithIds.put(R.id.list, 2);
    }
}
