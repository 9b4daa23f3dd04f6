/*
 * Turns numeric messages into steps on the self-photo screen, running them on the thread whose
 * Looper was current when the handler was built. Codes 111 and 112 show a passed and a failed
 * check, and each notifies faceCheckListener only if it is set. Code 113 runs confirm, 115 clears
 * the processing flag before onScaleFinished, and any other code is ignored.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class TakePhotoMySelfHandler extends Handler {

    final TakePhotoMySelfActivity activity;

    TakePhotoMySelfHandler(TakePhotoMySelfActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 111:
                activity.showCheckResult(true);
                if (activity.faceCheckListener != null) {
                    activity.faceCheckListener.onSuccess();
                }
                break;
            case 112:
                activity.showCheckResult(false);
                Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                if (activity.faceCheckListener != null) {
                    activity.faceCheckListener.onFailure();
                }
                break;
            case 113:
                activity.confirm();
                break;
            case 115:
                activity.setProcessing(false);
                activity.onScaleFinished();
                break;
            default:
                break;
        }
    }
}
