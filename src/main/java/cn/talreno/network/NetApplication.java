/*
 * Keeps one process-wide holder of network and signing settings: host, port, info URLs, project id
 * and secret, token, session, cookie, sign model, algorithm, secret, and login and connection
 * flags. The static instance is set when Android calls onCreate, or lazily by getInstance, which
 * builds one through the private constructor if none exists yet. getInstance(Context) also
 * refreshes the device uuid on every call. When no uuid is set, device identity falls back to a
 * SHA1 of all network MAC addresses. Storage paths live under an external-storage base folder
 * created on first use, and onCreate applies a saved locale preference.
 */
package cn.talreno.network;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;
import android.preference.PreferenceManager;

import cn.talreno.network.bean.UrlInfoBean;
import cn.talreno.network.enums.Sign.EnumAlgorithm;
import cn.talreno.network.enums.Sign.EnumSignModel;
import cn.talreno.network.util.DeviceUuidFactory;
import cn.talreno.network.util.Hash;
import cn.talreno.network.util.MyLog1;
import cn.talreno.network.util.androidCommonMaster.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 全局应用程序类：用于保存和调用全局应用配置
 *
 */
public class NetApplication extends Application {

    /**
     * Set by onCreate or by the first getInstance call; every static accessor reads it.
     */
    protected static NetApplication instance;
    private UrlInfoBean mAllUrlInfo;
    protected String mCookie;
    private String mDirPhotoString;
    protected boolean mIsLogin = false;
    protected boolean mConnectFlag = false; // 连接标志
    /**
     * Host and port come from the tsign.hostIp and tsign.hostPort system properties, else the
     * built-in defaults; getFullUrl joins them with relative paths.
     */
    protected String mHostIp = System.getProperty("tsign.hostIp", "openapi3.signing-service.example");
    protected int mHostPort = Integer.getInteger("tsign.hostPort", 80);
    protected String mMacCreateAt;
    protected String mOssBucket = "signing-oss-release";
    protected String mSessionId;
    /**
     * Default signing model and algorithm until the setters change them.
     */
    private EnumSignModel mSignModel = EnumSignModel.package1;
    private EnumAlgorithm mAlgorithm = EnumAlgorithm.hmacSha256;
    /**
     * Starts empty until setmSignSecret is called.
     */
    private String mSignSecret = "";
    private String mToken;
    private String mTokenMD5;

    // 服务器地址可用系统属性 tsign.itsmHost 等改写（如测试时指向本机）
    String urlGetApiInfo = System.getProperty("tsign.itsmHost", "http://itsm.signing-service.example") + "/tgmonitor/rest/app!getAPIInfo";
    /**
     * Reads the same tsign.itsmHost property as urlGetApiInfo, so both URLs share one host.
     */
    String urlGetInterfaceVersion = System.getProperty("tsign.itsmHost", "http://itsm.signing-service.example") + "/tgmonitor/version/getInterfaceVersion";
    String project_id = "";
    String project_secret = "";
    /**
     * Returned by getHttpType; getFullUrl builds http URLs without reading it.
     */
    String http_type = "https";
    /**
     * 设备标示
     */
    String mMacId = null;
    String mMacKey = null;
    /**
     * device uuid
     */
    private String mDeviceUuid = null;
    /**
     * 设备特征码，由网卡MAC地址的SHA1生成
     */
    private String mMacCPUHash = null;
    /**
     * Cached base folder path, filled by getDirectoryBase.
     */
    private String mDirBase = null;

    private NetApplication() {
    }

    /**
     * Returns the shared instance as a Context; it is null until onCreate or getInstance has run.
     */
    public static Context getAppContext() {
        return NetApplication.instance;
    }

    public static Resources getAppResources() {
        // Returns null instead of throwing when no instance exists yet.
        if (instance == null) {
            return null;
        } else {
            return instance.getResources();
        }
    }

    /**
     * 获取应用程序全局实例
     */
    public static NetApplication getInstance() {
        // Creates the instance only when onCreate has not already set it.
        if (instance == null) {
            instance = new NetApplication();
        }
        return instance;
    }

    /**
     * 获取应用程序全局实例
     */
    public static NetApplication getInstance(Context context) {
        if (instance == null) {
            instance = new NetApplication();
        }
        // Runs on every call, not only on creation, so the uuid is recomputed from the given
        // context each time.
        instance.initDeviceUuid(context);

        return instance;
    }

