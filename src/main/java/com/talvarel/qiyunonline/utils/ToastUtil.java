/*
 * Shows short messages either as the platform's plain text toast or as a built-in icon-and-text
 * panel. Every show call funnels through cancel and then stores its new toast in the one static
 * field, so at most one toast made here is tracked at a time.
 */
package com.talvarel.qiyunonline.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts. A toast still on screen is replaced by the next one instead of queueing behind it.
 */
public class ToastUtil {

    private static Toast toast;

    public static void showToast(Context context, int resId) {
        // The resource-id overloads resolve the text with the caller's context and default to
        // LENGTH_SHORT.
        showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }

    public static void showToast(Context context, String msg, int duration) {
        // Cancel must run before the field is reassigned, or the previous toast would lose its
        // only reference here and could no longer be dismissed.
        cancel();
        // The application context keeps the static field from holding on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toast.show();
    }

    public static void showCustomToast(int msgRes, int iconRes, Context context) {
        showCustomToast(context.getString(msgRes), iconRes, context);
    }

    /**
     * A centred toast with the icon above the message on a dark rounded panel.
     */
    public static void showCustomToast(String msg, int iconRes, Context context) {
        Context appContext = context.getApplicationContext();
        // A base padding of 16dp, doubled sideways: at density 2 that gives 64px left and right
        // and 32px top and bottom.
        int padding = UiUtils.dp2px(appContext, 16);

        LinearLayout layout = new LinearLayout(appContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        // Black with alpha 0xCC, about 80% opaque.
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(UiUtils.dp2px(appContext, 8));
        layout.setBackground(background);

        ImageView icon = new ImageView(appContext);
        icon.setImageResource(iconRes);
        // The icon is forced to a 40dp square whatever the drawable's own size.
        layout.addView(icon, new LinearLayout.LayoutParams(UiUtils.dp2px(appContext, 40),
                UiUtils.dp2px(appContext, 40)));

        TextView text = new TextView(appContext);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // This leaves an 8dp gap between the icon and the text.
        textParams.topMargin = UiUtils.dp2px(appContext, 8);
        layout.addView(text, textParams);

        cancel();
        toast = new Toast(appContext);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Does nothing when no toast is stored; otherwise it dismisses the toast and forgets it.
     */
    private static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
