/*
 * A FrameLayout that stacks the camera preview under the mask overlay, both filling the layout. It
 * holds package-private sizes shared by its children and CameraHelper: width and height are
 * written by the preview on each surface change, while the mask sizes are read, and possibly
 * swapped, by the draw view. At construction it registers itself with the CameraHelper singleton,
 * so the most recently built view is the one CameraHelper resizes.
 */
package cn.talreno.esign.tsignsdk2.util.camera_idcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MaskSurfaceView extends FrameLayout {

    private CameraPreviewView preview;

    private MaskDrawView maskView;
    int width;
    int height;
    int maskWidth;
    int maskHeight;

    OpenCameraListener cameraListener;

    public MaskSurfaceView(Context context, AttributeSet attrs) {
        super(context,attrs);
        preview=new CameraPreviewView(this,context);
        maskView=new MaskDrawView(this,context);
        addView(preview,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Added after the preview so the mask draws on top of it.
        addView(maskView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        CameraHelper.getInstance().attachMaskView(this);
    }


    /**
     * Returns a new array holding {maskWidth, maskHeight, width, height}; these are zeros until
     * the surface is sized.
     */
    public int[] getMaskSize(){
        MaskBounds maskBounds=new MaskBounds(this);
        return maskBounds.bounds;
    }

    public void setOnOpenCameraListener(OpenCameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }
}