    /**
     * 摘要:根据网卡MAC地址生成SHA1特征码
     *
     */
    private String getMacCPUHash() {
        // Computed once; if an exception is caught the field stays null, so the next call tries
        // again.
        if (mMacCPUHash == null) {
            try {
                Enumeration<NetworkInterface> netSet = NetworkInterface
                        .getNetworkInterfaces();
                String sMacAddr = "";
                // Joins each interface's MAC hex with a trailing '-', skipping interfaces with no
                // hardware address.
                while (netSet.hasMoreElements()) {
                    NetworkInterface netWorkInterface = netSet.nextElement();
                    byte[] byMac = netWorkInterface.getHardwareAddress();
                    if (byMac != null) {
                        sMacAddr += getMacString(byMac);
                        sMacAddr += "-";
                    }
                }
                mMacCPUHash = Hash.SHA1(sMacAddr);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return mMacCPUHash;
    }

    /**
     * 摘要:获取MAC字符串
     */
    private String getMacString(byte[] byMac) {
        String sMacString = "";
        // Each byte is made unsigned and written as hex without zero padding, so bytes 0x0A, 0xFF
        // give "aff"; a null array gives an empty string.
        for (int index = 0; byMac != null && index < byMac.length; index++) {
            int nByte = byMac[index];
            if (nByte < 0) {
                nByte += 256;
            }
            sMacString += Integer.toHexString(nByte);
        }
        return sMacString;
    }

    /**
     * Returns the app's versionCode, or -1 when the context is null or the package lookup throws.
     */
    public static int getVersionCode(Context ctx) {
        if (ctx != null) {
            try {
                PackageManager pm = ctx.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
                return pi.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Nulls the token, its MD5 and the bucket name; the bucket stays null until setOssBucketName
     * runs again.
     */
    public void Clear() {
        mToken = null;
        mTokenMD5 = null;
        mOssBucket = null;
    }

    /**
     * Returns true if the folder already exists, otherwise the result of mkdirs, which is false
     * when creation fails.
     */
    boolean MakeFolderExists(String strFolder) {
        File file = new File(strFolder);

        if (file.exists()) { // 文件夹已存在

            return true;

        } else {
            return file.mkdirs(); // 创建文件夹

        }
    }

    public UrlInfoBean getAllUrlInfo() {
        return mAllUrlInfo;
    }

    public String getCookie() {
        return this.mCookie;
    }

    public String getDeviceUuid() {
        // An empty uuid, as when initDeviceUuid failed or never ran, falls back to the MAC-based
        // hash.
        if (StringUtils.isEmpty(mDeviceUuid)) {
            mDeviceUuid = getMacCPUHash();
        }
        return this.mDeviceUuid;
    }

    public String getDirectoryBase() {
        if (mDirBase == null) {
            // Builds and creates the base folder once under external storage; later calls reuse
            // the cached string without checking that the folder still exists.
            mDirBase = Environment.getExternalStorageDirectory() + "/tseal/";
            MakeFolderExists(mDirBase);
        }
        return mDirBase;
    }

    public String getDirectoryDownPdf(String id) {
        // The download folder is cached the same way; for id "abc" the result is the base path
        // plus "download/abc.pdf".
        if (mDirPhotoString == null) {
            mDirPhotoString = getDirectoryBase() + "download/";
            MakeFolderExists(mDirPhotoString);
        }
        return mDirPhotoString + id + ".pdf";
    }

    public String getDirectoryUSB() {
        return "/mnt/usb_storage/USB_DISK0";
    }

    public String getFullUrl(String url) {
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            String fullUrl = "http://" + getHostIp() + ":"
                    + getHostPort() + url;
            return fullUrl;
        }
        return url;
    }

    public String getHostIp() {
        return this.mHostIp;
    }

    public int getHostPort() {
        return this.mHostPort;
    }

    public String getHttpType() {
        return this.http_type;
    }

    /**
     * The ini file sits directly in the base folder, which this call creates if needed.
     */
    public String getIniFile() {
        return getDirectoryBase() + "tseal.txt";
    }

    public String getMacCreateAt() {
        return this.mMacCreateAt;
    }

    public String getmSignSecret() {
        return mSignSecret;
    }

    public String getOssBucket() {
        return mOssBucket;
    }

    public String getProjectId() {
        return project_id;
    }

    public String getProjectSecret() {
        return project_secret;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getToken() {
        return mToken;
    }

    public String getTokenMD5() {
        return mTokenMD5;
    }

    public String getUrlGetApiInfo() {
        return urlGetApiInfo;
    }

    public String getUrlGetInterfaceVersion() {
        return urlGetInterfaceVersion;
    }

    public EnumAlgorithm getmAlgorithm() {
        return mAlgorithm;
    }

    public EnumSignModel getmSignModel() {
        return mSignModel;
    }

    public void initDeviceUuid(Context context) {
        try {
            // Any exception, for example from DeviceUuidFactory, is logged and leaves the previous
            // uuid in place.
            mDeviceUuid = new DeviceUuidFactory(context).getUuid().toString();

        } catch (Exception e) {
            MyLog1.e(NetApplication.class.getSimpleName(),
                    "初始化设备id", e);
        }
    }

    public boolean isConnected() {
        return mConnectFlag;
    }

    public boolean isLogin() {
        return this.mIsLogin;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers the framework-created object as the shared instance, replacing any instance
        // getInstance made earlier.
        NetApplication.instance = this;

        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(this);
        // An empty or missing set_locale keeps the system locale.
        String s = settings.getString("set_locale", "");
        if (s != null && !s.equals("")) {
            Locale locale;
            // "zh-TW" must be tested before the general "zh" prefix, or it would map to China.
            if (s.equals("zh-TW")) {
                locale = Locale.TRADITIONAL_CHINESE;
            } else if (s.startsWith("zh")) { // include "zh" or "zh-rCN"
                locale = Locale.CHINA;
            } else if (s.equals("pt-BR")) {
                locale = new Locale("pt", "BR");
            } else if (s.equals("bn-IN") || s.startsWith("bn")) {
                locale = new Locale("bn", "IN");
            } else {
                // Any other value keeps only the language before the first '-', so "fr-CA" becomes
                // "fr".
                if (s.contains("-")) {
                    s = s.substring(0, s.indexOf('-'));
                }
                locale = new Locale(s);
            }
            // Sets both the JVM default and the base context's resource configuration, so later
            // resource lookups use the chosen language.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public void setAllUrlInfo(UrlInfoBean allUrlInfo) {
        mAllUrlInfo = allUrlInfo;
    }

    /**
     * 设置连接标示
     *
     * @param flag true/false
     */
    public void setConnectFlag(boolean flag) {
        this.mConnectFlag = flag;
    }

    public void setCookie(String value) {
        this.mCookie = value;
    }

    public void setHostIp(String value) {
        mHostIp = value;
        MyLog1.e("TAG", "设置IP地址为:" + value);
    }

    public void setHostPort(int value) {
        mHostPort = value;
        MyLog1.e("TAG", "设置连接端口:" + value);
    }

    public void setHttpType(String http_type) {
        this.http_type = http_type;
    }

    public void setIsLogin(boolean value) {
        this.mIsLogin = value;
    }

    public void setMacCreateAt(String value) {
        this.mMacCreateAt = value;
    }

    /**
     * 设置设备号并保存到默认配置
     */
    public void setMacId(String value) {
        mMacId = value;
        // Stores the value under MAC_ID in default shared preferences; commit writes synchronously
        // before returning.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this)
                .edit();
        editor.putString("MAC_ID", mMacId);
        editor.commit();
    }

    public void setOssBucketName(String bucketName) {
        mOssBucket = bucketName;
    }

    public void setProjectId(String id) {
        project_id = id;
    }

    public void setProjectSecret(String value) {
        project_secret = value;
    }

    public void setSessionId(String value) {
        this.mSessionId = value;
    }

    public void setToken(String value) {
        // Null or empty values are ignored, so only Clear can reset the token.
        if (value != null && value.length() > 0) {
            mToken = value;
        }
    }

    public void setTokenMD5(String tokenMD5) {
        mTokenMD5 = tokenMD5;
    }

    public void setUrlGetApiInfo(String value) {
        urlGetApiInfo = value;
    }

    public void setUrlGetInterfaceVersion(String value) {
        this.urlGetInterfaceVersion = value;
    }

    /**
     * 设置签名算法
     */
    public void setmAlgorithm(EnumAlgorithm mAlgorithm) {
        this.mAlgorithm = mAlgorithm;
    }

    public void setmSignModel(EnumSignModel mSignModel) {
        this.mSignModel = mSignModel;
    }

    /**
     * Read back by getmSignSecret; it starts as an empty string.
     */
    public void setmSignSecret(String mSignSecret) {
        this.mSignSecret = mSignSecret;
    }

}
