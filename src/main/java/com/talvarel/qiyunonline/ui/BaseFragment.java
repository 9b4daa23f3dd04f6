package com.talvarel.qiyunonline.ui;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.talvarel.qiyunonline.R;
import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * Base of the app's fragments: RxLifecycle bindings and a progress dialog. It does not register
 * on EventBus; fragments that subscribe register themselves.
 */
public class BaseFragment extends RxFragment {

    public String TAG = getClass().getSimpleName();

    private ProgressDialog progressDialog;

    public void showProgressDialog() {
        // The default message is read before the attachment check, so call this only while the
        // fragment is attached.
        showProgressDialog(null, getString(R.string.progress_dialog_loading));
    }

    /**
     * Shows the dialog, or updates it when it is already showing. Does nothing while the fragment
     * is not attached to an activity.
     */
    public void showProgressDialog(String title, String message) {
        // This also does nothing while the host activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            // The dialog is tied to the activity attached at this point, and it is rebuilt after
            // onDestroyView.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setTitle(TextUtils.isEmpty(title) ? null : title);
        progressDialog.setMessage(TextUtils.isEmpty(message) ? getString(R.string.progress_dialog_loading) : message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        dismissDialog();
        // The dialog belongs to the activity window the view was shown in.
        progressDialog = null;
        super.onDestroyView();
    }
}
