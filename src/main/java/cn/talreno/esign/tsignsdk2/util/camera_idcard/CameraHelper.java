/*
 * Keeps one shared camera controller that opens the default camera onto a SurfaceHolder, picks
 * picture and preview sizes, and resizes an attached MaskSurfaceView to the preview's aspect
 * ratio. openCamera runs the whole sequence: release any earlier camera, set flash off and auto
 * focus, run configureCamera, run updateMaskLayout, then startPreview. The chosen picture and
 * preview sizes are stored in fields and only computed while null, so later opens reuse the first
 * choice. attachMaskView must run before openCamera, because updateMaskLayout reads both the mask
 * view and the preview size.
 */
package cn.talreno.esign.tsignsdk2.util.camera_idcard;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import cn.talreno.network.util.MyLog1;

import java.util.List;

public class CameraHelper {

    private final String tag="CameraHelper";

    private Camera camera;
    /**
     * True between startPreview and stopPreview or releaseCamera, so stopping only happens while a
     * preview is running.
     */
    private boolean previewing;

    /**
     * Set once by configureCamera and reused afterwards; updateMaskLayout reads it to scale the
     * mask view.
     */
    Camera.Size previewSize;

    /**
     * 根据配置参数尽量选择大的分辨率
     * @param screenWidth 屏幕宽带
     * @param screenHeight 屏幕高度
     * @return 选定分辨率
     */
    private Camera.Size chooseSize(List<Camera.Size> sizeList, int screenWidth, int screenHeight){
        // Keeps only sizes whose width/height ratio is within 0.05 of the requested ratio, and
        // among them takes the height closest to the requested height; e.g. for 1920x1080 (ratio
        // 1.78), 1440x1080 (1.33) is skipped and 1920x1080 beats 1280x720 (height gap 0 against
        // 360).
        double desiredRatio=(double)screenWidth/screenHeight;
        //允许的误差
        double err = 0.05;
        Camera.Size fitSize = null;
        // A null or empty list returns null.
        if(sizeList!=null&&sizeList.size()>0){
            double minHeight=Double.MAX_VALUE;
            for(Camera.Size size:sizeList){
                double ratio = size.width * (1.0) / size.height * (1.0);
                double abs = Math.abs((double) size.width / (double) size.height - desiredRatio);
                boolean next=abs>err;
                if(next){
                    continue;
                }
                //尽量选择大的高度
                if(Math.abs(size.height-screenHeight)<minHeight){
                    fitSize=size;
                    minHeight=Math.abs(size.height-screenHeight);
                }
            }
            //没有找到合适的，就按高度再找一遍
            if(fitSize==null){
                double minDiff=Double.MAX_VALUE;
                for(Camera.Size size:sizeList){
                    if(Math.abs(size.height-screenHeight)<minDiff){
                        fitSize=size;
                        minDiff=Math.abs(size.height-screenHeight);
                    }
                }
            }
        }
        return fitSize;
    }

    /**
     * Set once by choosePictureSize and reused on later opens.
     */
    private Camera.Size pictureSize;


    private static CameraHelper instance;

    private MaskSurfaceView maskView;

    /**
     * Highest value on the 0 to 100 JPEG quality scale, sent as the jpeg-quality parameter.
     */
    private int jpegQuality=100;
    /**
     * Applied in configureCamera after openCamera has already committed flash off.
     */
    private String flashMode= Camera.Parameters.FLASH_MODE_OFF;


