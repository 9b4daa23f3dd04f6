/*
 * Holds typed references to the root and six child views of the view_work_weather layout, all
 * found in one tree walk by mapBindings. The static inflate overloads build the layout either
 * through DataBindingUtil or through a plain LayoutInflater followed by bind, which checks the
 * root's tag before constructing. A dirty flag starts set and is cleared by executeBindings. No
 * variables or observable fields feed the views.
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

public class ViewWorkWeatherBinding extends ViewDataBinding {

    /**
     * Always null, so mapBindings looks for no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each child view id to its slot in the array that mapBindings returns. Slot 0 is left
     * for the root, which is why that array has 7 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final TextView date;

    /**
     * Starts at -1, with every bit set, so the binding counts as pending until executeBindings
     * clears it. The constructor's invalidateAll narrows it to 0x1 first.
     */
    private long mDirtyFlags = -1;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView position;

    @NonNull
    public final TextView temperature;

    @NonNull
    public final ImageView weatherBackground;

    @NonNull
    public final ImageView weatherIcon;

    @NonNull
    public final TextView weatherText;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.weather_background, 1);
        sViewsWithIds.put(R.id.weather_text, 2);
        sViewsWithIds.put(R.id.weather_icon, 3);
        sViewsWithIds.put(R.id.date, 4);
        sViewsWithIds.put(R.id.temperature, 5);
        sViewsWithIds.put(R.id.position, 6);
    }

    public ViewWorkWeatherBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the tree under root once and fills slot N with the view whose id sViewsWithIds
        // maps to N; for example, R.id.date lands in slot 4 and is cast to TextView below.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.date = (TextView) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind checked on the root view.
        this.rootLayout.setTag(null);
        this.position = (TextView) bindings[6];
        this.temperature = (TextView) bindings[5];
        this.weatherBackground = (ImageView) bindings[1];
        this.weatherIcon = (ImageView) bindings[3];
        this.weatherText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Runs after the lock is released; the rebind it asks for later runs executeBindings,
        // which resets the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so hasPendingBindings returns false
        // afterwards; no view is updated from them.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ViewWorkWeatherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewWorkWeatherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ViewWorkWeatherBinding)DataBindingUtil.<ViewWorkWeatherBinding>inflate(inflater, com.talvarel.qiyunonline.R.layout.view_work_weather, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewWorkWeatherBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewWorkWeatherBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then binds, so the inflated root must carry the layout tag
        // or bind throws.
        return bind(inflater.inflate(com.talvarel.qiyunonline.R.layout.view_work_weather, null, false), bindingComponent);
    }
    @NonNull
    public static ViewWorkWeatherBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewWorkWeatherBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is anything else, null included, makes equals return false and fails
        // with a RuntimeException.
        if (!"layout/view_work_weather_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewWorkWeatherBinding(bindingComponent, view);
    }
}
