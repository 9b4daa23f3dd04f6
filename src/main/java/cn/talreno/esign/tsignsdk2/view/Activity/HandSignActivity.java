package cn.talreno.esign.tsignsdk2.view.Activity;

import android.view.View;

import cn.talreno.esign.tsignsdk2.TESeal;
import cn.talreno.esign.tsignsdk2.TgPictureUtil;
import cn.talreno.esign.tsignsdk2.model.ApiResult;
import cn.talreno.esign.tsignsdk2.model.SealCallbacks;
import cn.talreno.esign.tsignsdk2.model.SignInfo;
import cn.talreno.esign.tsignsdk2.presenter.SealPresenter;
import cn.talreno.esign.tsignsdk2.util.Common;
import cn.talreno.esign.tsignsdk2.view.base.ApiResultCallback;
import cn.talreno.network.util.androidCommonMaster.FileUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * Handwritten signature only (TESeal.takeHandSign). "完成" saves the pad picture and scales it to
 * 115 px. With a seal id the picture is made into a seal on the server (addFileSealByEventCert);
 * without one the scaled picture itself is the result. Either way the listener's onComplete gets
 * the seal data, it is written to sealData.txt and the screen closes.
 */
public class HandSignActivity extends BaseHandSignActivity implements ApiResultCallback {

    SealPresenter sealPresenter;

    @Override
    protected void initListeners() {
        // super sets the defaults and keeps the pen listeners. The lines below replace the pad,
        // clear, submit and back listeners.
        super.initListeners();
        // Created before the listeners that may use it.
        sealPresenter = new SealPresenter(this);
        signaturePad.setOnSignedListener(new HandSignPadListener(this));
        clearButton.setOnClickListener(new HandSignClearClickListener(this));
        titleRightButton.setOnClickListener(new HandSignStampListener(this));
        titleLeftButton.setOnClickListener(new HandSignBackListener(this));
    }

    @Override
    protected void initData() {
        super.initData();
        titleLeftView.setVisibility(View.GONE);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleRightButton.setText("完成");
        // HandSignPadListener enables clearing with the first stroke.
        clearButton.setEnabled(false);
        signHintView.setVisibility(View.VISIBLE);
        // Starts with the red pen, so colorType is 1 before the first stroke.
        redPenView.performClick();
    }

    /** Scales on a worker thread; HandSignScaleCallback continues on the UI thread. */
    final void scalePicture(File file, int size) {
        // A new thread is started for each call.
        new Thread(new HandSignScaleTask(this, file, size)).start();
    }

    /** No seal id: the scaled signature picture (Base64) is the result. */
    final void onPictureReady() {
        SignInfo info = TESeal.getInstance().getProcessData();
        String sealData = Common.fileToBase64(info.picturePath);
        // An empty string means the scaled file could not be read as Base64. The button is enabled
        // again so the user can retry.
        if (sealData.length() == 0) {
            dismissProgressDialog();
            submitButton.setEnabled(true);
            showToast("压缩图片失败，请重新签名");
            return;
        }
        onProgress(sealData);
    }

    /** Makes a seal of the picture on the server under the process's seal id. */
    final void loadSeal(String path) {
        SignInfo info = TESeal.getInstance().getProcessData();
        // colorType (1 red, 2 blue, 3 black) goes to the server together with the picture.
        sealPresenter.signSeal(info.keyword, path, info.sealId, colorType);
    }

    /** Seal data: handed to the listener and kept in sealData.txt, then the screen closes. */
    @Override
    public void onProgress(String sealData) {
        dismissProgressDialog();
        SealCallbacks.notifyComplete(sealData);
        // Overwrites any earlier sealData.txt (append is false).
        FileUtils.writeFile(TgPictureUtil.getTSignPicRootPath() + "/sealData.txt", sealData, false);
        // finish comes first so that afterFinish can set the exit slide.
        finish();
        afterFinish();
    }

    /** Server error: its message is shown and the user may sign again. */
    @Override
    public void onComplete(JSONObject error) {
        dismissProgressDialog();
        ApiResult result = new ApiResult(error);
        showToast(result.msg);
        submitButton.setEnabled(true);
        // The listener hears of the error even though the screen stays open for another try.
        SealCallbacks.notifyError(error);
    }

    @Override
    public void onBackPressed() {
        // The listener is told of the cancel before the screen closes.
        SealCallbacks.notifyCancel();
        super.onBackPressed();
    }
}
