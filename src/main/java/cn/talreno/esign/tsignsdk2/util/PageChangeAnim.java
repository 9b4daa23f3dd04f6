/*
 * At most one progress dialog is held in a static field. Showing a new dialog first dismisses the
 * previous one, and hiding dismisses it and forgets it. Errors from building or dismissing a
 * dialog are printed and then swallowed.
 */
package cn.talreno.esign.tsignsdk2.util;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import cn.talreno.esign.tsignsdk2.R;

/**
 * One SDK-wide modal progress dialog, shown over the caller's screen while the SDK logs in.
 */
public class PageChangeAnim {

    private static Dialog sDialog;

    public static void showProgressDialog(Activity activity, String message, boolean cancelable) {
        // Dismissing first makes a repeated call replace the dialog rather than stack a second
        // one.
        hideProgressDialog();
        // No dialog is shown for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            Dialog dialog = new Dialog(activity, R.style.progress_dialog);
            dialog.setContentView(R.layout.tsign_progress_dialog);
            dialog.setCancelable(cancelable);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView text = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
            if (text != null && message != null) {
                text.setText(message);
            }
            dialog.show();
            // The dialog is stored only after show returns, so a failed show leaves the field
            // null.
            sDialog = dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideProgressDialog() {
        if (sDialog != null) {
            try {
                sDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The field is cleared even when dismiss throws, so the next show starts fresh.
            sDialog = null;
        }
    }
}
