/*
 * Binds the file-list screen layout: it captures its views and two included bindings (order and
 * filter), and wires the two header click targets to a FileListActivity handler. Changes are
 * tracked as bits in mDirtyFlags: 1 when the filter include changes, 2 for the order include, 4
 * for a new handler, and 8 for a full invalidation. executeBindings takes and clears those bits,
 * reattaches the click listeners only when bit 4 or 8 is set, and then runs the included bindings.
 * Calls to setHandler or invalidateAll request a rebind, and that rebind later performs the pass.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.file.view.FileListActivity;

public class ActivityFileListBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts as all ones, but the constructor's invalidateAll replaces it with 8 before any pass
     * runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final FrameLayout container;
    @Nullable
    public final ViewFileListFilterBinding filter;
    @NonNull
    public final View filterIndicator;
    @NonNull
    public final TextView filterLabel;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;
    @NonNull
    private final RelativeLayout mboundView2;
    @Nullable
    public final ViewFileListOrderBinding order;
    @NonNull
    public final View orderIndicator;
    @NonNull
    public final TextView orderLabel;
    @Nullable
    private FileListActivity mHandler;
    @NonNull
    public final ViewSwitcher viewSwitcher;
    /**
     * Listener objects are created once and cached, so later rebinds point the same instance at
     * the current handler rather than allocating a new one.
     */
    private ActivityFileListBinding.OnClickListenerImpl mHandlerOnFilterClickedAndroidViewViewOnClickListener;
    private ActivityFileListBinding.OnClickListenerImpl1 mHandlerOnOrderClickedAndroidViewViewOnClickListener;

    static {
        // Eleven binding slots. The two includes sit inside slot 3 (the ViewSwitcher) and fill
        // slots 4 (order) and 5 (filter). The id-only views below take slots 6 to 10.
        ViewDataBinding.IncludedLayouts includedLayouts = sIncludes = new ViewDataBinding.IncludedLayouts(11);
        String includeTags[] = new String[2];
        includeTags[0] = "view_file_list_order";
        includeTags[1] = "view_file_list_filter";
        int includeIndexes[] = new int[2];
        includeIndexes[0] = 4;
        includeIndexes[1] = 5;
        int includeLayoutIds[] = new int[2];
        includeLayoutIds[0] = R.layout.view_file_list_order;
        includeLayoutIds[1] = R.layout.view_file_list_filter;
        includedLayouts.setIncludes(3, includeTags, includeIndexes, includeLayoutIds);
        (sViewsWithIds = new SparseIntArray()).put(R.id.order_label, 6);
        sViewsWithIds.put(R.id.order_indicator, 7);
        sViewsWithIds.put(R.id.filter_label, 8);
        sViewsWithIds.put(R.id.filter_indicator, 9);
        sViewsWithIds.put(R.id.container, 10);
    }

    public ActivityFileListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 reserves two observed local fields, index 0 for the filter include and index 1 for
        // the order include, as routed by onFieldChange.
        super(bindingComponent, root, 2);
        mHandlerOnFilterClickedAndroidViewViewOnClickListener = null;
        mHandlerOnOrderClickedAndroidViewViewOnClickListener = null;
        Object bindings[] = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        container = (FrameLayout) bindings[10];
        filter = (ViewFileListFilterBinding) bindings[5];
        filterIndicator = (View) bindings[9];
        filterLabel = (TextView) bindings[8];
        mboundView0 = (LinearLayout) bindings[0];
        // Slots 0 to 3 are located by their binding tags, and each tag is cleared once the view
        // has been captured.
        mboundView0.setTag(null);
        mboundView1 = (RelativeLayout) bindings[1];
        mboundView1.setTag(null);
        mboundView2 = (RelativeLayout) bindings[2];
        mboundView2.setTag(null);
        order = (ViewFileListOrderBinding) bindings[4];
        orderIndicator = (View) bindings[7];
        orderLabel = (TextView) bindings[6];
        viewSwitcher = (ViewSwitcher) bindings[3];
        viewSwitcher.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ActivityFileListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFileListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws if the root does not carry this layout's expected tag. This guards against
        // binding a view that was inflated from a different layout.
        if (!"layout/activity_file_list_0".equals(view.getTag())) {
            throw new RuntimeException((new StringBuilder()).append("view tag isn't correct on view:").append(view.getTag()).toString());
        } else {
            return new ActivityFileListBinding(bindingComponent, view);
        }
    }

    @NonNull
    public static ActivityFileListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFileListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_file_list, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityFileListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFileListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityFileListBinding) DataBindingUtil.inflate(inflater, R.layout.activity_file_list, root, attachToRoot, bindingComponent);
    }

    /**
     * Only fieldId 0 sets the filter bit (1). Any other id returns false and leaves the flags
     * untouched.
     */
    private boolean onChangeFilter(ViewFileListFilterBinding filterBinding, int fieldId) {
        if (0 != fieldId) {
            return false;
        } else {
            synchronized (this) {
                // Synchronized because changes can arrive while executeBindings is reading and
                // clearing the flags.
                mDirtyFlags = 1L | mDirtyFlags;
            }
            return true;
        }
    }

    private boolean onChangeOrder(ViewFileListOrderBinding orderBinding, int fieldId) {
        if (0 != fieldId) {
            return false;
        } else {
            synchronized (this) {
                mDirtyFlags = 2L | mDirtyFlags;
            }
            return true;
        }
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        // The flags are snapshotted and reset under the lock, so any change that arrives during
        // this pass sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        FileListActivity handler = mHandler;
        android.view.View.OnClickListener filterClickListener = null;
        android.view.View.OnClickListener orderClickListener = null;
        // 0xc is bits 4 and 8. For example, flags 8 after invalidateAll gives 8 & 12 = 8, so the
        // listeners are built. Flags 1 from a filter-only change gives 1 & 12 = 0, so they are
        // skipped. With a null handler both listeners stay null.
        if ((0xcL & dirtyFlags) != 0L && handler != null) {
            OnClickListenerImpl filterImpl;
            if (mHandlerOnFilterClickedAndroidViewViewOnClickListener == null) {
                filterImpl = new OnClickListenerImpl();
                mHandlerOnFilterClickedAndroidViewViewOnClickListener = filterImpl;
            } else {
                filterImpl = mHandlerOnFilterClickedAndroidViewViewOnClickListener;
            }
            filterClickListener = filterImpl.setValue(handler);
            OnClickListenerImpl1 orderImpl;
            if (mHandlerOnOrderClickedAndroidViewViewOnClickListener == null) {
                orderImpl = new OnClickListenerImpl1();
                mHandlerOnOrderClickedAndroidViewViewOnClickListener = orderImpl;
            } else {
                orderImpl = mHandlerOnOrderClickedAndroidViewViewOnClickListener;
            }
            orderClickListener = orderImpl.setValue(handler);
        }
        if ((dirtyFlags & 0xcL) != 0L) {
            // The first header (slot 1) opens ordering and the second (slot 2) opens filtering.
            // Passing null here removes any earlier click listener.
            mboundView1.setOnClickListener(orderClickListener);
            mboundView2.setOnClickListener(filterClickListener);
        }
        // The included bindings are executed on every pass, whatever the local flags say.
        executeBindingsOn(order);
        executeBindingsOn(filter);
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Also reports pending work when either included binding still has unapplied changes.
        if (order.hasPendingBindings() || filter.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any earlier bits are replaced by the single full-refresh
            // bit 8, which executeBindings treats as "rebuild everything".
            mDirtyFlags = 8L;
        }
        order.invalidateAll();
        filter.invalidateAll();
        requestRebind();
    }

    /**
     * Local index 0 is the filter include and index 1 is the order include. Unknown indices report
     * no change.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
            case 0:
                return onChangeFilter((ViewFileListFilterBinding) object, fieldId);
            case 1:
                return onChangeOrder((ViewFileListOrderBinding) object, fieldId);
        }
    }

    @Nullable
    public FileListActivity getHandler() {
        return mHandler;
    }

    public void setHandler(@Nullable FileListActivity handler) {
        mHandler = handler;
        synchronized (this) {
            mDirtyFlags = 4L | mDirtyFlags;
        }
        // Uses the same id 11 that setVariable accepts for the handler.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (11 == variableId) {
            setHandler((FileListActivity) variable);
            return true;
        } else {
            return false;
        }
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {

        private FileListActivity value;

        /**
         * Returns null for a null handler, so the bound view gets no listener instead of one that
         * would call through a null reference.
         */
        public OnClickListenerImpl setValue(FileListActivity handler) {
            value = handler;
            OnClickListenerImpl result;
            if (handler == null) {
                result = null;
            } else {
                result = this;
            }
            return result;
        }

        public void onClick(View view) {
            value.onFilterClicked(view);
        }
    }


    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {

        private FileListActivity value;

        public OnClickListenerImpl1 setValue(FileListActivity handler) {
            value = handler;
            OnClickListenerImpl1 result;
            if (handler == null) {
                result = null;
            } else {
                result = this;
            }
            return result;
        }

        public void onClick(View view) {
            value.onOrderClicked(view);
        }
    }

}
