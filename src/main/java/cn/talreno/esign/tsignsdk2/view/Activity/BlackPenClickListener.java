/*
 * Switches the host screen to the black pen. It records the choice in colorType, recolors the pad,
 * and enlarges the black swatch while shrinking the red and blue ones.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import cn.talreno.esign.tsignsdk2.Contants;
import android.graphics.Color;
import android.view.View;

class BlackPenClickListener implements View.OnClickListener {
    final BaseHandSignActivity activity;

    BlackPenClickListener(BaseHandSignActivity host) {
        activity = host;
    }
    @Override

    public void onClick(View v) {
        // The guard makes repeat taps on the current color do nothing; colorType is later stored
        // with the saved signature as its color code.
        if (activity.colorType != Contants.PENCOLOR_BLACK) {
            activity.colorType = Contants.PENCOLOR_BLACK;
            activity.signaturePad.setPenColor(Color.BLACK);
            activity.setViewSize(activity.blackPenView, activity.selectedSize, activity.selectedSize);
            activity.setViewSize(activity.redPenView, activity.normalSize, activity.normalSize);
            activity.setViewSize(activity.bluePenView, activity.normalSize, activity.normalSize);
        }
    }
}
