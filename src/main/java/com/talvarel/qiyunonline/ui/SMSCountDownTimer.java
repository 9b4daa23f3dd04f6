/*
 * Drives an SMS-code resend control: while running, each tick disables the TextView and shows the
 * whole seconds left, and on finish it becomes clickable again with the fetch text. Built without
 * a TextView, both callbacks do nothing.
 */
package com.talvarel.qiyunonline.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;

public class SMSCountDownTimer extends CountDownTimer {
    private TextView textView;

    public SMSCountDownTimer(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    public SMSCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
        if (textView == null) {
            return;
        }
        textView.setClickable(true);
        textView.setText(R.string.fetch_sms_code);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (textView == null) {
            return;
        }
        textView.setClickable(false);
        // Integer division truncates, so 59999 ms remaining shows 59.
        textView.setText(textView.getContext().getString(R.string.fectch_sms_after, millisUntilFinished / 1000));
    }
}
