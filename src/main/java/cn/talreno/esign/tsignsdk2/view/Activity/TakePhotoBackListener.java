/*
 * Routes a back-button tap on the photo-and-sign screen straight to the activity's normal
 * back-press handling.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import android.view.View;

class TakePhotoBackListener implements View.OnClickListener {

    final TakePhotoAndSignActivity activity;

    TakePhotoBackListener(TakePhotoAndSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
