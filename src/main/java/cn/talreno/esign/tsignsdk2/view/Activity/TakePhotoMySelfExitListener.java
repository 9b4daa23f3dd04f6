/*
 * Exits the self-photo screen. It reports a cancel through SealCallbacks first, then finishes the
 * activity and runs its afterFinish step.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import android.view.View;

import cn.talreno.esign.tsignsdk2.model.SealCallbacks;

class TakePhotoMySelfExitListener implements View.OnClickListener {

    final TakePhotoMySelfActivity activity;

    TakePhotoMySelfExitListener(TakePhotoMySelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SealCallbacks.notifyCancel();
        activity.finish();
        activity.afterFinish();
    }
}
