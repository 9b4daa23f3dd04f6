package com.talvarel.qiyunonline.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.talvarel.qiyunonline.contact.view.ContactPersonInfoAcyivity;
import com.talvarel.qiyunonline.purse.WalletFragment;
import com.talvarel.qiyunonline.purse.model.Payment;
import com.talvarel.qiyunonline.purse.model.WalletDetails;

import java.util.concurrent.atomic.AtomicInteger;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * View, window and unit helpers shared by the screens.
 */
public class UiUtils {

    /**
     * Ids handed out by generateViewId start here; values above 0x00FFFFFF are left alone because
     * aapt uses them for resource ids.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Must match the generated class name exactly; a rename shows up only at run time, when
     * startActivityForResult throws ActivityNotFoundException.
     */
    private static final String WALLET_PAY_ACTIVITY = "com.talvarel.qiyunonline.purse.WalletPayActivity_";

    /**
     * Adding 0.5 rounds to the nearest pixel: 8 dp at density 1.33 is 10.64, giving 11.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // 45 px at density 2 is 22.5, which rounds to 23 dp.
        return (int) (px / density + 0.5f);
    }

    /**
     * Keeps target enabled only while every source holds some text, and re-checks on each edit.
     */
    public static void disableViewIfTextIsEmpty(final View target, final TextView... sources) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An edit in any one source re-checks all of them.
                target.setEnabled(allFilled(sources));
            }
        };
        for (TextView source : sources) {
            source.addTextChangedListener(watcher);
        }
        // Sets the state at once, not only after the first edit. With no sources target is
        // enabled.
        target.setEnabled(allFilled(sources));
    }

    private static boolean allFilled(TextView... sources) {
        for (TextView source : sources) {
            // Blank text such as a single space counts as filled.
            if (TextUtils.isEmpty(source.getText())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Colours the characters from start (inclusive) to end (exclusive).
     */
    public static CharSequence colorText(String text, int start, int end, int color) {
        SpannableString spannable = new SpannableString(text);
        // start and end must lie inside text with start not after end, or setSpan throws
        // IndexOutOfBoundsException.
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static void tintStatusBar(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The colour has no effect while the translucent flag is set or the window does not
            // draw system bar backgrounds. Below Lollipop nothing changes.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * The tag FragmentPagerAdapter gives the fragments it adds.
     */
    public static String makeFragmentName(int viewId, long id) {
        // The tag must keep exactly this form to find a fragment the adapter already added.
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Height of the system status bar in pixels, 0 when the platform does not say.
     */
    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the platform has no such dimension.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Lets the content draw under a transparent status bar; the caller pads its own place holder.
     */
    public static void setTranslucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // These flags let the layout extend under the status bar, which the transparent colour
            // then shows.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat the bar can only be made translucent, not fully transparent. Older
            // versions are left as they are.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Loads the user's portrait; until it arrives, or if there is none, the initials of name are
     * shown on a coloured square. The "signature" preference (time of the last own upload) keys
     * Glide's cache so a new upload is not hidden by the cached image.
     */
    public static void setAvatar(Context context, String userId, ImageView imageView, String name) {
        DefaultHeadImageManager headImageManager = new DefaultHeadImageManager(context);
        String url = TextUtils.isEmpty(userId) ? null : OSSUtil.getPortraitUrl(context, userId);
        if (TextUtils.isEmpty(url)) {
            // a recycled row may still wait for someone else's portrait
            Glide.clear(imageView);
            imageView.setImageBitmap(headImageManager.makeRandomPhotoBp(name));
            return;
        }
        // The same drawable serves as placeholder and error image, so a failed load leaves the
        // initials in place.
        Drawable initials = headImageManager.makeRandomPhotoDrawable(name);
        String signature = PreferencesUtils.getString(context, Constants.Pref.signature, "");
        Glide.with(context)
                .load(url)
                .asBitmap()
                .centerCrop()
                .signature(new StringSignature(signature))
                .placeholder(initials)
                .error(initials)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * A tap on view opens the contact card of userId.
     */
    public static void tapToSeeProfile(final Context context, final String userId, View view) {
        view.setOnClickListener(v -> {
            // A view with no user id keeps its click listener but does nothing.
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            Intent intent = new Intent(context, ContactPersonInfoAcyivity.class);
            intent.putExtra("uuid", userId);
            if (!(context instanceof Activity)) {
                // A context that is not an Activity cannot start an Activity without a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        });
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With nothing focused, the decor view's window token is used.
            focus = activity.getWindow().getDecorView();
        }
        hideSoftKeyboard(activity, focus.getWindowToken());
    }

    public static void hideSoftKeyboard(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A view not attached to a window has no token, and then nothing happens.
        if (imm != null && windowToken != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // This reports only the active network's state, not whether a given server can be reached.
        return info != null && info.isConnected();
    }

    /**
     * Same contract as View.generateViewId, also below API 17.
     */
    public static int generateViewId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        }
        // Retries when another thread took the same value between get and compareAndSet, so no id
        // is handed out twice.
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            int newValue = result + 1;
            // After 0x00FFFFFF the counter wraps to 1, so it never gives 0 or a value in the range
            // aapt uses.
            if (newValue > 0x00FFFFFF) newValue = 1;
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Fetches the personal wallet, then opens the payment password screen for it; the password
     * comes back to activity's onActivityResult under requestCode. The screen is the
     * AndroidAnnotations class WalletPayActivity_, started by name with the extras its @Extra
     * fields read.
     */
    public static void requestWalletPay(final Activity activity, final Payment payment, final int requestCode,
                                        final boolean canChangePayMethod) {
        // The wallet is fetched on the io scheduler; both the result and any error are handled on
        // the main thread.
        ApiManager.getWalletService().getWalletDetails(WalletFragment.PERSONAL_WALLET)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((WalletDetails walletDetails) -> {
                    // The answer may come after the user has left; no screen is started for a
                    // finishing Activity.
                    if (activity.isFinishing()) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClassName(activity, WALLET_PAY_ACTIVITY);
                    intent.putExtra("payment", payment);
                    intent.putExtra("walletDetails", walletDetails);
                    intent.putExtra("canChangePayMethod", canChangePayMethod);
                    activity.startActivityForResult(intent, requestCode);
                }, throwable -> APIError.handleError(activity, throwable));
    }
}
