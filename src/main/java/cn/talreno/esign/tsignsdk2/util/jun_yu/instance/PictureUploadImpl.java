/*
 * After a capture, shrinks the picture to at most 230 pixels wide with the same factor on both
 * axes, saves it as a test file when that instance exists, and sends empty message 111 to the
 * Handler. For example, a 960x1280 frame scales by about 0.2396 to roughly 230x307.
 */
package cn.talreno.esign.tsignsdk2.util.jun_yu.instance;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;

import cn.talreno.esign.tsignsdk2.util.jun_yu.util.BmpUtil;

//用于处理上传的功能回调
public class PictureUploadImpl extends PictureBaseImpl  {

    public PictureUploadImpl(Context context, android.os.Handler handler) {
        super(context, handler);
    }

    public boolean AfterTakePicture(Camera camera){
        if(mCurFrame != null && mCurFrame.getWidth() > 230){
            float sx =  (230) * 1.0f / mCurFrame.getWidth();
            mCurFrame = BmpUtil.getScaleBitmap(mCurFrame, sx, sx);
        }
        if(SaveTestPhotoInstance.getInstance() != null)
        SaveTestPhotoInstance.getInstance().saveTestBmpFile(mCurFrame, "IDPhoto.jpg");
        if(mHandler != null){
            mHandler.sendEmptyMessage(111);
        }
        return true;
    }

}
