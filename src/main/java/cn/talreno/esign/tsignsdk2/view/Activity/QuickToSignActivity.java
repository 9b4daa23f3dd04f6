package cn.talreno.esign.tsignsdk2.view.Activity;

import android.view.View;

import cn.talreno.esign.tsignsdk2.model.SealCallbacks;

/**
 * Quick sign (TESeal.quickToSign): the user signs on the pad and confirms; the picture is saved as
 * a PNG and its path goes to the listener's didSignBackImage. No server call.
 */
public class QuickToSignActivity extends BaseHandSignActivity {

    @Override
    protected void initListeners() {
        super.initListeners();
        signPad.setOnSignedListener(new QuickToSignPadListener(this));
        clearButton.setOnClickListener(new QuickToSignClearListener(this));
        confirmButton.setOnClickListener(new QuickToSignSubmitListener(this));
        titleLeftButton.setOnClickListener(new QuickToSignBackListener(this));
    }

    @Override
    protected void initData() {
        super.initData();
        titleLeftView.setVisibility(View.GONE);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleRightButton.setText("确定");
        // Disabled at the start, so an empty pad cannot be confirmed.
        confirmButton.setEnabled(false);
        signHint.setVisibility(View.VISIBLE);
        // Black is the default pen here, while HandSignActivity defaults to red.
        blackPenView.performClick();
    }

    @Override
    public void onBackPressed() {
        // The cancel is reported before the screen closes.
        SealCallbacks.notifyCancel();
        super.onBackPressed();
    }
}
