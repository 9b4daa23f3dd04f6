package com.talvarel.qiyunonline.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Six boxes for the wallet payment password, fed from the NumberKeyboardView of a KeyboardWindow.
 * Reaching six digits reports OnInputFinishedListener; any change that leaves fewer digits
 * reports OnInputNotCompleteListener.
 */
public class PayEditText extends DigitBoxView {

    private static final int PASSWORD_LENGTH = 6;

    private OnInputFinishedListener onInputFinishedListener;

    private OnInputNotCompleteListener onInputNotCompleteListener;

    public PayEditText(Context context) {
        this(context, null);
    }

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs, PASSWORD_LENGTH);
    }

    public void add(String value) {
        // Listeners hear only presses that changed the digits.
        if (append(value)) {
            notifyChanged();
        }
    }

    public void remove() {
        if (removeLast()) {
            notifyChanged();
        }
    }

    public void clearPassword() {
        clearDigits();
        // Clearing always notifies, so onInputNotCompleteListener fires even if the boxes were
        // already empty.
        notifyChanged();
    }

    /**
     * The digits entered so far; six once the input is finished.
     */
    public String getText() {
        return digits();
    }

    private void notifyChanged() {
        if (isFull()) {
            if (onInputFinishedListener != null) {
                onInputFinishedListener.onInputFinished(getText());
            }
        } else if (onInputNotCompleteListener != null) {
            // This fires on every change that leaves fewer than six digits, deletes and clears
            // included.
            onInputNotCompleteListener.onInputFinished();
        }
    }

    public void setOnInputFinishedListener(OnInputFinishedListener onInputFinishedListener) {
        this.onInputFinishedListener = onInputFinishedListener;
    }

    public void setOnInputNotCompleteListener(OnInputNotCompleteListener onInputNotCompleteListener) {
        this.onInputNotCompleteListener = onInputNotCompleteListener;
    }

    public interface OnInputFinishedListener {
        void onInputFinished(String password);
    }

    public interface OnInputNotCompleteListener {
        void onInputFinished();
    }
}
