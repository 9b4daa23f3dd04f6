/*
 * Camera callback for the self-photo flow. During preview it forwards each frame to
 * PictureSelfCheckInstance and copies that instance's cached bitmap into mCurFrame. After a still
 * capture, AfterTakePicture checks the decoded frame with InvokeSoLib and sends 111 or 112 through
 * the base Handler. The first two failing captures in a row send 112 with the reason; the third
 * sends 111 and resets the count.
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

//用于基于后台的自动拍照功能的回调
public class PictureSelfImpl extends PictureBaseImpl {
    /**
     * Created fresh in each AfterTakePicture before the check, because _CheckSelfPhoto writes the
     * prompt text into its obj.
     */
    private Message mMsg = null;
    /**
     * Failures since the last reset, compared against iTotalCheckCount.
     */
    private short iCheckPhotoCount = 0;
    private short iTotalCheckCount = 3;

    public PictureSelfImpl(Context context, android.os.Handler handler) {
        super(context, handler);
    }

    public PictureSelfImpl(Context context) {
        super(context);
    }

    /**
     * Runs on every preview frame, so mCurFrame follows the check thread's cache, including null
     * while nothing is pending.
     */
    public boolean AfterPreview(byte [] data, android.hardware.Camera camera){
       if(PictureSelfCheckInstance.getInstance() != null){
           setCurFrame(PictureSelfCheckInstance.getInstance().getBmpCache());
       }
        return true;
    }

    /**
     * Returns true only for result 0, which sets the next-step text. Results 3 and 6 give the same
     * position prompt, a negative result gives the generic error, and other non-negative values
     * leave obj null. If InvokeSoLib is missing it returns false with obj null. With no current
     * frame, the check still runs on a GrayBmpUtil that was never given an image.
     */
    private boolean _CheckSelfPhoto() {
        if (InvokeSoLib.getInstance() != null) {
            GrayBmpUtil gray = new GrayBmpUtil();
            if (getCurFrame() != null) {
                int iMaxPhotoSize = getCurFrame().getHeight() >= getCurFrame().getWidth() ? getCurFrame().getHeight() : getCurFrame().getWidth();
                //图片按最大边长1000缩放
                if (iMaxPhotoSize > 1000) {
                    // Example: 1200x1600 scales by 0.625 to 750x1000.
                    float sx = 1000 * 1.0f / iMaxPhotoSize;
                    setCurFrame(BmpUtil.getScaleBitmap(getCurFrame(), sx, sx));
                }
               gray.PutImg(getCurFrame());
            }
            int  myModel= InvokeSoLib.getInstance().checkSelfPhotoGrayBuffer(gray.getGrayImg(),  gray.getGrayWidth() ,gray.getGrayHeight() );

            MyLog1.i("CameraPreview", "========" + myModel);
            if (myModel >= 0) {
                if (myModel == 0) {
                    mMsg.obj = getContext().getResources().getString(R.string.picture_next);
                    return true;
                } else if (myModel == 1) {
                    mMsg.obj = getContext().getResources().getString(R.string.picture_face_size);
                } else if (myModel == 2) {
                    mMsg.obj = getContext().getResources().getString(R.string.picture_face_pose);
                } else if (myModel == 3) {
                    mMsg.obj = getContext().getResources().getString(R.string.picture_face_position);
                } else if (myModel == 6) {
                    mMsg.obj = getContext().getResources().getString(R.string.picture_face_position);
                } else if (myModel == 4) {
                    mMsg.obj = getContext().getResources().getString(R.string.picture_face_more);
                } else if (myModel == 5) {
                    mMsg.obj = getContext().getResources().getString(R.string.picture_face_none);
                } else if (myModel == 7) {
                    mMsg.obj = getContext().getResources().getString(R.string.picture_face_dusky);
                } else if (myModel == 8) {
                    mMsg.obj = getContext().getResources().getString(R.string.picture_face_sidelight);
                }
            } else {
                mMsg.obj = getContext().getResources().getString(R.string.picture_error);
            }
        }
        return false;
    }


    /**
     * Example: fail, fail sends 112 twice with counts 1 and 2; a third fail reaches 3, sends 111
     * still carrying the reason, and resets the count. A pass resets the count and sends 111 with
     * the next-step text. The method returns true in every case.
     */
    public boolean AfterTakePicture(Camera camera) {
        mMsg = new Message();
        if (!_CheckSelfPhoto()) {
            iCheckPhotoCount++;
            if(iCheckPhotoCount >= iTotalCheckCount){
                iCheckPhotoCount = 0;
                MyLog1.i("CameraPreview", "自动重拍次数到达上限");
                mMsg.what = 111;
                SendMsg(mMsg);
            }
            else{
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

    /**
     * Only delegates to the base decoding and rotation, which then calls this class's
     * AfterTakePicture.
     */
    public void onPictureTaken(byte[] data, android.hardware.Camera camera,
                               int iDisplayOrientation, int iCurCameraId
                        ,String pictureWidth, String pictureHeight) {
        super.onPictureTaken(  data,  camera,
        iDisplayOrientation,  iCurCameraId
                ,pictureWidth, pictureHeight);

    }

    /**
     * Replaces the base version, so there is no interval log or frame count. The frame goes to the
     * check thread, which drops it if one is pending, and then AfterPreview picks up the cache.
     */
    public void onPreviewFrame(byte[] data, Camera camera, int iDisplayOrientation, int iCurCameraId) {
       if(PictureSelfCheckInstance.getInstance() != null)
        PictureSelfCheckInstance.getInstance().PutImgFrame(camera.getParameters().getPreviewSize(), data, iDisplayOrientation, iCurCameraId);

        AfterPreview(data, camera);
    }
}
