/*
 * Keeps the message tab's five entry rows in step with three bound variables: the fragment that
 * handles clicks, the unread tips and the UI-config map. Each setter stores its value, ORs one bit
 * into mDirtyFlags and asks for a rebind. executeBindings then takes and clears the flags under
 * the lock and updates only the views whose bits are set, with 0x10 standing for a full refresh.
 * Badges read messageTips counts, row visibility reads uiConfigs keys, and clicks reach the
 * fragment through one shared callback that switches on a source id. The included announcement
 * card is invalidated, checked and executed together with this binding.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.BR;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.message.model.param.MessageTips;
import com.talvarel.qiyunonline.message.view.MessageFragment;
import com.talvarel.qiyunonline.provider.UIConfig;
import com.talvarel.qiyunonline.uiconfig.data.UIConfigKey;

import java.util.Map;

/**
 * Binds fragment_message: the message fragment as click handler, the unread tips as badge counts
 * and the UI-config map that decides which message rows are shown. The latest-announcement card is
 * the included list_announcement layout.
 */
public class FragmentMessageBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eleven slots; the include sits directly under the root (index 0) and takes slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // The constructor casts slot 3 to ListAnnouncementBinding, so the layout resource named
        // here and that cast must agree.
        sIncludes.setIncludes(0,
                new String[]{"list_announcement"},
                new int[]{3},
                new int[]{R.layout.list_announcement});
        // Every view with an id also carries a binding expression, so none is looked up by id.
        sViewsWithIds = null;
    }

    /**
     * The card is reached through the include in slot 3, not by a view lookup. It is the only
     * field here that is a binding rather than a view.
     */
    @Nullable
    public final ListAnnouncementBinding announcementLayout;
    /**
     * Badge for unread announcements; its text and visibility come from
     * messageTips.announcement.count.
     */
    @NonNull
    public final TextView announcementCount;
    /**
     * Announcement row: a click calls announcementClick, and the row is shown only when uiConfigs
     * contains UIConfigKey.ANNOUNCEMENT.
     */
    @NonNull
    public final RelativeLayout announcementEntry;
    /**
     * File-share row: a click calls viewFileActivity, and the row is shown only when uiConfigs
     * contains UIConfigKey.FILE_SHARE.
     */
    @NonNull
    public final RelativeLayout fileEntry;
    /**
     * Shows the sum of the department and public-folder file counts; for example 2 and 3 give "5".
     */
    @NonNull
    public final TextView fileMessageCount;
    /**
     * File-message row. It reads the same FILE_SHARE result as fileEntry, so the two rows are
     * always shown or hidden together.
     */
    @NonNull
    public final RelativeLayout fileMessageEntry;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Badge fed by messageTips.reward.count.
     */
    @NonNull
    public final TextView rewardCount;
    /**
     * Reward row: it is shown by UIConfigKey.POINT, and a click calls
     * systemMessageClick("reward").
     */
    @NonNull
    public final RelativeLayout rewardEntry;
    @NonNull
    public final TextView systemMessageCount;
    /**
     * System-message row: it is shown by UIConfigKey.SYSTEM_MESSAGE, and a click calls
     * systemMessageClick("sysmsg").
     */
    @NonNull
    public final RelativeLayout systemMessageEntry;

    /**
     * Read only in _internalCallbackOnClick. Its dirty bit 0x2 is tested by no branch in
     * executeBindings, so a new handler changes nothing on screen.
     */
    @Nullable
    private MessageFragment mHandler;
    @Nullable
    private MessageTips mMessageTips;
    /**
     * Only the map's keys are used here; the UIConfig values are never read in this class.
     */
    @Nullable
    private Map<String, UIConfig> mUiConfigs;
    /**
     * There are five click callbacks, each carrying this binding and a source id from 1 to 5. They
     * are built once in the constructor and attached only on a full refresh.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    // Dirty flag
    private long mDirtyFlags = -1L;

    public FragmentMessageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field: id 0 is the included announcement card.
        super(bindingComponent, root, 1);
        // mapBindings walks the inflated tree and fills eleven slots, with the included card's
        // binding in slot 3. The casts below depend on that slot order.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.announcementEntry = (RelativeLayout) bindings[1];
        this.announcementEntry.setTag(null);
        this.announcementCount = (TextView) bindings[2];
        this.announcementCount.setTag(null);
        this.announcementLayout = (ListAnnouncementBinding) bindings[3];
        this.fileEntry = (RelativeLayout) bindings[4];
        this.fileEntry.setTag(null);
        this.systemMessageEntry = (RelativeLayout) bindings[5];
        this.systemMessageEntry.setTag(null);
        this.systemMessageCount = (TextView) bindings[6];
        this.systemMessageCount.setTag(null);
        this.fileMessageEntry = (RelativeLayout) bindings[7];
        this.fileMessageEntry.setTag(null);
        this.fileMessageCount = (TextView) bindings[8];
        this.fileMessageCount.setTag(null);
        this.rewardEntry = (RelativeLayout) bindings[9];
        this.rewardEntry.setTag(null);
        this.rewardCount = (TextView) bindings[10];
        this.rewardCount.setTag(null);
        // Stores this binding on the root so that DataBindingUtil can find it from the view later.
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 3);
        mCallback4 = new OnClickListener(this, 4);
        mCallback5 = new OnClickListener(this, 5);
        // The callbacks are built before this call, because the first pass it schedules attaches
        // them under bit 0x10.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs the flags. 0x10 on its own selects every branch in
            // executeBindings, since each guard mask (0x14, 0x18, 0x10) contains it.
            mDirtyFlags = 0x10L;
        }
        // The card is reset too, so a full refresh also redraws it.
        announcementLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A change still waiting inside the card alone is enough to report pending bindings.
        if (announcementLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for ids this layout does not declare. A value of the wrong type fails at
        // the cast with ClassCastException.
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setHandler((MessageFragment) variable);
        } else if (BR.messageTips == variableId) {
            setMessageTips((MessageTips) variable);
        } else if (BR.uiConfigs == variableId) {
            setUiConfigs((Map) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The handler is read when a row is clicked, so a null handler makes every click a no-op.
     */
    public void setHandler(@Nullable MessageFragment Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // notifyPropertyChanged tells observers of this binding about the new value, and
        // requestRebind schedules executeBindings.
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Nullable
    public MessageFragment getHandler() {
        return mHandler;
    }

    /**
     * Bit 0x4 refreshes the four badges; a null value (or a null category) counts as zero and hides
     * the badge.
     */
    public void setMessageTips(@Nullable MessageTips MessageTips) {
        this.mMessageTips = MessageTips;
        synchronized (this) {
            // Example: with no other change pending, the flags become 0x4. That passes the 0x14
            // badge guards but fails 0x18 and 0x10, so row visibility and listeners are left as
            // they are.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.messageTips);
        super.requestRebind();
    }

    @Nullable
    public MessageTips getMessageTips() {
        return mMessageTips;
    }

    /**
     * A null map hides every message row, because each containsKey result then stays false.
     */
    public void setUiConfigs(@Nullable Map<String, UIConfig> UiConfigs) {
        this.mUiConfigs = UiConfigs;
        synchronized (this) {
            // 0x8 passes only the 0x18 guards, so the badges keep their text while the rows are
            // shown or hidden again.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.uiConfigs);
        super.requestRebind();
    }

    @Nullable
    public Map<String, UIConfig> getUiConfigs() {
        return mUiConfigs;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included card registered through the constructor's count of 1; any
        // other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeAnnouncementLayout((ListAnnouncementBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAnnouncementLayout(ListAnnouncementBinding AnnouncementLayout, int fieldId) {
        // Only a change to the whole card (BR._all) sets bit 0x1. Returning true lets the base
        // class schedule a rebind, which ends by executing the card's bindings.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and zeroed in one locked step. A setter that runs during this pass
        // ORs into a fresh mask, and the next pass picks it up.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Variables are copied to locals once, so the whole pass works from a single snapshot even
        // if a setter replaces a field meanwhile.
        MessageTips messageTips = mMessageTips;
        Map<String, UIConfig> uiConfigs = mUiConfigs;
        com.talvarel.qiyunonline.message.model.param.UnreadCount messageTipsAnnouncement = null;
        com.talvarel.qiyunonline.message.model.param.UnreadCount messageTipsSysMsg = null;
        com.talvarel.qiyunonline.message.model.param.UnreadCount messageTipsReward = null;
        MessageTips.FileMessageTips messageTipsFileMsg = null;
        com.talvarel.qiyunonline.message.model.param.UnreadCount messageTipsFileMsgDepartment = null;
        com.talvarel.qiyunonline.message.model.param.UnreadCount messageTipsFileMsgPublicFolder = null;
        // Counts start at 0 and flags at false; these are the values the views receive when the
        // source is null.
        int messageTipsAnnouncementCount = 0;
        int messageTipsSysMsgCount = 0;
        int messageTipsRewardCount = 0;
        int messageTipsFileMsgDepartmentCountMessageTipsFileMsgPublicFolderCount = 0;
        boolean uiConfigsContainsKeyUIConfigKeyANNOUNCEMENT = false;
        boolean uiConfigsContainsKeyUIConfigKeyFILESHARE = false;
        boolean uiConfigsContainsKeyUIConfigKeySYSTEMMESSAGE = false;
        boolean uiConfigsContainsKeyUIConfigKeyPOINT = false;

        // 0x14 is messageTips (0x4) or full invalidation (0x10).
        if ((dirtyFlags & 0x14L) != 0) {
            // Each level is null-checked, so a null messageTips or a null category leaves that
            // count at 0.
            if (messageTips != null) {
                // read messageTips.announcement
                messageTipsAnnouncement = messageTips.announcement;
                // read messageTips.sysMsg
                messageTipsSysMsg = messageTips.sysMsg;
                // read messageTips.reward
                messageTipsReward = messageTips.reward;
                // read messageTips.fileMsg
                messageTipsFileMsg = messageTips.fileMsg;
            }
            if (messageTipsAnnouncement != null) {
                messageTipsAnnouncementCount = messageTipsAnnouncement.count;
            }
            if (messageTipsSysMsg != null) {
                messageTipsSysMsgCount = messageTipsSysMsg.count;
            }
            if (messageTipsReward != null) {
                messageTipsRewardCount = messageTipsReward.count;
            }
            if (messageTipsFileMsg != null) {
                messageTipsFileMsgDepartment = messageTipsFileMsg.department;
                messageTipsFileMsgPublicFolder = messageTipsFileMsg.publicFolder;
            }
            // read messageTips.fileMsg.department.count + messageTips.fileMsg.publicFolder.count
            messageTipsFileMsgDepartmentCountMessageTipsFileMsgPublicFolderCount =
                    (messageTipsFileMsgDepartment != null ? messageTipsFileMsgDepartment.count : 0)
                            + (messageTipsFileMsgPublicFolder != null ? messageTipsFileMsgPublicFolder.count : 0);
        }
        // 0x18 is uiConfigs (0x8) or full invalidation (0x10).
        if ((dirtyFlags & 0x18L) != 0) {
            // containsKey is the only call made on the map. The FILE_SHARE result is used for two
            // rows further down.
            if (uiConfigs != null) {
                // read uiConfigs.containsKey(UIConfigKey.ANNOUNCEMENT)
                uiConfigsContainsKeyUIConfigKeyANNOUNCEMENT = uiConfigs.containsKey(UIConfigKey.ANNOUNCEMENT);
                // read uiConfigs.containsKey(UIConfigKey.FILE_SHARE)
                uiConfigsContainsKeyUIConfigKeyFILESHARE = uiConfigs.containsKey(UIConfigKey.FILE_SHARE);
                // read uiConfigs.containsKey(UIConfigKey.SYSTEM_MESSAGE)
                uiConfigsContainsKeyUIConfigKeySYSTEMMESSAGE = uiConfigs.containsKey(UIConfigKey.SYSTEM_MESSAGE);
                // read uiConfigs.containsKey(UIConfigKey.POINT)
                uiConfigsContainsKeyUIConfigKeyPOINT = uiConfigs.containsKey(UIConfigKey.POINT);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {
            // Listeners are attached once; the handler is resolved at click time.
            this.announcementEntry.setOnClickListener(mCallback1);
            this.fileEntry.setOnClickListener(mCallback2);
            this.systemMessageEntry.setOnClickListener(mCallback3);
            this.fileMessageEntry.setOnClickListener(mCallback4);
            this.rewardEntry.setOnClickListener(mCallback5);
        }
        // The text is written even for zero, and visibility is what hides it. Example: count 0
        // gives "0" and GONE; count 7 gives "7" and VISIBLE; a negative count is also hidden.
        if ((dirtyFlags & 0x14L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.announcementCount, String.valueOf(messageTipsAnnouncementCount));
            this.announcementCount.setVisibility(messageTipsAnnouncementCount > 0 ? View.VISIBLE : View.GONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.systemMessageCount, String.valueOf(messageTipsSysMsgCount));
            this.systemMessageCount.setVisibility(messageTipsSysMsgCount > 0 ? View.VISIBLE : View.GONE);
            // Uses the summed file count: department 2 and a null public folder give 2 + 0, shown
            // as "2" and VISIBLE.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fileMessageCount, String.valueOf(messageTipsFileMsgDepartmentCountMessageTipsFileMsgPublicFolderCount));
            this.fileMessageCount.setVisibility(messageTipsFileMsgDepartmentCountMessageTipsFileMsgPublicFolderCount > 0 ? View.VISIBLE : View.GONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rewardCount, String.valueOf(messageTipsRewardCount));
            this.rewardCount.setVisibility(messageTipsRewardCount > 0 ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.announcementEntry.setVisibility(uiConfigsContainsKeyUIConfigKeyANNOUNCEMENT ? View.VISIBLE : View.GONE);
            this.fileEntry.setVisibility(uiConfigsContainsKeyUIConfigKeyFILESHARE ? View.VISIBLE : View.GONE);
            this.systemMessageEntry.setVisibility(uiConfigsContainsKeyUIConfigKeySYSTEMMESSAGE ? View.VISIBLE : View.GONE);
            this.fileMessageEntry.setVisibility(uiConfigsContainsKeyUIConfigKeyFILESHARE ? View.VISIBLE : View.GONE);
            this.rewardEntry.setVisibility(uiConfigsContainsKeyUIConfigKeyPOINT ? View.VISIBLE : View.GONE);
        }
        // The card's pending bindings run after this binding's own, on every pass, whatever bits
        // were set.
        executeBindingsOn(announcementLayout);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // 1 announcement list, 2 file home, 3 system messages, 4 file messages, 5 points messages.
        MessageFragment handler = mHandler;
        // The handler is read at click time, so a later setHandler takes effect without attaching
        // the listeners again.
        if (handler == null) {
            return;
        }
        // Ids 3 to 5 share systemMessageClick and differ only in the category string. An id with
        // no matching case does nothing.
        switch (sourceId) {
            case 1:
                handler.announcementClick();
                break;
            case 2:
                handler.viewFileActivity();
                break;
            case 3:
                handler.systemMessageClick("sysmsg");
                break;
            case 4:
                handler.systemMessageClick("filemsg");
                break;
            case 5:
                handler.systemMessageClick("reward");
                break;
        }
    }

    /**
     * Uses the default component; all the inflate and bind overloads funnel into the versions that
     * take an explicit component.
     */
    @NonNull
    public static FragmentMessageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMessageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into the given parent as attachToRoot says and
        // returns the binding for its root.
        return DataBindingUtil.<FragmentMessageBinding>inflate(inflater, R.layout.fragment_message, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentMessageBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMessageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then binds the root directly; the caller adds
        // the root to a parent itself.
        return bind(inflater.inflate(R.layout.fragment_message, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentMessageBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMessageBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // The constructor clears the root's tag, so binding the same root a second time also fails
        // this check.
        if (!"layout/fragment_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMessageBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): announcementLayout
        flag 1 (0x2L): handler
        flag 2 (0x4L): messageTips
        flag 3 (0x8L): uiConfigs
        flag 4 (0x10L): null
    flag mapping end*/
}
