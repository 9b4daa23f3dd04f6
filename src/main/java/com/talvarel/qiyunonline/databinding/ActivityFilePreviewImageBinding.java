/*
 * Maps the activity_file_preview_image view tree into typed fields for the image and the progress
 * bar, and keeps the root FrameLayout private. The layout has no includes, variables or observed
 * fields. The dirty flag only records whether a rebind is due, and executeBindings has nothing to
 * write to the views. Instances come from the inflate overloads or from bind, which checks the
 * root's tag before the constructor runs.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talvarel.qiyunonline.R;

/**
 * Binding for activity_file_preview_image: the full-size image and the progress bar shown while it
 * loads. No variables or expressions.
 */
public class ActivityFilePreviewImageBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView image;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Bit 0x1 means a rebind is due. The constructor sets all bits, and invalidateAll narrows this
     * to 0x1 before any binding pass runs.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // Slot 0 is the root FrameLayout, slots 1 and 2 the two views with ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
    }

    public ActivityFilePreviewImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields, which is why onFieldChange can return false for every call.
        super(bindingComponent, root, 0);
        mDirtyFlags = -1L;
        // Three slots: the root at 0 plus the two id-bearing views registered in the static block.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        image = (ImageView) bindings[1];
        mboundView0 = (FrameLayout) bindings[0];
        // The root's layout tag is dropped once it is mapped. Because bind checks that tag, a
        // later bind on the same view fails.
        mboundView0.setTag(null);
        progressBar = (ProgressBar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ActivityFilePreviewImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFilePreviewImageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not exactly this layout's marker, including null, and the
        // RuntimeException reports the tag found.
        if (!"layout/activity_file_preview_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFilePreviewImageBinding(bindingComponent, view);
    }

    @NonNull
    public static ActivityFilePreviewImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFilePreviewImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null parent and attachToRoot false, the root is returned detached, and bind
        // checks it rather than DataBindingUtil.
        return bind(inflater.inflate(R.layout.activity_file_preview_image, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityFilePreviewImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFilePreviewImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into root, attaching when attachToRoot is true, and returns
        // this layout's binding.
        return DataBindingUtil.<ActivityFilePreviewImageBinding>inflate(inflater, R.layout.activity_file_preview_image, root, attachToRoot, bindingComponent);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            // Clearing the flags is the whole pass, so hasPendingBindings turns false right after
            // it.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is reported as set even though nothing is stored.
        return true;
    }
}
