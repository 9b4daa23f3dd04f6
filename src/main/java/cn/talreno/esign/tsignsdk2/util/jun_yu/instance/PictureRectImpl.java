/*
 * Crops a captured picture to a centered rectangle whose size CenterRecet derives from the
 * camera's picture size, then shrinks the crop to at most 115 pixels wide. The crop size is
 * computed on the first capture that has camera parameters and reused after that.
 */
package cn.talreno.esign.tsignsdk2.util.jun_yu.instance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;

import cn.talreno.esign.tsignsdk2.util.jun_yu.struct.CenterRecet;
import cn.talreno.esign.tsignsdk2.util.jun_yu.util.BmpUtil;
import cn.talreno.network.util.MyLog1;

//用于矩形裁剪输出的适配
public class PictureRectImpl extends PictureBaseImpl {
    private CenterRecet rect = null;
    /**
     * Crop size in pixels, cached once computed; while it is null, captures are left uncropped and
     * AfterTakePicture returns false.
     */
    private Point rectPictureSize = null;

    public PictureRectImpl(Context context , CenterRecet r) {
        super(context);
        rect = r;
    }

    //保存拍照的时候的图片裁剪
    public boolean AfterTakePicture(Camera camera) {
        if(rectPictureSize == null && camera != null && camera.getParameters() != null)
            rectPictureSize = rect.createCenterPictureRect(camera.getParameters().getPictureSize());

        if(rectPictureSize == null){
        return false;
        }


        // Top-left corner that centers the crop; e.g. a 1280x960 frame with a 400x500 crop gives
        // w=440 and h=230.
        int w = (mCurFrame.getWidth() / 2) - (rectPictureSize.x / 2);
        int h = (mCurFrame.getHeight() / 2) - (rectPictureSize.y / 2);
        MyLog1.i("CameraPreview", "拍照矩形：" + w + ":" + h + ":" + rectPictureSize.x + ":" + rectPictureSize.y + "");
        Bitmap bit =Bitmap.createBitmap(mCurFrame, w, h
                , rectPictureSize.x, rectPictureSize.y);
        if(SaveTestPhotoInstance.getInstance() != null){
            SaveTestPhotoInstance.getInstance().saveTestBmpFile(bit, "1.jpg");
            SaveTestPhotoInstance.getInstance().saveTestBmpFile(mCurFrame, "2.jpg");
        }
        // Only crops wider than 115 are scaled, by one factor on both axes; e.g. 400x500 uses
        // 0.2875, about 115x144.
        if(bit.getWidth() > 115){
            float sx =  115 * 1.0f / bit.getWidth();

            mCurFrame = BmpUtil.getScaleBitmap(bit, sx, sx);
        }else
            mCurFrame = bit;
        return true;
    }

}
