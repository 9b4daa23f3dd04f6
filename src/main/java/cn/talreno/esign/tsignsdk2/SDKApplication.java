/*
 * Holds the SDK's process-wide state: the saved SealCollection whose fields carry the token and
 * user name, the saved ServerSettings, and device identifiers sent with requests. getInstance
 * builds the single instance through a private constructor, not through the Android framework, and
 * calls onCreate by hand. Each setter saves its object and then copies the relevant values into
 * NetApplication, so the network layer learns of a change only through these setters. Device
 * values read the context from TESeal, so TESeal must already hold its app context before
 * getInstance first runs.
 */
package cn.talreno.esign.tsignsdk2;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import cn.talreno.esign.tsignsdk2.model.SealCollection;
import cn.talreno.esign.tsignsdk2.model.ServerSettings;
import cn.talreno.network.NetApplication;
import cn.talreno.network.util.MyLog1;
import cn.talreno.network.util.androidCommonMaster.DigestUtils;

import java.util.List;
import java.util.Map;

public class SDKApplication extends Application
{
    /**
     * Starts as an empty ServerSettings from the constructor and stays that way if no saved copy
     * loads, because setAppInfo ignores null.
     */
    private ServerSettings mAppInfo;

    private SDKApplication()
    {
        mAppInfo = new ServerSettings();
    }

    private static SDKApplication instance;

    private SealCollection mUserinfo;
    private Toast mToast = null;
    private String mOS;
    private String mMacAddress;
    public static Map<String, Long> map;

    public static SDKApplication getInstance()
    {
        if (instance == null)
        {
            instance = new SDKApplication();
            instance.onCreate();
            // A null load falls back to an empty SealCollection, so mUserinfo is never null after
            // this block.
            SealCollection userinfo = (SealCollection) new SealCollection().load();
            if (userinfo == null)
            {
                userinfo = new SealCollection();
            }

            MyLog1.d("sdkdbg111", "userinfo.getToken()=" + userinfo.getSealName());
            instance.setUserinfo(userinfo);
            instance.setAppInfo((ServerSettings) instance.mAppInfo.load());
        }
        return instance;
    }

    // 字节转为无分隔、不补零的十六进制串
    private String getMacString(byte[] bytes)
    {
        // Example: {0x0A, (byte)0xFF} gives 10 → "a", then -1 + 256 = 255 → "ff", so the result is
        // "aff"; null or empty input gives "".
        String result = "";
        for (int i = 0; bytes != null && i < bytes.length; i++)
        {
            int value = bytes[i];
            if (value < 0)
            {
                value += 256;
            }
            result = result + Integer.toHexString(value);
        }
        return result;
    }

    public void clearToken()
    {
        NetApplication.getInstance().Clear();
    }

    public ServerSettings getAppInfo()
    {
        return mAppInfo;
    }

    public String getChannel()
    {
        return NetApplication.getInstance().getProjectId();
    }

