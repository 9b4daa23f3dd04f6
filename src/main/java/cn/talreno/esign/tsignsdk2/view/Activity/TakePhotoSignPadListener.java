/*
 * Keeps the photo-and-sign screen's confirm button, hint and hasSigned flag in step with the pad.
 * TakePhotoCaptureListener checks hasSigned before it will take a photo.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import android.view.View;

import cn.talreno.esign.tsignsdk2.util.signpad.SignPadListener;

class TakePhotoSignPadListener implements SignPadListener {

    final TakePhotoAndSignActivity activity;

    TakePhotoSignPadListener(TakePhotoAndSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSignFinished() {
        activity.confirmButton.setEnabled(true);
        activity.signHint.setVisibility(View.GONE);
        activity.hasSigned = true;
    }

    @Override
    public void onSignCleared() {
        // Clearing empties the pad: confirm is disabled and the hint shows again.
        activity.confirmButton.setEnabled(false);
        activity.signHint.setVisibility(View.VISIBLE);
        activity.hasSigned = false;
    }

    @Override
    public void onSignStarted() {
        // A new stroke counts as unsigned until the pad reports it finished, so confirm stays off
        // while the user is drawing.
        activity.confirmButton.setEnabled(false);
        activity.signHint.setVisibility(View.VISIBLE);
        activity.hasSigned = false;
    }
}
