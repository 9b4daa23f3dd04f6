/*
 * Shows an ID-card recognition result on the views of the activity_id_card_info layout and routes
 * its two button clicks to an IDCardInfoActivity handler. The constructor captures eleven views
 * from the inflated tree. setIdCard and setHandler each store a value, set a dirty bit and request
 * a rebind. executeBindings later reads and clears those bits under the object lock and refreshes
 * only the views tied to the set bits: card fields fill eight text views, the birthday is
 * formatted from year, month and day, and the handler backs the listeners of both buttons. Every
 * static inflate and bind path ends in the constructor.
 */
package com.talvarel.qiyunonline.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.faceid.model.IDCardRecognizeResult;
import com.talvarel.qiyunonline.faceid.ui.IDCardInfoActivity;

public class ActivityIdCardInfoBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null here means mapBindings has no included layouts and no id-to-slot entries to consult, so
     * each of the eleven views is located by its binding tag.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout activityIdcardInfo;
    @NonNull
    public final android.widget.TextView address;
    @NonNull
    public final android.widget.TextView birthday;
    @NonNull
    public final android.widget.TextView gender;
    @NonNull
    public final android.widget.TextView idCardNo;
    @NonNull
    public final android.widget.TextView issuingAgency;
    @NonNull
    public final android.widget.TextView name;
    @NonNull
    public final android.widget.TextView national;
    @NonNull
    public final android.widget.Button reTakePhoto;
    @NonNull
    public final android.widget.TextView validityPeriod;
    @NonNull
    public final android.widget.Button verify;
    // variables
    @Nullable
    private IDCardRecognizeResult.IdCardInfo mIdCard;
    /**
     * Target of both button listeners; it is read only inside executeBindings.
     */
    @Nullable
    private IDCardInfoActivity mHandler;
    // listeners
    private OnClickListenerImpl mReTakePhotoListener;
    /**
     * Created on the first pass that has a non-null handler and reused after that, like
     * mReTakePhotoListener.
     */
    private OnClickListenerImpl1 mVerifyListener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll narrows it to 0x4. That bit
     * falls inside both masks used in executeBindings (0x5 and 0x6).
     */
    private long mDirtyFlags = -1L;

    public ActivityIdCardInfoBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Returns 11 slots indexed by each view's binding tag. The casts below rely on the layout
        // putting the RelativeLayout at 0, TextViews at 1 to 8 and Buttons at 9 and 10.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.activityIdcardInfo = (android.widget.RelativeLayout) bindings[0];
        // Clears the marker tag that mapBindings used to find this view, and each captured view is
        // cleared the same way.
        this.activityIdcardInfo.setTag(null);
        this.address = (android.widget.TextView) bindings[6];
        this.address.setTag(null);
        this.birthday = (android.widget.TextView) bindings[5];
        this.birthday.setTag(null);
        this.gender = (android.widget.TextView) bindings[3];
        this.gender.setTag(null);
        this.idCardNo = (android.widget.TextView) bindings[2];
        this.idCardNo.setTag(null);
        this.issuingAgency = (android.widget.TextView) bindings[7];
        this.issuingAgency.setTag(null);
        this.name = (android.widget.TextView) bindings[1];
        this.name.setTag(null);
        this.national = (android.widget.TextView) bindings[4];
        this.national.setTag(null);
        this.reTakePhoto = (android.widget.Button) bindings[10];
        this.reTakePhoto.setTag(null);
        this.validityPeriod = (android.widget.TextView) bindings[8];
        this.validityPeriod.setTag(null);
        this.verify = (android.widget.Button) bindings[9];
        this.verify.setTag(null);
        // Attaches this binding to the root view, so the library can look it up from the root
        // later.
        setRootTag(root);
        // Triggers a first pass, so the views reflect the variables, which are still null at this
        // point.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 is set: 0x4 & 0x5 and 0x4 & 0x6 are both nonzero, so one pass refreshes
                // the card text and the listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the 0x4 from invalidateAll, until
            // executeBindings clears the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches a generic variable id to its typed setter. An unknown id returns false, and a
        // value of the wrong type fails at the cast with ClassCastException.
        if (12 == variableId) {
            setIdCard((IDCardRecognizeResult.IdCardInfo) variable);
        }
        else if (11 == variableId) {
            setHandler((IDCardInfoActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIdCard(@Nullable IDCardRecognizeResult.IdCardInfo IdCard) {
        // Bit 0x1 limits the next pass to the eight card text views. Passing null sets all of them
        // to null text.
        this.mIdCard = IdCard;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change callbacks that id 12, the id setVariable sends to this setter, has
        // changed.
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Nullable
    public IDCardRecognizeResult.IdCardInfo getIdCard() {
        return mIdCard;
    }
    public void setHandler(@Nullable IDCardInfoActivity Handler) {
        // Bit 0x2 limits the next pass to the button listeners. A null handler leaves both buttons
        // without a click listener.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Nullable
    public IDCardInfoActivity getHandler() {
        return mHandler;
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
            // the pass then sets a fresh bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            java.lang.String idCardIssuedBy = null;
            // Reading the variables into locals once gives the rest of the pass a single value of
            // each.
            com.talvarel.qiyunonline.faceid.model.IDCardRecognizeResult.IdCardInfo idCard = mIdCard;
            java.lang.String idCardBirthdayYear = null;
            com.talvarel.qiyunonline.faceid.model.IDCardRecognizeResult.IdCardInfo.Birthday idCardBirthday = null;
            java.lang.String idCardAddress = null;
            java.lang.String idCardName = null;
            java.lang.String birthdayBirthdayTogetherText = null;
            java.lang.String idCardGender = null;
            java.lang.String idCardBirthdayDay = null;
            com.talvarel.qiyunonline.faceid.ui.IDCardInfoActivity handler = mHandler;
            java.lang.String idCardBirthdayMonth = null;
            java.lang.String idCardRace = null;
            java.lang.String idCardValidDate = null;
            android.view.View.OnClickListener handlerReTakePhotoAndroidViewViewOnClickListener = null;
            java.lang.String idCardIdCardNumber = null;
            android.view.View.OnClickListener handlerVerifyAndroidViewViewOnClickListener = null;

        // 0x5 is the idCard bit plus the full-invalidate bit. Card text is recomputed after
        // setIdCard or invalidateAll, but not after setHandler alone.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null card every string below stays null.
                if (idCard != null) {
                    // read idCard.issuedBy
                    idCardIssuedBy = idCard.issuedBy;
                    // read idCard.address
                    idCardAddress = idCard.address;
                    // read idCard.name
                    idCardName = idCard.name;
                    // read idCard.birthday
                    idCardBirthday = idCard.birthday;
                    // read idCard.gender
                    idCardGender = idCard.gender;
                    // read idCard.race
                    idCardRace = idCard.race;
                    // read idCard.validDate
                    idCardValidDate = idCard.validDate;
                    // read idCard.idCardNumber
                    idCardIdCardNumber = idCard.idCardNumber;
                }


                // The birthday parts stay null when the card or its birthday is null. The format
                // call still runs with those null arguments.
                if (idCardBirthday != null) {
                    // read idCard.birthday.year
                    idCardBirthdayYear = idCardBirthday.year;
                    // read idCard.birthday.day
                    idCardBirthdayDay = idCardBirthday.day;
                    // read idCard.birthday.month
                    idCardBirthdayMonth = idCardBirthday.month;
                }
                // read @string/year_month_day
                birthdayBirthdayTogetherText = birthday.getResources().getString(R.string.year_month_day, idCardBirthdayYear, idCardBirthdayMonth, idCardBirthdayDay);
        }
        // 0x6 is the handler bit plus the full-invalidate bit, so the listeners are rebuilt after
        // setHandler or invalidateAll.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null handler both listener locals stay null, so both buttons have their
                // listeners set to null below.
                if (handler != null) {
                    // read handler::reTakePhoto
                    if(mReTakePhotoListener == null) {
                        // Each listener object is built once. Later passes only call setValue,
                        // which swaps the forwarded handler and returns the same object for a
                        // non-null handler.
                        mReTakePhotoListener = new OnClickListenerImpl();
                    	mReTakePhotoListener = mReTakePhotoListener.setValue(handler);
                    } else {
                        mReTakePhotoListener = mReTakePhotoListener.setValue(handler);
                    }

                    handlerReTakePhotoAndroidViewViewOnClickListener = (mReTakePhotoListener);
                    // read handler::verify
                    if(mVerifyListener == null) {
                        mVerifyListener = new OnClickListenerImpl1();
                    	mVerifyListener = mVerifyListener.setValue(handler);
                    } else {
                        mVerifyListener = mVerifyListener.setValue(handler);
                    }

                    handlerVerifyAndroidViewViewOnClickListener = (mVerifyListener);
            }
        }
        // Views are written only after every value is computed, under the same masks as above.
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.address, idCardAddress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.birthday, birthdayBirthdayTogetherText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.gender, idCardGender);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.idCardNo, idCardIdCardNumber);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.issuingAgency, idCardIssuedBy);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, idCardName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.national, idCardRace);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.validityPeriod, idCardValidDate);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Setting a null listener removes any earlier click handling from the button.
            this.reTakePhoto.setOnClickListener(handlerReTakePhotoAndroidViewViewOnClickListener);
            this.verify.setOnClickListener(handlerVerifyAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private IDCardInfoActivity value;
        /**
         * Returns null for a null handler, so the result can be stored directly as "no listener".
         */
        public OnClickListenerImpl setValue(IDCardInfoActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click, together with the clicked view, to the handler's reTakePhoto
            // method.
            this.value.reTakePhoto(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private IDCardInfoActivity value;
        public OnClickListenerImpl1 setValue(IDCardInfoActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click, together with the clicked view, to the handler's verify method.
            this.value.verify(arg0); 
        }
    }

    @NonNull
    public static ActivityIdCardInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the library's default binding component. The four-argument form lets
        // DataBindingUtil inflate the layout and build this binding.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityIdCardInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityIdCardInfoBinding)android.databinding.DataBindingUtil.<ActivityIdCardInfoBinding>inflate(inflater, com.talvarel.qiyunonline.R.layout.activity_id_card_info, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityIdCardInfoBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityIdCardInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the resulting root is not attached anywhere, and then
        // binds it.
        return bind(inflater.inflate(com.talvarel.qiyunonline.R.layout.activity_id_card_info, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityIdCardInfoBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityIdCardInfoBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root tag must be this layout's marker. A view from another layout, or one whose tag
        // is already cleared, fails here with RuntimeException.
        if (!"layout/activity_id_card_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityIdCardInfoBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): idCard
        flag 1 (0x2L): handler
        flag 2 (0x4L): null
    flag mapping end*/
}
