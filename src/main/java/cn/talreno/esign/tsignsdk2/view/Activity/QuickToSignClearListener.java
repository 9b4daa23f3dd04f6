/*
 * Wipes the quick-sign screen's signature pad when its clear button is tapped, leaving it empty
 * for a new signature.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import android.view.View;

class QuickToSignClearListener implements View.OnClickListener {

    final QuickToSignActivity activity;

    QuickToSignClearListener(QuickToSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.signPad.clear();
    }
}
