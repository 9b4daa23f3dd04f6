/*
 * Routes a back-button tap on the hand-sign screen straight to the activity's normal back-press
 * handling.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import android.view.View;

class HandSignBackListener implements View.OnClickListener {

    final HandSignActivity activity;

    HandSignBackListener(HandSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
