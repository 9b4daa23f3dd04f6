/*
 * Connects activity_payroll_verification to a PayrollVerificationActivity. Two tagged TextViews
 * without ids get generated click listeners, and each click is routed back through
 * _internalCallbackOnClick to a method on whatever activity is stored at that moment. The activity
 * arrives through setVariable or setActivity, which only store it and mark it dirty.
 * executeBindings attaches the listeners on a full invalidation. The views with ids are exposed as
 * typed fields, and the inflate and bind factories all end in the constructor after a tag check.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.payroll.PayrollVerificationActivity;
import com.talvarel.qiyunonline.ui.MyNumberKeyboardView;
import com.talvarel.qiyunonline.ui.PasswordView;

/**
 * Binds activity_payroll_verification: the activity variable receives the clicks of the bound
 * views; the other views
 * are plain id lookups.
 */
public class ActivityPayrollVerificationBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-bearing views take slots 3 to 6, after the root at 0 and the two tagged TextViews without
     * ids at 1 and 2.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.passwordView, 4);
        sViewsWithIds.put(R.id.fl_verification, 5);
        sViewsWithIds.put(R.id.keyboard, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Slot 1 view, wired to callback source 1, which calls resetSafeCode.
     */
    @NonNull
    private final TextView mboundView1;
    /**
     * Slot 2 view, wired to callback source 2, which calls fingerprintVerification.
     */
    @NonNull
    private final TextView mboundView2;
    @NonNull
    public final TextView title;
    @NonNull
    public final PasswordView passwordView;
    @NonNull
    public final FrameLayout flVerification;
    @NonNull
    public final MyNumberKeyboardView keyboard;
    // variables
    @Nullable
    private PayrollVerificationActivity mActivity;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Both callbacks are created once in the constructor, so each later full pass sets the same
     * listener objects again.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // Dirty flag
    private long mDirtyFlags = -1L;

    public ActivityPayrollVerificationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed local fields; the activity is held as a plain variable, not as an
        // observable.
        super(bindingComponent, root, 0);
        // Seven slots: the root, the two tagged TextViews and the four id-bearing views.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.title = (TextView) bindings[3];
        this.passwordView = (PasswordView) bindings[4];
        this.flVerification = (FrameLayout) bindings[5];
        this.keyboard = (MyNumberKeyboardView) bindings[6];
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // The integer passed is the source id that _internalCallbackOnClick switches on, so it has
        // to match the case labels 1 and 2.
        mCallback2 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x2 marks a full invalidation, the only state in which executeBindings
                // attaches the click listeners.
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
        // Id 1 is the activity variable. Any other id returns false, so the caller learns the
        // value was not consumed.
        if (1 == variableId) {
            setActivity((PayrollVerificationActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the activity for the click handlers, which read it when a click happens.
     */
    public void setActivity(@Nullable PayrollVerificationActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Flag 0x1 marks the activity dirty, but executeBindings acts only on 0x2. A new
            // activity therefore needs no view work, because the callbacks read mActivity when
            // clicked.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 1, the same id setVariable dispatches on.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public PayrollVerificationActivity getActivity() {
        return mActivity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Example: after the constructor the flags are 0x2, so the first pass attaches both
        // listeners. A later setActivity leaves only 0x1; this check skips that value, and the
        // listeners already attached stay in place.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached once per full invalidation.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number given to each OnClickListener in the constructor, and an unknown
        // id falls through with no effect. Each case copies mActivity into a local once, so the
        // null check and the call use the same reference.
        switch(sourceId) {
            case 1: {
                // activity
                com.talvarel.qiyunonline.payroll.PayrollVerificationActivity activity = mActivity;

                // A click while no activity is set is ignored rather than throwing.
                if ((activity) != (null)) {

                    activity.resetSafeCode();
                }
                break;
            }
            case 2: {
                // activity
                com.talvarel.qiyunonline.payroll.PayrollVerificationActivity activity1 = mActivity;

                // A click while no activity is set is ignored rather than throwing.
                if ((activity1) != (null)) {

                    activity1.fingerprintVerification();
                }
                break;
            }
        }
    }
    @NonNull
    public static ActivityPayrollVerificationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPayrollVerificationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast is needed because DataBindingUtil.inflate is called with the base binding type
        // as its type argument.
        return (ActivityPayrollVerificationBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_payroll_verification, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityPayrollVerificationBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPayrollVerificationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and passes the root through bind's tag check.
        return bind(inflater.inflate(R.layout.activity_payroll_verification, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityPayrollVerificationBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPayrollVerificationBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root tagged as this layout's root. A root this class already bound had
        // its tag cleared by the constructor and is rejected too.
        if (!"layout/activity_payroll_verification_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPayrollVerificationBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
    flag mapping end*/
}
