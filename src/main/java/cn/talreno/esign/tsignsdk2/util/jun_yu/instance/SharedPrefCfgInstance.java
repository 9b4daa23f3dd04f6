/*
 * Reads user settings from the app's default SharedPreferences. Each setting's key comes from a
 * string resource, and so does its default. Boolean defaults are kept as text and parsed, while
 * getSurfaceSizeRate compares a stored string against "1". Other instances in this package, such
 * as the photo saver, reach it through the no-argument getInstance, which stays null until
 * getInstance(Context) has run. Init and Release only flip a flag, since the preferences are
 * opened in the constructor.
 */
package cn.talreno.esign.tsignsdk2.util.jun_yu.instance;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.talreno.esign.tsignsdk2.R;
import cn.talreno.esign.tsignsdk2.util.jun_yu.util.BaseModuleInterface;
import cn.talreno.esign.tsignsdk2.util.jun_yu.util.Check;

public class SharedPrefCfgInstance implements BaseModuleInterface {

    public static SharedPrefCfgInstance mInstance = null;
    private boolean mInit = false;
    private Context mContext;
    private SharedPreferences mSettings;

    private SharedPrefCfgInstance(Context context) {
        mContext = context;
        mSettings = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public static SharedPrefCfgInstance getInstance() {
        return mInstance;
    }

    /**
     * Not synchronized, and the first context given is the one kept.
     */
    public static BaseModuleInterface getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefCfgInstance(context);
        }
        return mInstance;
    }

    @Override
    public boolean Init() {
        mInit = true;
        return true;
    }

    public boolean IsAutoSelfPic() {
        boolean bIs = false;
        if (mSettings != null) {
            // Boolean.parseBoolean gives true only for "true" in any letter case, so any other
            // default string means false.
            bIs = mSettings.getBoolean(mContext.getString(R.string.auto_pic_key),
                    Boolean.parseBoolean(mContext.getString(R.string.auto_pic_defvalue)));
        }
        return bIs;
    }

    public boolean IsFrameShow() {
        boolean bIs = false;
        if (mSettings != null) {
            bIs = mSettings.getBoolean(mContext.getString(R.string.frame_show_key),
                    Boolean.parseBoolean(mContext.getString(R.string.frame_show_defvalue)));
        }
        return bIs;
    }

    @Override
    public boolean IsInit() {
        return mInit;
    }

    public boolean IsPhotoSave() {
        boolean bIs = false;
        if (mSettings != null) {
            bIs = mSettings.getBoolean(mContext.getString(R.string.save_photo_key),
                    Boolean.parseBoolean(mContext.getString(R.string.save_photo_defvalue)));
        }
        return bIs;
    }

    @Override
    public boolean Release() {
        mInit = false;
        return true;
    }

    /**
     * The count is stored as a string and goes through Check.IsNum on both branches, so the
     * starting value of 3 is always overwritten.
     */
    public int getBestPhotoCount() {
        int iCount = 3;
        if (mSettings != null) {
            iCount = Check.IsNum(mSettings.getString(mContext.getString(R.string.bestphoto_count_key),
                    mContext.getString(R.string.auto_bestphoto_count_defvalue)));
        } else
            iCount = Check.IsNum(mContext.getString(R.string.auto_bestphoto_count_defvalue));
        return iCount;
    }

    @Override
    public String getLastError() {
        return null;
    }


    /**
     * Reads the value stored under the username key, falling back to its resource default when
     * there are no settings.
     */
    public String getProjectLicense() {
        String sVal = mSettings != null ?
                mSettings.getString(mContext.getString(R.string.username_key),
                        mContext.getString(R.string.username_defvalue)) :
                mContext.getString(R.string.username_defvalue);
        return sVal;
    }

    public String getServHttpProjectUrl() {
        String sVal = mSettings != null ?
                mSettings.getString(mContext.getString(R.string.server_address_key),
                        mContext.getString(R.string.server_address_defvalue)) :
                mContext.getString(R.string.server_address_defvalue);
        return sVal;
    }

    /**
     * True when the stored string equals "1" ignoring case, so "1" gives true and "0" gives false.
     * Also true when there are no settings.
     */
    public boolean getSurfaceSizeRate() {
        boolean bRet = true;
        if (mSettings != null)
            bRet = mSettings.getString(mContext.getString(R.string.surface_size_key),
                    mContext.getString(R.string.surface_size_defvalue)).equalsIgnoreCase("1");
        return bRet;
    }
}
