/*
 * Keeps the host screen's signed flag and clear button in step with the signature pad: any stroke
 * or finished signature turns both on, and clearing turns both off.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import cn.talreno.esign.tsignsdk2.util.signpad.SignPadListener;

class BaseSignPadListener implements SignPadListener {
    final BaseHandSignActivity activity;

    BaseSignPadListener(BaseHandSignActivity host) {
        activity = host;
    }
    @Override

    public void onSigned() {
        activity.clearButton.setEnabled(true);
        activity.isSigned = true;
    }

    @Override
    public void onSignFinished() {
        activity.clearButton.setEnabled(true);
        activity.isSigned = true;
    }

    @Override
    public void onSignCleared() {
        activity.clearButton.setEnabled(false);
        activity.isSigned = false;
    }
}
