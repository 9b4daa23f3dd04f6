package cn.talreno.esign.tsignsdk2.view.Activity;

import android.graphics.Color;
import android.view.View;

/**
 * Selects black (colorType 3), enlarges its swatch and shrinks the other two. Clicking the current
 * color does nothing.
 */
class BlackPenClickListener implements View.OnClickListener {
    final BaseHandSignActivity activity;

    BlackPenClickListener(BaseHandSignActivity host) {
        activity = host;
    }
    @Override

    public void onClick(View v) {
        if (activity.colorType != 3) {
            activity.colorType = 3;
            activity.signaturePad.setPenColor(Color.BLACK);
            activity.setViewSize(activity.blackPenView, activity.selectedSize, activity.selectedSize);
            activity.setViewSize(activity.redPenView, activity.normalSize, activity.normalSize);
            activity.setViewSize(activity.bluePenView, activity.normalSize, activity.normalSize);
        }
    }
}
