/*
 * Wraps the inflated activity_exchange_record view tree in typed fields. The static tables tell
 * mapBindings which slot each id-bearing view and the included empty_view_center binding lands in,
 * and the constructor casts those slots into fields. The included EmptyViewCenterBinding is the
 * one observed child, so dirty state moves both ways. invalidateAll and executeBindings push work
 * down into it, and a change it reports through onFieldChange marks this binding dirty. The
 * inflate and bind factories all end in the constructor.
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
import android.widget.FrameLayout;

import com.talvarel.qiyunonline.R;

/**
 * Binds activity_exchange_record to typed view fields; the layout declares no variables, so the only
 * tracked state is the included empty view.
 */
public class ActivityExchangeRecordBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    public final EmptyViewCenterBinding emptyView;
    /**
     * Starts with every bit set, so the binding counts as pending until the first executeBindings
     * clears it. Bit 0x1 records a change reported by the include, and bit 0x2 a full
     * invalidation.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    static {
        // Slot count 4 covers root 0, include 1, swipe layout 2 and recycler 3; it must match the
        // count passed to mapBindings.
        IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        sIncludes = includedLayouts;
        // The include lives under the root (index 0) and its binding goes to slot 1, which is why
        // emptyView is read from bindings[1].
        includedLayouts.setIncludes(0, new String[]{"empty_view_center"}, new int[]{1}, new int[]{R.layout.empty_view_center});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.swipeRefreshLayout, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
    }

    public ActivityExchangeRecordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument reserves one observed local field, id 0, which is the included binding
        // that onFieldChange dispatches on.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.emptyView = (EmptyViewCenterBinding) bindings[1];
        this.mboundView0 = (FrameLayout) bindings[0];
        // The root's layout tag is cleared after mapping, and setRootTag attaches this binding
        // instead. A later bind on the same view therefore fails the tag check.
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.swipeRefreshLayout = (SwipeRefreshLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        // The include is invalidated as well, so both levels rebind on the next pass.
        this.emptyView.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending here, even when this binding's own flags
        // are zero.
        if (this.emptyView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeEmptyView((EmptyViewCenterBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeEmptyView(EmptyViewCenterBinding EmptyView, int fieldId) {
        // Only field id 0, a change of the whole included binding, marks this binding dirty. Any
        // other id returns false and leaves the flags unchanged.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The flags are cleared first. This layout has no expressions of its own, so the only work
        // is running the include's pending bindings.
        executeBindingsOn(this.emptyView);
    }

    @NonNull
    public static ActivityExchangeRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityExchangeRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityExchangeRecordBinding) DataBindingUtil.inflate(inflater, R.layout.activity_exchange_record, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityExchangeRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityExchangeRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so no parent layout params are applied.
        // The result goes through bind and its tag check.
        return bind(inflater.inflate(R.layout.activity_exchange_record, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityExchangeRecordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityExchangeRecordBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must equal this exact string. A view inflated from another layout, or a root
        // this class has already bound (whose tag the constructor cleared), raises a
        // RuntimeException that shows the tag found.
        if ("layout/activity_exchange_record_0".equals(view.getTag())) {
            return new ActivityExchangeRecordBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
