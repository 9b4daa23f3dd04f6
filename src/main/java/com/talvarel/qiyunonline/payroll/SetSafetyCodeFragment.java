/*
 * Sets a new four-digit payroll safe code by having the user type it twice on the number keypad.
 * The first next() stores the code and clears the view; the second compares the two. On a match,
 * setPassword sends the SHA-1 hash to the payroll service. After success it opens either
 * fingerprint setup or PayrollVerificationActivity, depending on the "whether_fingerprint"
 * preference and device support, and finishes the host. back() returns to the first entry, and
 * keyEnterPress turns the done button on only when the code is complete.
 */
package com.talvarel.qiyunonline.payroll;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.databinding.FragmentSetSafetyCodeBinding;
import com.talvarel.qiyunonline.payroll.model.VerifyPwdRequest;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.ui.MyNumberKeyboardView;
import com.talvarel.qiyunonline.ui.PasswordView;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.CommonUtils;
import com.talvarel.qiyunonline.utils.PreferencesUtils;
import com.talvarel.qiyunonline.utils.ToastUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SetSafetyCodeFragment extends BaseFragment implements PasswordView.PasswordListener {

    private FragmentSetSafetyCodeBinding binding;
    String title;
    /**
     * Used only for the isSupport check after a successful save.
     */
    private FingerprintCore mFingerprintCore;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("prompt");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_safety_code, container, false);
        binding = FragmentSetSafetyCodeBinding.bind(view);
        binding.setFragmnet(this);
        mFingerprintCore = new FingerprintCore(getActivity());

        binding.title.setText(title);
        // Done starts enabled only when the view already holds four digits. keyEnterPress keeps it
        // in sync after that.
        binding.actionDone.setEnabled(binding.passwordView.getPassword().length() == 4);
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
        return view;
    }

    /**
     * True during the first entry and false during the confirmation. next() and back() switch it.
     */
    private boolean firstInput = true;
    private String firstCode;
    private String secondCode;

    public void next() {
        if (firstInput) {
            binding.title.setText(getActivity().getString(R.string.please_set_your_safe_code_again));
            firstCode = binding.passwordView.getPassword();
            // The view is cleared so the confirmation starts empty; back appears so the user can
            // restart.
            binding.passwordView.clearAll();
            binding.back.setVisibility(View.VISIBLE);
            firstInput = false;
        } else {
            secondCode = binding.passwordView.getPassword();
            if (firstCode.equals(secondCode)) {
                setPassword(secondCode);
            } else {
                // On a mismatch the second entry stays in the view and the fragment stays on the
                // confirmation step.
                ToastUtil.showToast(getActivity(), "密码不一致");
            }
        }
    }

    private void setPassword(String secondCode) {
        VerifyPwdRequest request = new VerifyPwdRequest();
        // The code is hashed once here and again below. An empty hash stops the request and shows
        // a toast.
        if (!TextUtils.isEmpty(CommonUtils.getSha1(secondCode))) {
            request.password = CommonUtils.getSha1(secondCode);
            Observable<Void> observable = ApiManager.getSmartPayrollService().setPassword(request);
            subscription.add(observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            //判断是否设置过指纹验证
                            boolean whetherFingerprint = PreferencesUtils.getBoolean(getActivity(), "whether_fingerprint", false);
                            // If the fingerprint preference is off and the device supports
                            // fingerprints, the user goes to FingerprintIdentificationActivity.
                            // Every other case leads to PayrollVerificationActivity.
                            if (!whetherFingerprint) {
                                // 判断设备是否支持指纹识别
                                if(mFingerprintCore.isSupport()) {
                                    Intent intent = new Intent(getActivity(), FingerprintIdentificationActivity.class);
                                    startActivity(intent);
                                }else {
                                    Intent intent = new Intent(getActivity(), PayrollVerificationActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(getActivity(), PayrollVerificationActivity.class);
                                startActivity(intent);
                            }
                            // The host finishes on every success path, so Back does not reopen
                            // code setup.
                            getActivity().finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            APIError.handleError(getActivity(), throwable);
                        }
                    }));
        } else {
            ToastUtil.showToast(getActivity(), "加密失败");
        }
    }

    /**
     * Resets the view, the prompt text and the step state to the first entry.
     */
    public void back() {
        binding.back.setVisibility(View.GONE);
        binding.title.setText("请输入安全码");
        binding.passwordView.clearAll();
        firstInput = true;
        firstCode = "";
    }

    @Override
    public void passwordChange(String changeText) {
    }

    @Override
    public void passwordComplete() {

    }

    @Override
    public void keyEnterPress(String password, boolean isComplete) {
        // isComplete comes from PasswordView and decides whether next() can be tapped.
        if(isComplete){
            binding.actionDone.setEnabled(true);
        }else {
            binding.actionDone.setEnabled(false);
        }
    }

    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    public void onDestroy() {
        // Clearing after super.onDestroy drops a pending setPassword reply, so it cannot act on a
        // detached fragment.
        super.onDestroy();
        if (subscription != null) {
            subscription.clear();
        }
    }
}
