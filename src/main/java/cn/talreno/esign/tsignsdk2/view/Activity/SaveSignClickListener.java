/*
 * Save button of the hand-sign screen. Once a signature exists, it writes the pad bitmap as a JPEG
 * into an album folder, returns the file's path, name and pen color to the caller as a SealItem,
 * and closes.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import cn.talreno.esign.tsignsdk2.TgPictureUtil;
import cn.talreno.esign.tsignsdk2.model.SealItem;
import cn.talreno.esign.tsignsdk2.view.Activity.Face.junYu.BaseActivity2;

import java.io.File;

class SaveSignClickListener implements View.OnClickListener {
    final BaseHandSignActivity activity;

    SaveSignClickListener(BaseHandSignActivity host) {
        activity = host;
    }
    @Override

    public void onClick(View v) {
        // Taps that BaseActivity2.isDoubleClick reports are dropped without any message.
        if (!BaseActivity2.isDoubleClick()) {
            if (!activity.isSigned) {
                activity.showToast("您尚未签名，请先完成手绘签名");
            } else {
                try {
                    Bitmap signature = activity.signaturePad.getSignatureBitmap();
                    File dir = TgPictureUtil.getAlbumStorageDir("SignaturePad");
                    // The millisecond timestamp keeps names distinct, e.g. 12345 gives
                    // Signature_12345.jpg.
                    String imageName = String.format("Signature_%d.jpg", System.currentTimeMillis());
                    File image = new File(dir, imageName);
                    // If saving returns false or any step throws, the screen simply stays open and
                    // shows nothing.
                    boolean saved = activity.saveBitmapToFile(signature, image);
                    if (saved) {
                        Intent intent = new Intent();
                        SealItem item = new SealItem();
                        item.name = image.getPath();
                        item.label = imageName;
                        // The count field carries the pen color code here, not a number of items.
                        item.count = activity.colorType;
                        intent.putExtra("hand_sign_file_path", item);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }
}
