/*
 * Binds the approval detail layout to typed fields: a root LinearLayout, a ProgressRelativeLayout
 * holding an included input layout, and views for the avatar, title, position, a WebView for
 * details, status, attachments, dividers, agree and reject buttons and a RecyclerView for the
 * approval chain. Construction goes only through inflate or bind. bind requires the root's layout
 * tag, and then the constructor maps the tree into 19 slots defined by the static tables. No
 * variables are declared. Invalidation and bind passes are forwarded to the included input
 * binding, and its whole-object changes set this binding's dirty flag.
 */
package com.talvarel.qiyunonline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.BR;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.common.view.MyScrollView;
import com.talvarel.qiyunonline.module.library.widget.ProgressRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityApprovalDetailBinding extends ViewDataBinding {
    /**
     * Records that slot 1, the state layout, contains the view_input include, whose binding is
     * stored in slot 2.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the 16 view ids to slots 3 to 18. For example, R.id.agree maps to slot 16, which the
     * constructor casts to the agree Button.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button agree;
    @NonNull
    public final RecyclerView approvalChain;
    @NonNull
    public final WebView approvalDetails;
    @NonNull
    public final ImageView approvalStatus;
    @NonNull
    public final TextView approvalTitle;
    @NonNull
    public final LinearLayout approveLayout;
    @NonNull
    public final FrameLayout attachmentLayout;
    @NonNull
    public final CircleImageView avatar;
    @NonNull
    public final RelativeLayout basic;
    @NonNull
    public final View divider1;
    @NonNull
    public final View divider2;
    @NonNull
    public final View divider3;
    @NonNull
    public final TextView duplicateRemoval;
    /**
     * The included input layout's own binding; changes to it reach this binding as local field 0.
     */
    @Nullable
    public final ViewInputBinding inputLayout;
    @NonNull
    public final TextView organizationPosition;
    @NonNull
    public final Button reject;
    @NonNull
    public final MyScrollView scrollView;
    @NonNull
    public final ProgressRelativeLayout stateLayout;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * All bits are set at first, so the binding counts as pending until the first pass.
     * invalidateAll then narrows the value to 0x2.
     */
    private long mDirtyFlags = -1;

    public ActivityApprovalDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Declares one observed local field, the included input binding.
        super(bindingComponent, root, 1);
        // Walks the tree once into 19 slots. Slot 0 is the root, 1 is the state layout, 2 is the
        // include and 3 to 18 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.agree = (Button) bindings[16];
        this.approvalChain = (RecyclerView) bindings[18];
        this.approvalDetails = (WebView) bindings[9];
        this.approvalStatus = (ImageView) bindings[10];
        this.approvalTitle = (TextView) bindings[6];
        this.approveLayout = (LinearLayout) bindings[14];
        this.attachmentLayout = (FrameLayout) bindings[12];
        this.avatar = (CircleImageView) bindings[5];
        this.basic = (RelativeLayout) bindings[4];
        this.divider1 = (View) bindings[8];
        this.divider2 = (View) bindings[11];
        this.divider3 = (View) bindings[13];
        this.duplicateRemoval = (TextView) bindings[17];
        this.inputLayout = (ViewInputBinding) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root and the state layout both carry binding tags, so both are cleared once they
        // have been captured.
        this.mboundView0.setTag(null);
        this.organizationPosition = (TextView) bindings[7];
        this.reject = (Button) bindings[15];
        this.scrollView = (MyScrollView) bindings[3];
        this.stateLayout = (ProgressRelativeLayout) bindings[1];
        this.stateLayout.setTag(null);
        setRootTag(root);
        // Schedules the first bind pass here and in the include.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 asks for a full refresh. onChangeInputLayout adds 0x1.
            mDirtyFlags = 0x2L;
        }
        // The input binding tracks its own flags, so it is invalidated directly.
        inputLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending bind in the input layout makes this binding pending as well.
        if (inputLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so any id is accepted without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included input layout; any other id is reported as unhandled.
        switch (localFieldId) {
            case 0:
                return onChangeInputLayout((ViewInputBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeInputLayout(ViewInputBinding InputLayout, int fieldId) {
        // Only BR._all marks this binding dirty; a change to a single property returns false.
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
        // The flags are read and reset under the lock, so changes that arrive mid-pass set them
        // again for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Nothing here binds its own values, so the pass only runs the input layout's bindings.
        executeBindingsOn(inputLayout);
    }

    @NonNull
    public static ActivityApprovalDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component fall back to the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityApprovalDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityApprovalDetailBinding>inflate(inflater, R.layout.activity_approval_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityApprovalDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityApprovalDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and goes through bind, so the tag check applies.
        return bind(inflater.inflate(R.layout.activity_approval_detail, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityApprovalDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityApprovalDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a root without this layout's tag, for example a view from another layout, before
        // any cast can fail on the wrong views.
        if (!"layout/activity_approval_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityApprovalDetailBinding(bindingComponent, view);
    }

    static {
        // Sized to the 19 slots read by the constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(1, 
            new String[] {"view_input"},
            new int[] {2},
            new int[] {R.layout.view_input});
        // Each put ties an id to the slot its field is read from, so a changed slot number here
        // must match the index used in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 3);
        sViewsWithIds.put(R.id.basic, 4);
        sViewsWithIds.put(R.id.avatar, 5);
        sViewsWithIds.put(R.id.approval_title, 6);
        sViewsWithIds.put(R.id.organization_position, 7);
        sViewsWithIds.put(R.id.divider_1, 8);
        sViewsWithIds.put(R.id.approval_details, 9);
        sViewsWithIds.put(R.id.approval_status, 10);
        sViewsWithIds.put(R.id.divider_2, 11);
        sViewsWithIds.put(R.id.attachment_layout, 12);
        sViewsWithIds.put(R.id.divider_3, 13);
        sViewsWithIds.put(R.id.approve_layout, 14);
        sViewsWithIds.put(R.id.reject, 15);
        sViewsWithIds.put(R.id.agree, 16);
        sViewsWithIds.put(R.id.duplicate_removal, 17);
        sViewsWithIds.put(R.id.approval_chain, 18);
    }
}
