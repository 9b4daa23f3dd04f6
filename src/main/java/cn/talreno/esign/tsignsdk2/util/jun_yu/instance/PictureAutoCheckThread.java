/*
 * Runs a background loop that turns one NV21 camera preview frame at a time into an upright
 * Bitmap, shrinks it, converts it to gray and passes it to InvokeSoLib's self-photo check. Frames
 * come in through PutImgFrame, which accepts one only while both mNvData and mBmpCache are empty,
 * so those two fields form a one-slot hand-off between the camera caller and run(). Each check
 * result is counted by kind in LogStateChanged, which reports prompts to the
 * PictureSelfCheckInstance callback. When the third passing result arrives, run() calls ThreadEnd
 * and leaves that frame's bitmap in mBmpCache for getBmpCache.
 */
package cn.talreno.esign.tsignsdk2.util.jun_yu.instance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import cn.talreno.esign.tsignsdk2.R;
import cn.talreno.esign.tsignsdk2.util.jun_yu.util.BaseThread;
import cn.talreno.esign.tsignsdk2.util.jun_yu.util.BmpUtil;
import cn.talreno.esign.tsignsdk2.util.jun_yu.util.GrayBmpUtil;
import cn.talreno.esign.tsignsdk2.util.jun_yu.util.gCount;
import cn.talreno.network.util.MyLog1;

import com.junyufr.szt.util.InvokeSoLib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

//自动拍照的线程
public class PictureAutoCheckThread extends  BaseThread{

    /**
     * Working objects for one conversion: a new stream is made for each frame and closed in the
     * finally block, where mYuvImg is also cleared.
     */
    private ByteArrayOutputStream mOutStream;
    private YuvImage mYuvImg = null;
    /**
     * Longer side of the current bitmap, used to pick the scale factor.
     */
    private int iMaxPhotoSize = 0;
    private android.hardware.Camera.Size mPreviewSize = null;
    private int iCurCameraId;
    /**
     * Raw frame waiting to be converted; set by PutImgFrame and cleared by run() as soon as a
     * YuvImage wraps it.
     */
    private byte [] mNvData;
    private int iDisplayOrientation;

    //识别状态累计次数
    private int index_0 =0;   //通过
    /**
     * Counters for kinds 1 to 8 raise a prompt on every fifth hit of their kind, and no counter is
     * reset by results of another kind, so the five hits need not come in a row.
     */
    private int index_1 =0;   //脸部偏小
    private int index_2 =0;   //脸部姿态
    private int index_3 =0;   //脸部位置（6也是这个错误提示）
    private int index_4 =0;   //存在多张人脸
    private int index_5 =0;   //图像中未检测到人脸
    private int index_7 =0;   //图像发暗
    private int index_8 =0;   //侧光
    public static final String TAG = "LWH3";
    /**
     * One gray converter is reused for every frame.
     */
    private GrayBmpUtil mGray = new GrayBmpUtil();
    private PictureSelfCheckInstance mCallBack = null;
    /**
     * Bitmap of the frame under check; while it is non-null PutImgFrame refuses frames. It is set
     * back to null when a check does not finish the flow, and kept after the final pass so
     * getBmpCache can return it.
     */
    private Bitmap mBmpCache = null;
    private Context mContext;

    public PictureAutoCheckThread(Context context, PictureSelfCheckInstance callBack){
        mContext = context;
        mCallBack = callBack;
    }

    /**
     * Maps one check result to its counter and returns true only when result 0 reaches its third
     * hit, which resets that counter and calls SuccessMsgChanged(null). For results 1–5, 7 and 8
     * (3 and 6 share one counter), the fifth hit sends the matching face-prompt string through
     * FailMsgChanged and resets the counter. Other non-negative values, such as 9, are counted
     * nowhere and send nothing, while any negative value sends the generic error string on every
     * call. Example: results 1,1,1,1,1 send one face-size prompt, on the fifth call.
     */
    public boolean LogStateChanged(int model){
        if(model >= 0){
        if(model == 0){
            index_0++;
            if(index_0 == 3 ){
                index_0 = 0 ;
                if(mCallBack != null)
                    mCallBack.SuccessMsgChanged(null);
                return true;
                }
        }else if(model == 1){
            index_1++;
            if(index_1 == 5){
                if(mCallBack != null)
                    mCallBack.FailMsgChanged(mContext.getResources().getString(R.string.picture_face_size));
                index_1 = 0 ;
            }
        }else if(model == 2){
            index_2++;
            if(index_2 == 5){
                if(mCallBack != null)
                    mCallBack.FailMsgChanged(mContext.getResources().getString(R.string.picture_face_pose));
                index_2 = 0 ;
            }
        }else if(model == 3 || model == 6){   //人脸位置
            index_3++;
            if(index_3 == 5){
                if(mCallBack != null)
                    mCallBack.FailMsgChanged(mContext.getResources().getString(R.string.picture_face_position));
                index_3 = 0 ;
            }
        }else if(model == 4){
            index_4++;
            if(index_4 == 5){
                if(mCallBack != null)
                    mCallBack.FailMsgChanged(mContext.getResources().getString(R.string.picture_face_more));
                index_4 = 0 ;
            }
        }else if(model == 5){
            index_5++;
            if(index_5 == 5){
                if(mCallBack != null)
                    mCallBack.FailMsgChanged(mContext.getResources().getString(R.string.picture_face_none));
                index_5 = 0 ;
            }
        }else if(model == 7){
            index_7++;
            if(index_7 == 5){
                if(mCallBack != null)
                    mCallBack.FailMsgChanged(mContext.getResources().getString(R.string.picture_face_dusky));
                index_7 = 0 ;
            }
        }else if(model == 8){
            index_8++;
            if(index_8 == 5){
                if(mCallBack != null)
                    mCallBack.FailMsgChanged(mContext.getResources().getString(R.string.picture_face_sidelight));
                index_8 = 0 ;
            }
            }
        }else
        {if(mCallBack != null)
            mCallBack.FailMsgChanged(mContext.getResources().getString(R.string.picture_error));
        }

            return false;
    }

