/*
 * Binds the settings screen layout to a SettingFragment and turns taps on five views into calls on
 * that fragment. The constructor fills every view field from the inflated tree, creates one click
 * listener per tappable view and requests a first rebind. On that rebind, executeBindings attaches
 * the listeners. Each listener reports back through _internalCallbackOnClick with its source id,
 * and that method reads the current fragment at tap time. mDirtyFlags is shared by the setters,
 * invalidateAll and executeBindings, and each of them touches it only under this object's lock.
 */
package com.talvarel.qiyunonline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.profile.SettingFragment;

public class FragmentSettingBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with a resource id are found by id and go to fixed slots 6 through 12. Slots 0 to
        // 5 are filled by mapBindings from tagged views, which the constructor later untags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.companyName, 6);
        sViewsWithIds.put(R.id.change_pay_password, 7);
        sViewsWithIds.put(R.id.forget_pay_password, 8);
        sViewsWithIds.put(R.id.change_sign_password, 9);
        sViewsWithIds.put(R.id.forget_sign_password, 10);
        sViewsWithIds.put(R.id.feedback, 11);
        sViewsWithIds.put(R.id.clean_cache_size, 12);
    }
    // views
    @NonNull
    public final Button btnExit;
    @NonNull
    public final TextView changePassword;
    @NonNull
    public final TextView changePayPassword;
    @NonNull
    public final TextView changeSignPassword;
    @NonNull
    public final TextView cleanCacheSize;
    @NonNull
    public final TextView companyName;
    @NonNull
    public final TextView feedback;
    @NonNull
    public final TextView forgetPayPassword;
    @NonNull
    public final TextView forgetSignPassword;
    @NonNull
    public final TextView grade;
    @NonNull
    private final RelativeLayout mRootLayout;
    @NonNull
    private final RelativeLayout mClickableLayout;
    @NonNull
    public final RelativeLayout rlCleanCache;
    // variables
    @Nullable
    private SettingFragment mFragment;
    @Nullable
    private String mApp;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;

    public FragmentSettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree once and fills a 13-entry array, one entry per slot from 0 to 12.
        // Each field below is a cast of its slot, so a slot that does not match the layout gives
        // the wrong view or a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.btnExit = (Button) bindings[5];
        // Only views found by tag are untagged. Views found by id, such as changePayPassword at
        // slot 7, keep their tag.
        this.btnExit.setTag(null);
        this.changePassword = (TextView) bindings[2];
        this.changePassword.setTag(null);
        this.changePayPassword = (TextView) bindings[7];
        this.changeSignPassword = (TextView) bindings[9];
        this.cleanCacheSize = (TextView) bindings[12];
        this.companyName = (TextView) bindings[6];
        this.feedback = (TextView) bindings[11];
        this.forgetPayPassword = (TextView) bindings[8];
        this.forgetSignPassword = (TextView) bindings[10];
        this.grade = (TextView) bindings[3];
        this.grade.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mClickableLayout = (RelativeLayout) bindings[1];
        this.mClickableLayout.setTag(null);
        this.rlCleanCache = (RelativeLayout) bindings[4];
        this.rlCleanCache.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 1);
        // Each listener carries the source id that _internalCallbackOnClick switches on, and the
        // number in the field name is not that id. For example, mCallback7 carries 5, is set on
        // btnExit and leads to exit().
        mCallback7 = new OnClickListener(this, 5);
        mCallback9 = new OnClickListener(this, 4);
        mCallback8 = new OnClickListener(this, 3);
        mCallback10 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending bits collapse into the full-rebind bit
                // 0x4. This also overwrites the all-ones start value from the field initializer.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the same lock the setters use. Any non-zero value means
            // executeBindings still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes by numeric id: 8 goes to setFragment and 3 goes to setApp. Any other id changes
        // nothing and returns false.
        if (8 == variableId) {
            setFragment((SettingFragment) variable);
        }
        else if (3 == variableId) {
            setApp((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable SettingFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Sets bit 0x1 and requests a rebind. executeBindings tests only 0x4, which works
            // because taps read mFragment at the moment they fire.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Nullable
    public SettingFragment getFragment() {
        return mFragment;
    }
    public void setApp(@Nullable String app) {
        // Only stores the value. No dirty bit, notification or rebind follows.
        this.mApp = app;
    }
    @Nullable
    public String getApp() {
        return mApp;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call declared no observed fields, so every change report is declined with
        // false.
        switch (localFieldId) {
            default:
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags inside one lock. A setter that runs during binding then
            // sets a fresh bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SettingFragment fragment = mFragment;
        // Listeners are attached only on a full rebind, which is the first pass after construction
        // or the first pass after invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {
            this.btnExit.setOnClickListener(mCallback7);
            this.changePassword.setOnClickListener(mCallback10);
            this.grade.setOnClickListener(mCallback8);
            this.mClickableLayout.setOnClickListener(mCallback6);
            this.rlCleanCache.setOnClickListener(mCallback9);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        // Source ids map to views as follows: 1 mClickableLayout, 2 changePassword, 3 grade, 4
        // rlCleanCache, 5 btnExit. Each case copies mFragment into a local so the null check and
        // the call use the same reference. With no fragment set, a tap does nothing, and an
        // unknown id matches no case.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                SettingFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;


                fragmentJavaLangObjectNull = (fragment) != (null);
                // fragment != null
                if (fragmentJavaLangObjectNull) {
                    fragment.showPopupWindow();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                SettingFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;


                fragmentJavaLangObjectNull = (fragment) != (null);
                // fragment != null
                if (fragmentJavaLangObjectNull) {
                    fragment.exit();
                }
                break;
            }
            case 4: {

                SettingFragment FragmentcleanCache = mFragment;

                // fragment != null
                boolean FragmentcleanCacheJavaLangObjectNull = false;

                FragmentcleanCacheJavaLangObjectNull = (FragmentcleanCache) != (null);
                // fragment != null
                if (FragmentcleanCacheJavaLangObjectNull) {
                    FragmentcleanCache.cleanCache();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                SettingFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;


                fragmentJavaLangObjectNull = (fragment) != (null);
                // fragment != null
                if (fragmentJavaLangObjectNull) {
                    fragment.grade();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                SettingFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;


                fragmentJavaLangObjectNull = (fragment) != (null);
                // fragment != null
                if (fragmentJavaLangObjectNull) {
                    fragment.changePassword();
                }
                break;
            }
        }
    }
    // dirty flag: 0x1L fragment changed, 0x4L full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentSettingBinding)DataBindingUtil.<FragmentSettingBinding>inflate(inflater, R.layout.fragment_setting, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the layout's root tag is checked.
        return bind(inflater.inflate(R.layout.fragment_setting, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's marker string. Any other tag, including null,
        // throws a RuntimeException that names the tag found, before any slot is cast.
        if (!"layout/fragment_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSettingBinding(bindingComponent, view);
    }
}
