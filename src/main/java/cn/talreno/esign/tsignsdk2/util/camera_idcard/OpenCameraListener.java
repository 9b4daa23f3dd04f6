/*
 * Callback that CameraPreviewView invokes when opening or configuring the camera throws.
 */
package cn.talreno.esign.tsignsdk2.util.camera_idcard;

public interface OpenCameraListener {
    void onOpenCameraFailed();

}