    /**
     * Accepts a frame only when none is waiting and no bitmap is under check; otherwise it counts
     * a dropped frame through gCount and returns false. The byte array is stored as given, so
     * run() reads whatever it holds at conversion time.
     */
    public boolean PutImgFrame(android.hardware.Camera.Size previewSize, byte [] data, int iDisplayOrientation, int iCurCameraId){
        if(mBmpCache != null || mNvData != null){
            gCount.IDEDropFrameCount();
            return false;
            }
        mNvData = data;
        mPreviewSize = previewSize;
        this.iDisplayOrientation = iDisplayOrientation;
        this.iCurCameraId = iCurCameraId;
        return true;
    }

    public Bitmap getBmpCache()
    {return mBmpCache;}

    /**
     * Polls until IsExit; work happens only when a frame and its size are present and no bitmap is
     * pending.
     */
    public void run(){
        super.run();
        while (!this.IsExit()){
            if(mPreviewSize != null && mNvData != null && mBmpCache == null){
                try
                { mOutStream = new ByteArrayOutputStream();
                    mYuvImg = new YuvImage(mNvData, ImageFormat.NV21,
                            mPreviewSize.width, mPreviewSize.height, null);
                    // Clearing mNvData here empties the input slot, but PutImgFrame still refuses
                    // frames until mBmpCache is null again.
                    mNvData = null;
                    mOutStream.reset();
                    // YuvImage can only output JPEG, so the whole frame is compressed at quality
                    // 100 and the bytes are decoded back into a Bitmap.
                    mYuvImg.compressToJpeg(new Rect(0, 0, mPreviewSize.width, mPreviewSize.height), 100, mOutStream);
                    mBmpCache = BitmapFactory.decodeByteArray(mOutStream.toByteArray(), 0 , mOutStream.size() );
                    Matrix m = new Matrix();
                    //android摄像头图片调整旋转90度逻辑
                    if(iDisplayOrientation == 90){
                        if(mBmpCache.getWidth() <= mBmpCache.getHeight()){
                            if(iCurCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT){
                                m.postRotate(180);
                            }
                        }else{
                            if(iCurCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT){
                                m.postRotate(270);
                            }else{
                                m.postRotate(90);
                            }
                        }
                    }
                    // With an identity matrix this yields a same-sized copy; otherwise it applies
                    // the rotation.
                    mBmpCache = Bitmap.createBitmap(mBmpCache ,0 , 0 , mBmpCache.getWidth() , mBmpCache.getHeight() , m , true);
                } catch (Exception e) {
                    // A failure is only logged; the check below runs only if mBmpCache ended up
                    // non-null.
                    MyLog1.e("Sys", "Error:" + e.getMessage());
                } finally {
                    //关闭流
                    try {
                        if (mOutStream != null) {
                            mOutStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mYuvImg = null;
                }
                if(mBmpCache != null){
                    //调整图片大小

                    iMaxPhotoSize = mBmpCache.getHeight() >= mBmpCache.getWidth() ? mBmpCache.getHeight() : mBmpCache.getWidth();
                      // Scales by the same factor on both axes so the longer side becomes 1000.
                      // For example, 1920x1080 uses 1000/1920 ≈ 0.521, giving about 1000x562.
                      if(iMaxPhotoSize > 1000){
                        float sx =  1000 * 1.0f / iMaxPhotoSize;
                        float sy =  1000 * 1.0f / iMaxPhotoSize;
                        mBmpCache = BmpUtil.getScaleBitmap(mBmpCache, sx, sy);
                     }
                    mGray.PutImg(mBmpCache);
                    //获取算法库实例
                    if(InvokeSoLib.getInstance() != null){
                        int myModel = InvokeSoLib.getInstance().checkSelfPhotoGrayBuffer(mGray.getGrayImg(), mGray.getGrayWidth() ,mGray.getGrayHeight() );
                        // A result that does not finish the check clears mBmpCache so PutImgFrame
                        // accepts frames again.
                        if(!LogStateChanged(myModel)){
                            mBmpCache = null;
                            continue;
                        }
                        //完成线程
                        ThreadEnd();
                        continue;
                    }else{
                        mBmpCache = null;
                        continue;
                    }
                }
            }
        }

    }

}
