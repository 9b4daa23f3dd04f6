/*
 * Click handler that empties the signature pad of a HandSignActivity, reached through the host it
 * was built with.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import android.view.View;

class HandSignClearClickListener implements View.OnClickListener {
    final HandSignActivity activity;

    HandSignClearClickListener(HandSignActivity host) {
        activity = host;
    }
    @Override

    public void onClick(View v) {
        activity.signaturePad.clear();
    }
}