    public String getEquipId()
    {
        // Reads ANDROID_ID through TESeal's app context, so it throws NullPointerException while
        // TESeal has no instance.
        String androidID = Settings.Secure.getString(TESeal.getInstance().getAppContext()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidID;
    }

    public String getMacAddress()
    {
        // Returns the device UUID kept by NetApplication, not a value read from network hardware.
        return NetApplication.getInstance().getDeviceUuid();
    }

    public String getMd5ForHttp()
    {
        // MD5 of the ANDROID_ID alone; getMd5ForToken hashes the ID followed directly by the
        // token, so its value changes whenever the token does.
        return DigestUtils.md5(getEquipId());
    }

    public String getMd5ForToken()
    {
        return DigestUtils.md5(getEquipId() + getToken());
    }

    public String getOS()
    {
        // Built once and cached, in the form osType:android,phoneType:<model>,SDKVer:<api
        // level>,osVer:<release><product>, with release and product joined without a separator.
        if (mOS == null)
        {
            StringBuffer str = new StringBuffer();
            str.append("osType:" + "android");
            str.append(",phoneType:" + android.os.Build.MODEL);
            str.append(",SDKVer:" + Build.VERSION.SDK);
            str.append(",osVer:" + Build.VERSION.RELEASE + Build.PRODUCT);
            mOS = str.toString();
        }
        return mOS;
    }

    public String getToken()
    {
        // The token is the SealCollection's seal name. Unlike getUserinfo, this does not create
        // mUserinfo, so it relies on getInstance having set it.
        return mUserinfo.getSealName();
    }

    public SealCollection getUserinfo()
    {
        if (mUserinfo == null)
        {
            mUserinfo = new SealCollection();
        }
        return mUserinfo;
    }

    public String getUsername()
    {
        return mUserinfo.getSealId();
    }

    public int getVersionCode()
    {
        // Stays 1 when the package lookup fails.
        int versionCode = 1;
        try
        {
            PackageManager pm = TESeal.getInstance().getAppContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(TESeal.getInstance().getAppContext().getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e)
        {
            MyLog1.e("VersionInfo", "Exception", e);
        }
        return versionCode;
    }

    public String getWifiList()
    {
        // Appends ';' after each scanned SSID, e.g. "home;office;". If the lookup throws, returns
        // what was gathered so far, usually "".
        String WifiList = "";
        try
        {
            WifiManager wifiManager = (WifiManager) TESeal.getInstance().getAppContext()
                    .getSystemService(TESeal.getInstance().getAppContext().WIFI_SERVICE);
            List<ScanResult> mWifiList = wifiManager.getScanResults();
            for (ScanResult sr : mWifiList)
            {
                WifiList += sr.SSID + ";";
            }
        } catch (Exception e)
        {
            e.printStackTrace();

        }
        return WifiList;

    }

    public boolean isDebug()
    {
        return false;
    }

    public void midToast(String msg)
    {
        // One Toast is reused. Centre gravity and white text are applied only when it is first
        // created; later calls just replace the text and show it again.
        if (mToast == null)
        {
            mToast = Toast.makeText(TESeal.getInstance().getAppContext(), msg, Toast.LENGTH_LONG);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            // Text toasts have no view from Android 11 on; the colour is set only where one exists.
            if (mToast.getView() != null) {
                ((TextView) mToast.getView().findViewById(android.R.id.message)).setTextColor(Color.WHITE);
            }

            mToast.show();
        } else
        {
            mToast.setText(msg);
            mToast.show();
        }
    }

    public void setAppInfo(ServerSettings appInfo)
    {
        // A null argument is ignored and the current settings stay. Otherwise the settings are
        // saved first, and then URL info, port and host are pushed into NetApplication.
        if (appInfo != null)
        {
            mAppInfo = appInfo;
            mAppInfo.save();
            NetApplication.getInstance().setAllUrlInfo(mAppInfo.getUrlInfo());

            MyLog1.i("sdkdbg", "mAppInfo.getHostIp()" + mAppInfo.getOpenApiHost());
            MyLog1.i("sdkdbg", "mAppInfo.getHostPort()" + mAppInfo.getOpenApiPort());
            NetApplication.getInstance().setHostPort(Integer.valueOf(mAppInfo.getOpenApiPort()));
            NetApplication.getInstance().setHostIp(mAppInfo.getOpenApiHost());
        }
    }

    public void setUserinfo(SealCollection userinfo)
    {
        // userinfo must be non-null, because its item lists are read for logging before anything
        // is stored.
        MyLog1.d("sdkdbg123", "setUserinfo   userinfo.getSeals().size()=" + userinfo.getItems().size());
        MyLog1.d("sdkdbg123", "setUserinfo   userinfo.getSeals().size()=" + userinfo.getPrimaryItems().size());
        mUserinfo = userinfo;
        mUserinfo.save();
        MyLog1.d("sdkdbg111", "保存userinfo.getToken()=" + userinfo.getSealName());
        // Pushed after saving. Inside the first getInstance call, getInstance() here returns this
        // same object instead of recursing, because instance was already assigned.
        NetApplication.getInstance().setToken(getInstance().getToken());
        NetApplication.getInstance().setTokenMD5(getInstance().getMd5ForToken());
    }

}