    /**
     * Private so getInstance is the only way to obtain the helper.
     */
    private CameraHelper(){

    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized CameraHelper getInstance(){
        if(instance==null){
            instance=new CameraHelper();
        }
        return instance;
    }

    /**
     * 根据屏幕宽高适配指定宽度和高度
     * @param params LayoutParams
     * @param screenWidth 屏幕宽带
     * @param screenHeight 屏幕高度
     */
    public static void fitLayoutParams(ViewGroup.LayoutParams params,int screenWidth,int screenHeight){
        // Shrinks params to the given size's aspect ratio while fitting inside the current box, by
        // dividing by the larger scale factor; e.g. box 1080x1920 with size 1920x1080 gives scales
        // 1.78 and 0.56, so the box becomes 1080x607. Non-positive dimensions such as MATCH_PARENT
        // leave params unchanged.
        if(params!=null&&(params.height>0&&params.width>0)){
            if(screenWidth!=params.width||screenHeight!=params.height){
                double widthScale = (double) screenWidth / params.width;
                double heightScale = (double) screenHeight / params.height;
                double scale = widthScale > heightScale ? widthScale : heightScale;
                params.width= (int) (screenWidth / scale);
                params.height= (int) (screenHeight / scale);
            }
        }
    }

    private void configureCamera(SurfaceHolder holder, int format, int screenWidth, int screenHeight) {
        // Any failure here is only logged, so openCamera carries on to the mask layout and
        // preview.
        try {
            Camera.Parameters parameters = camera.getParameters();
            camera.setPreviewDisplay(holder);
            //竖屏设置旋转90度
            if(screenWidth>screenHeight){
                camera.setDisplayOrientation(0);
            }else{
                camera.setDisplayOrientation(90);
            }
            // 设置JPEG照片的质量
            parameters.set("jpeg-quality", jpegQuality);
            // 设置照片的格式
            parameters.setPictureFormat(ImageFormat.JPEG);
            // 并且不设置闪光灯
            parameters.setFlashMode(flashMode);
            //获得摄像头支持的分辨率
            List<Camera.Size> previews = parameters.getSupportedPreviewSizes();
            // Chosen against the screen size on the first call only.
            if(pictureSize==null){
                choosePictureSize(parameters.getSupportedPictureSizes(),screenWidth,screenHeight);
            }
            // The inner catches log and continue so the remaining settings still reach
            // setParameters.
            try {
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
            }catch (Exception e){
                MyLog1.e(tag,"不支持的照片尺寸: " + pictureSize.width
                        + " × " + pictureSize.height);
            }
            //获得预览最佳的分辨率
            if(previewSize==null){
                // Matched to the picture size rather than the screen, so the preview and the photo
                // share an aspect ratio.
                previewSize = chooseSize(previews,pictureSize.width,pictureSize.height);
            }
            try {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }catch (Exception e){
                MyLog1.e(tag,"不支持的相机预览分辨率: " + previewSize.width
                        + " × " + previewSize.height);
            }
            // Commits every change above in one call; none of them take effect before this.
            camera.setParameters(parameters);
        }catch (Exception e){
            MyLog1.e(tag,"相机参数设置错误");
        }

    }


    /**
     * Scores each size by the absolute value of the summed signed width and height differences and
     * keeps the lowest, the earlier one on ties; e.g. desired 1080x1920 against 1920x1080 scores
     * |840 - 840| = 0. The result goes into pictureSize instead of being returned.
     */
    private void choosePictureSize(List<Camera.Size> sizes,int desiredWidth,int desiredHeight){
        int approach=Integer.MAX_VALUE;
        int temp;
        for(Camera.Size size:sizes){
            temp=Math.abs(size.width-desiredWidth+size.height-desiredHeight);
            System.out.println("approach: "+approach+", temp: "+temp+", size.width: "+size.width+", size.height: "+size.height);
            if(approach>temp){
                pictureSize=size;
                approach=temp;
            }
        }
    }

    private void stopPreview(){
        // Guarded so a call with no camera or no running preview does nothing.
        if(camera!=null&&previewing){
            camera.stopPreview();
            previewing=false;
        }
    }


    /**
     * Returns the singleton, which is this object because the constructor is private, so calls can
     * be chained.
     */
    public CameraHelper attachMaskView(MaskSurfaceView maskView) {
        this.maskView = maskView;
        return instance;
    }

    /**
     * 更改缩放
     */
    public void updateMaskLayout(int screenWidth,int screenHeight){
        // Resets the mask to the full screen size, then fitLayoutParams shrinks the same params
        // object to the preview's aspect ratio.
        ViewGroup.LayoutParams params = maskView.getLayoutParams();
        params.width=screenWidth;
        params.height= screenHeight;
        //使用之前尺寸的比例
        fitLayoutParams(params,previewSize.width,previewSize.height);
    }

    public void openCamera(SurfaceHolder holder, int format, int screenWidth, int screenHeight){
        // Only one client can hold the camera, so an earlier one is released before reopening.
        if (camera != null) {
            // 如果摄像头之前是可用开启状态，先释放摄像头
            camera.release();
        }
        // Camera.open with no argument opens the first back-facing camera and throws a
        // RuntimeException if it cannot connect.
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();

        parameters.setFlashMode("off"); // 无闪光灯
        parameters.setFocusMode("auto");
        // Committed before configureCamera, which reads these parameters back and builds on them.
        camera.setParameters(parameters);
        //设置相机参数
        configureCamera(holder,format,screenWidth,screenHeight);
        //更改缩放适配
        updateMaskLayout(screenWidth,screenHeight);
        startPreview();
    }

    public void releaseCamera(){
        if (camera != null) {
            if (previewing)
                stopPreview();
            // Clears any frame callback before the camera is released.
            camera.setPreviewCallback(null);
            previewing = false;
            camera.release();
            // Nulling lets openCamera and startPreview see that no camera is held.
            camera = null;
        }
    }


    public void startPreview() {
        if (camera != null ) {
            camera.startPreview();
            // Requests a single focus pass; autoFocus is only valid while preview runs, so it
            // follows startPreview.
            camera.autoFocus(null);
            previewing = true;
        }
    }

}
