/*
 * Locks the payroll screen behind a four-digit safe code or a fingerprint, and opens
 * PayrollDetailActivity once either check passes. A completed code on the number keypad goes to
 * verifypwd, which sends its SHA-1 hash to the payroll service. The fingerprint path starts only
 * when the device supports it and the "whether_fingerprint" preference is on. FingerprintCore
 * reports back through mResultListener, while a non-cancelable dialog stays on screen during the
 * scan. The fingerprint session, the dialog, failCount and the Rx subscriptions all live in this
 * activity, and onDestroy releases them.
 */
package com.talvarel.qiyunonline.payroll;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.databinding.ActivityPayrollVerificationBinding;
import com.talvarel.qiyunonline.payroll.model.VerifyPwdRequest;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.MyNumberKeyboardView;
import com.talvarel.qiyunonline.ui.PasswordView;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.CommonUtils;
import com.talvarel.qiyunonline.utils.PreferencesUtils;
import com.talvarel.qiyunonline.utils.ToastUtil;
import com.talvarel.qiyunonline.utils.UiUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PayrollVerificationActivity extends BaseActivity implements PasswordView.PasswordListener {

    /**
     * Data-binding object for the layout; the keypad and the password view are both reached
     * through it.
     */
    private ActivityPayrollVerificationBinding binding;
    TextView title;
    private Dialog dialog;

    private FingerprintCore mFingerprintCore;
    /**
     * Copy of the "whether_fingerprint" preference, read once in initFingerprintCore. It decides
     * whether fingerprint scanning starts on open and what fingerprintVerification does.
     */
    private boolean whetherFingerprint;//指纹识别开关
    /**
     * The action string of the system Settings screen. goToSetting uses it so the user can enroll
     * a fingerprint.
     */
    private static final String ACTION_SETTING = "android.settings.SETTINGS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_payroll_verification);
        // Hands this activity to the binding so the layout can reach its public methods.
        binding.setActivity(this);
        // Runs before initView, because it looks up and sets the visibility of fl_verification in
        // the layout that was just inflated.
        initFingerprintCore();
        initView();
    }

    public void initView() {
        title = (TextView) findViewById(R.id.title);
        // Forwards each keypad press to passwordView, which holds the digits. Once the code is
        // full, passwordView calls passwordComplete on this listener.
        binding.keyboard.setIOnKeyboardListener(new MyNumberKeyboardView.IOnKeyboardListener() {
            @Override
            public void onInsertKeyEvent(String text) {
                binding.passwordView.add(text);
            }

            @Override
            public void onDeleteKeyEvent() {
                binding.passwordView.delete();
            }
        });
        binding.passwordView.setPasswordListener(this);
    }

    /**
     * 初始化指纹模块
     */
    private void initFingerprintCore() {
        // Defaults to false, so fingerprint scanning stays off until some other screen stores true
        // under this key.
        whetherFingerprint = PreferencesUtils.getBoolean(this, "whether_fingerprint", false);
        mFingerprintCore = new FingerprintCore(getApplication());
        FrameLayout flVerification = (FrameLayout) findViewById(R.id.fl_verification);
        if (!mFingerprintCore.isSupport()) {
            //当前设备不支持指纹识别功能
            flVerification.setVisibility(View.INVISIBLE);
        } else {
            // mResultListener is a field initializer, so it is already set when onCreate reaches
            // this line.
            mFingerprintCore.setFingerprintManager(mResultListener);
            flVerification.setVisibility(View.VISIBLE);
            if (whetherFingerprint) {
                // With the preference on, scanning and its dialog start as soon as the screen
                // opens, without a tap.
                startFingerprintRecognition();
            }
        }
    }

    @Override
    public void passwordChange(String changeText) {
    }

    @Override
    public void passwordComplete() {
        // A full code verifies at once; there is no separate confirm button.
        verifypwd();
    }

    @Override
    public void keyEnterPress(String password, boolean isComplete) {
    }

    private void verifypwd() {
        VerifyPwdRequest request = new VerifyPwdRequest();
        // The hash is computed here and again on the next line. An empty hash means hashing
        // failed, and nothing is sent in that case.
        if (!TextUtils.isEmpty(CommonUtils.getSha1(binding.passwordView.getPassword()))) {
            request.password = CommonUtils.getSha1(binding.passwordView.getPassword());
            Observable<Void> observable = ApiManager.getSmartPayrollService().verifypwd(request);
            // The request runs on the IO scheduler and its result comes back on the main thread.
            // Adding it to subscription lets onDestroy drop a pending reply, so a late reply
            // cannot start PayrollDetailActivity from a destroyed screen.
            subscription.add(observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            Intent intent = new Intent(PayrollVerificationActivity.this, PayrollDetailActivity.class);
                            startActivity(intent);
                            // Finishing removes the lock screen from the back stack, so Back from
                            // the details does not return here.
                            finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A wrong code or a network error both arrive here. The entered digits
                            // are not cleared by this handler.
                            APIError.handleError(PayrollVerificationActivity.this, throwable);
                        }
                    }));
        } else {
            ToastUtil.showToast(this, "加密失败");
        }
    }


    /**
     * 开始指纹识别
     */
    private void startFingerprintRecognition() {
        // A device that supports fingerprints may still have none enrolled. In that case the user
        // is sent to Settings and no dialog is shown.
        if (!mFingerprintCore.isHasEnrolledFingerprints()) {
            //当前设备未录入指纹
            ToastUtil.showToast(this, getString(R.string.fingerprint_recognition_not_enrolled));
            //打开设置页面
            goToSetting();
        } else {
            // Skips a second start when a session is already running, for example when this method
            // runs again after the dialog was cancelled.
            if (!mFingerprintCore.isAuthenticating()) {
                mFingerprintCore.startAuthenticate();
            }
            //显示弹窗
            showDialog();
        }
    }

    private void goToSetting() {
        Intent intent = new Intent(ACTION_SETTING);
        // NEW_TASK opens Settings in its own task, separate from this app's stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Receives FingerprintCore's callbacks. It is set as a field initializer so it exists before
     * initFingerprintCore registers it.
     */
    private FingerprintCore.IFingerprintResultListener mResultListener = new FingerprintCore.IFingerprintResultListener() {
        @Override
        public void onAuthenticateSuccess() {
            //指纹识别成功
            ToastUtil.showToast(PayrollVerificationActivity.this, R.string.fingerprint_recognition_success);
            Intent intent = new Intent(PayrollVerificationActivity.this, PayrollDetailActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        public void onStartAuthenticateResult(boolean isSuccess) {
        }

        @Override
        public void onAuthenticateFailed(int helpId) {
            //指纹识别失败
            ToastUtil.showToast(PayrollVerificationActivity.this, R.string.fingerprint_recognition_failed);
        }

        @Override
        public void onAuthenticateError(int errMsgId) {
            //指纹识别失败 不可重试
            if (failCount >= 2) {
                if (mFingerprintCore != null) {
                    mFingerprintCore.cancelAuthenticate();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    ToastUtil.showToast(PayrollVerificationActivity.this, R.string.fingerprint_recognition_failed_prompt);
                    failCount = 0;
                }
            } else {
                failCount++;
            }
        }
    };
    /**
     * Errors so far, shared by every fingerprint attempt while this activity lives.
     */
    int failCount;

    private void showDialog() {
        // The dialog is built once and kept. Later calls only show it again, with the same cancel
        // listener.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.dialog);
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            // Not cancelable, so Back and outside taps do nothing. The cancel button is the only
            // way to close it, and it also stops the scan.
            dialog.setCancelable(false);
            View view = View.inflate(this, R.layout.dialog_fingerprintcore, null);
            dialog.setContentView(view);
            TextView cancle = (TextView) view.findViewById(R.id.cancle);
            Window dialogWindow = dialog.getWindow();
            // The window attributes are read after show(), and the width is set to 270dp converted
            // to pixels.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = UiUtils.dp2px(this, 270);
            dialogWindow.setAttributes(lp);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        cancelFingerprintRecognition();
                        dialog.dismiss();
                    }
                }
            });
        } else {
            dialog.show();
        }
    }

    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    protected void onDestroy() {
        // The scan is cancelled before FingerprintCore.onDestroy and the reference is nulled.
        // cancelFingerprintRecognition needs a non-null mFingerprintCore, so this order matters.
        if (mFingerprintCore != null) {
            cancelFingerprintRecognition();
            mFingerprintCore.onDestroy();
            mFingerprintCore = null;
        }
        mResultListener = null;
        super.onDestroy();
        // Clearing after super.onDestroy unsubscribes any pending verify request, so its callbacks
        // never run.
        if (subscription != null) {
            subscription.clear();
        }
    }

    /**
     * Requires mFingerprintCore to be non-null. Only sessions that are still running are
     * cancelled.
     */
    private void cancelFingerprintRecognition() {
        if (mFingerprintCore.isAuthenticating()) {
            mFingerprintCore.cancelAuthenticate();
        }
    }

    public void resetSafeCode() {
        Intent intent = new Intent(this, SmsCodeVerificateActivity.class);
        // This activity does not finish here, so Back from the SMS screen returns to it.
        startActivity(intent);
    }

    public void fingerprintVerification() {
        // With the preference off, control goes to FingerprintIdentificationActivity and this
        // activity finishes. With it on, a scan starts right here.
        if (whetherFingerprint) {
            startFingerprintRecognition();
        } else {
            Intent intent = new Intent(this, FingerprintIdentificationActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
