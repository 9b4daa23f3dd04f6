/*
 * The open button checks for hardware and then for enrolled fingers, showing a toast and stopping
 * if either is missing. Otherwise it starts authentication and shows a dialog that only the cancel
 * button or a result can close. Mismatches only show a toast while the sensor keeps listening. An
 * error closes the dialog so the user can tap again. The FingerprintCore lives from onCreate to
 * onDestroy and reports back through the single listener field.
 */
package com.talvarel.qiyunonline.payroll;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.PreferencesUtils;
import com.talvarel.qiyunonline.utils.ToastUtil;

/**
 * Offers to unlock the payslip with a fingerprint. A successful scan turns the preference
 * "whether_fingerprint" on; either way the user goes on to the safety-code screen.
 */
public class FingerprintIdentificationActivity extends BaseActivity {

    /**
     * Created in onCreate and released in onDestroy.
     */
    private FingerprintCore fingerprintCore;
    /**
     * Built lazily on the first attempt and reused for later ones.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_identification);
        setTitle(R.string.fingerprint_identification);
        fingerprintCore = new FingerprintCore(this);
        // Field initializers run before onCreate, so the listener registered here is already
        // non-null.
        fingerprintCore.setFingerprintManager(resultListener);

        Button open = (Button) findViewById(R.id.btn_open_fingerprint);
        TextView skip = (TextView) findViewById(R.id.tv_skip);
        open.setOnClickListener(v -> openFingerprint());
        skip.setOnClickListener(v -> toVerification());
    }

    private void openFingerprint() {
        // Hardware is checked before enrolment so the toast names the actual cause.
        if (!fingerprintCore.isSupport()) {
            ToastUtil.showToast(this, R.string.fingerprint_not_supported);
            return;
        }
        if (!fingerprintCore.isHasEnrolledFingerprints()) {
            ToastUtil.showToast(this, R.string.fingerprint_recognition_not_enrolled);
            return;
        }
        fingerprintCore.startAuthenticate();
        showDialog();
    }

    private void showDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.dialog);
            View view = View.inflate(this, R.layout.dialog_fingerprintcore, null);
            dialog.setContentView(view);
            // Not cancelable, so the back key cannot hide the dialog while the sensor keeps
            // listening.
            dialog.setCancelable(false);
            view.findViewById(R.id.cancle).setOnClickListener(v -> {
                // Stopping the sensor before dismissing keeps it from reporting into a closed
                // dialog.
                fingerprintCore.cancelAuthenticate();
                dialog.dismiss();
            });
        }
        dialog.show();
    }

    private void toVerification() {
        startActivity(new Intent(this, PayrollVerificationActivity.class));
        finish();
    }

    private final FingerprintCore.IFingerprintResultListener resultListener = new FingerprintCore.IFingerprintResultListener() {
        @Override
        public void onAuthenticateSuccess() {
            // Stored before leaving, because toVerification finishes this activity.
            PreferencesUtils.putBoolean(FingerprintIdentificationActivity.this, "whether_fingerprint", true);
            if (dialog != null) {
                dialog.dismiss();
            }
            ToastUtil.showToast(FingerprintIdentificationActivity.this, R.string.fingerprint_open_success);
            // Finishing leads to onDestroy, which releases the fingerprint core.
            toVerification();
        }

        @Override
        public void onStartAuthenticateResult(boolean isSuccess) {
            // Only a failed start closes the dialog; a successful one leaves it open while the
            // sensor waits.
            if (!isSuccess && dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onAuthenticateFailed(int helpId) {
            // helpId is ignored; a mismatch and a help message get the same toast and the dialog
            // stays open.
            ToastUtil.showToast(FingerprintIdentificationActivity.this, R.string.fingerprint_recognition_failed);
        }

        @Override
        public void onAuthenticateError(int errMsgId) {
            // An error ends the attempt, so the dialog closes and the open button can start a new
            // one.
            if (dialog != null) {
                dialog.dismiss();
            }
            ToastUtil.showToast(FingerprintIdentificationActivity.this, R.string.fingerprint_recognition_failed_prompt);
        }
    };

    @Override
    protected void onDestroy() {
        // The core is released first so no callback arrives afterwards; a dialog still showing is
        // dismissed so its window does not outlive the activity.
        fingerprintCore.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
