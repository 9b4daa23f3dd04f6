/*
 * Drives the work dashboard: six entry rows that call back into the work fragment, three badges
 * fed by newEmployee, atWorklogCount and messageTips, and two included cards, weather and
 * attendance, held in a view switcher. Each setter stores a value, ORs one bit into mDirtyFlags
 * and asks for a rebind. executeBindings snapshots and clears the flags under the lock, works out
 * text and visibility only for the bits that are set, writes them to the unnamed views
 * mboundView4, 6 and 8, then runs both cards' bindings. Bit 0x40 is a full refresh, and it also
 * attaches the six click callbacks.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.talvarel.qiyunonline.BR;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.message.model.param.MessageTips;
import com.talvarel.qiyunonline.work.view.WorkFragment;

/**
 * Binding for the fragment_work layout. The six dashboard entries call back into the fragment
 * (workAttendanceClick, workApprovalClick, workLogClick, workFileClick, workContactClick,
 * workTaskClick); the new-employee, @-worklog and file-message counts drive the badges on the
 * contact, log and file entries. The weather and attendance cards are included bindings inside
 * the view switcher.
 */
public class FragmentWorkBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 24 slots are: the root at 0, the bound views 1 to 10, the two includes at 11 and 12,
        // and the id lookups at 13 to 23.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        // The view switcher (binding_10) holds the two cards: weather first (child 0, VIEW_WEATHER)
        // and the attendance map second (child 1, VIEW_MAP).
        sIncludes.setIncludes(10,
            new String[] {"view_work_weather", "view_work_attendance"},
            new int[] {11, 12},
            new int[] {R.layout.view_work_weather,
                R.layout.view_work_attendance});
        // These ids cover views that carry no binding expression. Each slot number must match its
        // cast in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.switch_company, 13);
        sViewsWithIds.put(R.id.company_logo, 14);
        sViewsWithIds.put(R.id.company_name, 15);
        sViewsWithIds.put(R.id.multi_company, 16);
        sViewsWithIds.put(R.id.switcher, 17);
        sViewsWithIds.put(R.id.sign_in_time, 18);
        sViewsWithIds.put(R.id.sign_out_time, 19);
        sViewsWithIds.put(R.id.attendance_status, 20);
        sViewsWithIds.put(R.id.working_hours, 21);
        sViewsWithIds.put(R.id.approval_count, 22);
        sViewsWithIds.put(R.id.approval_red_dot, 23);
    }
    // views
    @NonNull
    public final TextView approvalCount;
    /**
     * The approval count and red dot are only exposed here; no binding pass sets either of them.
     */
    @NonNull
    public final View approvalRedDot;
    /**
     * Slot 12, the second child of the switcher, observed as local field 0.
     */
    @Nullable
    public final ViewWorkAttendanceBinding attendance;
    @NonNull
    public final TextView attendanceStatus;
    @NonNull
    public final ImageView companyLogo;
    @NonNull
    public final TextView companyName;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * mboundView1 to mboundView9 have no id and are reached only through their slots. The six
     * entries take callbacks 1 to 6 in order on views 1, 2, 3, 5, 7 and 9.
     */
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    private final LinearLayout mboundView3;
    /**
     * Log-entry badge; its text and visibility come from atWorklogCount.
     */
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final LinearLayout mboundView5;
    /**
     * File-entry dot. Only its visibility is set, from the summed file count, so it shows no
     * number.
     */
    @NonNull
    private final View mboundView6;
    @NonNull
    private final LinearLayout mboundView7;
    /**
     * Contact-entry badge; its text and visibility come from newEmployee.
     */
    @NonNull
    private final TextView mboundView8;
    @NonNull
    private final LinearLayout mboundView9;
    @NonNull
    public final ImageView multiCompany;
    @NonNull
    public final TextView signInTime;
    @NonNull
    public final TextView signOutTime;
    @NonNull
    public final RelativeLayout switchCompany;
    @NonNull
    public final ImageView switcher;
    @NonNull
    public final ViewSwitcher viewSwitcher;
    @Nullable
    public final ViewWorkWeatherBinding weather;
    @NonNull
    public final TextView workingHours;
    // variables
    @Nullable
    private WorkFragment mFragment;
    /**
     * Stored as plain ints, so a null can never be held here; a null passed through setVariable
     * fails when it is unboxed.
     */
    private int mNewEmployee;
    private int mAtWorklogCount;
    @Nullable
    private MessageTips mMessageTips;
    // values
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback6;
    // Inverse Binding Event Handlers

    private long mDirtyFlags = -1L;

    public FragmentWorkBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed local fields: the included attendance (0) and weather (1) bindings.
        super(bindingComponent, root, 2);
        // Fills 24 slots; the included bindings land in slot 11 (weather) and slot 12
        // (attendance), as the static block sets up.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.approvalCount = (TextView) bindings[22];
        this.approvalRedDot = (View) bindings[23];
        this.attendance = (ViewWorkAttendanceBinding) bindings[12];
        this.attendanceStatus = (TextView) bindings[20];
        this.companyLogo = (ImageView) bindings[14];
        this.companyName = (TextView) bindings[15];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (View) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.multiCompany = (ImageView) bindings[16];
        this.signInTime = (TextView) bindings[18];
        this.signOutTime = (TextView) bindings[19];
        this.switchCompany = (RelativeLayout) bindings[13];
        this.switcher = (ImageView) bindings[17];
        this.viewSwitcher = (ViewSwitcher) bindings[10];
        this.viewSwitcher.setTag(null);
        this.weather = (ViewWorkWeatherBinding) bindings[11];
        this.workingHours = (TextView) bindings[21];
        // Stores this binding on the root so that DataBindingUtil can find it from the view.
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 3);
        mCallback4 = new OnClickListener(this, 4);
        mCallback5 = new OnClickListener(this, 5);
        mCallback6 = new OnClickListener(this, 6);
        // All six callbacks exist before the first pass, which attaches them under bit 0x40.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 on its own is enough, because every guard mask in executeBindings (0x48,
                // 0x50, 0x60, 0x40) contains it.
                mDirtyFlags = 0x40L;
        }
        // Both cards are reset too, so a full refresh redraws them.
        weather.invalidateAll();
        attendance.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Either card still waiting counts as pending for the whole screen.
        if (weather.hasPendingBindings()) {
            return true;
        }
        if (attendance.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.fragment == variableId) {
            setFragment((WorkFragment) variable);
        }
        else if (BR.newEmployee == variableId) {
            // Unboxing means a null value here throws NullPointerException, and a value that is
            // not an Integer throws ClassCastException.
            setNewEmployee((Integer) variable);
        }
        else if (BR.atWorklogCount == variableId) {
            setAtWorklogCount((Integer) variable);
        }
        else if (BR.messageTips == variableId) {
            setMessageTips((MessageTips) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The entry clicks read the fragment when they happen, so nothing is rebound for it; a click
     * while it is null does nothing.
     */
    public void setFragment(@Nullable WorkFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // 0x4 is in none of the guard masks; it only keeps hasPendingBindings true until the
            // next pass clears it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }
    @Nullable
    public WorkFragment getFragment() {
        return mFragment;
    }

    /**
     * Number of employees flagged new since the last contacts sync; shown on the contact entry.
     */
    public void setNewEmployee(int NewEmployee) {
        this.mNewEmployee = NewEmployee;
        synchronized(this) {
            // 0x8 passes only the 0x48 guards, so the contact badge is rewritten and the other
            // badges are left alone.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.newEmployee);
        super.requestRebind();
    }
    public int getNewEmployee() {
        return mNewEmployee;
    }

    /**
     * Number of work logs that mention the user; shown on the log entry.
     */
    public void setAtWorklogCount(int AtWorklogCount) {
        this.mAtWorklogCount = AtWorklogCount;
        synchronized(this) {
            // 0x10 passes only the 0x50 guards, which touch the log badge mboundView4.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.atWorklogCount);
        super.requestRebind();
    }
    public int getAtWorklogCount() {
        return mAtWorklogCount;
    }

    /**
     * Unread message counters; the department and public folder file counts together light the
     * dot on the file entry. A null value, or a missing part, counts as zero.
     */
    public void setMessageTips(@Nullable MessageTips MessageTips) {
        this.mMessageTips = MessageTips;
        synchronized(this) {
            // 0x20 passes only the 0x60 guards, which touch the file dot mboundView6.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.messageTips);
        super.requestRebind();
    }
    @Nullable
    public MessageTips getMessageTips() {
        return mMessageTips;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids match the constructor's count of 2 observed fields: 0 is attendance and 1 is
        // weather.
        switch (localFieldId) {
            case 0 :
                return onChangeAttendance((ViewWorkAttendanceBinding) object, fieldId);
            case 1 :
                return onChangeWeather((ViewWorkWeatherBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAttendance(ViewWorkAttendanceBinding Attendance, int fieldId) {
        // Only whole-card changes set bits 0x1 or 0x2. Neither bit is in any guard mask, so the
        // pass they trigger only reruns the cards' bindings.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWeather(ViewWorkWeatherBinding Weather, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and zeroed together under the lock. A setter racing this pass
            // sets a bit that the next pass handles.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Snapshot of the three variables this pass uses; mFragment is not needed because clicks
        // read it directly.
        int newEmployee = mNewEmployee;
        int atWorklogCount = mAtWorklogCount;
        MessageTips messageTips = mMessageTips;
        String stringValueOfNewEmployee = null;
        int newEmployeeInt0ViewVISIBLEViewGONE = 0;
        String stringValueOfAtWorklogCount = null;
        int atWorklogCountInt0ViewVISIBLEViewGONE = 0;
        int fileMessageCount = 0;
        // When a guard is skipped, text stays null and visibility stays 0, which is View.VISIBLE.
        // These defaults are harmless because each value is written only under its own guard.
        int fileMessageCountInt0ViewVISIBLEViewGONE = 0;

        // 0x48 is newEmployee (0x8) or full invalidation (0x40).
        if ((dirtyFlags & 0x48L) != 0) {
                // read String.valueOf(newEmployee)
                stringValueOfNewEmployee = String.valueOf(newEmployee);
                // read newEmployee > 0 ? View.VISIBLE : View.GONE
                newEmployeeInt0ViewVISIBLEViewGONE = ((newEmployee > 0) ? (View.VISIBLE) : (View.GONE));
        }
        // 0x50 is atWorklogCount (0x10) or full invalidation (0x40).
        if ((dirtyFlags & 0x50L) != 0) {
                // read String.valueOf(atWorklogCount)
                stringValueOfAtWorklogCount = String.valueOf(atWorklogCount);
                // read atWorklogCount > 0 ? View.VISIBLE : View.GONE
                atWorklogCountInt0ViewVISIBLEViewGONE = ((atWorklogCount > 0) ? (View.VISIBLE) : (View.GONE));
        }
        // 0x60 is messageTips (0x20) or full invalidation (0x40).
        if ((dirtyFlags & 0x60L) != 0) {
                // The file count starts at 0, and each part is added only if it is present.
                // Example: department 4 with a missing publicFolder gives 4, so the dot is
                // VISIBLE; a null messageTips gives 0 and GONE.
                if (messageTips != null && messageTips.fileMsg != null) {
                    // read messageTips.fileMsg.department.count
                    if (messageTips.fileMsg.department != null) {
                        fileMessageCount += messageTips.fileMsg.department.count;
                    }
                    // read messageTips.fileMsg.publicFolder.count
                    if (messageTips.fileMsg.publicFolder != null) {
                        fileMessageCount += messageTips.fileMsg.publicFolder.count;
                    }
                }
                // read department.count + publicFolder.count > 0 ? View.VISIBLE : View.GONE
                fileMessageCountInt0ViewVISIBLEViewGONE = ((fileMessageCount > 0) ? (View.VISIBLE) : (View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x40L) != 0) {
            // api target 1

            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
            this.mboundView3.setOnClickListener(mCallback3);
            // Callback 4 goes to mboundView5, not mboundView4, which is the log badge. Callback
            // ids follow the entries, not the slot numbers.
            this.mboundView5.setOnClickListener(mCallback4);
            this.mboundView7.setOnClickListener(mCallback5);
            this.mboundView9.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, stringValueOfAtWorklogCount);
            // Example: atWorklogCount 3 shows "3" and VISIBLE, while 0 still writes "0" but hides
            // the badge with GONE.
            this.mboundView4.setVisibility(atWorklogCountInt0ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // api target 1

            this.mboundView6.setVisibility(fileMessageCountInt0ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, stringValueOfNewEmployee);
            // Same rule as the log badge: the number is always written, and only counts above zero
            // are shown.
            this.mboundView8.setVisibility(newEmployeeInt0ViewVISIBLEViewGONE);
        }
        // The cards run last on every pass, whichever bits were set, weather first and then
        // attendance.
        executeBindingsOn(weather);
        executeBindingsOn(attendance);
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Source ids: 1 attendance, 2 approval, 3 log, 4 file, 5 contact, 6 task. The fragment is
        // read at click time; a click while it is null is ignored.
        WorkFragment fragment = mFragment;
        if (fragment == null) {
            return;
        }
        // An id outside 1 to 6 matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                fragment.workAttendanceClick();
                break;
            }
            case 2: {
                fragment.workApprovalClick();
                break;
            }
            case 3: {
                fragment.workLogClick();
                break;
            }
            case 4: {
                fragment.workFileClick();
                break;
            }
            case 5: {
                fragment.workContactClick();
                break;
            }
            case 6: {
                fragment.workTaskClick();
                break;
            }
        }
    }
    // dirty flag

    @NonNull
    public static FragmentWorkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; all the inflate and bind overloads funnel into the versions
        // that take an explicit component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentWorkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_work into the given parent as attachToRoot says and
        // returns the binding for its root.
        return DataBindingUtil.<FragmentWorkBinding>inflate(inflater, R.layout.fragment_work, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentWorkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentWorkBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then binds the root directly; the caller
        // attaches it.
        return bind(inflater.inflate(R.layout.fragment_work, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentWorkBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentWorkBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from fragment_work carries this tag; any other view is rejected.
        if (!"layout/fragment_work_0".equals(view.getTag())) {
            // The constructor clears the root's tag, so binding the same root twice also lands
            // here.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentWorkBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): attendance
        flag 1 (0x2L): weather
        flag 2 (0x4L): fragment
        flag 3 (0x8L): newEmployee
        flag 4 (0x10L): atWorklogCount
        flag 5 (0x20L): messageTips
        flag 6 (0x40L): null
    flag mapping end*/
    //end
}
