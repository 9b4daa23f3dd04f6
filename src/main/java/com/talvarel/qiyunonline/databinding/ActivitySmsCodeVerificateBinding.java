/*
 * Connects a view inflated from activity_sms_code_verificate to a SmsCodeVerificateActivity set as
 * handle. The constructor maps five slots, creates two click wrappers with source ids 1 and 2, and
 * invalidates, which sets bit 0x2. The first executeBindings sees that bit and installs the
 * wrappers on tvSendCode and on the button in slot 2. A click calls back into
 * _internalCallbackOnClick, which reads mHandle at that moment, so setHandle can come before or
 * after binding without the listeners being reinstalled.
 */
package com.talvarel.qiyunonline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.payroll.SmsCodeVerificateActivity;

/**
 * Binds activity_sms_code_verificate: the handle variable receives the clicks of the bound
 * views; the other views
 * are plain id lookups.
 */
public class ActivitySmsCodeVerificateBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * No included layouts. Only title and smsCode are in the id table; slots 1 and 2 are filled
     * from the layout's binding tags, which the constructor then clears.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.sms_code, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvSendCode;
    @NonNull
    private final Button mboundView2;
    @NonNull
    public final TextView title;
    @NonNull
    public final EditText smsCode;
    // variables
    @Nullable
    private SmsCodeVerificateActivity mHandle;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // Dirty flag
    private long mDirtyFlags = -1L;

    public ActivitySmsCodeVerificateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: root 0, tvSendCode 1, the button 2, title 3, smsCode 4.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root and the two click targets have their layout tags cleared once mapped; title and
        // smsCode are reached through sViewsWithIds instead.
        this.mboundView0.setTag(null);
        this.tvSendCode = (TextView) bindings[1];
        this.tvSendCode.setTag(null);
        this.mboundView2 = (Button) bindings[2];
        this.mboundView2.setTag(null);
        this.title = (TextView) bindings[3];
        this.smsCode = (EditText) bindings[4];
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Each wrapper passes its fixed source id (1 or 2) to _internalCallbackOnClick, which
        // picks the handle method by that id.
        mCallback2 = new OnClickListener(this, 2);
        // Runs after both callbacks exist, because the rebind it requests is what attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-invalidation bit that executeBindings tests before attaching
                // the listeners. Assigning it drops a pending 0x1 from setHandle, which no binding
                // step reads.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 10 is the same id setHandle passes to notifyPropertyChanged; any other id is not
        // stored and returns false.
        if (10 == variableId) {
            setHandle((SmsCodeVerificateActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the handle for the click handlers, which read it when a click happens.
     */
    public void setHandle(@Nullable SmsCodeVerificateActivity Handle) {
        this.mHandle = Handle;
        synchronized(this) {
            // Bit 0x1 marks the handle as changed. executeBindings does not test it, since the
            // listeners read the handle only when clicked.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Nullable
    public SmsCodeVerificateActivity getHandle() {
        return mHandle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached once per full invalidation.
        if ((dirtyFlags & 0x2L) != 0) {

            // Example: flags 0x3 (a handle set before the first rebind) give 0x3 & 0x2 = 0x2, so
            // both listeners are set. Flags of 0x1 alone, from a later setHandle, give 0, and the
            // listeners already in place stay.
            this.tvSendCode.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 1 is the tvSendCode wrapper and goes to sendSmsCode; source id 2 is the slot-2
        // button and goes to verificationSmsCode. Each receives the clicked view.
        switch(sourceId) {
            case 1: {
                // handle
                com.talvarel.qiyunonline.payroll.SmsCodeVerificateActivity handle = mHandle;

                // A click while no handle is set is ignored rather than throwing.
                if ((handle) != (null)) {

                    handle.sendSmsCode(callbackArg_0);
                }
                break;
            }
            case 2: {
                // handle
                com.talvarel.qiyunonline.payroll.SmsCodeVerificateActivity handle1 = mHandle;

                // A click while no handle is set is ignored rather than throwing.
                if ((handle1) != (null)) {

                    handle1.verificationSmsCode(callbackArg_0);
                }
                break;
            }
        }
    }
    @NonNull
    public static ActivitySmsCodeVerificateBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySmsCodeVerificateBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate is typed to ViewDataBinding here, and the result is cast to this
        // class.
        return (ActivitySmsCodeVerificateBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_sms_code_verificate, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySmsCodeVerificateBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySmsCodeVerificateBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and does not attach, then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_sms_code_verificate, null, false), bindingComponent);
    }
    @NonNull
    public static ActivitySmsCodeVerificateBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySmsCodeVerificateBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of activity_sms_code_verificate carries this tag, so any other view is
        // rejected with a RuntimeException that shows the tag found.
        if (!"layout/activity_sms_code_verificate_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySmsCodeVerificateBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): handle
        flag 1 (0x2L): null
    flag mapping end*/
}
