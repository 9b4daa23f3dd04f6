package cn.talreno.esign.tsignsdk2.view.Activity;

import android.view.View;

import cn.talreno.esign.tsignsdk2.util.signpad.SignPadListener;

/**
 * Keeps the confirm button, hint and hasSigned flag in step with the pad state.
 */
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
     * Clearing marks the pad as signed and enables confirm, the same as finishing.
     */
    @Override
    public void onSignCleared() {
        activity.confirmButton.setEnabled(true);
        activity.signHint.setVisibility(View.GONE);
        activity.hasSigned = true;
    }

    @Override
    public void onSignStarted() {
        // A stroke in progress blocks confirm until it finishes.
        activity.confirmButton.setEnabled(false);
        activity.signHint.setVisibility(View.VISIBLE);
        activity.hasSigned = false;
    }
}
