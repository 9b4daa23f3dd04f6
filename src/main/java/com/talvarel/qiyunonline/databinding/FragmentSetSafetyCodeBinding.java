/*
 * Binds the set-safety-code layout to one SetSafetyCodeFragment held in mFragmnet and turns clicks
 * on two buttons into calls on it: actionDone calls next() and back calls back(). The fragment
 * setter only records bit 0x1, while executeBindings acts only on bit 0x2, which invalidateAll
 * sets, and then attaches both listeners. Each listener dispatches by source id through
 * _internalCallbackOnClick, which reads the fragment when the click arrives, so the fragment may
 * be set before or after the first pass. The title, password view and keyboard are exposed for
 * direct use and receive no bound data.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.payroll.SetSafetyCodeFragment;
import com.talvarel.qiyunonline.ui.MyNumberKeyboardView;
import com.talvarel.qiyunonline.ui.PasswordView;

public class FragmentSetSafetyCodeBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with an id but no bound data take slots 3 to 5; slots 0 to 2 hold the root and the two
     * buttons.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.passwordView, 4);
        sViewsWithIds.put(R.id.keyboard, 5);
    }
    // views
    @NonNull
    public final Button actionDone;
    @NonNull
    public final Button back;
    @NonNull
    public final MyNumberKeyboardView keyboard;
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    public final PasswordView passwordView;
    @NonNull
    public final TextView title;
    // variables
    @Nullable
    private SetSafetyCodeFragment mFragmnet;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback29;
    // Dirty flag
    private long mDirtyFlags = -1L;
    
    /**
     * Maps six slots from the inflated tree, clears the binding tags on the three bound views and
     * ends with invalidateAll, so that the first pass attaches the button listeners.
     */
    public FragmentSetSafetyCodeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.actionDone = (Button) bindings[1];
        this.actionDone.setTag(null);
        this.back = (Button) bindings[2];
        this.back.setTag(null);
        this.keyboard = (MyNumberKeyboardView) bindings[5];
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.passwordView = (PasswordView) bindings[4];
        this.title = (TextView) bindings[3];
        setRootTag(root);
        // listeners
        mCallback28 = new OnClickListener(this, 1);
        // Source id 1 is wired to actionDone through mCallback28, and id 2 to back through
        // mCallback29, in executeBindings.
        mCallback29 = new OnClickListener(this, 2);
        invalidateAll();
    }

    /**
     * Sets only 0x2, the one bit executeBindings tests, so a full refresh just re-attaches the two
     * listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Accepts only id 9, the id setFragmnet reports. Any other id returns false with no change,
     * and a value of another type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setFragmnet((SetSafetyCodeFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 is not tested by executeBindings, so setting the fragment rewrites no view. It takes
     * effect on the next click, because the handlers read mFragmnet at that moment.
     */
    public void setFragmnet(@Nullable SetSafetyCodeFragment Fragmnet) {
        this.mFragmnet = Fragmnet;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public SetSafetyCodeFragment getFragmnet() {
        return mFragmnet;
    }

    /**
     * No fields are observed, so every change notification is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and zeroes the flags under the lock, then attaches the listeners only when 0x2 was
     * set. After a setFragmnet call alone, the pass changes nothing.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talvarel.qiyunonline.payroll.SetSafetyCodeFragment fragmnet = mFragmnet;

        if ((dirtyFlags & 0x2L) != 0) {

            this.actionDone.setOnClickListener(mCallback28);
            this.back.setOnClickListener(mCallback29);
        }
    }
    /**
     * Id 1 calls next() and id 2 calls back() on the fragment read at click time. A null fragment
     * or any other id makes the click do nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // fragmnet != null
                boolean fragmnetJavaLangObjectNull = false;
                // fragmnet
                com.talvarel.qiyunonline.payroll.SetSafetyCodeFragment fragmnet = mFragmnet;


                fragmnetJavaLangObjectNull = (fragmnet) != (null);
                if (fragmnetJavaLangObjectNull) {



                    fragmnet.next();
                }
                break;
            }
            case 2: {
                // fragmnet != null
                boolean fragmnetJavaLangObjectNull1 = false;
                // fragmnet
                com.talvarel.qiyunonline.payroll.SetSafetyCodeFragment fragmnet1 = mFragmnet;


                fragmnetJavaLangObjectNull1 = (fragmnet1) != (null);
                if (fragmnetJavaLangObjectNull1) {



                    fragmnet1.back();
                }
                break;
            }
        }
    }
    @NonNull
    public static FragmentSetSafetyCodeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent from DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSetSafetyCodeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentSetSafetyCodeBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_set_safety_code, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentSetSafetyCodeBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSetSafetyCodeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then validates the root through bind.
        return bind(inflater.inflate(R.layout.fragment_set_safety_code, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentSetSafetyCodeBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSetSafetyCodeBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws RuntimeException unless the view carries the root tag of
        // fragment_set_safety_code, so a view from another layout is refused before any cast.
        if (!"layout/fragment_set_safety_code_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSetSafetyCodeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): fragmnet
        flag 1 (0x2L): null
    flag mapping end*/
}
