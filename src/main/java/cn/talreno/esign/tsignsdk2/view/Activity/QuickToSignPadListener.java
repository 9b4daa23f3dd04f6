/*
 * Keeps the quick-sign screen's confirm button, hint and hasSigned flag in step with the pad. Only
 * a finished signature enables confirm, hides the hint and sets the flag. Starting or clearing a
 * stroke undoes all three.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import android.view.View;

import cn.talreno.esign.tsignsdk2.util.signpad.SignPadListener;

class QuickToSignPadListener implements SignPadListener {

    final QuickToSignActivity activity;

    QuickToSignPadListener(QuickToSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSignFinished() {
        activity.confirmButton.setEnabled(true);
        activity.signHint.setVisibility(View.GONE);
        activity.hasSigned = true;
    }

    /**
     * Clearing empties the pad, so confirm is disabled and the hint shows again.
     */
    @Override
    public void onSignCleared() {
        activity.confirmButton.setEnabled(false);
        activity.signHint.setVisibility(View.VISIBLE);
        activity.hasSigned = false;
    }

    /**
     * A new stroke counts as unsigned until the pad reports it finished.
     */
    @Override
    public void onSignStarted() {
        activity.confirmButton.setEnabled(false);
        activity.signHint.setVisibility(View.VISIBLE);
        activity.hasSigned = false;
    }
}
