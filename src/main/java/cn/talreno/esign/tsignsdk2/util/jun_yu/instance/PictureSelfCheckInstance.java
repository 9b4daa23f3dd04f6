/*
 * Process-wide singleton that owns the background PictureAutoCheckThread and a shutter sound, and
 * relays the thread's results to a Handler. Init prepares the native library if needed, creates
 * the media player and starts the thread; PutImgFrame forwards preview frames to it, and Release
 * stops both. A fail prompt goes out as message 112 with its text, a pass as 115 followed by the
 * sound, and the sound's end as 113. getInstance() without a context returns null until
 * getInstance(Context) has created the object.
 */
package cn.talreno.esign.tsignsdk2.util.jun_yu.instance;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import cn.talreno.esign.tsignsdk2.R;
import cn.talreno.esign.tsignsdk2.util.jun_yu.util.BaseModuleInterface;
import cn.talreno.network.util.MyLog1;

import com.junyufr.szt.util.InvokeSoLib;

//实现后台自动拍照
public class PictureSelfCheckInstance implements MediaPlayer.OnCompletionListener, BaseModuleInterface {
    private static PictureSelfCheckInstance mInstance = null;
    private MediaPlayer mMediaPlayer;
    private Context mContext = null;
    protected android.os.Handler mHandler;
    private boolean mInit = false;
    private PictureAutoCheckThread mCheckThread = null;

    public static PictureSelfCheckInstance getInstance(){
        return mInstance;
    }

    /**
     * The context from the first call is kept for the life of the process; contexts passed on
     * later calls are ignored.
     */
    public static BaseModuleInterface getInstance (Context context) {
        if(mInstance == null){
            synchronized (PictureSelfCheckInstance.class) {
                if(mInstance == null)
                    mInstance = new PictureSelfCheckInstance(context);
            }
        }
        return mInstance;
    }
    private PictureSelfCheckInstance(Context context){
        super();
        mContext = context;
    }

    private boolean _initMediaPlay(){
        if(mMediaPlayer == null){
            // MediaPlayer.create returns null on failure, in which case _startMediaPlay does
            // nothing.
            mMediaPlayer = MediaPlayer.create(mContext ,R.raw.takephoto);
        }
        return true;
    }

    private boolean _releaseMediaPlay(){
        if(mMediaPlayer != null){
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        return true;
    }

    private boolean _startMediaPlay(){
        // Skips when already playing, so a pass during playback makes no sound. The completion
        // listener leads to message 113.
        if(mMediaPlayer != null && !mMediaPlayer.isPlaying()){
            mMediaPlayer.start();
            mMediaPlayer.setOnCompletionListener(this);
        }
        return true;
    }

    /**
     * Ends the thread and drops it, so a later Init creates a fresh one.
     */
    private void _exitThread(){
        if(mCheckThread != null){
            mCheckThread.ThreadEnd();
            mCheckThread = null;
        }
    }
    private boolean _sendMsg(int iMsg,String strMsg) {
        if(mHandler != null){
            Message msg =  new Message();
            msg.what =iMsg;
            msg.obj = strMsg;
            mHandler.sendMessage(msg);
        }
        return true;
    }
    /**
     * Called from the check thread; the Handler delivers the message on its own looper.
     */
    public boolean FailMsgChanged(String str){
        MyLog1.i(PictureAutoCheckThread.TAG, "自动拍照结果" + str);
        _sendMsg(112 , str);
        return true;
    }

    public boolean SuccessMsgChanged(String str){
        MyLog1.i(PictureAutoCheckThread.TAG, "自动拍照成功");
        _sendMsg(115 , null);
        _startMediaPlay();
        return true;
    }

    public void onCompletion(MediaPlayer mp) {
        _sendMsg(113 , null);
    }

    public void setHandler(android.os.Handler handler){
        mHandler = handler;
    }

    /**
     * A repeated call keeps an existing thread and player and creates only what is missing. The
     * native library is initialized only when it reports it is not yet initialized.
     */
    public boolean  Init(){
        if(InvokeSoLib.getInstance() != null){
            if(!InvokeSoLib.getInstance().IsInit()){
                InvokeSoLib.getInstance().Init();
            }
        }

        _initMediaPlay();
        if(mCheckThread == null){
            mCheckThread = new PictureAutoCheckThread(mContext, this);
            // 10 is Thread.MAX_PRIORITY.
            mCheckThread.setPriority(10);
            mCheckThread.ThreadBegin();
       }

        mInit = true;
        return true;
    }

    public boolean IsInit(){
        return mInit;
    }

    /**
     * With no thread the frame is ignored, but true is still returned.
     */
    public boolean  PutImgFrame(android.hardware.Camera.Size previewSize, byte [] data, int iDisplayOrientation, int iCurCameraId){
        if(mCheckThread != null){
            return mCheckThread.PutImgFrame(previewSize, data, iDisplayOrientation, iCurCameraId);
        }
        return true;
    }

    //释放这个实例使用的资源
    public boolean  Release(){
        // Only an initialized instance releases its player and thread, and mInit ends false either
        // way. The singleton itself stays, so Init can start it again.
        if(mInit){
            _releaseMediaPlay();
            _exitThread();
        }
        mInit = false;
        return true;
    }

    public String getLastError(){
        return "";
    }

    /**
     * Null before Init, after Release, or while no bitmap is pending; after a pass it holds the
     * passing frame.
     */
    public Bitmap getBmpCache()
    {
        if(mCheckThread != null){
        return mCheckThread.getBmpCache();}
        return null;
    }
}
