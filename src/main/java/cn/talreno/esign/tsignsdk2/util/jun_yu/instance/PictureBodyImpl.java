/*
 * Forwards each non-null preview frame, with the camera's current preview size, to
 * BodyCheckFlowInstance when that instance exists. It skips the base class's timing log, frame
 * counting and AfterPreview hook.
 */
package cn.talreno.esign.tsignsdk2.util.jun_yu.instance;

import android.content.Context;
import android.hardware.Camera;

//活体检测
public class PictureBodyImpl  extends PictureBaseImpl {

    public PictureBodyImpl(Context context) {
        super(context);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera , int iDisplayOrientation, int iCurCameraId) {
        if(data != null && BodyCheckFlowInstance.getInstance() != null){
            BodyCheckFlowInstance.getInstance().PutImgFrame(data, camera.getParameters().getPreviewSize());
        }
    }

}
