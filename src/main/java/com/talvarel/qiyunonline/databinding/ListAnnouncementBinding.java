/*
 * Holds typed references to the views of the list_announcement layout, so an announcement row can
 * be filled without looking up views one by one. The static factories either inflate the layout or
 * take a view that is already inflated. bind checks the root's layout tag, and then the
 * constructor runs mapBindings, which uses the id table from the static block to put each view at
 * a fixed array index. The layout declares no variables, so the dirty-flag cycle only marks and
 * clears state and never writes to a view.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ListAnnouncementBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array from mapBindings, so R.id.avatar goes to 1 and
     * the constructor casts bindings[1] to CircleImageView. Slot 0 is not listed because it holds
     * the layout's top view.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView announcementContent;
    @NonNull
    public final TextView announcementTitle;
    @NonNull
    public final CircleImageView avatar;
    @NonNull
    public final TextView labelAnnouncement;
    @NonNull
    public final TextView publishTime;
    @NonNull
    public final TextView readNumber;
    @NonNull
    public final ImageView readTag;
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final TextView unreadNumber;
    private long mDirtyFlags;

    public ListAnnouncementBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Asks for nine slots: the top view at 0 plus the eight ids from sViewsWithIds, with
        // unreadNumber in the last slot at index 8.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.announcementContent = (TextView) bindings[4];
        this.announcementTitle = (TextView) bindings[3];
        this.avatar = (CircleImageView) bindings[1];
        this.labelAnnouncement = (TextView) bindings[2];
        this.publishTime = (TextView) bindings[5];
        this.readNumber = (TextView) bindings[7];
        this.readTag = (ImageView) bindings[6];
        this.root = (RelativeLayout) bindings[0];
        // Clears the tag that bind() checked, so passing this same view to bind() again finds a
        // null tag and throws.
        this.root.setTag(null);
        this.unreadNumber = (TextView) bindings[8];
        this.setRootTag(root);
        // Leaves the new binding pending and requests a rebind, which ends in executeBindings.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Accepts any variable id by returning true, and does not keep the value.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and clears the pending flags under the lock; no expressions are bound, so no view
     * changes here.
     */
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ListAnnouncementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListAnnouncementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ListAnnouncementBinding)DataBindingUtil.inflate(inflater, R.layout.list_announcement, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ListAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and passes the view to bind, so bind's tag check also covers this
     * path.
     */
    @NonNull
    public static ListAnnouncementBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.list_announcement, null, false), bindingComponent);
    }

    @NonNull
    public static ListAnnouncementBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListAnnouncementBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a view tagged exactly "layout/list_announcement_0"; a view from another
        // layout, or one whose tag is null, raises a RuntimeException that shows the tag it found.
        if (!"layout/list_announcement_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ListAnnouncementBinding(bindingComponent, view);
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar, 1);
        sViewsWithIds.put(R.id.label_announcement, 2);
        sViewsWithIds.put(R.id.announcement_title, 3);
        sViewsWithIds.put(R.id.announcement_content, 4);
        sViewsWithIds.put(R.id.publish_time, 5);
        sViewsWithIds.put(R.id.read_tag, 6);
        sViewsWithIds.put(R.id.read_number, 7);
        sViewsWithIds.put(R.id.unread_number, 8);
    }
}
