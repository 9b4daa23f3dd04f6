/*
 * The scanning flag guards startScan, so a running sweep is not restarted. stopScan clears the
 * flag, removes the animation and hides the line, so start and stop can alternate freely.
 */
package cn.talreno.esign.tsignsdk2.util.jun_yu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * A thin line that sweeps down its parent while a face check runs.
 */
public class ScanLineView extends View {

    private boolean scanning;

    public ScanLineView(Context context) {
        this(context, null);
    }

    public ScanLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.GREEN);
        // The line stays hidden until startScan runs.
        setVisibility(INVISIBLE);
    }

    public void startScan() {
        if (scanning) {
            return;
        }
        scanning = true;
        setVisibility(VISIBLE);
        // The line moves only on y, from the top of the parent (0) down one full parent height
        // (1). It restarts from the top every 1500 ms with no end.
        TranslateAnimation sweep = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f);
        sweep.setDuration(1500);
        sweep.setInterpolator(new LinearInterpolator());
        sweep.setRepeatCount(Animation.INFINITE);
        sweep.setRepeatMode(Animation.RESTART);
        startAnimation(sweep);
    }

    public void stopScan() {
        scanning = false;
        clearAnimation();
        setVisibility(INVISIBLE);
    }

    public boolean isScanning() {
        return scanning;
    }
}
