/*
 * Maps fragment_file_list onto two typed fields: the state layout as the root and the list inside
 * it. There is no data to bind. inflate and bind both end in the constructor, which fills a
 * two-slot array through mapBindings, tags the root with the binding and schedules a first rebind.
 * The other overrides only set, test and clear mDirtyFlags.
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

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.module.library.widget.ProgressRelativeLayout;

/**
 * Binds fragment_file_list: the state layout at the root, which switches between loading, empty
 * and content, and the file list inside it. No variables.
 */
public class FragmentFileListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ProgressRelativeLayout stateLayout;
    private long mDirtyFlags;

    public FragmentFileListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Starts with all bits set, so hasPendingBindings is true until the first executeBindings.
        // The invalidateAll call below narrows the flags to bit 0.
        this.mDirtyFlags = -1L;
        // Two slots: the state layout root and the list.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[1];
        // The root always occupies slot 0, so stateLayout needs no entry in sViewsWithIds.
        this.stateLayout = (ProgressRelativeLayout) bindings[0];
        this.stateLayout.setTag(null);
        this.setRootTag(root);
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
            // Reading under the lock makes a value cleared by executeBindings on another thread
            // visible here.
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is accepted and ignored, since the layout declares none.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Clearing the flags ends the pending state; no view is changed.
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static FragmentFileListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFileListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding, with root and attachToRoot
        // following LayoutInflater's rules.
        return (FragmentFileListBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_file_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentFileListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFileListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_file_list, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentFileListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFileListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the marker tag for fragment_file_list is accepted; a null tag or another layout's
        // tag throws.
        if (!"layout/fragment_file_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FragmentFileListBinding(bindingComponent, view);
        }
    }

    static {
        // Static initializers run in textual order during class loading. This map is therefore
        // filled before any constructor reads it, even though the block is placed last.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 1);
    }
}
