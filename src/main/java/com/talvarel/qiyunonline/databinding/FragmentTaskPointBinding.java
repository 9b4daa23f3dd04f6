/*
 * Binds the task-point layout: a coordinator root, a collapsing toolbar that includes a
 * view_task_profile child binding, and a ViewPager and TabLayout found by id. It declares no
 * variables and no listeners. Its work is to hold these views and keep the included profile
 * binding in step by passing invalidateAll, pending checks and executeBindings through to it.
 */
package com.talvarel.qiyunonline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvarel.qiyunonline.R;

public class FragmentTaskPointBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The include sits under slot 1, the collapsing toolbar layout, and its binding fills slot
        // 2.
        sIncludes.setIncludes(1, 
            new String[] {"view_task_profile"},
            new int[] {2},
            new int[] {R.layout.view_task_profile});
        sViewsWithIds = new SparseIntArray();
        // viewPager and tabLayout are found by id at slots 3 and 4 and keep their tags.
        sViewsWithIds.put(R.id.viewPager, 3);
        sViewsWithIds.put(R.id.tab_layout, 4);
    }
    // views
    @NonNull
    private final CoordinatorLayout mRootLayout;
    @NonNull
    private final android.support.design.widget.CollapsingToolbarLayout mToolbarLayout;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;
    @Nullable
    public final ViewTaskProfileBinding profile;

    public FragmentTaskPointBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Declares one observed field, local id 0, which onFieldChange maps to profile.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mRootLayout = (CoordinatorLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mToolbarLayout = (android.support.design.widget.CollapsingToolbarLayout) bindings[1];
        this.mToolbarLayout.setTag(null);
        this.profile = (ViewTaskProfileBinding) bindings[2];
        this.tabLayout = (TabLayout) bindings[4];
        this.viewPager = (ViewPager) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-rebind bit here is 0x2, because 0x1 marks profile changes. The child is
                // invalidated as well.
                mDirtyFlags = 0x2L;
        }
        profile.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in profile counts as pending for this binding.
        if (profile.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProfile((ViewTaskProfileBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProfile(ViewTaskProfileBinding Profile, int fieldId) {
        // Field id 0 from the child sets bit 0x1 and returns true. Other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under one lock. Nothing here reads the bits, since the only
        // step is to rebind the child.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the profile binding's own executeBindings on every pass.
        executeBindingsOn(profile);
    }
    // dirty flag: 0x1L profile changed, 0x2L full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static FragmentTaskPointBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTaskPointBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentTaskPointBinding)DataBindingUtil.<FragmentTaskPointBinding>inflate(inflater, R.layout.fragment_task_point, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentTaskPointBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTaskPointBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then checks the root tag through bind.
        return bind(inflater.inflate(R.layout.fragment_task_point, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentTaskPointBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTaskPointBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root tag other than this layout's marker, including null, throws a RuntimeException
        // naming the tag found.
        if (!"layout/fragment_task_point_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTaskPointBinding(bindingComponent, view);
    }
}
