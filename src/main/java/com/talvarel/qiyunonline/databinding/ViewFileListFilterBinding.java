/*
 * Wraps the view_file_list_filter layout, a PercentRelativeLayout holding six TextViews kept as
 * public fields. inflate and bind both end in the constructor, which fills the fields by slot
 * number from mapBindings. The dirty flag is set once at construction and cleared by
 * executeBindings without touching any view, because nothing in this layout is bound to data.
 */
package com.talvarel.qiyunonline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;

public class ViewFileListFilterBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Holds the top view from slot 0; it is private because callers reach it through the base
     * class's root view.
     */
    @NonNull
    private final PercentRelativeLayout mboundView0;
    @NonNull
    public final TextView mimeTypeAll;
    @NonNull
    public final TextView mimeTypeAudio;
    @NonNull
    public final TextView mimeTypeDocument;
    @NonNull
    public final TextView mimeTypeImage;
    @NonNull
    public final TextView mimeTypeOther;
    @NonNull
    public final TextView mimeTypeVideo;
    /**
     * Rebind state, read and written only inside synchronized(this); any non-zero value counts as
     * pending.
     */
    private long mDirtyFlags;

    public ViewFileListFilterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Seven slots: 0 for the top view and 1 to 6 for the ids registered in the static block.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (PercentRelativeLayout) bindings[0];
        // Removes the layout marker tag once the views are mapped, so a second bind() on this view
        // fails the tag check.
        this.mboundView0.setTag(null);
        this.mimeTypeAll = (TextView) bindings[1];
        this.mimeTypeAudio = (TextView) bindings[4];
        this.mimeTypeDocument = (TextView) bindings[3];
        this.mimeTypeImage = (TextView) bindings[2];
        this.mimeTypeOther = (TextView) bindings[6];
        this.mimeTypeVideo = (TextView) bindings[5];
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Writes the flag under the lock and then calls requestRebind outside it, so the lock covers
     * only the write.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    /**
     * Returns true from construction until the first executeBindings sets the flags back to 0.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Returns false for any field, since no observable values are bound here.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ViewFileListFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout through DataBindingUtil, attaching it to root only when attachToRoot is
     * true, and casts the result to this type.
     */
    @NonNull
    public static ViewFileListFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ViewFileListFilterBinding)DataBindingUtil.inflate(inflater, R.layout.view_file_list_filter, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewFileListFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewFileListFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_file_list_filter, null, false), bindingComponent);
    }

    @NonNull
    public static ViewFileListFilterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewFileListFilterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws a RuntimeException instead of mapping the views.
        if (!"layout/view_file_list_filter_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ViewFileListFilterBinding(bindingComponent, view);
        }
    }

    static {
        // The slot order here differs from field order: image is 2 and audio is 4. Each number
        // must match the cast in the constructor, or a view lands in the wrong field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mime_type_all, 1);
        sViewsWithIds.put(R.id.mime_type_image, 2);
        sViewsWithIds.put(R.id.mime_type_document, 3);
        sViewsWithIds.put(R.id.mime_type_audio, 4);
        sViewsWithIds.put(R.id.mime_type_video, 5);
        sViewsWithIds.put(R.id.mime_type_other, 6);
    }
}
