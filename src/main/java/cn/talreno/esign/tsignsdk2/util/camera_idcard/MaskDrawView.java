/*
 * Draws translucent yellow stroked rectangles in the margins around a centered rectangle of the
 * owner's mask size, and a blue outline around that rectangle. All sizes are read from the owner,
 * and the mask width and height may be swapped on the owner itself, so getMaskSize then reports
 * the swapped values.
 */
package cn.talreno.esign.tsignsdk2.util.camera_idcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

class MaskDrawView extends View {
    private Paint paint;
    private Paint maskPaint;

    final MaskSurfaceView owner;

    public MaskDrawView(MaskSurfaceView owner, Context context) {
        super(context);
        this.owner = owner;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        // setAlpha after setColor overrides the color's alpha, leaving the outline mostly
        // transparent.
        paint.setAlpha(80);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.YELLOW);
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setAlpha(20);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Zero mask sizes, the default, mean no mask has been configured.
        if(owner.maskHeight ==0&&owner.maskWidth ==0){
            // 不绘制蒙版
            return;
        }
        // A mask spanning the full view in either dimension leaves no margin to draw.
        if(owner.maskHeight ==owner.height||owner.maskWidth ==owner.width){
            return;
        }
        //需要交换高宽计算
        boolean needChange = owner.height > owner
                .width && owner.maskHeight < owner.maskWidth || owner.height < owner
                .width && owner.maskHeight > owner.maskWidth;
        // Makes the mask orientation match the view's orientation; e.g. a 1080x1920 portrait view
        // with an 800x500 mask swaps it to 500 wide and 800 tall.
        if (needChange) {
            int temp = owner.maskHeight;
            owner.maskHeight = owner.maskWidth;
            owner.maskWidth = temp;
        }
        // Continuing the example, th = (1920 - 800) / 2 = 560 and tw = (1080 - 500) / 2 = 290; abs
        // keeps the offsets positive when the mask exceeds the view.
        int th = Math.abs((owner.height - owner.maskHeight) / 2);
        int tw = Math.abs((owner.width - owner.maskWidth) / 2);
        //整个区域
        canvas.drawRect(0, 0,  owner.width, th, maskPaint);
        canvas.drawRect(owner.width - tw, th,  owner.width, owner.height
                - th, maskPaint);
        canvas.drawRect(0,  owner.height - th,  owner.width, owner.height,
                maskPaint);
        canvas.drawRect(0, th, tw, owner.maskHeight + th, maskPaint);
        canvas.drawRect(tw, th, owner.maskWidth + tw, owner.maskHeight + th,
                paint);
        super.onDraw(canvas);
    }
}
