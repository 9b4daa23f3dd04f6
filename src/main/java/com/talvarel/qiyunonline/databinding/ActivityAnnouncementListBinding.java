/*
 * Binds the announcement list layout to typed view fields: a root RelativeLayout, a toolbar, a
 * swipe-refresh layout, a RecyclerView and an included empty-view layout with its own binding. A
 * binding is built only through inflate or bind. bind first checks the root's layout tag, and then
 * the constructor maps the view tree into slots numbered by the static tables. The class declares
 * no variables. It keeps a dirty-flag word, sets a bit when the included binding reports a change,
 * and on each bind pass clears the word and forwards the pass to the included binding.
 */
package com.talvarel.qiyunonline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talvarel.qiyunonline.BR;
import com.talvarel.qiyunonline.R;

public class ActivityAnnouncementListBinding extends ViewDataBinding {
    /**
     * Records that the root, slot 0, contains the empty_view_center include, whose binding goes in
     * slot 2.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots, so mapBindings knows which views to capture: toolbar 1, swipe
     * refresh 3, recycler 4.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    public final EmptyViewCenterBinding emptyView;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @Nullable
    public final View toolBar;
    /**
     * Starts with every bit set, so the binding counts as pending before the constructor's
     * invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1;

    public ActivityAnnouncementListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 tells the base class there is one observed local field, the included empty-view
        // binding, reported as local field id 0.
        super(bindingComponent, root, 1);
        // Walks the tree once and returns 5 slots. Slots 0 to 4 hold root, toolbar, empty view,
        // swipe refresh and recycler.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.emptyView = (EmptyViewCenterBinding) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind checked, once the root has been captured.
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[4];
        this.swipeRefreshLayout = (SwipeRefreshLayout) bindings[3];
        this.toolBar = (View) bindings[1];
        setRootTag(root);
        // Schedules the first bind pass for this binding and the included one.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full refresh. onChangeEmptyView adds 0x1 when the include changes.
            mDirtyFlags = 0x2L;
        }
        // The included binding keeps its own flags, so it must be invalidated separately, or its
        // views would not refresh.
        emptyView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending for this one too.
        if (emptyView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared for this layout, so nothing is stored and true is returned for
        // any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included empty view.
        switch (localFieldId) {
            case 0:
                return onChangeEmptyView((EmptyViewCenterBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeEmptyView(EmptyViewCenterBinding EmptyView, int fieldId) {
        // Only a whole-object change (BR._all) sets the flag; a change to a single property is
        // ignored and returns false.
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
        // The flags are copied and reset inside the lock, so a change that arrives during the pass
        // sets them again for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This layout binds nothing of its own, so the pass only runs the included binding's
        // pending bindings.
        executeBindingsOn(emptyView);
    }

    @NonNull
    public static ActivityAnnouncementListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Each inflate and bind overload without a component argument passes the default component
        // from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAnnouncementListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityAnnouncementListBinding>inflate(inflater, R.layout.activity_announcement_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAnnouncementListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAnnouncementListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind, so the tag check still applies.
        return bind(inflater.inflate(R.layout.activity_announcement_list, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityAnnouncementListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAnnouncementListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. For example, passing a view inflated from another
        // layout throws here instead of casting the wrong views.
        if (!"layout/activity_announcement_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAnnouncementListBinding(bindingComponent, view);
    }

    static {
        // Sized to the 5 slots that the constructor reads.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The include sits in slot 0, the root, under the name empty_view_center, and fills slot 2
        // with that layout's binding.
        sIncludes.setIncludes(0, 
            new String[] {"empty_view_center"},
            new int[] {2},
            new int[] {R.layout.empty_view_center});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 1);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
    }
}
