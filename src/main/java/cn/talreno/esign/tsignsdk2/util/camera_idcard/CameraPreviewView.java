/*
 * Drives the camera from the surface lifecycle. When the surface gets its size, it records that
 * size on the owning MaskSurfaceView and opens the camera through the shared CameraHelper. When
 * the surface is destroyed, it releases the camera. Any exception during opening is reported to
 * the owner's listener, if one is set.
 */
package cn.talreno.esign.tsignsdk2.util.camera_idcard;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder holder;

    final MaskSurfaceView owner;

    public CameraPreviewView(MaskSurfaceView owner, Context context) {
        super(context);
        this.owner = owner;
        holder=getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);
        // Push-buffer surfaces are required for camera preview on older platform versions.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        owner.width = width;
        owner.height =height;
        try {
            // May run on every size change; openCamera releases the earlier camera and opens it
            // again each time.
            CameraHelper.getInstance().openCamera(holder,format,owner.width,owner.height);
            CameraHelper.getInstance().updateMaskLayout(owner.width,owner.height);
        }catch (Exception e){
            // With no listener set, the failure is silently dropped.
            if (owner.cameraListener != null) {
                owner.cameraListener.onOpenCameraFailed();
            }
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CameraHelper.getInstance().releaseCamera();
    }


}
