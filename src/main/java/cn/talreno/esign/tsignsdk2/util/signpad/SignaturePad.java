/*
 * Touch events drive the strokes. ACTION_DOWN resets the pen state and draws a dot, and each MOVE
 * and UP adds a segment whose width comes from the smoothed speed. Segments are drawn into
 * mSignatureBitmap through mSignatureCanvas, and onDraw only copies that bitmap to the screen. The
 * bitmap is made lazily at the view's size, kept across resizes and dropped by clear.
 */
package cn.talreno.esign.tsignsdk2.util.signpad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Handwriting pad. Strokes are drawn into an offscreen bitmap; the pen gets thinner the faster it
 * moves (between minWidth and maxWidth, smoothed by velocityFilterWeight). Stroke events go to the
 * SignPadListener.
 */
public class SignaturePad extends View {

    private final Paint mPaint = new Paint();
    private Bitmap mSignatureBitmap;
    private Canvas mSignatureCanvas;
    private SignPadListener mListener;
    /**
     * True until the first segment is drawn and again after clear; the flip to false fires
     * onSigned once.
     */
    private boolean mEmpty = true;

    private float mMinWidth;
    private float mMaxWidth;
    /**
     * Weight of the newest speed sample: with 0.9 the smoothed speed is 90% the new reading and
     * 10% the previous one.
     */
    private float mVelocityFilterWeight = 0.9f;

    private float mLastX;
    private float mLastY;
    private long mLastTime;
    private float mLastVelocity;
    private float mLastWidth;

    public SignaturePad(Context context) {
        this(context, null);
    }

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default widths of 3 dp and 7 dp are converted to pixels here; the setters take
        // pixels directly.
        mMinWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        mMaxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(Color.BLACK);
    }

    public void setOnSignedListener(SignPadListener listener) {
        mListener = listener;
    }

    public void setPenColor(int color) {
        mPaint.setColor(color);
    }

    public void setMinWidth(float px) {
        mMinWidth = px;
    }

    public void setMaxWidth(float px) {
        mMaxWidth = px;
    }

    public void setVelocityFilterWeight(float weight) {
        mVelocityFilterWeight = weight;
    }

    public boolean isEmpty() {
        return mEmpty;
    }

    /** Removes every stroke and reports onSignCleared. */
    public void clear() {
        // The bitmap is dropped rather than erased; ensureBitmap makes a fresh one at the current
        // size on the next draw or export.
        mSignatureBitmap = null;
        mSignatureCanvas = null;
        mEmpty = true;
        invalidate();
        if (mListener != null) {
            mListener.onSignCleared();
        }
    }

    /** The strokes on a white background, the size of the pad. */
    public Bitmap getSignatureBitmap() {
        Bitmap original = getTransparentSignatureBitmap();
        Bitmap white = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(white);
        // White is painted first, then the strokes are drawn over it with their own alpha.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(original, 0, 0, null);
        return white;
    }

    /** The strokes alone, on a transparent background. */
    public Bitmap getTransparentSignatureBitmap() {
        ensureBitmap();
        // This is the live bitmap that later strokes keep drawing into.
        return mSignatureBitmap;
    }

    private void ensureBitmap() {
        if (mSignatureBitmap == null) {
            // Before layout the width and height are 0, so at least 1x1 is used; onSizeChanged
            // later copies it into a bitmap of the laid-out size.
            int w = Math.max(1, getWidth());
            int h = Math.max(1, getHeight());
            mSignatureBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mSignatureCanvas = new Canvas(mSignatureBitmap);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the gesture in the middle of a stroke; it
                // is allowed again on ACTION_UP.
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastX = x;
                mLastY = y;
                mLastTime = event.getEventTime();
                mLastVelocity = 0;
                // Each stroke starts at the middle width, for example 5 dp with the defaults of 3
                // dp and 7 dp.
                mLastWidth = (mMinWidth + mMaxWidth) / 2;
                if (mListener != null) {
                    mListener.onSignStarted();
                }
                // Equal endpoints make a tap with no movement still leave a dot.
                drawSegment(x, y, x, y, mLastWidth);
                break;
            case MotionEvent.ACTION_MOVE:
                addPoint(x, y, event.getEventTime());
                break;
            case MotionEvent.ACTION_UP:
                addPoint(x, y, event.getEventTime());
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mListener != null) {
                    mListener.onSignFinished();
                }
                break;
            default:
                // Other actions, such as CANCEL, are not consumed and do not redraw.
                return false;
        }
        invalidate();
        return true;
    }

    private void addPoint(float x, float y, long time) {
        float distance = (float) Math.hypot(x - mLastX, y - mLastY);
        // The time gap in ms is at least 1, so two events with the same time never divide by zero.
        long dt = Math.max(1, time - mLastTime);
        // For example, 20 px in 10 ms is 2 px/ms; with weight 0.9 and a previous speed of 1, the
        // smoothed speed is 1.8 + 0.1 = 1.9.
        float velocity = mVelocityFilterWeight * (distance / dt) + (1 - mVelocityFilterWeight) * mLastVelocity;
        // Width falls as speed rises: a maxWidth of 21 px at speed 1.9 gives 21 / 2.9 ≈ 7.2 px,
        // and the width never drops below minWidth.
        float width = Math.max(mMaxWidth / (velocity + 1), mMinWidth);
        // The mean of the old and new widths is used, so the width changes in half steps from one
        // segment to the next.
        drawSegment(mLastX, mLastY, x, y, (width + mLastWidth) / 2);
        mLastX = x;
        mLastY = y;
        mLastTime = time;
        mLastVelocity = velocity;
        mLastWidth = width;
    }

    private void drawSegment(float x0, float y0, float x1, float y1, float width) {
        ensureBitmap();
        mPaint.setStrokeWidth(width);
        if (x0 == x1 && y0 == y1) {
            mSignatureCanvas.drawPoint(x1, y1, mPaint);
        } else {
            mSignatureCanvas.drawLine(x0, y0, x1, y1, mPaint);
        }
        if (mEmpty) {
            mEmpty = false;
            if (mListener != null) {
                mListener.onSigned();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Existing strokes are copied to the top-left of the new bitmap; a smaller size crops
        // them.
        if (mSignatureBitmap != null && w > 0 && h > 0) {
            Bitmap old = mSignatureBitmap;
            mSignatureBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mSignatureCanvas = new Canvas(mSignatureBitmap);
            mSignatureCanvas.drawBitmap(old, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a stroke or an export creates the bitmap.
        if (mSignatureBitmap != null) {
            canvas.drawBitmap(mSignatureBitmap, 0, 0, null);
        }
    }
}
