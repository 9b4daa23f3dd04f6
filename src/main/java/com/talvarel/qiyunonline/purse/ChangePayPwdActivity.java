/*
 * Changes the wallet's six-digit payment password in three steps on one input field: the old
 * password, a new one, then the new one again. The active step is read from whether
 * originalPassword and newPassword are empty, so every handler tests them in that order. updateUI
 * rebuilds the prompt and button from them, and onSaveInstanceState and onCreate carry them across
 * recreation. Digits come from a popup number keyboard feeding PayEditText, and Done is enabled
 * only while six digits are present. On a matching confirmation the old and new passwords go to
 * the wallet service, and the screen closes on success.
 */
package com.talvarel.qiyunonline.purse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.purse.model.ChangePaymentPwdRequest;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.KeyboardWindow;
import com.talvarel.qiyunonline.ui.NumberKeyboardView;
import com.talvarel.qiyunonline.ui.PayEditText;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.PreferencesUtils;
import com.talvarel.qiyunonline.utils.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_change_payment_password)
public class ChangePayPwdActivity extends BaseActivity {

    @ViewById(R.id.passwordLayout) PayEditText passwordLayout;


    /**
     * Popup number keyboard. It is created in init, shown by the step handlers and updateUI, and
     * dismissed in onDestroy.
     */
    PopupWindow mKeyboardWindow;
    @ViewById(R.id.prompt) TextView prompt;
    @ViewById(R.id.action_done) Button actionDone;

    /**
     * Read from preferences under wallet_id and sent as the target of the change request.
     */
    String walletId;

    /**
     * Step state, where null or empty means that step is not done. confirmedNewPassword is set on
     * a match and saved with the others.
     */
    String originalPassword;
    String newPassword;
    String confirmedNewPassword;

