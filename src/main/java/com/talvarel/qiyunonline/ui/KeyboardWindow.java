package com.talvarel.qiyunonline.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Builds the popup that holds the payment keypad at the bottom of the screen. The popup does not
 * take focus, so the screen under it stays usable; tapping the password boxes brings it back
 * after it was dismissed.
 */
public class KeyboardWindow {

    private KeyboardWindow() {
    }

    public static PopupWindow createKeyboardWindow(final Activity activity, View passwordView,
                                                   NumberKeyboardView.IOnKeyboardListener listener) {
        NumberKeyboardView keyboardView = new NumberKeyboardView(activity);
        keyboardView.setIOnKeyboardListener(listener);
        // The last argument, false, keeps the popup unfocusable, so the screen under it keeps
        // focus and touch input.
        final PopupWindow window = new PopupWindow(keyboardView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A background is set so the popup frame stays transparent.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(false);
        window.setAnimationStyle(android.R.style.Animation_InputMethod);
        if (passwordView != null) {
            passwordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks that the activity is not finishing, so the popup is never shown over
                    // a window that is going away. The popup is not shown while it is already up.
                    if (!window.isShowing() && !activity.isFinishing()) {
                        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    }
                }
            });
        }
        // This method never shows the popup; the caller does that, or a tap on passwordView.
        return window;
    }
}
