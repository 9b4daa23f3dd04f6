/*
 * Runs a native photo check on camera frames and reports the outcome to a handler. onPreviewFrame
 * hands each preview frame to PictureSelfCheckInstance, and AfterPreview copies that instance's
 * cached bitmap into the current frame. After a picture is taken, AfterTakePicture checks this
 * frame and sends message 111 on success or 112 to ask for another shot. Consecutive failures are
 * counted, and after 1000 of them 111 is sent anyway and the counter is reset.
 */
package cn.talreno.esign.tsignsdk2.util.jun_yu.instance;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import cn.talreno.esign.tsignsdk2.R;
import cn.talreno.esign.tsignsdk2.util.jun_yu.util.BmpUtil;
import cn.talreno.esign.tsignsdk2.util.jun_yu.util.GrayBmpUtil;
import cn.talreno.network.util.MyLog1;

import com.junyufr.szt.util.InvokeSoLib;

public class ZhaobfPictureSelfImpl extends PictureBaseImpl {
    private Message mMsg = null;
    /**
     * Counts consecutive failed checks and is reset to 0 on a pass or when the limit is reached.
     */
    private short iCheckPhotoCount = 0;
    private short iTotalCheckCount = 1000;

    public ZhaobfPictureSelfImpl(Context context) {
        super(context);
    }

    public ZhaobfPictureSelfImpl(Context context, Handler mHandler) {
        super(context, mHandler);
    }

    /**
     * Writes its user-facing text into mMsg.obj, so mMsg must already exist when it runs, as
     * AfterTakePicture ensures.
     */
    private boolean _CheckSelfPhoto() {
        int iResult;
        boolean bRet = true;
        if (InvokeSoLib.getInstance() != null) {
            GrayBmpUtil mGrayBmpUtil = new GrayBmpUtil();
            if (getCurFrame() != null) {
                // Takes the longer side. A 1920×1080 frame gives 1920, a ratio of 1000/1920 ≈
                // 0.52, and is scaled to about 1000×562.
                int iDesWidth = getCurFrame().getHeight() >= getCurFrame().getWidth() ? getCurFrame().getHeight() : getCurFrame().getWidth();

                if (iDesWidth > 1000.0f) {
                    float fRatio = 1000.0f / iDesWidth;
                    setCurFrame(BmpUtil.getScaleBitmap(getCurFrame(), fRatio, fRatio));
                }

                // The native check takes a gray buffer with its width and height rather than a
                // Bitmap.
                mGrayBmpUtil.PutImg(getCurFrame());
            }
            iResult = InvokeSoLib.getInstance().checkSelfPhotoGrayBuffer(mGrayBmpUtil.getGrayImg(), mGrayBmpUtil.getGrayWidth(),
                    mGrayBmpUtil.getGrayHeight());
            MyLog1.i("CameraPreview", "========" + iResult);
            // Code 5 is the only non-negative result that fails, with the no-face text. Codes 0 to
            // 4 and 6 to 8 pass with the next-step text, and larger codes fail with obj left
            // unset.
            if (iResult >= 0) {
                switch (iResult) {
                    case 0:
                        mMsg.obj = getContext().getResources().getString(R.string.picture_next);
                        break;
                    case 1:
                        mMsg.obj = getContext().getResources().getString(R.string.picture_next);
                        break;
                    case 2:
                        mMsg.obj = getContext().getResources().getString(R.string.picture_next);
                        break;
                    case 3:
                        mMsg.obj = getContext().getResources().getString(R.string.picture_next);
                        break;
                    case 5:
                        mMsg.obj = getContext().getResources().getString(R.string.picture_face_none);
                        bRet = false;
                        break;
                    case 6:
                        mMsg.obj = getContext().getResources().getString(R.string.picture_next);
                        break;
                    case 4:
                        mMsg.obj = getContext().getResources().getString(R.string.picture_next);
                        break;
                    case 7:
                        mMsg.obj = getContext().getResources().getString(R.string.picture_next);
                        break;
                    case 8:
                        mMsg.obj = getContext().getResources().getString(R.string.picture_next);
                        break;
                    default:
                        bRet = false;
                        break;
                }
            } else {
                // Negative results fail with the error text.
                mMsg.obj = getContext().getResources().getString(R.string.picture_error);
                bRet = false;
            }
        } else {
            // Without the native library instance, the check fails and mMsg.obj stays null.
            bRet = false;
        }
        return bRet;
    }

    @Override
    public boolean AfterPreview(byte[] data, Camera camera) {
        if (PictureSelfCheckInstance.getInstance() != null)
            setCurFrame(PictureSelfCheckInstance.getInstance().getBmpCache());
        return true;
    }

    @Override
    public boolean AfterTakePicture(Camera camera) {
        // A fresh Message is built on each call because a Message already sent to a handler must
        // not be reused.
        mMsg = new Message();
        if (!_CheckSelfPhoto()) {
            iCheckPhotoCount++;
            // The 1000th failure in a row sends 111 instead of 112 and restarts the count.
            if (iCheckPhotoCount >= iTotalCheckCount) {
                iCheckPhotoCount = 0;
                MyLog1.i("CameraPreview", "自动重拍次数到达上限");
                mMsg.what = 111;
                SendMsg(mMsg);
            } else {
                MyLog1.i("CameraPreview", "自动重拍");
                mMsg.what = 112;
                SendMsg(mMsg);
            }
        } else {
            iCheckPhotoCount = 0;
            mMsg.what = 111;
            SendMsg(mMsg);
        }
        return true;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera, int cameraIndex, int desDegree, String szScheme, String name) {
        super.onPictureTaken(data, camera, cameraIndex, desDegree, szScheme, name);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera, int cameraIndex, int previewIndex) {
        // Skipped while PictureSelfCheckInstance has not been created. AfterPreview still runs but
        // then leaves the current frame unchanged.
        if (PictureSelfCheckInstance.getInstance() != null) {
            PictureSelfCheckInstance.getInstance().PutImgFrame(camera.getParameters().getPreviewSize(), data, cameraIndex, previewIndex);
        }
        AfterPreview(data, camera);
    }

}
