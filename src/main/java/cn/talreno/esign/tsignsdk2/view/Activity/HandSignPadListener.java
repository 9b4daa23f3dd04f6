/*
 * Keeps a HandSignActivity in step with its signature pad. Drawing or finishing a signature
 * enables the clear button, hides the hint view and sets isSigned.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import android.view.View;

import cn.talreno.esign.tsignsdk2.util.signpad.SignPadListener;

class HandSignPadListener implements SignPadListener {
    final HandSignActivity activity;

    HandSignPadListener(HandSignActivity host) {
        activity = host;
    }

    @Override
    public void onSigned() {
        activity.clearButton.setEnabled(true);
        activity.signHintView.setVisibility(View.GONE);
        activity.isSigned = true;
    }

    @Override
    public void onSignFinished() {
        activity.clearButton.setEnabled(true);
        activity.signHintView.setVisibility(View.GONE);
        activity.isSigned = true;
    }

    @Override
    public void onSignCleared() {
        // Clearing undoes all three, so the hint reappears over an empty pad and the screen again
        // counts as unsigned.
        activity.clearButton.setEnabled(false);
        activity.signHintView.setVisibility(View.VISIBLE);
        activity.isSigned = false;

    }
}
