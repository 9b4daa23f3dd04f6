/*
 * SMS-code step of login. It requests a verification code for a mobile number, then runs a
 * 60-second countdown on the action button before it allows a resend. Each character typed into
 * the code field is mirrored into the child TextViews of smsCodeLayout. Once there are as many
 * characters as boxes, it logs in through LoginPresenter with an "smscode" AuthToken. A link
 * passes the number to the host's LoginByPwdInterface for the password step. Send requests and the
 * timer are released in onDestroyView, and the number survives recreation through the instance
 * state.
 */
package com.talvarel.qiyunonline.auth.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.contract.LoginContract;
import com.talvarel.qiyunonline.auth.model.AuthSMS;
import com.talvarel.qiyunonline.auth.model.AuthToken;
import com.talvarel.qiyunonline.auth.model.source.LoginRepository;
import com.talvarel.qiyunonline.auth.presenter.LoginPresenter;
import com.talvarel.qiyunonline.databinding.FragmentLoginBySmsBinding;
import com.talvarel.qiyunonline.mainpage.MainActivity;
import com.talvarel.qiyunonline.module.library.listener.TextWatcherAdapter;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.ApiService;
import com.talvarel.qiyunonline.utils.ToastUtil;
import com.talvarel.qiyunonline.utils.UiUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginBySmsFragment extends BaseFragment implements LoginContract.View {

    private FragmentLoginBySmsBinding binding;

    private ApiService.AuthService authService;
    /**
     * Holds pending code-send requests so their callbacks can be dropped when the view is
     * destroyed.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * Number the code is sent to and logged in with; updated by every sendVerificationCode call.
     */
    private String mobile;

    private LoginContract.Presenter presenter;

    /**
     * Created in init and started only after a code was sent successfully.
     */
    private CountDownTimer countDownTimer;

    private LoginByPwdInterface listener;

    public LoginBySmsFragment() {
        presenter = new LoginPresenter(this, new LoginRepository());
    }

    /**
     * The host context must implement this; onAttach enforces it.
     */
    interface LoginByPwdInterface {
        void loginByPwd(String mobile);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A wrong host fails at attach time with a ClassCastException instead of at the first
        // click.
        if (!(context instanceof LoginByPwdInterface)) {
            throw new ClassCastException("Activity or Fragment which host this fragment must implements LoginByPwdInterface");
        }

        listener = (LoginByPwdInterface) context;

        // initialize
        authService = ApiManager.getAuthService();
        // arguments
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The number may be null here, which hides the action button in init.
            mobile = bundle.getString("mobile");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_by_sms, container, false);
        binding = FragmentLoginBySmsBinding.bind(view);

        // 恢复被回收的 fragment
        if (savedInstanceState != null) {
            // onCreateView runs after onAttach, so a saved number overrides the argument value.
            mobile = savedInstanceState.getString("mobile");
        }

        init();

        return view;
    }

    private void init() {
        binding.smsCode.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // One box per child of smsCodeLayout; every child is cast to TextView, so the
                // layout must hold only TextViews.
                int count = binding.smsCodeLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    TextView text = (TextView) binding.smsCodeLayout.getChildAt(i);
                    // Example: with 4 boxes and "12" typed, the boxes show "1", "2", "", "";
                    // deleting a character clears its box again.
                    if (i < s.length()) {
                        text.setText(s.subSequence(i, i + 1));
                    } else {
                        text.setText("");
                    }
                }

                // login by sms
                if (s.length() == count) {
                    // Fires whenever the length equals the box count, so deleting the last digit
                    // and retyping it sends another login.
                    AuthToken authToken = new AuthToken();
                    authToken.setGrantType("smscode");
                    authToken.setUser(mobile);
                    authToken.setCode(s.toString());
                    presenter.login(authToken);
                }
            }
        });

        // 60,000 ms in 1,000 ms ticks; onTick shows the whole seconds left, e.g. 59,400 ms
        // remaining shows 59.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.action.setText(getString(R.string.login_time_until_resend, millisUntilFinished/1000));
            }

            @Override
            public void onFinish() {
                actionStateResend();
            }
        };

        // Without a number the button stays hidden until a send request succeeds or fails and
        // makes it visible.
        binding.action.setVisibility(TextUtils.isEmpty(mobile) ? View.INVISIBLE : View.VISIBLE);
        binding.action.setOnClickListener(v -> {
            // Resends to the field value, i.e. the number of the latest send.
            sendVerificationCode(mobile);
        });

        String loginByPwd = getString(R.string.login_try_login_by_password);
        // The range covers the last four characters of the string, e.g. positions 6 to 10 of a
        // 10-character text, colored in the accent color.
        binding.loginByPassword.setText(UiUtils.colorText(loginByPwd, loginByPwd.length() - 4, loginByPwd.length(),
                ContextCompat.getColor(getContext(), R.color.colorAccent)));
        binding.loginByPassword.setOnClickListener(v -> {
            if (listener != null) {
                listener.loginByPwd(mobile);
            }
        });
    }

    public void sendVerificationCode(String mobile) {
        // The number is stored before the request, so resend and login use it even if sending
        // fails.
        this.mobile = mobile;
        binding.codeSend.setText(R.string.login_verification_code_sending);
        compositeSubscription.add(authService.getSmsCode(new AuthSMS(mobile))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(token -> {
                    binding.codeSend.setText(getString(R.string.login_verification_code_has_been_send, mobile));
                    // The countdown starts only after a successful send; a failure goes straight
                    // to the resend state.
                    actionStateCountdown();
                }, throwable -> {
                    ToastUtil.showToast(getContext(), R.string.login_verification_code_send_failed);

                    binding.codeSend.setText(R.string.login_verification_code_send_failed);
                    actionStateResend();
                }));
    }

    /**
     * Enabled, accent-colored button that resends the code when tapped.
     */
    void actionStateResend() {
        binding.action.setVisibility(View.VISIBLE);
        binding.action.setEnabled(true);
        binding.action.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        binding.action.setText(R.string.login_resend_verification_code);
    }

    /**
     * Disabled state with no text of its own; the running timer's onTick fills in the remaining
     * seconds until onFinish restores the resend state.
     */
    void actionStateCountdown() {
        binding.action.setVisibility(View.VISIBLE);
        binding.action.setEnabled(false);
        binding.action.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorDisabled));
        countDownTimer.start();
    }

    /**
     * Disabled, red button with the forbidden text; there is no timer to enable it again.
     */
    void actionStateForbidden() {
        binding.action.setVisibility(View.VISIBLE);
        binding.action.setEnabled(false);
        binding.action.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        binding.action.setText(R.string.login_send_verification_code_forbidden);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mobile", mobile);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping pending send callbacks keeps them from writing to the binding of a destroyed
        // view.
        compositeSubscription.clear();
        // The timer exists whenever a view was created, because init runs in onCreateView.
        countDownTimer.cancel();
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {

    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void showLoginError(Throwable throwable) {
        APIError.handleError(getContext(), throwable);
    }

    @Override
    public void navigateHomePage() {
        Intent home = new Intent(getActivity(), MainActivity.class);
        startActivity(home);
        getActivity().finish();
    }

    @Override
    public void navigateResetPassword() {
        Intent intent = new Intent(getActivity(), LoginResetSecretActivity.class);
        startActivity(intent);
        // Finishing the login activity means back from the reset screen does not return to login.
        getActivity().finish();
    }
}
