/*
 * Draws two filled, horizontally scrolling wave bands in the accent colors. init builds one Paint,
 * one reused Path and an endless animator. Each animator tick stores offset and requests a redraw.
 * onDraw then rebuilds the dark path and the light path from the sizes computed in onLayout. The
 * animator runs only between attach and detach.
 */
package com.talvarel.qiyunonline.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.utils.Logger;

public class WaveView extends View {

    private ValueAnimator valueAnimator;
    private Paint wavePaint;
    private Path wavePath;
    /**
     * Width in pixels of one full wave period, which is two curve segments of waveWidth / 2. The
     * animator's range equals it, so jumping from 800 back to 0 redraws the same shape and the
     * scroll looks continuous.
     */
    private int waveWidth = 800;

    private int baseLine;
    private int width;
    private int height;
    private int waveHeight;
    private int waveCount;
    /**
     * Current horizontal shift, from 0 to waveWidth, written by the animator listener and read by
     * both path builders.
     */
    private int offset;

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        wavePaint.setStyle(Paint.Style.FILL);
        wavePath = new Path();

        // One cycle moves the wave one period in 10 s at constant speed; a repeat count of -1 is
        // ValueAnimator.INFINITE.
        valueAnimator = ValueAnimator.ofInt(0, waveWidth);
        valueAnimator.setDuration(10000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatCount(-1);
        valueAnimator.addUpdateListener(animation -> {
            offset = (int) animation.getAnimatedValue();
            postInvalidate();
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // Both values equal half the height, so control points sit at the bottom edge or the top
        // edge. A quadratic curve reaches only halfway toward its control point, so height 200
        // gives baseLine 100 and crests at 50 and 150.
        waveHeight = height / 2;
        // width / waveWidth is integer division done before adding 1.5: width 1080 gives 1 + 1.5 =
        // 2.5, rounded up to 3.
        waveCount = (int) Math.ceil(width / waveWidth + 1.5);
        baseLine = height / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both builders reuse wavePath and reset it, so each path must be drawn before the next is
        // built. The light band is drawn second and covers the dark one where they overlap.
        setupDarkWavePath();
        canvas.drawPath(wavePath, wavePaint);

        setupLightWavePath();
        canvas.drawPath(wavePath, wavePaint);
    }

    private void setupLightWavePath() {
        wavePath.reset();
        wavePaint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccentLight));

        // Same construction as the dark path but shifted half a segment (x / 2 = 200 px) to the
        // right, so the two waves are out of phase.
        int x = waveWidth / 2;
        wavePath.moveTo(3 * x + 1/2.f * x + width, baseLine);

        // i runs from -3 to waveCount * 2 - 3 inclusive; waveCount 3 gives i = -3..3, which is
        // seven segments drawn right to left, each x wide.
        for (int i = -3; i < waveCount * 2 - 3 + 1; i++) {
            int startX = (int) (width - i * x + x * 0.5);
            wavePath.quadTo(startX - x / 2 - offset, getControlPointHeight(i), startX - x - offset, baseLine);
        }
        // After the last segment ends left of 0, the two lines down to the bottom corners and
        // close() fill everything below the curve.
        wavePath.lineTo(0, height);
        wavePath.lineTo(width, height);
        wavePath.close();
    }

    private void setupDarkWavePath() {
        wavePath.reset();
        wavePaint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));

        int x = waveWidth / 2;
        wavePath.moveTo(3 * x + width, baseLine);

        for (int i = -3; i < waveCount * 2 - 3 + 1; i++) {
            // With width 1080 and x 400, i = -3 gives startX 2280, matching moveTo, and each later
            // segment starts 400 px further left. offset slides the whole chain left.
            int startX = width - i * x;
            wavePath.quadTo(startX - x / 2 - offset, getControlPointHeight(i), startX - x - offset, baseLine);
        }
        wavePath.lineTo(0, height);
        wavePath.lineTo(width, height);
        wavePath.close();
    }

    private float getControlPointHeight(int i) {
        // Java % keeps the sign, so an odd negative i gives -1 and still takes the upward branch;
        // segments thus alternate trough and crest.
        if(i % 2 == 0) {
            return baseLine + waveHeight;
        } else {
            return baseLine - waveHeight;
        }
    }

    private void wave() {
        valueAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        wave();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the listener from invalidating a detached view. A later attach calls
        // start() again, which begins from 0.
        valueAnimator.cancel();
        Logger.d("WaveView", "animation stopped");
    }
}
