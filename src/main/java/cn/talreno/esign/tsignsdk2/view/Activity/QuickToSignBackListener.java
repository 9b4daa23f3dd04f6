/*
 * Routes a back-button tap on the quick-sign screen straight to the activity's normal back-press
 * handling.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import android.view.View;

class QuickToSignBackListener implements View.OnClickListener {

    final QuickToSignActivity activity;

    QuickToSignBackListener(QuickToSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