    static final String ORIGINAL_PASSWORD = "original_password";
    static final String NEW_PASSWORD = "new_password";
    static final String CONFIRMED_NEW_PASSWORD = "confirmed_new_password";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the finished steps come back here, so updateUI later resumes at the
        // same step instead of the start.
        if(savedInstanceState != null) {
            originalPassword = savedInstanceState.getString(ORIGINAL_PASSWORD);
            newPassword = savedInstanceState.getString(NEW_PASSWORD);
            confirmedNewPassword = savedInstanceState.getString(CONFIRMED_NEW_PASSWORD);
        }
    }

    @AfterViews
    void init() {
        walletId = PreferencesUtils.getString(this, "wallet_id");

        // PayEditText reports changes only through the listeners below, so the button's starting
        // state is taken from the current length.
        actionDone.setEnabled(passwordLayout.getText().length() == 6);

        mKeyboardWindow = KeyboardWindow.createKeyboardWindow(this, passwordLayout, new NumberKeyboardView.IOnKeyboardListener() {
            @Override
            public void onInsertKeyEvent(String keyCode) {
                // Each key press appends one character, and delete removes the last one.
                passwordLayout.add(keyCode);
            }

            @Override
            public void onDeleteKeyEvent() {
                passwordLayout.remove();
            }
        });


        passwordLayout.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String password) {
                Logger.d("password", "input finished");
                actionDone.setEnabled(true);
            }
        });

        // Fires when input drops below six digits, for example after a delete, and turns Done off
        // again.
        passwordLayout.setOnInputNotCompleteListener(new PayEditText.OnInputNotCompleteListener() {
            @Override
            public void onInputFinished() {
                actionDone.setEnabled(false);
            }
        });

        actionDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordLayout.getText();
                // First step: the six digits are kept as the old password, the field is cleared
                // and the prompt moves to the new password. The keyboard is re-shown if it was
                // closed.
                if(TextUtils.isEmpty(originalPassword)) {
                    originalPassword = password;
                    prompt.setText(R.string.input_new_payment_password);
                    actionDone.setText(R.string.next);
                    passwordLayout.clearPassword();
                    if(!mKeyboardWindow.isShowing()) {
                        mKeyboardWindow.showAtLocation(
                                getWindow().getDecorView(),
                                Gravity.BOTTOM,
                                0, 0);
                    }
                } else if(TextUtils.isEmpty(newPassword)) {
                    newPassword = password;
                    prompt.setText(R.string.input_confirmed_new_payment_password);
                    actionDone.setText(R.string.done);
                    passwordLayout.clearPassword();
                    if(!mKeyboardWindow.isShowing()) {
                        mKeyboardWindow.showAtLocation(
                                getWindow().getDecorView(),
                                Gravity.BOTTOM,
                                0, 0);
                    }
                } else if(password.equals(newPassword)) {
                    // Third step, reached only once both earlier fields are set and the entry
                    // equals the new password. The original and new passwords are sent. The
                    // request is composed with bindToLifecycle, runs on the io scheduler and
                    // delivers results on the main thread.
                    confirmedNewPassword = password;
                    // 发送接口，修改密码，
                    ApiManager.getWalletService()
                            .changePassword(walletId,
                                    new ChangePaymentPwdRequest(originalPassword, newPassword))
                            .compose(ChangePayPwdActivity.this.<Void>bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Void>() {
                                @Override
                                public void onCompleted() {
                                    /* nop*/
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Every error is first reported through APIError. Only an HTTP
                                    // error resets all three steps; other errors leave the current
                                    // step as it is.
                                    APIError.handleError(ChangePayPwdActivity.this, e);
                                    if(e instanceof HttpException) {
                                        // 请求出错时回退到输入原密码的状态，重新开始
                                        resetStateOfOriginalPwd();
                                    }
                                }

                                @Override
                                public void onNext(Void changePayPwdResponse) {
                                    // On success a toast is shown and the screen closes.
                                    ToastUtil.showToast(ChangePayPwdActivity.this, getString(R.string.change_payment_password_success));
                                    finish();
                                }
                            });
                } else {
                    // On a mismatch the old password stays, and the user re-enters the new
                    // password and its confirmation.
                    ToastUtil.showCustomToast(
                            R.string.two_password_not_match_please_re_enter,
                            R.drawable.ic_error,
                            ChangePayPwdActivity.this);
                    resetStateOfNewPwd();
                }
            }
        });
    }

    /**
     * Sets prompt and button text for the first step whose field is still empty, clears the digits
     * and shows the keyboard if hidden. For example, with only originalPassword set it asks for
     * the new password with Next.
     */
    void updateUI() {
        if(TextUtils.isEmpty(originalPassword)) {
            prompt.setText(R.string.input_original_payment_password);
            actionDone.setText(R.string.next);
        } else if(TextUtils.isEmpty(newPassword)) {
            prompt.setText(R.string.input_new_payment_password);
            actionDone.setText(R.string.next);
        } else {
            prompt.setText(R.string.input_confirmed_new_payment_password);
            actionDone.setText(R.string.done);
        }
        passwordLayout.clearPassword();
        if(!mKeyboardWindow.isShowing()) {
            mKeyboardWindow.showAtLocation(
                    getWindow().getDecorView(),
                    Gravity.BOTTOM,
                    0, 0);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The keyboard is first shown from here, not from init, because showAtLocation needs the
        // decor view to be attached to a window.
        updateUI();
    }

    /**
     * Called after an HTTP error: drops all steps and starts over at the old password.
     */
    void resetStateOfOriginalPwd() {
        originalPassword = null;
        newPassword = null;
        confirmedNewPassword = null;

        updateUI();
    }

    /**
     * Keeps originalPassword and returns to the new-password step.
     */
    void resetStateOfNewPwd() {
        newPassword = null;
        confirmedNewPassword = null;

        updateUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup from outliving the activity's window. The null check
        // covers a destroy that happens before init ran.
        if(mKeyboardWindow != null) {
            mKeyboardWindow.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the three step values so onCreate can restore them.
        outState.putString(ORIGINAL_PASSWORD, originalPassword);
        outState.putString(NEW_PASSWORD, newPassword);
        outState.putString(CONFIRMED_NEW_PASSWORD, confirmedNewPassword);
    }
}
