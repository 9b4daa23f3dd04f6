/*
 * Switches the host screen to the blue pen. It records the choice in colorType, recolors the pad,
 * and enlarges the blue swatch while shrinking the red and black ones.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import cn.talreno.esign.tsignsdk2.Contants;
import android.graphics.Color;
import android.view.View;

class BluePenClickListener implements View.OnClickListener {
    final BaseHandSignActivity activity;

    BluePenClickListener(BaseHandSignActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View v) {
        // Tapping the color already chosen does nothing; colorType is later passed on as the
        // seal's hand-sign color.
        if (activity.colorType != Contants.PENCOLOR_BLUE) {
            activity.colorType = Contants.PENCOLOR_BLUE;
            activity.signaturePad.setPenColor(Color.BLUE);
            activity.setViewSize(activity.bluePenView, activity.selectedSize, activity.selectedSize);
            activity.setViewSize(activity.redPenView, activity.normalSize, activity.normalSize);
            activity.setViewSize(activity.blackPenView, activity.normalSize, activity.normalSize);
        }
    }
}
