/*
 * Forwards a tap on the self-photo screen's confirm button to the activity's confirm method, which
 * TakePhotoMySelfHandler also calls.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import android.view.View;

class TakePhotoMySelfConfirmListener implements View.OnClickListener {

    final TakePhotoMySelfActivity activity;

    TakePhotoMySelfConfirmListener(TakePhotoMySelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirm();
    }
}
