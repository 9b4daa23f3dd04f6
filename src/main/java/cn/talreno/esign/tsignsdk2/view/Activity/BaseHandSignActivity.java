package cn.talreno.esign.tsignsdk2.view.Activity;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.talreno.esign.tsignsdk2.R;
import cn.talreno.esign.tsignsdk2.SDKApplication;
import cn.talreno.esign.tsignsdk2.util.BitmapUtil;
import cn.talreno.esign.tsignsdk2.util.ScreenUtils;
import cn.talreno.esign.tsignsdk2.util.signpad.SignaturePad;
import cn.talreno.esign.tsignsdk2.view.Custom.CircleView;
import cn.talreno.esign.tsignsdk2.view.base.BaseCallback;
import cn.talreno.network.util.MyLog1;

import java.io.File;

/**
 * Base of the signature-pad screens (layout tsign_activity_hand_sign): title bar, pad, clear
 * button and the three pen swatches. onCreate runs initViews, initListeners and initData in that
 * order; subclasses override them and replace the default listeners. It is an ActivityGroup so a
 * screen can embed the selfie camera.
 *
 * Some listeners name the same view or flag differently (signPad, submitButton, confirmButton,
 * signHint); those fields point at the same views as signaturePad, titleRightButton and
 * signHintView.
 */
public class BaseHandSignActivity extends ActivityGroup implements BaseCallback {

    /**
     * Uses the runtime class, so log lines name the subclass screen rather than this base class.
     */
    protected final String TAG = getClass().getSimpleName();

    SignaturePad signaturePad;
    SignaturePad signPad;
    View clearButton;
    /** The pad holds a signature (set by BaseSignPadListener and HandSignPadListener). */
    boolean isSigned;
    /** The pad holds a finished signature (set by the quick-sign and take-photo pad listeners). */
    boolean hasSigned;
    /** 1 red, 2 blue, 3 black; 0 until a pen is picked. */
    int colorType;

    View redPenView;
    View bluePenView;
    View blackPenView;
    /** Swatch sizes in pixels for the picked pen and the others. */
    int selectedSize;
    int normalSize;

    TextView titleRightButton;
    TextView submitButton;
    TextView confirmButton;
    View titleLeftButton;
    View titleLeftView;
    TextView titleText;
    View signHintView;
    View signHint;

    private Dialog progressDialog;
    private TextView progressMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tsign_activity_hand_sign);
        // Swatch sizes in dp converted to pixels; at density 2.0, 36 dp is 72 px and 26 dp is 52
        // px.
        selectedSize = (int) ScreenUtils.dpToPxInt(this, 36f);
        normalSize = (int) ScreenUtils.dpToPxInt(this, 26f);
        // The order matters. initListeners needs the views found by initViews, and initData may
        // call performClick on a pen, which only works once its listener is set.
        initViews();
        initListeners();
        initData();
    }

    protected void initViews() {
        signaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        signPad = signaturePad;
        clearButton = findViewById(R.id.clear_button);
        redPenView = findViewById(R.id.ivred);
        bluePenView = findViewById(R.id.ivblue);
        blackPenView = findViewById(R.id.ivblack);
        // The swatches are CircleViews; their colours are set here, matching the pen listeners.
        ((CircleView) redPenView).setPenColor(Color.RED);
        ((CircleView) bluePenView).setPenColor(Color.BLUE);
        ((CircleView) blackPenView).setPenColor(Color.BLACK);
        titleLeftButton = findViewById(R.id.leftTitleBtn);
        titleLeftView = findViewById(R.id.tv_cancel);
        titleText = (TextView) findViewById(R.id.tvTitleText);
        titleRightButton = (TextView) findViewById(R.id.tvTitleCheckButton);
        submitButton = titleRightButton;
        confirmButton = titleRightButton;
        signHintView = findViewById(R.id.signature_pad_description);
        signHint = signHintView;
    }

    /** Defaults: pad state, clear, pens, back, and saving the signature to the gallery. */
    protected void initListeners() {
        // Subclasses call this first and then set their own listeners. Each set call replaces the
        // one made here, so only the defaults that a subclass leaves alone stay active.
        signaturePad.setOnSignedListener(new BaseSignPadListener(this));
        clearButton.setOnClickListener(new BaseClearClickListener(this));
        redPenView.setOnClickListener(new RedPenClickListener(this));
        bluePenView.setOnClickListener(new BluePenClickListener(this));
        blackPenView.setOnClickListener(new BlackPenClickListener(this));
        titleRightButton.setOnClickListener(new SaveSignClickListener(this));
        // One listener serves both back controls; subclasses hide one of them.
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        titleLeftButton.setOnClickListener(back);
        titleLeftView.setOnClickListener(back);
    }

    /** All three swatches start at the normal size; picking a pen enlarges its swatch. */
    protected void initData() {
        setViewSize(redPenView, normalSize, normalSize);
        setViewSize(bluePenView, normalSize, normalSize);
        setViewSize(blackPenView, normalSize, normalSize);
    }

    /**
     * Reuses the view's own LayoutParams so that layout-specific parts such as margins are kept.
     * Plain params are created only when the view has none yet.
     */
    final void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        }
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public void showToast(String message) {
        SDKApplication.getInstance().midToast(message);
    }

    /** Saves the pad picture; PNG keeps the file name's type (see BitmapUtil). */
    final boolean saveBitmapToFile(Bitmap bitmap, File file) {
        boolean saved = BitmapUtil.saveBitmap(bitmap, file);
        // The log line carries the target file and whether the write succeeded.
        MyLog1.d(TAG, "保存签名 " + file + " " + saved);
        return saved;
    }

    final boolean saveSignatureBitmap(Bitmap bitmap, File file) {
        return saveBitmapToFile(bitmap, file);
    }

    /** One dialog per screen, reused; a null message keeps the previous text. */
    public void showProgressDialog(String message, boolean cancelable) {
        // Showing a dialog on a finishing activity can throw; such errors are only logged, and the
        // caller carries on.
        try {
            if (progressDialog == null) {
                progressDialog = new Dialog(this, R.style.progress_dialog);
                progressDialog.setContentView(R.layout.tsign_progress_dialog);
                progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                progressMessage = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
            }
            // Set on every call because the dialog is reused across calls with different needs.
            progressDialog.setCancelable(cancelable);
            if (message != null) {
                progressMessage.setText(message);
            }
            progressDialog.show();
        } catch (Exception e) {
            MyLog1.e(TAG, e.toString());
        }
    }

    public void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            MyLog1.e(TAG, e.toString());
        }
    }

    /**
     * Exit animation after finish(). The framework's slide is used: R.anim.tsign_slide_right_out
     * can't be pinned to its number (aapt keeps type 1 for attr).
     */
    public void afterFinish() {
        // 0 means the screen being revealed gets no enter animation. This must run after finish()
        // to take effect.
        overridePendingTransition(0, android.R.anim.slide_out_right);
    }

    @Override
    public void onError(String error) {
        dismissProgressDialog();
        // A null error only closes the dialog, with no toast.
        if (error != null) {
            showToast(error);
        }
    }

    @Override
    public void onCancel() {
        dismissProgressDialog();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, so afterFinish can then set the exit animation.
        super.onBackPressed();
        afterFinish();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away, so the dialog does not outlive its activity.
        dismissProgressDialog();
        super.onDestroy();
    }
}
