/*
 * Forwards a tap on the self-photo screen's start button to the activity's startCapture method,
 * with no checks of its own.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import android.view.View;

class TakePhotoMySelfStartListener implements View.OnClickListener {

    final TakePhotoMySelfActivity activity;

    TakePhotoMySelfStartListener(TakePhotoMySelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startCapture();
    }
}
