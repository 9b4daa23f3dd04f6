/*
 * Click handler that empties the host hand-sign screen's signature pad, reached through the
 * activity it was built with.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import android.view.View;

class BaseClearClickListener implements View.OnClickListener {
    final BaseHandSignActivity activity;

    BaseClearClickListener(BaseHandSignActivity host) {
        activity = host;
    }
    @Override

    public void onClick(View v) {
        activity.signaturePad.clear();
    }
}
