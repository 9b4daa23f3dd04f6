/*
 * Builds the keypad in code as a vertical LinearLayout of four horizontal rows, reading KEYS three
 * at a time. The view's background colour shows through the one-divider margins left between rows
 * and keys, which draws the grid lines. Each key's click listener reads the single listener field
 * when tapped, so the listener may be set or replaced after the view is built.
 */
package com.talvarel.qiyunonline.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;

/**
 * Numeric keypad: rows 1-3, 4-6, 7-9 and a last row with an empty key, 0 and delete. Digit keys
 * report onInsertKeyEvent with their digit, the delete key reports onDeleteKeyEvent.
 */
public class NumberKeyboardView extends LinearLayout {

    /**
     * Position i goes to row i / 3, column i % 3. A null entry is the delete key, and an empty
     * string is a blank key with no click handling.
     */
    private static final String[] KEYS = {
            "1", "2", "3",
            "4", "5", "6",
            "7", "8", "9",
            "", "0", null};

    private static final int COLUMNS = 3;

    /**
     * Null means taps are ignored.
     */
    private IOnKeyboardListener onKeyboardListener;

    public NumberKeyboardView(Context context) {
        this(context, null);
    }

    public NumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Only visible in the gaps left by the row and key margins, where it forms the divider
        // lines.
        setBackgroundColor(ContextCompat.getColor(context, R.color.keyboard_divider));
        buildKeys(context);
    }

    private void buildKeys(Context context) {
        // At least one pixel; for example, a density of 2.75 gives 2 px and a density of 0.75
        // gives 1 px.
        int divider = Math.max(1, (int) getResources().getDisplayMetrics().density);
        int keyHeight = getResources().getDimensionPixelSize(R.dimen.keyboard_key_height);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // A new row starts at i = 0, 3, 6 and 9, giving four rows. The top margin also puts a
            // divider above the first row.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, keyHeight);
                rowParams.topMargin = divider;
                addView(row, rowParams);
            }
            // Final so the click listener below can capture the key's own digit.
            final String key = KEYS[i];
            TextView keyView = new TextView(context);
            keyView.setGravity(Gravity.CENTER);
            keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            keyView.setTextColor(ContextCompat.getColor(context, R.color.keyboard_key_text));
            // The null check must come before isEmpty(), which would throw on the delete entry.
            if (key == null) {
                keyView.setText(R.string.keyboard_delete);
                // Replaces the 22sp set above, so the delete label is smaller than the digits.
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                keyView.setBackgroundColor(ContextCompat.getColor(context, R.color.keyboard_function_key));
                keyView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onKeyboardListener != null) {
                            onKeyboardListener.onDeleteKeyEvent();
                        }
                    }
                });
            } else if (key.isEmpty()) {
                keyView.setBackgroundColor(ContextCompat.getColor(context, R.color.keyboard_function_key));
            } else {
                keyView.setText(key);
                keyView.setBackgroundColor(ContextCompat.getColor(context, R.color.keyboard_key));
                keyView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onKeyboardListener != null) {
                            onKeyboardListener.onInsertKeyEvent(key);
                        }
                    }
                });
            }
            // Zero width with weight 1 splits each row equally among its three keys.
            LayoutParams keyParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            // The divider goes only between keys, not at the start of a row.
            if (i % COLUMNS != 0) {
                keyParams.leftMargin = divider;
            }
            // Never null here, because i = 0 always creates the first row.
            row.addView(keyView, keyParams);
        }
    }

    public void setIOnKeyboardListener(IOnKeyboardListener onKeyboardListener) {
        this.onKeyboardListener = onKeyboardListener;
    }

    public interface IOnKeyboardListener {

        void onInsertKeyEvent(String text);

        void onDeleteKeyEvent();
    }
}
