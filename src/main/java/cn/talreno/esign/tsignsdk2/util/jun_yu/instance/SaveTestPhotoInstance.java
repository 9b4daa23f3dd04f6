/*
 * Saves debug copies of bitmaps and raw bytes into a PhotoCache folder under the SD card root.
 * Files are written only while SharedPrefCfgInstance exists and its photo-save setting is on. The
 * folder is emptied and recreated when the singleton is built, so each run starts with an empty
 * cache. Init and Release only toggle a flag.
 */
package cn.talreno.esign.tsignsdk2.util.jun_yu.instance;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import cn.talreno.esign.tsignsdk2.util.jun_yu.util.BaseModuleInterface;
import cn.talreno.esign.tsignsdk2.util.jun_yu.util.BmpUtil;
import cn.talreno.esign.tsignsdk2.util.jun_yu.util.FileUtil;
import cn.talreno.network.util.MyLog1;

import java.io.File;
import java.io.IOException;

public class SaveTestPhotoInstance implements BaseModuleInterface {
    public static SaveTestPhotoInstance mInstance = null;
    private boolean mInit = false;
    private Context mContext;
    private String mDir = null;

    private SaveTestPhotoInstance(Context context) {
        mContext = context;
        // With no SD card, only a toast is shown and mDir stays null.
        if (FileUtil.getSDCardRootPath() == null)
            Toast.makeText(mContext, "SD卡不存在，无法保存照片！", Toast.LENGTH_SHORT).show();
        else {
            mDir = FileUtil.getSDCardRootPath() + "/PhotoCache/";
            MyLog1.i("CameraPreview", mDir);
            File dir = new File(mDir);
            // Old contents are deleted at construction so files from earlier runs don't mix with
            // new ones.
            if (dir.exists()) FileUtil.del(mDir);
            dir.mkdirs();
        }
    }

    public static SaveTestPhotoInstance getInstance() {
        return mInstance;
    }

    /**
     * Unlike the no-argument form, this returns the interface type, so callers reach the save
     * methods through getInstance().
     */
    public static BaseModuleInterface getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SaveTestPhotoInstance(context);
        }
        return mInstance;
    }

    @Override
    public boolean Init() {
        mInit = true;
        return true;
    }

    @Override
    public boolean IsInit() {
        return mInit;
    }

    @Override
    public boolean Release() {
        mInit = false;
        return true;
    }

    public String getDir() {
        return mDir;
    }

    @Override
    public String getLastError() {
        return null;
    }

    /**
     * sFile is appended straight onto the directory, which already ends in a slash. Returns true
     * whether or not anything was written.
     */
    public boolean saveTestBmpFile(Bitmap bmpFile, String sFile) {
        if (SharedPrefCfgInstance.getInstance() != null)
            if (SharedPrefCfgInstance.getInstance().IsPhotoSave())
                BmpUtil.saveBmpFile(bmpFile, getDir() + sFile);
        return true;
    }

    public boolean saveTestData(byte[] data, String sFile) {
        try {
            if (SharedPrefCfgInstance.getInstance() != null)
                if (SharedPrefCfgInstance.getInstance().IsPhotoSave())
                    FileUtil.byteArrayToFile(data, getDir() + sFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

}
