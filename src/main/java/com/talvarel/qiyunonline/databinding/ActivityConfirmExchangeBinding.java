/*
 * Binds the confirm-exchange layout to a ConfirmExchangeActivity so that taps on the decrease,
 * increase and confirm views call that activity's decreaseClick, increaseClick and exchangeGoods.
 * Three click listeners, each built with its own source id, route back into
 * _internalCallbackOnClick, which looks up the current activity at tap time. The activity is the
 * one bindable variable (id 1) and is kept in mActivity; setting it raises dirty bit 1 and
 * notifies observers. Listeners are attached in executeBindings only while bit 2, set by
 * invalidateAll, is pending, so the constructor's invalidateAll must run before the first pass.
 * The product, score, shipping and remark views are exposed for the caller to fill.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.ui.ConfirmExchangeActivity;

public class ActivityConfirmExchangeBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView address;
    @NonNull
    public final Button confirmExchange;
    @NonNull
    public final ImageView decrease;
    @NonNull
    public final ImageView increase;
    @NonNull
    public final TextView label;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * mCallback14, 15 and 16 carry source ids 1, 2 and 3 and are set on decrease, increase and
     * confirmExchange; that number is how _internalCallbackOnClick tells them apart.
     */
    @Nullable
    private final View.OnClickListener mCallback14;
    @Nullable
    private final View.OnClickListener mCallback15;
    @Nullable
    private final View.OnClickListener mCallback16;
    /**
     * Read on every tap rather than held by the listeners, so replacing it takes effect without
     * reattaching them; while null, taps do nothing.
     */
    @Nullable
    private ConfirmExchangeActivity mActivity;
    /**
     * Bit 1 marks a new activity and bit 2 a full invalidate; -1 marks everything pending until
     * the constructor narrows it to 2.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final TextView nameAndMobile;
    @NonNull
    public final ImageView productImage;
    @NonNull
    public final TextView productName;
    @NonNull
    public final TextView productRequiredScore;
    @NonNull
    public final TextView quantity;
    @NonNull
    public final EditText remark;
    @NonNull
    public final RelativeLayout remarkLayout;
    @NonNull
    public final TextView requiredTotalScore;
    @NonNull
    public final TextView score;
    @NonNull
    public final TextView shippingMethod;
    @NonNull
    public final RelativeLayout shippingMethodLayout;
    @NonNull
    public final TextView shippingRequiredScore;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView totalCount;
    @NonNull
    public final TextView totalRequiredScore;
    @NonNull
    public final TextView tvRemark;

    static {
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Indices 1 to 3 hold the clickable views set up in the constructor, so ids here start at
        // 4 and run to 21, which is why mapBindings gets 22 slots.
        sparseIntArray.put(R.id.nameAndMobile, 4);
        sViewsWithIds.put(R.id.address, 5);
        sViewsWithIds.put(R.id.productImage, 6);
        sViewsWithIds.put(R.id.productName, 7);
        sViewsWithIds.put(R.id.score, 8);
        sViewsWithIds.put(R.id.textView, 9);
        sViewsWithIds.put(R.id.totalCount, 10);
        sViewsWithIds.put(R.id.quantity, 11);
        sViewsWithIds.put(R.id.shipping_method_layout, 12);
        sViewsWithIds.put(R.id.shipping_method, 13);
        sViewsWithIds.put(R.id.remark_layout, 14);
        sViewsWithIds.put(R.id.tv_remark, 15);
        sViewsWithIds.put(R.id.remark, 16);
        sViewsWithIds.put(R.id.productRequiredScore, 17);
        sViewsWithIds.put(R.id.shippingRequiredScore, 18);
        sViewsWithIds.put(R.id.totalRequiredScore, 19);
        sViewsWithIds.put(R.id.label, 20);
        sViewsWithIds.put(R.id.requiredTotalScore, 21);
    }

    public ActivityConfirmExchangeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.address = (TextView) bindings[5];
        this.confirmExchange = (Button) bindings[3];
        // The three clickable views and the root have their string tags cleared once mapping has
        // read them.
        this.confirmExchange.setTag(null);
        this.decrease = (ImageView) bindings[1];
        this.decrease.setTag(null);
        this.increase = (ImageView) bindings[2];
        this.increase.setTag(null);
        this.label = (TextView) bindings[20];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameAndMobile = (TextView) bindings[4];
        this.productImage = (ImageView) bindings[6];
        this.productName = (TextView) bindings[7];
        this.productRequiredScore = (TextView) bindings[17];
        this.quantity = (TextView) bindings[11];
        this.remark = (EditText) bindings[16];
        this.remarkLayout = (RelativeLayout) bindings[14];
        this.requiredTotalScore = (TextView) bindings[21];
        this.score = (TextView) bindings[8];
        this.shippingMethod = (TextView) bindings[13];
        this.shippingMethodLayout = (RelativeLayout) bindings[12];
        this.shippingRequiredScore = (TextView) bindings[18];
        this.textView = (TextView) bindings[9];
        this.totalCount = (TextView) bindings[10];
        this.totalRequiredScore = (TextView) bindings[19];
        this.tvRemark = (TextView) bindings[15];
        setRootTag(root);
        // Listeners are created before invalidateAll, so they exist when the pass it triggers
        // attaches them.
        this.mCallback15 = new OnClickListener(this, 2);
        this.mCallback16 = new OnClickListener(this, 3);
        this.mCallback14 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 2, dropping any pending bit 1; bit 2 alone is enough for
            // executeBindings to attach the listeners.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 1 is the activity, and the cast throws ClassCastException for any other non-null
        // type; any other id returns false, telling the caller it was not handled.
        if (1 == variableId) {
            setActivity((ConfirmExchangeActivity) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setActivity(@Nullable ConfirmExchangeActivity Activity) {
        this.mActivity = Activity;
        synchronized (this) {
            // Bit 1 does not cause listener attachment; the listeners already read mActivity on
            // each tap.
            this.mDirtyFlags |= 1;
        }
        // Observers of property id 1 are told before the rebind is requested.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public ConfirmExchangeActivity getActivity() {
        return this.mActivity;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ConfirmExchangeActivity activity = this.mActivity;
        // Example: after the constructor the flags are 2, and 2 & 2 is nonzero, so all three
        // listeners are attached. A later setActivity leaves the flags at 1, and 1 & 2 is 0, so
        // nothing is reattached.
        if ((dirtyFlags & 2) != 0) {
            this.confirmExchange.setOnClickListener(this.mCallback16);
            this.decrease.setOnClickListener(this.mCallback14);
            this.increase.setOnClickListener(this.mCallback15);
        }
    }

    /**
     * sourceId is the id given to each listener: 1 decrease, 2 increase, 3 confirm; unknown ids
     * are ignored. Each case reads the activity into a local once, so the null check and the call
     * see the same reference.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        boolean z = true;
        switch (sourceId) {
            case 1:
                ConfirmExchangeActivity activity = this.mActivity;
                // A tap before setActivity, or after the activity is set to null, is dropped
                // silently.
                if (activity == null) {
                    z = false;
                }
                if (z) {
                    activity.decreaseClick();
                    return;
                }
                return;
            case 2:
                ConfirmExchangeActivity activity2 = this.mActivity;
                if (activity2 == null) {
                    z = false;
                }
                if (z) {
                    activity2.increaseClick();
                    return;
                }
                return;
            case 3:
                ConfirmExchangeActivity activity3 = this.mActivity;
                if (activity3 == null) {
                    z = false;
                }
                if (z) {
                    activity3.exchangeGoods();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @NonNull
    public static ActivityConfirmExchangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityConfirmExchangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityConfirmExchangeBinding) DataBindingUtil.inflate(inflater, R.layout.activity_confirm_exchange, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityConfirmExchangeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityConfirmExchangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root is unattached and must pass bind's tag check.
        return bind(inflater.inflate(R.layout.activity_confirm_exchange, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityConfirmExchangeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityConfirmExchangeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from any other layout, or one with no tag, throws with the tag it found in the
        // message.
        if ("layout/activity_confirm_exchange_0".equals(view.getTag())) {
            return new ActivityConfirmExchangeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
