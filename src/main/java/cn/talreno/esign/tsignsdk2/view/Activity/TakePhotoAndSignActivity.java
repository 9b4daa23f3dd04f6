/*
 * Combines a signature pad with an embedded selfie camera and turns both into a seal request. On
 * each resume it hosts TakePhotoMySelfActivity inside cameraContainer and applies the Custom
 * settings for pen colors, tip, title, logo and camera size. When the camera reports a confirmed
 * photo, the signature bitmap is saved to the temp picture file and scaled on a background thread
 * by TakePhotoScaleTask. The scaled result leads back to onPictureReady or loadSeal, which call
 * generateSeal and hand the request to SignPresenter. The reply arrives through the ApiCallback
 * methods, which report to SealCallbacks and close the screen.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

import cn.talreno.esign.tsignsdk2.Contants;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talreno.esign.tsignsdk2.R;
import cn.talreno.esign.tsignsdk2.TESeal;
import cn.talreno.esign.tsignsdk2.TgPictureUtil;
import cn.talreno.esign.tsignsdk2.custom.Custom;
import cn.talreno.esign.tsignsdk2.enums.EnumLogo;
import cn.talreno.esign.tsignsdk2.enums.EnumTipMsgGravity;
import cn.talreno.esign.tsignsdk2.util.ScreenUtils;
import cn.talreno.esign.tsignsdk2.model.ApiResult;
import cn.talreno.esign.tsignsdk2.model.SealCallbacks;
import cn.talreno.esign.tsignsdk2.presenter.SignPresenter;
import cn.talreno.esign.tsignsdk2.view.base.ApiCallback;
import cn.talreno.network.enums.EnumHandSignColor;
import cn.talreno.network.util.MyLog1;
import cn.talreno.network.util.androidCommonMaster.FileUtils;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class TakePhotoAndSignActivity extends BaseHandSignActivity implements PhotoActionListener, ApiCallback {
    /**
     * Holds the decor view of the embedded camera screen; its width and height are set from the
     * custom config on resume.
     */
    private FrameLayout cameraContainer;
    private ImageView logoIcon;
    TextView tipText;
    private TextView logoText;


    /**
     * Embedded camera screen, set by attachCameraPreview; onPhotoConfirm and onPhotoRetry call it
     * directly, so they depend on a successful attach.
     */
    TakePhotoMySelfActivity cameraActivity;
    /**
     * Created in onCreate with this activity; generateSeal is its only use here.
     */
    SignPresenter sealGenerator;


    /**
     * Scaling runs on a plain thread so the UI is not blocked; TakePhotoScaleTask receives this
     * activity, the file and the target size (115 from onPhotoConfirm).
     */
    private void compressAndUpload(File camera, int zipSize) {
        new Thread(new TakePhotoScaleTask(this, camera, zipSize)).start();
    }
    @Override
    public void onProgress(String s) {
        dismissProgressDialog();
        SealCallbacks.notifyComplete(s);
        FileUtils.writeFile(TgPictureUtil.getTSignPicRootPath() + "/sealData.txt",s,false);
        finish();
        afterFinish();
    }

    @Override
    public void onComplete(JSONObject args) {
        dismissProgressDialog();
        ApiResult result = new ApiResult(args);
        showToast(result.msg);

        finishWithError(args);
    }

    /**
     * Maps colorType to the network color enum; an unknown code keeps the red default. offsetY
     * holds the selfie file path that TakePhotoMySelfActivity.savePhoto stores, and it is passed
     * ahead of the camera argument.
     */
    final void generateSeal(String camera) {
        showProgressDialog("生成印章...", false);
        EnumHandSignColor color = EnumHandSignColor.Red;
        if (colorType == Contants.PENCOLOR_RED) {
            color = EnumHandSignColor.Red;
        } else if (colorType == Contants.PENCOLOR_BLUE) {
            color = EnumHandSignColor.Blue;
        } else if (colorType == Contants.PENCOLOR_BLACK) {
            color = EnumHandSignColor.Black;
        }
        sealGenerator.signHand(TESeal.getInstance().getProcessData().offsetY, camera,
                TESeal.getInstance().getProcessData().location.value(), TESeal.getInstance().getProcessData().keyword, TESeal.getInstance().getProcessData().offsetX, color);
    }

    /**
     * Runs on every resume. With an empty color list all three swatches stay and black is chosen.
     * Otherwise only listed colors are shown, and the first visible in the order black, blue, red
     * is chosen; e.g. [Red, Blue] shows two swatches and selects blue.
     */
    private void applyCustomConfig() {
        Custom custom = TESeal.getInstance().getmCustom();
        if (custom.getHandColor().size() == 0) {
            blackPenView.performClick();
        } else {
            redPenView.setVisibility(View.GONE);
            blackPenView.setVisibility(View.GONE);
            bluePenView.setVisibility(View.GONE);
            List<EnumHandSignColor> color = custom.getHandColor();
            for (int i = color.size() - 1; i >= 0; i--) {
                if (color.get(i) == EnumHandSignColor.Red) {
                    redPenView.setVisibility(View.VISIBLE);
                }
                if (color.get(i) == EnumHandSignColor.Black) {
                    blackPenView.setVisibility(View.VISIBLE);
                }
                if (color.get(i) == EnumHandSignColor.Blue) {
                    bluePenView.setVisibility(View.VISIBLE);
                }
            }
            // performClick runs the pen listener, so colorType and the pad color change too,
            // replacing any earlier pick such as red from initData.
            if (blackPenView.getVisibility() == View.VISIBLE) {
                blackPenView.performClick();
            } else if (bluePenView.getVisibility() == View.VISIBLE) {
                bluePenView.performClick();
            } else if (redPenView.getVisibility() == View.VISIBLE) {
                redPenView.performClick();
            }
        }
        tipText.setText(custom.getTipMsg());
        // Rules are added to the existing params object, so a gravity set on one resume stays in
        // place on later ones.
        RelativeLayout.LayoutParams tipLp = (RelativeLayout.LayoutParams) tipText.getLayoutParams();
        if (custom.getTipMsgGravity() == EnumTipMsgGravity.top) {
            tipLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            tipLp.topMargin = (int) ScreenUtils.dpToPxInt(this, 30f);
        } else if(custom.getTipMsgGravity()==EnumTipMsgGravity.right){
            tipLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }else if(custom.getTipMsgGravity()==EnumTipMsgGravity.bottom){
            tipLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            tipLp.bottomMargin = (int) ScreenUtils.dpToPxInt(this, 25f);
        }else if(custom.getTipMsgGravity()==EnumTipMsgGravity.left){
            tipLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        }else if(custom.getTipMsgGravity()==EnumTipMsgGravity.center){
            tipLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }
        // A title resource that fails to load is ignored, and the default title stays.
        try {
            if (custom.getTitleText() != 0) {
                titleText.setText(getResources().getText(custom.getTitleText()));
            }
        }catch (Exception ex){

        }

        // Any setting other than text shows the icon instead.
        if(custom.getLogoIconOrText()==EnumLogo.text){
            logoText.setVisibility(View.VISIBLE);
        }else {
            logoIcon.setVisibility(View.VISIBLE);
        }

        RelativeLayout.LayoutParams cameraLp = (RelativeLayout.LayoutParams) cameraContainer.getLayoutParams();

        // The configured camera size is in dp and is converted to pixels before being written into
        // the container's params.
        cameraLp.width = (int)ScreenUtils.dpToPxInt(this,custom.getCameraSize().getWidth());
        cameraLp.height = (int)ScreenUtils.dpToPxInt(this,custom.getCameraSize().getHeight());

    }


    /**
     * Reports the server's error to the caller's onError through SealCallbacks, then closes.
     */
    final void finishWithError(JSONObject error) {
        // On the onComplete path the dialog is already dismissed, so this second call is a repeat.
        dismissProgressDialog();
        SealCallbacks.notifyError(error);
        finish();
        afterFinish();
    }


    @Override
    public void onPhotoConfirm() {
        // savePhoto stores the selfie and its path first; only if it succeeds is the signature
        // written to the temp file and sent for scaling. If it fails, the preview resets so the
        // user can retake.
        if (cameraActivity.savePhoto()) {
            MyLog1.d("devlog","结束拍照");

            try {
                Bitmap signature = signaturePad.getSignatureBitmap();
                File temp = TgPictureUtil.getTSignPicTmpFile();
                boolean saved = saveBitmapToFile(signature,temp);
                if (saved) {
                    MyLog1.d("devlog","缩放图片开始");
                    compressAndUpload(temp, 115);
                } else {
                    dismissProgressDialog();
                }
            }catch (Exception ex){
                ex.printStackTrace();
                dismissProgressDialog();
            }

        } else {
            dismissProgressDialog();
            cameraActivity.resetPreview();
        }
        // Re-enabled on every outcome, so the user can try again after a failure.
        titleRightButton.setEnabled(true);
    }

    /**
     * Starts TakePhotoMySelfActivity under the id takePhotoActivity, registers this screen as its
     * PhotoActionListener, and puts its window's decor view into cameraContainer. It returns false
     * when the manager or the activity is missing, and onResume ignores the result.
     */
    private boolean attachCameraPreview() {
        LocalActivityManager mlam = this.getLocalActivityManager();
        if (mlam == null) {
            return false;
        }
        Intent intent = new Intent(this, TakePhotoMySelfActivity.class);
        mlam.startActivity("takePhotoActivity", intent);

        cameraContainer.setVisibility(View.VISIBLE);
        FrameLayout mLayout = cameraContainer;
        if (mLayout == null)
            return false;
        // Removes the view added on a previous resume before the decor view is added again.
        mLayout.removeAllViews();
        cameraActivity = (TakePhotoMySelfActivity) mlam.getActivity("takePhotoActivity");
        if (cameraActivity == null) {
            return false;
        }
        cameraActivity.setCallback(this);
        // 将拍摄界面添加到容器中
        Window mWindow = cameraActivity.getWindow();
        View v = mWindow.getDecorView();
        mLayout.addView(v);
        return true;
    }

    /** The scaled signature is ready and no seal id is set: merge it with the selfie. */
    final void onPictureReady() {
        // Uses picturePath from process data, not a path handed in by the caller.
        generateSeal(TESeal.getInstance().getProcessData().picturePath);
    }

    /** With a seal id the same merge runs; the server ties the seal to the process's token. */
    final void loadSeal(String signaturePath) {
        generateSeal(signaturePath);
    }

    @Override
    public void onPhotoRetry() {
        titleRightButton.setEnabled(true);
        cameraActivity.resetPreview();
        dismissProgressDialog();
    }

    @Override
    public void onBackPressed() {
        // The caller hears of the cancel before the screen closes.
        SealCallbacks.notifyCancel();
        super.onBackPressed();
    }

    @Override
    protected void initViews() {
        super.initViews();
        cameraContainer = (FrameLayout) findViewById(R.id.CameraActivity_TakeInfo);
        tipText = (TextView) findViewById(R.id.tv_tip);
        logoIcon = (ImageView)findViewById(R.id.iv_logoIcon);
        logoText = (TextView)findViewById(R.id.tv_logoText);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        signaturePad.setOnSignedListener(new TakePhotoSignPadListener(this));
        clearButton.setOnClickListener(new TakePhotoSignClearListener(this));
        titleRightButton.setOnClickListener(new TakePhotoCaptureListener(this));
        titleLeftButton.setOnClickListener(new TakePhotoBackListener(this));
    }

    @Override
    protected void initData() {
        super.initData();
        titleLeftView.setVisibility(View.GONE);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleRightButton.setText("完成");
        // Red is the starting pen; applyCustomConfig on resume can change it.
        redPenView.performClick();
        tipText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sealGenerator = new SignPresenter(this);
        // Set after super.onCreate, so red is the value seen when the screen first resumes.
        colorType = Contants.PENCOLOR_RED;
    }

    @Override
    public void onResume() {
        super.onResume();
        attachCameraPreview();
        applyCustomConfig();
    }
}
