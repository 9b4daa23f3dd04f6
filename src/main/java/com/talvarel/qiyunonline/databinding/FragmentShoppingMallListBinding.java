/*
 * Binds the shopping-mall list layout to a ShoppingMallListFragment and holds an included
 * empty_view_center binding as a child. A single listener on one text view forwards taps to the
 * fragment's exchangeRecords. The child binding is the one observed field, and a change reported
 * by it sets a dirty bit. invalidateAll, hasPendingBindings and executeBindings each pass through
 * to the child, so parent and child are rebound together.
 */
package com.talvarel.qiyunonline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.shopping.ShoppingMallListFragment;

public class FragmentShoppingMallListBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The include sits under slot 0, the root, and its binding is stored at slot 2 of the
        // five-entry array.
        sIncludes.setIncludes(0, 
            new String[] {"empty_view_center"},
            new int[] {2},
            new int[] {R.layout.empty_view_center});
        sViewsWithIds = new SparseIntArray();
        // swipeRefreshLayout and recyclerView are found by id at slots 3 and 4. No bindings are
        // applied to them here, so callers drive them directly.
        sViewsWithIds.put(R.id.swipeRefreshLayout, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
    }
    // views
    @NonNull
    private final LinearLayout mRootLayout;
    @NonNull
    private final TextView mExchangeRecordsView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    // variables
    @Nullable
    private ShoppingMallListFragment mFragment;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    public final EmptyViewCenterBinding emptyView;

    public FragmentShoppingMallListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Declares one observed field, local id 0, which onFieldChange maps to emptyView.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // This slot holds the included layout's own binding object, not a view.
        this.emptyView = (EmptyViewCenterBinding) bindings[2];
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mExchangeRecordsView = (TextView) bindings[1];
        this.mExchangeRecordsView.setTag(null);
        this.recyclerView = (RecyclerView) bindings[4];
        this.swipeRefreshLayout = (SwipeRefreshLayout) bindings[3];
        setRootTag(root);
        // listeners
        mCallback11 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets this binding to the full-rebind bit 0x4 and also invalidates the child,
                // so the next pass redraws both.
                mDirtyFlags = 0x4L;
        }
        emptyView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, even when this binding's own flags are
        // zero.
        if (emptyView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 8 is accepted. Any other id returns false and changes nothing.
        if (8 == variableId) {
            setFragment((ShoppingMallListFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable ShoppingMallListFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Fragment changes use bit 0x2 in this binding. No binding step tests that bit,
            // because the click callback reads mFragment when the tap fires.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Nullable
    public ShoppingMallListFragment getFragment() {
        return mFragment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEmptyView((EmptyViewCenterBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 marks bit 0x1 and returns true. Any other field id returns false and leaves the
     * flags unchanged.
     */
    private boolean onChangeEmptyView(EmptyViewCenterBinding EmptyView, int fieldId) {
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
        synchronized(this) {
            // Snapshot and clear under one lock, so bits set during binding survive for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShoppingMallListFragment fragment = mFragment;
        // The listener is attached only on a full rebind.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mExchangeRecordsView.setOnClickListener(mCallback11);
        }
        // The child is rebound on every pass, whichever bits were set.
        executeBindingsOn(emptyView);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        // localize variables for thread safety
        ShoppingMallListFragment fragment = mFragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;


        // With one callback, sourceId is not consulted. The fragment is copied to a local, and
        // exchangeRecords runs only if that local is non-null.
        fragmentJavaLangObjectNull = (fragment) != (null);
        // fragment != null
        if (fragmentJavaLangObjectNull) {
            fragment.exchangeRecords();
        }
    }
    // dirty flag: 0x1L emptyView changed, 0x2L fragment changed, 0x4L full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static FragmentShoppingMallListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentShoppingMallListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentShoppingMallListBinding)DataBindingUtil.<FragmentShoppingMallListBinding>inflate(inflater, R.layout.fragment_shopping_mall_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentShoppingMallListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentShoppingMallListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and routes through bind for the tag check.
        return bind(inflater.inflate(R.layout.fragment_shopping_mall_list, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentShoppingMallListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentShoppingMallListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root tag other than this layout's marker, including null, throws a RuntimeException
        // before any slot is cast.
        if (!"layout/fragment_shopping_mall_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentShoppingMallListBinding(bindingComponent, view);
    }
}
