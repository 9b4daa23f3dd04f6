/*
 * Wipes the photo-and-sign screen's signature pad when its clear button is tapped, leaving it
 * empty for a new signature.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import android.view.View;

class TakePhotoSignClearListener implements View.OnClickListener {

    final TakePhotoAndSignActivity activity;

    TakePhotoSignClearListener(TakePhotoAndSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.signPad.clear();
    }
}
