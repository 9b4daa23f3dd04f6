/*
 * Binds the personal homepage layout to three values (a PersonalHomePageFragment, a User and a map
 * of UIConfig entries) and sends seven click targets back to the fragment. Each setter stores its
 * value, ORs a bit into mDirtyFlags and requests a rebind. executeBindings later copies and clears
 * those bits, then writes only the affected data: the user name and organization into two
 * TextViews, and key presence in the map into the visibility of three rows. Click listeners are
 * attached on the pass that follows invalidateAll, and each one goes through
 * _internalCallbackOnClick, which reads the current fragment when the click arrives. Instances
 * come from the static inflate and bind methods, which check the root view's layout tag before
 * constructing.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.profile.PersonalHomePageFragment;
import com.talvarel.qiyunonline.provider.UIConfig;
import com.talvarel.qiyunonline.provider.User;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;

public class FragmentPersonalHomepageBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Null because mapBindings is given no included sub-layouts to bind for this layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression, mapped to their slots in the bindings array
     * (10 to 17); the bound views take slots 0 to 9.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.company_tag, 10);
        sViewsWithIds.put(R.id.company_name, 11);
        sViewsWithIds.put(R.id.describe, 12);
        sViewsWithIds.put(R.id.pay_image, 13);
        sViewsWithIds.put(R.id.social_image, 14);
        sViewsWithIds.put(R.id.lamp_image, 15);
        sViewsWithIds.put(R.id.talent_image, 16);
        sViewsWithIds.put(R.id.wallet, 17);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RelativeLayout basicInformation;
    @NonNull
    public final TextView companyName;
    @NonNull
    public final ImageView companyTag;
    @NonNull
    public final TextView department;
    @NonNull
    public final TextView describe;
    @NonNull
    public final ImageView lampImage;
    @NonNull
    public final RelativeLayout myPayroll;
    @NonNull
    public final TextView name;
    @NonNull
    public final ImageView payImage;
    @NonNull
    public final CircleImageView portrait;
    @NonNull
    public final ImageView socialImage;
    @NonNull
    public final ImageView talentImage;
    /**
     * These three rows have no id and are reached only through binding slots 7, 8 and 9. Slots 7
     * and 8 get their visibility from uiConfigs, and all three get click listeners with source ids
     * 5, 6 and 7.
     */
    @NonNull
    private final RelativeLayout mboundView7;
    @NonNull
    private final RelativeLayout mboundView8;
    @NonNull
    private final RelativeLayout mboundView9;
    @NonNull
    public final TextView setting;
    @NonNull
    public final TextView wallet;
    // variables
    @Nullable
    private PersonalHomePageFragment mFragment;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    /**
     * The number in each callback field name is not the source id the callback was built with; for
     * example, mCallback9 carries id 3 and mCallback13 carries id 7. _internalCallbackOnClick
     * switches on that id, so match handlers by id, not by field name.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    // value fields
    private User mUser;
    /**
     * Only the presence of three keys in this map is used; the UIConfig values themselves are
     * never read.
     */
    private Map<String, UIConfig> mUiConfigs;
    // Dirty flag
    private long mDirtyFlags = -1L;
    
    /**
     * Pulls 18 views out of the inflated tree in one pass, clears the binding tags on the bound
     * ones and registers this binding on root. The all-ones starting value of mDirtyFlags is
     * overwritten by invalidateAll at the end, which leaves only bit 0x8, so the first
     * executeBindings fills every view and attaches the listeners.
     */
    public FragmentPersonalHomepageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eighteen slots, 0 to 17, one for each view mapped here or tagged for binding in the
        // layout.
        Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.basicInformation = (RelativeLayout) bindings[2];
        // Only views found through binding tags (slots 0 to 9) have their tag cleared; views found
        // by id through sViewsWithIds (slots 10 to 17) keep their layout tag.
        this.basicInformation.setTag(null);
        this.companyName = (TextView) bindings[11];
        this.companyTag = (ImageView) bindings[10];
        this.department = (TextView) bindings[5];
        this.department.setTag(null);
        this.describe = (TextView) bindings[12];
        this.lampImage = (ImageView) bindings[15];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView7 = (RelativeLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (RelativeLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (RelativeLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.myPayroll = (RelativeLayout) bindings[6];
        this.myPayroll.setTag(null);
        this.name = (TextView) bindings[4];
        this.name.setTag(null);
        this.payImage = (ImageView) bindings[13];
        this.portrait = (CircleImageView) bindings[3];
        this.portrait.setTag(null);
        this.setting = (TextView) bindings[1];
        this.setting.setTag(null);
        this.socialImage = (ImageView) bindings[14];
        this.talentImage = (ImageView) bindings[16];
        this.wallet = (TextView) bindings[17];
        // Stores this binding on the root view so DataBindingUtil can return it for the same view
        // later.
        setRootTag(root);
        // listeners
        mCallback9 = new OnClickListener(this, 3);
        mCallback13 = new OnClickListener(this, 7);
        mCallback8 = new OnClickListener(this, 2);
        mCallback7 = new OnClickListener(this, 1);
        mCallback11 = new OnClickListener(this, 5);
        mCallback12 = new OnClickListener(this, 6);
        mCallback10 = new OnClickListener(this, 4);
        // Schedules the first full pass; until it runs, the views show layout defaults and have no
        // click listeners.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x8 rather than ORing it in. That bit alone causes a full refresh
     * because both data masks include it: 0x8 & 0xa and 0x8 & 0xc are both nonzero, so text,
     * visibility and listeners are all rewritten.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Stays true from any setter or invalidateAll call until executeBindings clears the flags.
     * Values are not compared, so setting the same User again still counts as pending.
     */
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
     * Dispatches on the numeric ids that the setters also pass to notifyPropertyChanged: 8 for
     * fragment, 20 for user and 19 for uiConfigs. Any other id leaves state untouched and returns
     * false. A value of the wrong type for a known id throws ClassCastException at the cast, while
     * null is stored as given.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setFragment((PersonalHomePageFragment) variable);
        }
        else if (20 == variableId) {
            setUser((User) variable);
        }
        else if (19 == variableId) {
            setUiConfigs((Map) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1, which no mask in executeBindings tests, so no view is rewritten. Clicks still
     * see the new fragment because _internalCallbackOnClick reads mFragment on each click.
     */
    public void setFragment(@Nullable PersonalHomePageFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Nullable
    public PersonalHomePageFragment getFragment() {
        return mFragment;
    }

    /**
     * Bit 0x2 falls inside the 0xa mask only, so the next pass rewrites the name and department
     * text and leaves visibility and listeners alone. Passing null hands null text to both
     * TextViews.
     */
    public void setUser(@Nullable User User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Nullable
    public User getUser() {
        return mUser;
    }

    /**
     * Bit 0x4 falls inside the 0xc mask only, so the next pass recomputes the three row
     * visibilities and nothing else. A null map hides all three rows, because every containsKey
     * result stays false.
     */
    public void setUiConfigs(@Nullable Map<String, UIConfig> UiConfigs) {
        this.mUiConfigs = UiConfigs;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Nullable
    public Map<String, UIConfig> getUiConfigs() {
        return mUiConfigs;
    }

    /**
     * Returns false for every notification, and the super call declares zero observed fields.
     * Changes made inside a User or the map after it was set are therefore not picked up until the
     * matching setter is called again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs the pass that requestRebind schedules. The flags are copied and zeroed inside the lock,
     * so a setter running meanwhile either lands in this snapshot or leaves its bit for the next
     * pass. Each group of views is written only when its mask matches: 0xa (user or full refresh)
     * for text, 0xc (map or full refresh) for visibility, and 0x8 alone for listeners.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userUserName = null;
        com.talvarel.qiyunonline.profile.PersonalHomePageFragment fragment = mFragment;
        int UiConfigsContainsKeyUIConfigKeyENCYCLOPAEDIAViewVISIBLEViewGONE = 0;
        com.talvarel.qiyunonline.provider.User user = mUser;
        java.lang.String userOrganization = null;
        int UiConfigsContainsKeyUIConfigKeySALARYBARViewVISIBLEViewGONE = 0;
        java.util.Map<java.lang.String, com.talvarel.qiyunonline.provider.UIConfig> uiConfigs = mUiConfigs;
        boolean UiConfigsContainsKeyUIConfigKeyENCYCLOPAEDIA = false;
        int UiConfigsContainsKeyUIConfigKeySOCIALSECURITYViewVISIBLEViewGONE = 0;
        boolean UiConfigsContainsKeyUIConfigKeySALARYBAR = false;
        boolean UiConfigsContainsKeyUIConfigKeySOCIALSECURITY = false;
        if ((dirtyFlags & 0xaL) != 0) {
            if (user != null) {
                // read user.userName
                userUserName = user.getUserName();
                // read user.organization
                userOrganization = user.getOrganization();
            }
        }
        // For example, a map holding only "salary_bar" makes myPayroll VISIBLE and the rows in
        // slots 7 and 8 GONE. A key counts as present even if it maps to a null value.
        if ((dirtyFlags & 0xcL) != 0) {
            if (uiConfigs != null) {
                // read uiConfigs.containsKey("encyclopaedia")
                UiConfigsContainsKeyUIConfigKeyENCYCLOPAEDIA = uiConfigs.containsKey("encyclopaedia");
                // read uiConfigs.containsKey("salary_bar")
                UiConfigsContainsKeyUIConfigKeySALARYBAR = uiConfigs.containsKey("salary_bar");
                // read uiConfigs.containsKey("social_security")
                UiConfigsContainsKeyUIConfigKeySOCIALSECURITY = uiConfigs.containsKey("social_security");
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if(UiConfigsContainsKeyUIConfigKeyENCYCLOPAEDIA) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if(UiConfigsContainsKeyUIConfigKeySALARYBAR) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if(UiConfigsContainsKeyUIConfigKeySOCIALSECURITY) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // read uiConfigs.containsKey("encyclopaedia") ? View.VISIBLE : View.GONE
                UiConfigsContainsKeyUIConfigKeyENCYCLOPAEDIAViewVISIBLEViewGONE = ((UiConfigsContainsKeyUIConfigKeyENCYCLOPAEDIA) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read uiConfigs.containsKey("salary_bar") ? View.VISIBLE : View.GONE
                UiConfigsContainsKeyUIConfigKeySALARYBARViewVISIBLEViewGONE = ((UiConfigsContainsKeyUIConfigKeySALARYBAR) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read uiConfigs.containsKey("social_security") ? View.VISIBLE : View.GONE
                UiConfigsContainsKeyUIConfigKeySOCIALSECURITYViewVISIBLEViewGONE = ((UiConfigsContainsKeyUIConfigKeySOCIALSECURITY) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The row in slot 9 is not in this group, so its visibility is left as the layout sets it.
        if ((dirtyFlags & 0xcL) != 0) {

            this.mboundView7.setVisibility(UiConfigsContainsKeyUIConfigKeySOCIALSECURITYViewVISIBLEViewGONE);
            this.mboundView8.setVisibility(UiConfigsContainsKeyUIConfigKeyENCYCLOPAEDIAViewVISIBLEViewGONE);
            this.myPayroll.setVisibility(UiConfigsContainsKeyUIConfigKeySALARYBARViewVISIBLEViewGONE);
        }
        // Listeners are attached only on a full refresh. They never need replacing on data
        // changes, because each one dispatches by source id and reads the fragment at click time.
        if ((dirtyFlags & 0x8L) != 0) {

            this.basicInformation.setOnClickListener(mCallback8);
            this.mboundView7.setOnClickListener(mCallback11);
            this.mboundView8.setOnClickListener(mCallback12);
            this.mboundView9.setOnClickListener(mCallback13);
            this.myPayroll.setOnClickListener(mCallback10);
            this.portrait.setOnClickListener(mCallback9);
            this.setting.setOnClickListener(mCallback7);
        }
        // Goes through the binding adapter rather than calling setText directly; the adapter skips
        // the update when the text is unchanged.
        if ((dirtyFlags & 0xaL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.department, userOrganization);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, userUserName);
        }
    }
    /**
     * Receives clicks from all seven listeners, and sourceId picks the fragment method: 1 setting,
     * 2 basicInformation, 3 changePortrait, 4 payroll, 5 mySocialSecurity, 6 littleEncyclopedia, 7
     * talentEvaluation. Each case reads mFragment afresh and skips the call when it is null, so
     * clicks before setFragment do nothing. An id outside 1 to 7 matches no case, and the clicked
     * view argument is unused.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                com.talvarel.qiyunonline.profile.PersonalHomePageFragment fragment = mFragment;


                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.setting();
                }
                break;
            }
            case 2: {
                // fragment != null
                boolean fragmentJavaLangObjectNull1 = false;
                // fragment
                com.talvarel.qiyunonline.profile.PersonalHomePageFragment fragment1 = mFragment;


                fragmentJavaLangObjectNull1 = (fragment1) != (null);
                if (fragmentJavaLangObjectNull1) {



                    fragment1.basicInformation();
                }
                break;
            }
            case 3: {
                // fragment != null
                boolean fragmentJavaLangObjectNull2 = false;
                // fragment
                com.talvarel.qiyunonline.profile.PersonalHomePageFragment fragment2 = mFragment;


                fragmentJavaLangObjectNull2 = (fragment2) != (null);
                if (fragmentJavaLangObjectNull2) {



                    fragment2.changePortrait();
                }
                break;
            }
            case 4: {
                // fragment != null
                boolean fragmentJavaLangObjectNull3 = false;
                // fragment
                com.talvarel.qiyunonline.profile.PersonalHomePageFragment fragment3 = mFragment;


                fragmentJavaLangObjectNull3 = (fragment3) != (null);
                if (fragmentJavaLangObjectNull3) {



                    fragment3.payroll();
                }
                break;
            }
            case 5: {
                // fragment != null
                boolean fragmentJavaLangObjectNull4 = false;
                // fragment
                com.talvarel.qiyunonline.profile.PersonalHomePageFragment fragment4 = mFragment;


                fragmentJavaLangObjectNull4 = (fragment4) != (null);
                if (fragmentJavaLangObjectNull4) {



                    // Source 5 is the row in slot 7, whose visibility follows the
                    // "social_security" key.
                    fragment4.mySocialSecurity();
                }
                break;
            }
            case 6: {
                // fragment != null
                boolean fragmentJavaLangObjectNull5 = false;
                // fragment
                com.talvarel.qiyunonline.profile.PersonalHomePageFragment fragment5 = mFragment;


                fragmentJavaLangObjectNull5 = (fragment5) != (null);
                if (fragmentJavaLangObjectNull5) {



                    // Source 6 is the row in slot 8, which is shown only when the "encyclopaedia"
                    // key is present.
                    fragment5.littleEncyclopedia();
                }
                break;
            }
            case 7: {
                // fragment != null
                boolean fragmentJavaLangObjectNull6 = false;
                // fragment
                com.talvarel.qiyunonline.profile.PersonalHomePageFragment fragment6 = mFragment;


                fragmentJavaLangObjectNull6 = (fragment6) != (null);
                if (fragmentJavaLangObjectNull6) {



                    // Source 7 is the row in slot 9, the only clickable row with no visibility
                    // binding.
                    fragment6.talentEvaluation();
                }
                break;
            }
        }
    }
    /**
     * Uses the app-wide default DataBindingComponent, which is null unless one was set through
     * DataBindingUtil.
     */
    @NonNull
    public static FragmentPersonalHomepageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPersonalHomepageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil looks up the binding class for this layout id, and the cast assumes that
        // lookup produces this class.
        return (FragmentPersonalHomepageBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_personal_homepage, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentPersonalHomepageBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPersonalHomepageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so parent layout parameters are not
        // applied, then validates the root through bind.
        return bind(inflater.inflate(R.layout.fragment_personal_homepage, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentPersonalHomepageBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPersonalHomepageBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Refuses any view whose tag is not this layout's root marker and reports the tag it
        // found, so a view from another layout is never cast into these slots.
        if (!"layout/fragment_personal_homepage_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPersonalHomepageBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): user
        flag 2 (0x4L): uiConfigs
        flag 3 (0x8L): null
        flag 4 (0x10L): salary bar hidden
        flag 5 (0x20L): salary bar shown
        flag 6 (0x40L): social security hidden
        flag 7 (0x80L): social security shown
        flag 8 (0x100L): encyclopaedia hidden
        flag 9 (0x200L): encyclopaedia shown
    flag mapping end*/
}
