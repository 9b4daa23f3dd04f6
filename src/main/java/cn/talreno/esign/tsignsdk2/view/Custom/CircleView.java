/*
 * Draws a filled, anti-aliased circle centred in the view, in a pen colour that defaults to red.
 * The colour can come from the TSignPenColor XML attribute or from setPenColor.
 */
package cn.talreno.esign.tsignsdk2.view.Custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.talreno.esign.tsignsdk2.R;

/**
 * 圆圈画线
 */
public class CircleView extends View {
    Paint paint = new Paint();
    private int penColor = Color.RED;

    public CircleView(Context context) {
        super(context);
    }

    public CircleView(Context context, AttributeSet attrs) {
        // Passes defStyleAttr 0 so attribute reading happens only in the three-argument
        // constructor; the one-argument constructor reads no attributes and keeps red.
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TSignCircleView, defStyleAttr, 0);
        penColor = array.getColor(R.styleable.TSignCircleView_TSignPenColor, Color.RED);
    }

    public int getPenColor() {
        return penColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int X = canvas.getWidth() / 2;
        int y = canvas.getHeight() / 2;
        // Half the smaller side keeps the circle inside the canvas; a 200x100 canvas gives centre
        // (100,50) and radius 50.
        int r = Math.min(X, y);
        paint.setColor(penColor);
        paint.setAntiAlias(true);
        canvas.drawCircle(X, y, r, paint);
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }
}
