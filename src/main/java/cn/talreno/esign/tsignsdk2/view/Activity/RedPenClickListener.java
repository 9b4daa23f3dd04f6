/*
 * Switches the host screen to the red pen. It records the choice in colorType, recolors the pad,
 * and enlarges the red swatch while shrinking the black and blue ones.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import cn.talreno.esign.tsignsdk2.Contants;
import android.graphics.Color;
import android.view.View;

class RedPenClickListener implements View.OnClickListener {
    final BaseHandSignActivity activity;


    RedPenClickListener(BaseHandSignActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View v) {
        // Tapping red again does nothing; TakePhotoAndSignActivity reads this colorType to pick
        // the seal color.
        if (activity.colorType != Contants.PENCOLOR_RED) {
            activity.colorType = Contants.PENCOLOR_RED;
            activity.signaturePad.setPenColor(Color.RED);
            activity.setViewSize(activity.redPenView, activity.selectedSize, activity.selectedSize);
            activity.setViewSize(activity.blackPenView, activity.normalSize, activity.normalSize);
            activity.setViewSize(activity.bluePenView, activity.normalSize, activity.normalSize);
        }
    }
}
