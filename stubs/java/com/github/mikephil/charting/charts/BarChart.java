// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts): a View that keeps the BarData given and draws its bars, axes, legend and labels.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Draws the bars of its {@link BarData} in a content area framed by the y axis labels (left and,
 * if enabled, right), the x axis labels and the legend. At most the visible x range set with
 * {@link #setVisibleXRangeMaximum(float)} is shown at once; the rest is reached by dragging. With
 * no data, the no-data text is shown.
 */
public class BarChart extends View {

    private BarData mData;
    private String mNoDataText = "No chart data available.";
    private final Description mDescription = new Description();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend mLegend = new Legend();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();

    private boolean mPinchZoomEnabled;
    private boolean mScaleXEnabled = true;
    private float mExtraTopOffset;
    private float mExtraBottomOffset;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    /** Zoom of the x axis, 1 = the whole (or maximum visible) range. */
    private float mScaleX = 1f;
    /** The lowest x value at the left edge of the content area. */
    private float mLowestVisibleX = Float.NaN;
    private float mPhaseX = 1f;
    private BarEntry mHighlighted;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mDefaultFormat = new DecimalFormat("#.#");
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBarPaint.setStyle(Paint.Style.FILL);
        mLinePaint.setStrokeWidth(dp(1f));
        mLinePaint.setColor(Color.GRAY);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                RectF content = mViewPortHandler.getContentRect();
                if (mData == null || content.width() <= 0) return false;
                float[] range = xRange();
                float visible = visibleXRange(range);
                if (visible >= range[1] - range[0]) return false;
                mLowestVisibleX += dx * visible / content.width();
                clampLowestVisibleX(range, visible);
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Tapping the bar that is already highlighted keeps it highlighted in this stub,
                // and nothing is reported. MPAndroidChart clears the highlight on a second tap and
                // passes each selection to the chart's value-selected listener.
                mHighlighted = barAt(e.getX(), e.getY());
                invalidate();
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // With pinch zoom off, nothing zooms here, and only the x axis ever scales. In
                // MPAndroidChart a pinch still zooms while scaling is enabled, scaling each axis
                // on its own unless pinch zoom ties them together.
                if (!mScaleXEnabled || !mPinchZoomEnabled) return false;
                mScaleX = Math.max(1f, Math.min(mViewPortHandler.getMaxScaleX(), mScaleX * detector.getScaleFactor()));
                if (mData != null) {
                    float[] range = xRange();
                    clampLowestVisibleX(range, visibleXRange(range));
                }
                invalidate();
                return true;
            }
        });
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    /** Turns zooming by gesture on or off. */
    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        // Turning scaling off also resets the zoom to 1 in this stub. MPAndroidChart only stops
        // further gesture zooming and leaves the current zoom as it is.
        if (!enabled) mScaleX = 1f;
    }

    /** Extra space above the content, in dp. */
    public void setExtraTopOffset(float offset) {
        mExtraTopOffset = offset;
    }

    /** Extra space below the content, in dp. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setData(BarData data) {
        mData = data;
        mLowestVisibleX = Float.NaN;
        mHighlighted = null;
        invalidate();
    }

    public BarData getBarData() {
        return mData;
    }

    /** Shows at most this many x units at once; the rest is reached by dragging. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange > 0 ? maxXRange : Float.MAX_VALUE;
        mLowestVisibleX = Float.NaN;
        invalidate();
    }

    /** Groups the bar sets side by side (see {@link BarData#groupBars}) and redraws. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (mData == null) {
            throw new RuntimeException("You need to set data for the chart before grouping bars.");
        }
        mData.groupBars(fromX, groupSpace, barSpace);
        mLowestVisibleX = Float.NaN;
        invalidate();
    }

    /** Draws the bars growing in from the left over {@code durationMillis}. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mPhaseX = 0f;
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) return super.onTouchEvent(event);
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    // ---- geometry ----

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** {min, max} of the x axis. */
    private float[] xRange() {
        // Half a bar width is always added on both sides here. MPAndroidChart adds it only after
        // setFitBars(true); by default its x axis runs from the lowest to the highest entry x.
        float half = mData.getBarWidth() / 2f;
        float min = mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : mData.getXMin() - half;
        float max = mXAxis.isAxisMaxCustom() ? mXAxis.getAxisMaximum() : mData.getXMax() + half;
        if (max <= min) max = min + 1f;
        return new float[]{min, max};
    }

    private float visibleXRange(float[] range) {
        return Math.min(range[1] - range[0], mVisibleXRangeMaximum) / mScaleX;
    }

    private void clampLowestVisibleX(float[] range, float visible) {
        if (Float.isNaN(mLowestVisibleX)) mLowestVisibleX = range[0];
        mLowestVisibleX = Math.max(range[0], Math.min(range[1] - visible, mLowestVisibleX));
    }

    /** {min, max} of the left axis. */
    private float[] yRange() {
        float dataMin = Math.min(0f, mData.getYMin());
        float dataMax = Math.max(0f, mData.getYMax());
        float min = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : dataMin;
        float max = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum()
                : dataMax + (dataMax - min) * mAxisLeft.getSpaceTop() / 100f;
        if (max <= min) max = min + 1f;
        return new float[]{min, max};
    }

    private float xToPixel(float x, float visible) {
        RectF content = mViewPortHandler.getContentRect();
        return content.left + (x - mLowestVisibleX) / visible * content.width();
    }

    private float yToPixel(float y, float[] yRange) {
        RectF content = mViewPortHandler.getContentRect();
        return content.bottom - (y - yRange[0]) / (yRange[1] - yRange[0]) * content.height();
    }

    private BarEntry barAt(float px, float py) {
        if (mData == null) return null;
        float[] range = xRange();
        float visible = visibleXRange(range);
        clampLowestVisibleX(range, visible);
        float[] yRange = yRange();
        float half = mData.getBarWidth() / 2f;
        for (IBarDataSet set : mData.getDataSets()) {
            if (!set.isHighlightEnabled()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = xToPixel(e.getX() - half, visible);
                float right = xToPixel(e.getX() + half, visible);
                float top = yToPixel(Math.max(0f, e.getY()), yRange);
                float bottom = yToPixel(Math.min(0f, e.getY()), yRange);
                if (px >= left && px <= right && py >= top && py <= bottom) return e;
            }
        }
        return null;
    }

    private String axisLabel(IAxisValueFormatter formatter, float value, com.github.mikephil.charting.components.AxisBase axis) {
        return formatter != null ? formatter.getFormattedValue(value, axis) : mDefaultFormat.format(value);
    }

    /** A round step (1, 2 or 5 times a power of ten) giving about {@code count} labels. */
    private static float niceStep(float range, int count) {
        double raw = range / Math.max(1, count - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double residual = raw / magnitude;
        double nice = residual > 5 ? 10 : residual > 2 ? 5 : residual > 1 ? 2 : 1;
        return (float) (nice * magnitude);
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(dp(12f));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            if (mNoDataText != null) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }

        float[] yRange = yRange();
        float yStep = niceStep(yRange[1] - yRange[0], mAxisLeft.getLabelCount());
        mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        float yLabelWidth = 0;
        for (float v = (float) Math.ceil(yRange[0] / yStep) * yStep; v <= yRange[1]; v += yStep) {
            yLabelWidth = Math.max(yLabelWidth, mTextPaint.measureText(axisLabel(mAxisLeft.getValueFormatter(), v, mAxisLeft)));
        }
        float textHeight = dp(10f) * 1.4f;
        float legendHeight = mLegend.isEnabled() && !mLegend.isDrawInsideEnabled() ? dp(mLegend.getTextSize()) * 1.8f : 0f;
        boolean legendTop = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        boolean xBottom = mXAxis.getPosition() != XAxis.XAxisPosition.TOP;

        float left = getPaddingLeft() + (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled() ? yLabelWidth + dp(6f) : dp(4f));
        float right = getWidth() - getPaddingRight() - (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled() ? yLabelWidth + dp(6f) : dp(4f));
        float top = getPaddingTop() + dp(mExtraTopOffset) + (legendTop ? legendHeight : 0f) + (xLabels && !xBottom ? textHeight : 0f) + dp(4f);
        float bottom = getHeight() - getPaddingBottom() - dp(mExtraBottomOffset) - (legendTop ? 0f : legendHeight) - (xLabels && xBottom ? textHeight : 0f);
        if (right <= left || bottom <= top) return;
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        RectF content = mViewPortHandler.getContentRect();

        float[] range = xRange();
        float visible = visibleXRange(range);
        clampLowestVisibleX(range, visible);

        drawYAxes(canvas, content, yRange, yStep);
        drawXAxis(canvas, content, range, visible, xBottom);
        drawBars(canvas, content, yRange, visible);
        if (mLegend.isEnabled()) {
            drawLegend(canvas, legendTop ? getPaddingTop() + dp(mExtraTopOffset) : bottom + (xBottom && xLabels ? textHeight : 0f), legendHeight);
        }
        if (mDescription.isEnabled() && mDescription.getText() != null) {
            mTextPaint.setTextSize(dp(mDescription.getTextSize()));
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - dp(4f), getHeight() - getPaddingBottom() - dp(4f), mTextPaint);
        }
    }

    private void drawYAxes(Canvas canvas, RectF content, float[] yRange, float yStep) {
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        for (float v = (float) Math.ceil(yRange[0] / yStep) * yStep; v <= yRange[1]; v += yStep) {
            float y = yToPixel(v, yRange);
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                mLinePaint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, y, content.right, y, mLinePaint);
            }
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
                mTextPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisLabel(mAxisLeft.getValueFormatter(), v, mAxisLeft), content.left - dp(4f), y + dp(3f), mTextPaint);
            }
            if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(axisLabel(mAxisRight.getValueFormatter(), v, mAxisRight), content.right + dp(4f), y + dp(3f), mTextPaint);
            }
        }
        mLinePaint.setColor(Color.GRAY);
        if (mAxisLeft.isEnabled()) canvas.drawLine(content.left, content.top, content.left, content.bottom, mLinePaint);
        if (mAxisRight.isEnabled()) canvas.drawLine(content.right, content.top, content.right, content.bottom, mLinePaint);
    }

    private void drawXAxis(Canvas canvas, RectF content, float[] range, float visible, boolean bottom) {
        if (!mXAxis.isEnabled()) return;
        mLinePaint.setColor(Color.GRAY);
        float axisY = bottom ? content.bottom : content.top;
        canvas.drawLine(content.left, axisY, content.right, axisY, mLinePaint);
        float step = mXAxis.getGranularity() > 0 ? mXAxis.getGranularity() : niceStep(visible, mXAxis.getLabelCount());
        float offset = mXAxis.isCenterAxisLabelsEnabled() ? step / 2f : 0f;
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float end = mLowestVisibleX + visible;
        for (float v = (float) Math.ceil(range[0] / step) * step; v <= range[1]; v += step) {
            float at = v + offset;
            if (at < mLowestVisibleX || at > end) continue;
            float x = xToPixel(at, visible);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mLinePaint.setColor(Color.LTGRAY);
                float gx = xToPixel(v, visible);
                canvas.drawLine(gx, content.top, gx, content.bottom, mLinePaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                String label = axisLabel(mXAxis.getValueFormatter(), v, mXAxis);
                float y = bottom ? content.bottom + dp(mXAxis.getTextSize()) + dp(4f) : content.top - dp(4f);
                canvas.drawText(label, x, y, mTextPaint);
            }
        }
    }

    private void drawBars(Canvas canvas, RectF content, float[] yRange, float visible) {
        canvas.save();
        canvas.clipRect(content);
        float half = mData.getBarWidth() / 2f;
        IValueFormatter valueFormatter = mData.getValueFormatter();
        mTextPaint.setTextSize(dp(mData.getValueTextSize()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        List<IBarDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            int shown = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            for (int i = 0; i < shown; i++) {
                BarEntry e = set.getEntryForIndex(i);
                float l = xToPixel(e.getX() - half, visible);
                float r = xToPixel(e.getX() + half, visible);
                if (r < content.left || l > content.right) continue;
                float t = yToPixel(Math.max(0f, e.getY()), yRange);
                float b = yToPixel(Math.min(0f, e.getY()), yRange);
                mBarPaint.setColor(set.getColor(i));
                canvas.drawRect(l, t, r, b, mBarPaint);
                if (e == mHighlighted) {
                    mBarPaint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(l, t, r, b, mBarPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    String text = valueFormatter != null
                            ? valueFormatter.getFormattedValue(e.getY(), e, s, mViewPortHandler)
                            : mDefaultFormat.format(e.getY());
                    // Values are always dark grey here and always drawn just above the bar's top
                    // edge, so a negative bar's value sits just above the zero line.
                    // MPAndroidChart uses each data set's value text colour and, by default, draws
                    // a negative bar's value below the bar.
                    mTextPaint.setColor(Color.DKGRAY);
                    canvas.drawText(text, (l + r) / 2f, t - dp(3f), mTextPaint);
                }
            }
        }
        canvas.restore();
    }

    private void drawLegend(Canvas canvas, float top, float height) {
        List<IBarDataSet> sets = mData.getDataSets();
        float form = dp(8f);
        float gap = dp(6f);
        float entryGap = dp(12f);
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float total = 0;
        for (IBarDataSet set : sets) {
            total += form + gap + mTextPaint.measureText(set.getLabel() != null ? set.getLabel() : "") + entryGap;
        }
        total -= entryGap;
        float x;
        switch (mLegend.getHorizontalAlignment()) {
            case CENTER:
                x = (getWidth() - total) / 2f;
                break;
            case RIGHT:
                x = getWidth() - getPaddingRight() - total;
                break;
            default:
                x = getPaddingLeft();
                break;
        }
        float centerY = top + height / 2f;
        boolean rtl = mLegend.getDirection() == Legend.LegendDirection.RIGHT_TO_LEFT;
        for (int k = 0; k < sets.size(); k++) {
            IBarDataSet set = sets.get(rtl ? sets.size() - 1 - k : k);
            String label = set.getLabel() != null ? set.getLabel() : "";
            mBarPaint.setColor(set.getColor(0));
            if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2f, centerY, form / 2f, mBarPaint);
            } else if (mLegend.getForm() != Legend.LegendForm.NONE && mLegend.getForm() != Legend.LegendForm.EMPTY) {
                canvas.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, mBarPaint);
            }
            x += form + gap;
            mTextPaint.setColor(Color.BLACK);
            canvas.drawText(label, x, centerY + mTextPaint.getTextSize() / 3f, mTextPaint);
            x += mTextPaint.measureText(label) + entryGap;
        }
    }
}
