package com.talvarel.qiyunonline.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The numeric keypad placed directly in a layout (payroll safety code screens), as opposed to the
 * one KeyboardWindow shows in a popup. Keys and listener are those of NumberKeyboardView.
 */
public class MyNumberKeyboardView extends NumberKeyboardView {

    public MyNumberKeyboardView(Context context) {
        super(context);
    }

    /**
     * This two-argument constructor is the one used when the view is inflated from XML.
     */
    public MyNumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
