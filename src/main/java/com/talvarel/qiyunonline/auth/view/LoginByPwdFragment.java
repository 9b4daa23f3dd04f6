/*
 * Password step of login. It keeps the mobile number handed over by the activity or its arguments.
 * Tapping login builds a "password" AuthToken with the trimmed password text and passes it to its
 * own LoginPresenter. As the presenter's view it shows and dismisses a progress dialog, reports
 * errors through APIError, and on success opens MainActivity and finishes the host activity. The
 * mobile number is saved in the instance state and restored when the view is recreated.
 */
package com.talvarel.qiyunonline.auth.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.contract.LoginContract;
import com.talvarel.qiyunonline.auth.model.AuthToken;
import com.talvarel.qiyunonline.auth.model.source.LoginRepository;
import com.talvarel.qiyunonline.auth.presenter.LoginPresenter;
import com.talvarel.qiyunonline.databinding.FragmentLoginByPasswordBinding;
import com.talvarel.qiyunonline.mainpage.MainActivity;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.UiUtils;

public class LoginByPwdFragment extends BaseFragment implements LoginContract.View {

    private FragmentLoginByPasswordBinding binding;
    private LoginContract.Presenter presenter;

    private String mobile;

    public LoginByPwdFragment() {
        // The presenter is built here with a new LoginRepository, so setPresenter has nothing to
        // store.
        presenter = new LoginPresenter(this, new LoginRepository());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // Missing arguments, or arguments without the "mobile" key, leave the current number
        // untouched.
        if (bundle != null && bundle.containsKey("mobile")) {
            mobile = bundle.getString("mobile");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_by_password, container, false);
        binding = FragmentLoginByPasswordBinding.bind(view);

        // 恢复被回收的 fragment
        if (savedInstanceState != null) {
            // onCreateView runs after onAttach, so a saved number overrides the one from the
            // arguments.
            mobile = savedInstanceState.getString("mobile");
        }
        initView();
        return view;
    }

    private void initView() {
        UiUtils.disableViewIfTextIsEmpty(binding.login, binding.password);
        binding.login.setOnClickListener(v -> {
            AuthToken authToken = new AuthToken();
            authToken.setGrantType("password");
            // The number is sent as it stands; it stays null if neither arguments, saved state nor
            // setUser supplied one.
            authToken.setUser(mobile);
            // trim removes only leading and trailing whitespace; inner spaces stay part of the
            // password.
            authToken.setPassword(binding.password.getText().toString().trim());

            presenter.login(authToken);
        });
    }

    public void setUser(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreateView so a recreated fragment keeps the number.
        outState.putString("mobile", mobile);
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
        // Finishing the login activity keeps the back button from returning to the login screens.
        getActivity().finish();
    }

    @Override
    public void navigateResetPassword() {

    }

}
