/*
 * Maps the ScrollView root of activity_post_announcement and six id-bearing views into typed
 * fields: two EditTexts, a CompoundButton, a TextView and two FrameLayout containers. No
 * variables, includes or observed fields exist, so the dirty flag only signals that a pass is due,
 * and executeBindings writes nothing to the views. The id table is filled in a static block at the
 * end of the class. It runs at class initialization, before any constructor, so its position does
 * not affect the constructor. Instances come from the inflate overloads or from bind after a tag
 * check.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;

/**
 * Binding for activity_post_announcement: title and content inputs, the whole-company switch, the
 * organization summary (its click is an android:onClick handler) and the two fragment containers
 * for attachments and members. No variables.
 */
public class ActivityPostAnnouncementBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final EditText content;
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    public final TextView organizations;
    @NonNull
    public final FrameLayout pickAttachmentContainer;
    @NonNull
    public final FrameLayout pickMemberContainer;
    @NonNull
    public final CompoundButton scope;
    @NonNull
    public final EditText title;
    /**
     * Set to all bits by the constructor, then narrowed to 0x1 by invalidateAll, and zero after a
     * pass.
     */
    private long mDirtyFlags;

    public ActivityPostAnnouncementBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields, matching onFieldChange, which returns false for every input.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Seven slots: the ScrollView root and the six views with ids.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (ScrollView) bindings[0];
        // Clearing the root tag after mapping means bind rejects this same view on a second
        // attempt.
        this.mboundView0.setTag(null);
        // These slot indexes must match the values put into sViewsWithIds in the static block
        // below, for example title at 1 and pickMemberContainer at 6.
        this.title = (EditText) bindings[1];
        this.content = (EditText) bindings[2];
        this.scope = (CompoundButton) bindings[3];
        this.organizations = (TextView) bindings[4];
        this.pickAttachmentContainer = (FrameLayout) bindings[5];
        this.pickMemberContainer = (FrameLayout) bindings[6];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, since invalidateAll leaves
            // 0x1.
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id, although nothing is stored.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityPostAnnouncementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPostAnnouncementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaching when attachToRoot is true, and
        // the result is cast to this binding type.
        return (ActivityPostAnnouncementBinding) DataBindingUtil.inflate(inflater, R.layout.activity_post_announcement, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPostAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPostAnnouncementBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent and no attach give a detached root, which bind then checks.
        return bind(inflater.inflate(R.layout.activity_post_announcement, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityPostAnnouncementBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPostAnnouncementBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any tag other than this exact string, null included, ends in a RuntimeException that
        // shows the tag found.
        if (!"layout/activity_post_announcement_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityPostAnnouncementBinding(bindingComponent, view);
        }
    }

    static {
        // Keys are R.id values and values are the slot indexes the constructor reads. Its slot
        // count of 7 covers these six plus the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.scope, 3);
        sViewsWithIds.put(R.id.organizations, 4);
        sViewsWithIds.put(R.id.pickAttachmentContainer, 5);
        sViewsWithIds.put(R.id.pickMemberContainer, 6);
    }
}
