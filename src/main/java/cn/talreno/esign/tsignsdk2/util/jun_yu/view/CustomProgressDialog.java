/*
 * The show and dismiss wrappers check isShowing first, so repeated calls do nothing. The message
 * view is looked up once in the constructor and is null when the layout has no such id, in which
 * case setMessage does nothing.
 */
package cn.talreno.esign.tsignsdk2.util.jun_yu.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.talreno.esign.tsignsdk2.R;

/**
 * Modal spinner with one line of text (layout junyu_custom_dialog_progress).
 */
public class CustomProgressDialog extends Dialog {

    private final TextView messageView;

    public CustomProgressDialog(Context context, boolean cancelable) {
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.junyu_custom_dialog_progress);
        setCancelable(cancelable);
        // A touch outside never closes the dialog; only the back key can, and only when cancelable
        // is true.
        setCanceledOnTouchOutside(false);
        messageView = (TextView) findViewById(R.id.id_tv_loadingmsg);
    }

    public void setMessage(int resId) {
        if (messageView != null) {
            messageView.setText(resId);
        }
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
