/*
 * Binds a User to activity_contact_person_info_acyivity. setUser stores the user, marks flag 0x1
 * and requests a rebind. executeBindings then reads six User getters and writes them into six
 * TextViews. Two dirty bits drive the rebind: 0x1 for a new user and 0x2 for full invalidation,
 * and either one rewrites all six texts. The avatar and mobile layout are looked up but never
 * written by the bindings. The static inflate and bind methods all end in the constructor, and
 * bind() first checks the root tag.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.BR;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.provider.User;

/**
 * Binds a contact to activity_contact_person_info_acyivity: name, position, department, mobile,
 * e-mail and employee number. Calling and mailing are android:onClick handlers of the activity.
 */
public class ActivityContactPersonInfoAcyivityBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views without expressions, after the bound views in slots 0 to 6.
        sViewsWithIds = new SparseIntArray();
        // These ids are mapped to slots 7 and 8. The six text views in slots 1 to 6 are found
        // through their binding tags instead, and their tags are cleared in the constructor.
        sViewsWithIds.put(R.id.avatar, 7);
        sViewsWithIds.put(R.id.mobile_layout, 8);
    }

    @NonNull
    public final ImageView avatar;
    @NonNull
    public final TextView email;
    @NonNull
    public final TextView employeeNo;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView mobile;
    @NonNull
    public final LinearLayout mobileLayout;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView organization;
    @NonNull
    public final TextView position;
    /**
     * Read only inside executeBindings, so a new user appears on screen at the next rebind, not
     * inside setUser.
     */
    @Nullable
    private User mUser;
    // Dirty flag
    private long mDirtyFlags = -1L;

    public ActivityContactPersonInfoAcyivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Nine slots, 0 to 8: the root, six bound TextViews, the avatar and the mobile layout.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name = (TextView) bindings[1];
        this.name.setTag(null);
        this.position = (TextView) bindings[2];
        this.position.setTag(null);
        this.organization = (TextView) bindings[3];
        this.organization.setTag(null);
        this.mobile = (TextView) bindings[4];
        this.mobile.setTag(null);
        this.email = (TextView) bindings[5];
        this.email.setTag(null);
        this.employeeNo = (TextView) bindings[6];
        this.employeeNo.setTag(null);
        this.avatar = (ImageView) bindings[7];
        this.mobileLayout = (LinearLayout) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the invalidation bit and drops a pending 0x1. That still rewrites every
            // text, because executeBindings tests both bits together.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, because invalidateAll leaves
            // 0x2 set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.user is accepted; any other id returns false and changes nothing.
        if (BR.user == variableId) {
            setUser((User) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * A null user clears every text.
     */
    public void setUser(@Nullable User User) {
        this.mUser = User;
        synchronized (this) {
            // ORed in, so a pending full invalidation stays set; either bit leads to the same
            // rewrite.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of the user property before the rebind is scheduled.
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    @Nullable
    public User getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The user is not observed, so changes made inside a User after setUser show only after
        // another setUser or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a setUser during this run sets a new bit
        // and schedules another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        User user = mUser;
        String userUserName = null;
        String userPosition = null;
        String userOrganization = null;
        String userMobile = null;
        String userEmail = null;
        String userEmployeeNo = null;

        // 0x3 is user (0x1) or full invalidation (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null user every local stays null, and the texts below are all set to null.
            if (user != null) {
                // read user.userName
                userUserName = user.getUserName();
                // read user.position
                userPosition = user.getPosition();
                // read user.organization
                userOrganization = user.getOrganization();
                // read user.mobile
                userMobile = user.getMobile();
                // read user.email
                userEmail = user.getEmail();
                // read user.employeeNo
                userEmployeeNo = user.getEmployeeNo();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // For example, after setUser(u) the flags are 0x1, 0x1 & 0x3 is non-zero, and all six
            // getters of u are written into their views in this order.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, userUserName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.position, userPosition);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.organization, userOrganization);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mobile, userMobile);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.email, userEmail);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.employeeNo, userEmployeeNo);
        }
    }

    @NonNull
    public static ActivityContactPersonInfoAcyivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use the default one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityContactPersonInfoAcyivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the given parent and attach choice.
        return DataBindingUtil.<ActivityContactPersonInfoAcyivityBinding>inflate(inflater, R.layout.activity_contact_person_info_acyivity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityContactPersonInfoAcyivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityContactPersonInfoAcyivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout_ attributes are not resolved against one,
        // then checks the tag in bind().
        return bind(inflater.inflate(R.layout.activity_contact_person_info_acyivity, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityContactPersonInfoAcyivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityContactPersonInfoAcyivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's root tag throws instead of being bound.
        if (!"layout/activity_contact_person_info_acyivity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityContactPersonInfoAcyivityBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): null
    flag mapping end*/
}
