/*
 * Base camera callback that subclasses change by overriding AfterTakePicture and AfterPreview,
 * which here do nothing and return false. onPictureTaken decodes a JPEG capture into mCurFrame and
 * rotates it upright by the same orientation rules as the preview thread. It may save the result
 * as a test file, then calls AfterTakePicture. onPreviewFrame logs the gap since the last frame,
 * counts the frame and calls AfterPreview, and SendMsg posts results to an optional Handler.
 */
package cn.talreno.esign.tsignsdk2.util.jun_yu.instance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import cn.talreno.esign.tsignsdk2.util.jun_yu.util.gCount;
import cn.talreno.network.util.MyLog1;

public  class PictureBaseImpl implements AfterPictureInterfaceCallBack {
    protected Context mContext;
    /**
     * Time of the previous preview frame in milliseconds; it starts at 0, so the first logged gap
     * is the whole current clock value.
     */
    protected long mLastTime = 0;
    /**
     * Latest decoded capture; subclasses replace it with their processed version.
     */
    protected Bitmap mCurFrame = null;
    /**
     * Null when the one-argument constructor is used; SendMsg then sends nothing.
     */
    protected android.os.Handler mHandler;

    public Context getContext(){
        return mContext;
    }

    public PictureBaseImpl(Context context){
        mContext = context;
    }

    public PictureBaseImpl(Context context, android.os.Handler handler){
        mContext = context;
        mHandler = handler;
    }

    public Bitmap getCurFrame(){
        return mCurFrame;
    }

    public void setCurFrame(Bitmap bitmap){
        mCurFrame = bitmap;
    }

    public boolean AfterTakePicture(android.hardware.Camera camera) {
        return false;
    }

    public  boolean AfterPreview(byte [] data, android.hardware.Camera camera){return false;}

    /**
     * Returns true whether or not a handler is set, so the result says nothing about delivery.
     */
    public boolean  SendMsg(int iMsg,String strMsg) {
        if(mHandler != null){
            Message msg =  new Message();
            msg.what =iMsg;
            msg.obj = strMsg;
            mHandler.sendMessage(msg);
        }
        return true;
    }

    public boolean  SendMsg(Message msg) {
        if(mHandler != null){
            mHandler.sendMessage(msg);
        }
        return true;
    }

    /**
     * Passes null width and height, which the longer overload does not read.
     */
    public void onPictureTaken(byte[] data, android.hardware.Camera camera,
                               int iDisplayOrientation, int iCurCameraId) {
        onPictureTaken(data, camera,
                iDisplayOrientation, iCurCameraId, null, null);
    }

    public void onPictureTaken(byte[] data, android.hardware.Camera camera,
                               int iDisplayOrientation, int iCurCameraId
            ,String pictureWidth, String pictureHeight){
        // The format is read from the camera parameters, not from the data. Anything other than
        // JPEG returns without touching mCurFrame or calling AfterTakePicture.
        if(camera.getParameters().getPictureFormat() == ImageFormat.JPEG) {
           //根据返回数据生成图片
            mCurFrame= BitmapFactory.decodeByteArray(data, 0, data.length);
            Matrix m = new Matrix();
           // Same rotation rules as the preview thread: only orientation 90 rotates, by 180, 270
           // or 90 depending on shape and camera facing.
           if(iDisplayOrientation == 90){
               if(mCurFrame.getWidth() <= mCurFrame.getHeight()){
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
            mCurFrame = Bitmap.createBitmap(mCurFrame ,0 , 0 , mCurFrame.getWidth()
                    , mCurFrame.getHeight() , m , true);

            // The test copy is written only when SaveTestPhotoInstance exists.
            if(SaveTestPhotoInstance.getInstance() != null)
                SaveTestPhotoInstance.getInstance().saveTestBmpFile(mCurFrame, "0.jpg");

            MyLog1.i("CameraPreview", "拍照完w:" +
                    mCurFrame.getWidth() + " H:" + mCurFrame.getHeight());

            // The hook runs only after mCurFrame is upright.
            AfterTakePicture(camera);
        }
    }

    public void onPreviewFrame(byte[] data, Camera camera) {
        // Orientation and camera id default to 0.
        onPreviewFrame(data, camera, 0, 0);
    }

    public void onPreviewFrame(byte[] data, Camera camera,  int iDisplayOrientation, int iCurCameraId) {
        MyLog1.d("CameraPreview", "预览间隔" + (System.currentTimeMillis() - mLastTime));
        mLastTime = System.currentTimeMillis();
        gCount.IDECameraFrameCount();
        AfterPreview(data, camera);
    }
}
