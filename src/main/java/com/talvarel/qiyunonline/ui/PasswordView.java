package com.talvarel.qiyunonline.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Four boxes for the payroll safety code, fed key by key from a MyNumberKeyboardView. Every key
 * press reports keyEnterPress with the code and whether all four digits are in, every change
 * reports passwordChange, and the fourth digit also reports passwordComplete.
 */
public class PasswordView extends DigitBoxView {

    private static final int PASSWORD_LENGTH = 4;

    private PasswordListener passwordListener;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs, PASSWORD_LENGTH);
    }

    public void add(String number) {
        boolean changed = append(number);
        if (passwordListener != null) {
            if (changed) {
                passwordListener.passwordChange(getPassword());
            }
            // keyEnterPress fires on every press, even one that changed nothing. passwordChange
            // fires only on a change, and always before it.
            passwordListener.keyEnterPress(getPassword(), isFull());
            // passwordComplete fires only for the press that filled the last box, so presses on a
            // full code do not repeat it.
            if (changed && isFull()) {
                passwordListener.passwordComplete();
            }
        }
    }

    public void delete() {
        boolean changed = removeLast();
        if (passwordListener != null) {
            if (changed) {
                passwordListener.passwordChange(getPassword());
            }
            // Deleting never reports passwordComplete.
            passwordListener.keyEnterPress(getPassword(), isFull());
        }
    }

    public void clearAll() {
        clearDigits();
        if (passwordListener != null) {
            // Clearing always reports a change, even when the boxes were already empty, and
            // isComplete is always false.
            passwordListener.passwordChange(getPassword());
            passwordListener.keyEnterPress(getPassword(), false);
        }
    }

    public String getPassword() {
        return digits();
    }

    public void setPasswordListener(PasswordListener passwordListener) {
        this.passwordListener = passwordListener;
    }

    public interface PasswordListener {

        void passwordChange(String changeText);

        void passwordComplete();

        void keyEnterPress(String password, boolean isComplete);
    }
}
