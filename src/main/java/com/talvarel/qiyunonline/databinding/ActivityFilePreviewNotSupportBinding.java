/*
 * Binds the preview screen shown for unsupported file types, capturing its root, icon, name, size,
 * switcher, open button and progress bar. It has no bound variables or observed fields, so a
 * binding pass only clears the dirty flags and never changes any view. Callers use the public view
 * fields directly after bind or inflate.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.talvarel.qiyunonline.R;

public class ActivityFilePreviewNotSupportBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button actionOpen;
    @NonNull
    public final TextView fileName;
    @NonNull
    public final TextView fileSize;
    @NonNull
    public final ImageView fileType;
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ViewSwitcher viewSwitcher;

    static {
        // There are no included layouts. Slot 0 is the tagged root, and slots 1 to 6 are found by
        // view id.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fileType, 1);
        sViewsWithIds.put(R.id.fileName, 2);
        sViewsWithIds.put(R.id.fileSize, 3);
        sViewsWithIds.put(R.id.viewSwitcher, 4);
        sViewsWithIds.put(R.id.actionOpen, 5);
        sViewsWithIds.put(R.id.progressBar, 6);
    }

    public ActivityFilePreviewNotSupportBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means no observed fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // Overwritten with 1 by the invalidateAll call at the end of the constructor.
        mDirtyFlags = -1L;
        Object bindings[] = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        actionOpen = (Button) bindings[5];
        fileName = (TextView) bindings[2];
        fileSize = (TextView) bindings[3];
        fileType = (ImageView) bindings[1];
        mboundView0 = (LinearLayout) bindings[0];
        // Only the root carries a binding tag to clear, since every other view is found by id.
        mboundView0.setTag(null);
        progressBar = (ProgressBar) bindings[6];
        viewSwitcher = (ViewSwitcher) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ActivityFilePreviewNotSupportBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFilePreviewNotSupportBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_file_preview_not_support_0".equals(view.getTag())) {
            throw new RuntimeException((new StringBuilder()).append("view tag isn't correct on view:").append(view.getTag()).toString());
        } else {
            return new ActivityFilePreviewNotSupportBinding(bindingComponent, view);
        }
    }

    @NonNull
    public static ActivityFilePreviewNotSupportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFilePreviewNotSupportBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then checks the root tag and wraps the view through bind.
        return bind(inflater.inflate(R.layout.activity_file_preview_not_support, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityFilePreviewNotSupportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFilePreviewNotSupportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityFilePreviewNotSupportBinding) DataBindingUtil.inflate(inflater, R.layout.activity_file_preview_not_support, root, attachToRoot, bindingComponent);
    }

    protected void executeBindings() {
        // Clears the flags under the lock. The snapshot is not used, because no view here depends
        // on any bound value.
        synchronized (this) {
            long dirtyFlags = 0L;
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from invalidateAll until the next pass clears the flag. Nothing else
            // ever sets it again.
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable id as accepted but stores nothing, because the layout declares no
        // variables to receive it.
        return true;
    }
}
