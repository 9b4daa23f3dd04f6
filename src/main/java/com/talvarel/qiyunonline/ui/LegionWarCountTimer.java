package com.talvarel.qiyunonline.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;

/**
 * Shows the time left of a legion war in the text view, as days and hh:mm:ss, and the finished
 * text when it runs out.
 */
public class LegionWarCountTimer extends CountDownTimer {

    private final TextView textView;

    public LegionWarCountTimer(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The seconds are truncated, so 999 ms left shows as 0 seconds. Example: 90061000 ms is
        // 90061 s, which is 1 day, 1 h, 1 min and 1 s.
        long totalSeconds = millisUntilFinished / 1000;
        long days = totalSeconds / (24 * 3600);
        // Hours are taken within the day, so they stay below 24.
        long hours = totalSeconds % (24 * 3600) / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (days > 0) {
            // The argument order must match the placeholders in the string resource.
            textView.setText(textView.getContext().getString(R.string.legion_war_time_left_days,
                    days, hours, minutes, seconds));
        } else {
            textView.setText(textView.getContext().getString(R.string.legion_war_time_left,
                    hours, minutes, seconds));
        }
    }

    @Override
    public void onFinish() {
        textView.setText(R.string.legion_war_finished);
    }
}
