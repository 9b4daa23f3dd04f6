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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;

/**
 * Binding for the fragment_login_by_sms layout. smsCodeLayout holds one TextView per code digit,
 * and the transparent smsCode field over it takes the input. The layout has no variables.
 */
public class FragmentLoginBySmsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root; the views with ids follow in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.code_send, 1);
        sViewsWithIds.put(R.id.sms_code_layout, 2);
        sViewsWithIds.put(R.id.sms_code, 3);
        sViewsWithIds.put(R.id.action, 4);
        sViewsWithIds.put(R.id.login_by_password, 5);
    }
    // views
    @NonNull
    public final TextView action;
    @NonNull
    public final TextView codeSend;
    @NonNull
    public final TextView loginByPassword;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final EditText smsCode;
    @NonNull
    public final LinearLayout smsCodeLayout;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    private long mDirtyFlags = -1L;

    public FragmentLoginBySmsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields: this layout has no included bindings or observable values to
        // listen to.
        super(bindingComponent, root, 0);
        // Six slots: the root plus the five views in sViewsWithIds. The indexes cast below must
        // match that table.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.action = (TextView) bindings[4];
        this.codeSend = (TextView) bindings[1];
        this.loginByPassword = (TextView) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The layout tag is cleared once the root is mapped; setRootTag stores the binding instead.
        this.mboundView0.setTag(null);
        this.smsCode = (EditText) bindings[3];
        this.smsCodeLayout = (LinearLayout) bindings[2];
        // Stores this binding on the root, so later lookups on that view find it.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag, so marking everything dirty sets just this bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is pending, including the -1 set at construction.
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
        // The flags are read and cleared under the lock, so a request raised during the pass stays
        // set for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing is the whole pass, because there are no expressions to apply.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag

    @NonNull
    public static FragmentLoginBySmsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLoginBySmsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding from its root. attachToRoot
        // decides whether the root is added to root.
        return DataBindingUtil.<FragmentLoginBySmsBinding>inflate(inflater, R.layout.fragment_login_by_sms, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentLoginBySmsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLoginBySmsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, so no container layout params apply. bind then checks the
        // tag.
        return bind(inflater.inflate(R.layout.fragment_login_by_sms, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentLoginBySmsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLoginBySmsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from fragment_login_by_sms carries this tag; any other view is rejected.
        if (!"layout/fragment_login_by_sms_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentLoginBySmsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
