/*
 * First login step. It collects a mobile number, formats it as a CN phone number while the user
 * types, and pre-fills it from the "mobile" preference. On next, spaces are removed and the number
 * is checked with RegexUtils.isMobile. A valid number goes to the host's LoginInterface, and an
 * invalid one shows a toast. The host must implement LoginInterface; the check runs in onAttach
 * and the reference is released in onDetach.
 */
package com.talvarel.qiyunonline.auth.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.databinding.FragmentLoginBinding;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.utils.PreferencesUtils;
import com.talvarel.qiyunonline.utils.RegexUtils;
import com.talvarel.qiyunonline.utils.ToastUtil;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.Locale;

public class LoginFragment extends BaseFragment {

    private FragmentLoginBinding binding;

    private LoginInterface listener;

    public LoginFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof LoginInterface)) {
            throw new ClassCastException("Activity or Fragment which host LoginFragment must implements LoginInterface!");
        }
        listener = (LoginInterface) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps a detached fragment from calling into its former host.
        listener = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        binding = FragmentLoginBinding.bind(view);
        initView();
        return view;
    }

    private void initView() {
        // format the input as a phone number
        binding.mobile.addTextChangedListener(new PhoneNumberFormattingTextWatcher(Locale.CHINA.getCountry()) {
            @Override
            public synchronized void afterTextChanged(Editable s) {
                // The formatter runs first, so the size check sees the formatted text.
                super.afterTextChanged(s);

                // 15 is used for the empty field and 28 once any character is present.
                if (binding.mobile.getText().length() == 0) {
                    binding.mobile.setTextSize(15);
                } else {
                    binding.mobile.setTextSize(28);
                }
            }
        });

        String userMobile = PreferencesUtils.getString(getContext(), "mobile", "");
        // Setting the text fires the watcher, so a pre-filled number is formatted and enlarged
        // like typed input.
        binding.mobile.setText(userMobile);
        // Puts the cursor after the pre-filled number so typing continues at the end.
        binding.mobile.setSelection(binding.mobile.getText().length());

        UiUtils.disableViewIfTextIsEmpty(binding.next, binding.mobile);

        binding.next.setOnClickListener(v -> {
            // A click after detach is ignored because the listener is null then.
            if (listener != null) {
                String raw = binding.mobile.getText().toString().trim();
                // Removes the spaces the formatter inserted, so only digits reach the validity
                // check and the host.
                String mobile = raw.replaceAll(" ", "");
                if (RegexUtils.isMobile(mobile)) {
                    listener.onUserNameInput(mobile);
                } else {
                    ToastUtil.showToast(getContext(), R.string.login_illegal_mobile);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public interface LoginInterface {

        void onUserNameInput(String userName);
    }
}
