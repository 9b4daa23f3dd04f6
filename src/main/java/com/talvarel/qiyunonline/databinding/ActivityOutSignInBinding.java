/*
 * Shows three strings (a time, a location and a company) in three text views of the
 * activity_out_sign_in layout. It also exposes six more views that are captured by id but never
 * given values. Each setter stores its string, sets its own dirty bit and requests a rebind.
 * executeBindings then takes and clears the bits under the object lock and updates each text view
 * only when its bit or the full-invalidate bit 0x8 is set. Every static inflate and bind path ends
 * in the constructor.
 */
package com.talvarel.qiyunonline.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.talvarel.qiyunonline.R;

public class ActivityOutSignInBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views that carry no binding tag to slots 4 to 9 of the array that
        // mapBindings returns.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_sign_in_time, 4);
        sViewsWithIds.put(R.id.tv_sign_in_location, 5);
        sViewsWithIds.put(R.id.remark, 6);
        sViewsWithIds.put(R.id.camera, 7);
        sViewsWithIds.put(R.id.tv_current_company, 8);
        sViewsWithIds.put(R.id.commit, 9);
    }
    // views
    @NonNull
    public final android.widget.ImageView camera;
    @NonNull
    public final android.widget.Button commit;
    @NonNull
    public final android.widget.TextView currentCompany;
    /**
     * Private, unlike the other views; callers reach the root through getRoot() of the base class.
     */
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.EditText remark;
    @NonNull
    public final android.widget.TextView signInLocation;
    @NonNull
    public final android.widget.TextView signInTime;
    @NonNull
    public final android.widget.TextView tvCurrentCompany;
    @NonNull
    public final android.widget.TextView tvSignInLocation;
    @NonNull
    public final android.widget.TextView tvSignInTime;
    // variables
    @Nullable
    private String mTime;
    @Nullable
    private String mLocation;
    @Nullable
    private String mCompany;
    /**
     * Starts with every bit set, but the constructor's invalidateAll narrows it to 0x8. That bit
     * is included in all three masks used in executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ActivityOutSignInBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Ten slots: 0 to 3 are found by binding tag and 4 to 9 through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        // Views captured by id keep their tags; only the tagged views in slots 0 to 3 are cleared.
        this.camera = (android.widget.ImageView) bindings[7];
        this.commit = (android.widget.Button) bindings[9];
        this.currentCompany = (android.widget.TextView) bindings[3];
        this.currentCompany.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.remark = (android.widget.EditText) bindings[6];
        this.signInLocation = (android.widget.TextView) bindings[2];
        this.signInLocation.setTag(null);
        this.signInTime = (android.widget.TextView) bindings[1];
        this.signInTime.setTag(null);
        this.tvCurrentCompany = (android.widget.TextView) bindings[8];
        this.tvSignInLocation = (android.widget.TextView) bindings[5];
        this.tvSignInTime = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The 0x8 bit alone matches 0xc, 0xa and 0x9, so the next pass writes all three
                // text views.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending until executeBindings clears the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Sends variable id 18 to setTime, 13 to setLocation and 7 to setCompany. Any other id
        // returns false, and a non-String value fails at the cast.
        if (18 == variableId) {
            setTime((String) variable);
        }
        else if (13 == variableId) {
            setLocation((String) variable);
        }
        else if (7 == variableId) {
            setCompany((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTime(@Nullable String Time) {
        // Bit 0x1 limits the next pass to signInTime. A null time shows null text.
        this.mTime = Time;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Nullable
    public String getTime() {
        return mTime;
    }
    public void setLocation(@Nullable String Location) {
        // Bit 0x2 limits the next pass to signInLocation.
        this.mLocation = Location;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public String getLocation() {
        return mLocation;
    }
    public void setCompany(@Nullable String Company) {
        // Bit 0x4 limits the next pass to currentCompany.
        this.mCompany = Company;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public String getCompany() {
        return mCompany;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are tracked, so only the setters mark this
        // binding dirty.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the reset happen together under the lock. A setter that runs during
            // the pass sets a fresh bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            java.lang.String time = mTime;
            java.lang.String location = mLocation;
            java.lang.String company = mCompany;

        // Each mask is one variable bit plus 0x8. After setCompany alone the flags are 0x4: 0x4 &
        // 0xc is nonzero while 0x4 & 0xa and 0x4 & 0x9 are zero, so only currentCompany is
        // written.
        if ((dirtyFlags & 0xcL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.currentCompany, company);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.signInLocation, location);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.signInTime, time);
        }
    }

    @NonNull
    public static ActivityOutSignInBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityOutSignInBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding through the given component.
        return (ActivityOutSignInBinding)android.databinding.DataBindingUtil.<ActivityOutSignInBinding>inflate(inflater, com.talvarel.qiyunonline.R.layout.activity_out_sign_in, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityOutSignInBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityOutSignInBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the resulting root is not attached anywhere, and then
        // binds it.
        return bind(inflater.inflate(com.talvarel.qiyunonline.R.layout.activity_out_sign_in, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityOutSignInBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityOutSignInBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root tag must be this layout's marker. A view from another layout, or one whose tag
        // is already cleared, fails here with RuntimeException.
        if (!"layout/activity_out_sign_in_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOutSignInBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): time
        flag 1 (0x2L): location
        flag 2 (0x4L): company
        flag 3 (0x8L): null
    flag mapping end*/
}
