/*
 * Asks for a six-digit payment password twice through a popup number keypad and reports the
 * outcome to the host, which must implement OnSetPasswordResult. Done is enabled only while the
 * input is complete. The first press stores the entry and switches to the confirm step; the second
 * press compares the entries. A mismatch is reported and the fragment goes back to the first step.
 * The host reads isFirstPassword and calls resetPassword to handle back navigation.
 */
package com.talvarel.qiyunonline.purse;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.ui.KeyboardWindow;
import com.talvarel.qiyunonline.ui.NumberKeyboardView;
import com.talvarel.qiyunonline.ui.PayEditText;

public class SetPaymentPassword extends BaseFragment {
    /**
     * Host set in onAttach and cleared in onDetach.
     */
    private OnSetPasswordResult mListener;
    TextView prompt;
    Button actionDone;
    PayEditText passwordLayout;
    PopupWindow mKeyboardWindow;
    /**
     * First entry, held until the confirmation is compared against it.
     */
    String firstPassword;
    /**
     * True during the first entry; the host checks it to decide whether back steps back or closes.
     */
    boolean isFirstPassword = true;

    public SetPaymentPassword() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_payment_password, container, false);
        prompt = ((TextView) view.findViewById(R.id.prompt));
        passwordLayout = ((PayEditText) view.findViewById(R.id.passwordLayout));
        actionDone = (Button) view.findViewById(R.id.action_done);
        // Starts disabled unless six characters are already present.
        actionDone.setEnabled(passwordLayout.getText().length() == 6);
        // Keypad key presses insert digits into and delete digits from passwordLayout.
        mKeyboardWindow = KeyboardWindow.createKeyboardWindow(getActivity(), passwordLayout, new NumberKeyboardView.IOnKeyboardListener() {
            @Override
            public void onInsertKeyEvent(String text) {
                passwordLayout.add(text);
            }

            @Override
            public void onDeleteKeyEvent() {
                passwordLayout.remove();
            }
        });
        // The finished callback enables Done, and the not-complete callback below disables it
        // again.
        passwordLayout.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String password) {
                actionDone.setEnabled(true);
            }
        });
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
                if (isFirstPassword) {
                    firstPassword = password;
                    prompt.setText(R.string.input_six_digit_payment_password_again);
                    actionDone.setText(R.string.done);
                    isFirstPassword = false;
                    passwordLayout.clearPassword();
                    // Shows the keypad again if it was dismissed between steps.
                    if (!mKeyboardWindow.isShowing())
                        mKeyboardWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else {
                    // On a mismatch the host is told first, then both entries are cleared so the
                    // user starts over.
                    if (!password.equals(firstPassword)) {
                        mListener.onSetPasswordFailure();
                        resetPassword();
                    } else {
                        // On a match the password goes to the host, and the fragment state is left
                        // as it is.
                        mListener.onSetPasswordSuccess(password);
                    }
                }
            }
        });

        // Posted so the popup appears only after the view is in the window, since the popup is
        // anchored to the activity's decor view.
        passwordLayout.post(new Runnable() {
            @Override
            public void run() {
                mKeyboardWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });
        return view;
    }

    /**
     * Returns to the first step and discards the stored entry; it is used after a mismatch and by
     * the host on back.
     */
    void resetPassword() {
        isFirstPassword = true;
        firstPassword = null;
        passwordLayout.clearPassword();
        prompt.setText(R.string.input_six_digit_payment_password);
        actionDone.setText(R.string.next);
        if (!mKeyboardWindow.isShowing())
            mKeyboardWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface throws, so the callbacks are
        // never null while attached.
        if (context instanceof OnSetPasswordResult) {
            mListener = (OnSetPasswordResult) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnSetPasswordResult");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnSetPasswordResult {
        void onSetPasswordSuccess(String password);

        void onSetPasswordFailure();
    }
}
