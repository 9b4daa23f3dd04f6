/*
 * Entry point of the signing SDK, kept as a static singleton. createInstance must run first: it
 * stores the app context, loads SDKApplication, hands the project credentials and server URLs to
 * NetApplication, starts a version check whose results are ignored, and empties the picture
 * folder. Each public signing method records the scene, listener, calling Activity and a fresh
 * SignInfo, then login requests an OAuth2 token. On success, sign opens the Activity for that
 * scene; on failure, SealCallbacks.notifyError receives the error. The stored state stays readable
 * through getters such as getProcessData and getmListener.
 */
package cn.talreno.esign.tsignsdk2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.talreno.esign.tsignsdk2.custom.Custom;
import cn.talreno.esign.tsignsdk2.enums.EnumLocation;
import cn.talreno.esign.tsignsdk2.enums.EnumServer;
import cn.talreno.esign.tsignsdk2.model.ApiResult;
import cn.talreno.esign.tsignsdk2.model.SealCallbacks;
import cn.talreno.esign.tsignsdk2.model.SealCollection;
import cn.talreno.esign.tsignsdk2.model.SignInfo;
import cn.talreno.esign.tsignsdk2.network.ApiVersionChecker;
import cn.talreno.esign.tsignsdk2.network.Oauth2TokenRequester;
import cn.talreno.esign.tsignsdk2.api.OAuth2Callback;
import cn.talreno.esign.tsignsdk2.util.PageChangeAnim;
import cn.talreno.esign.tsignsdk2.util.extend.TESealNetWorkListeners;
import cn.talreno.esign.tsignsdk2.view.Activity.HandSignActivity;
import cn.talreno.esign.tsignsdk2.view.Activity.QuickToSignActivity;
import cn.talreno.esign.tsignsdk2.view.Activity.TakePhotoAndSignActivity;
import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.util.MyLog1;
import cn.talreno.network.util.androidCommonMaster.StringUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *E签宝SDK主类
 */
public class TESeal
{
    private TESealNetWorkListeners mListener;/**回调监听  */
    private static TESeal mTESeal;//对象
    private EnumScene mScene;//场景
    private SDKApplication sdkApplication;
    private Activity mActivityContent;//应用上下文
    private Context appContext;//appContext
    private SignInfo processData;//进程信息传递实体
    private Custom mCustom = new Custom();

    /**
     * Description:销毁图片缓存
     */
    private static void clearImageCache()
    {
        // Deletes only direct files; nothing to do when the folder is missing or can't be made.
        String path = TgPictureUtil.getTSignPicRootPath();
        File[] array = path == null ? null : new File(path).listFiles();
        if (array == null) return;

        // The result of delete is ignored, so a file that cannot be removed, or a subfolder that
        // is not empty, stays without any report.
        for (int i = 0; i < array.length; i++)
        {
            File f = array[i];
            f.delete();
        }
    }

    /**
     * Description:初始化信息
     */
    public static TESeal createInstance(Context appContext, String project_id, String project_secret, EnumServer Server)
    {
        // A second call returns the existing instance and ignores all of its arguments, including
        // a different server.
        if (mTESeal == null)
        {
            mTESeal = new TESeal();
            // appContext must be set before SDKApplication.getInstance runs, because that call
            // reaches back through TESeal.getInstance().getAppContext() to read the device ID for
            // the token MD5.
            mTESeal.appContext = appContext;
            mTESeal.sdkApplication = SDKApplication.getInstance();
            MyLog1.d("sdkdbg", "TESeal初始化成功   project_id=" + project_id);
            // Empty credentials only raise a toast. Initialization continues, and login later
            // stops with an error instead.
            if (StringUtils.isEmpty(project_id) || StringUtils.isEmpty(project_secret))
            {
                Toast.makeText(appContext, "\"初始化e签宝sdk时project_id和project_secret不能为空\"", Toast.LENGTH_SHORT).show();
            }
            // Seeds NetApplication with the token loaded from the saved user info.
            NetApplication.getInstance().setToken(mTESeal.sdkApplication.getToken());
            NetApplication.getInstance().setProjectId(project_id);
            NetApplication.getInstance().setProjectSecret(project_secret);
            // The boolean result is ignored; for a server value outside the three handled cases,
            // no URLs are set here.
            setServerPath(Server);

            // All three callbacks are empty, so the check's outcome does not affect
            // initialization.
            ApiVersionChecker.startVersionCheck(new TSealNetworkListener()
            {
                @Override
                public void onComplete(JSONObject response)
                {

                }

                @Override
                public void onError(JSONObject error)
                {

                }

                @Override
                public void onCancel(JSONObject error)
                {

                }
            });
            clearImageCache();
        }
        return mTESeal;
    }

    /**
     * Description:get instance
     */
    public static TESeal getInstance()
    {
        if (mTESeal == null)
        {
            // Only logs; the method then returns null until createInstance has run.
            MyLog1.i("TESeal", "请先初始化SDK");
        }
        return mTESeal;
    }

    /**
     * Description:登录
     */
    private void login()
    {
        // The dialog is hidden on every exit: after the credential check below, on token failure
        // and on token success.
        PageChangeAnim.showProgressDialog(mActivityContent, "初始化...", false);
        if (StringUtils.isEmpty(NetApplication.getInstance().getProjectId())
                || StringUtils.isEmpty(NetApplication.getInstance().getProjectSecret()))
        {
            JSONObject errorJson = new JSONObject();
            try
            {
                errorJson.put("msg", "project_id和project_secret不能为空");
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            // This error object holds only msg and no errCode, unlike the token-failure path.
            SealCallbacks.notifyError(errorJson);
            PageChangeAnim.hideProgressDialog();
            return;
        }
        // Only the two token callbacks act; the user-info, file and message callbacks are empty.
        new Oauth2TokenRequester(new OAuth2Callback()
        {
            public void OnGetUserInfo(SealCollection userinfo)
            {
            }

            public void OnGetUserInfoError(ApiResult error)
            {
            }

            @Override
            public void onError(JSONObject errorJson)
            {
            }

            public void onFileSave(String path)
            {
            }

            public void onFileSaveError(ApiResult error)
            {

            }

            @Override
            public void onGetOauth2TokenError(ApiResult error)
            {
                PageChangeAnim.hideProgressDialog();
                JSONObject errorJson = new JSONObject();
                try
                {
                    errorJson.put(Contants.ERR_CODE, error.errCode);
                    errorJson.put(Contants.MSG, error.msg);

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                SealCallbacks.notifyError(errorJson);
            }

            @Override
            public void onGetOauth2TokenSuccess(JSONObject tokenInfo)
            {
                PageChangeAnim.hideProgressDialog();
                // Opens the screen for mScene as it stands when the token arrives, so a newer
                // signing call made in the meantime decides which screen opens.
                sign();
            }

            public void onShowMessage(String msg)
            {

            }

        }).requestOauth2Token();
    }

    /**
     * Description:设置服务器地址
     */
    private static boolean setServerPath(EnumServer Server)
    {
        if (Server == EnumServer.official)//正式环境
        {
            // If the system property tsign.itsmHost is set, it replaces the default host for every
            // server choice, and the path is appended to it: a host H gives
            // H/tgmonitor/rest/app!getAPIInfo.
            NetApplication.getInstance().setUrlGetApiInfo(System.getProperty("tsign.itsmHost", "https://prod.service.example") + "/tgmonitor/rest/app!getAPIInfo");
            NetApplication.getInstance()
                    .setUrlGetInterfaceVersion(System.getProperty("tsign.itsmHost", "https://prod.service.example") + "/tgmonitor/version/getInterfaceVersion");
        } else if (Server == EnumServer.test)//测试环境
        {
            NetApplication.getInstance()
                    .setUrlGetApiInfo(System.getProperty("tsign.itsmHost", "http://203.0.113.10:8080") + "/tgmonitor/rest/app!getAPIInfo");
            NetApplication.getInstance()
                    .setUrlGetInterfaceVersion(System.getProperty("tsign.itsmHost", "http://203.0.113.10:8080") + "/tgmonitor/version/getInterfaceVersion");
        } else if (Server == EnumServer.simulation)//仿真环境
        {
            NetApplication.getInstance()
                    .setUrlGetApiInfo(System.getProperty("tsign.itsmHost", "http://sim.service.example:8080") + "/tgmonitor/rest/app!getAPIInfo");
            NetApplication.getInstance().setUrlGetInterfaceVersion(
                    System.getProperty("tsign.itsmHost", "http://sim.service.example:8080") + "/tgmonitor/version/getInterfaceVersion");
        } else
        {
            return false;
        }
        return true;
    }

    final void sign()//签署方法
    {
        // Certification_HandSign and a null scene match no branch, so no Activity starts, yet the
        // fade transition below still runs.
        if (mScene == EnumScene.TakePhoto_HandSign)//拍照手写页面
        {
            Intent intent = new Intent(mActivityContent, TakePhotoAndSignActivity.class);
            mActivityContent.startActivity(intent);
        } else if (mScene == EnumScene.Take_HandSign)//手写
        {
            Intent intent = new Intent(mActivityContent, HandSignActivity.class);
            mActivityContent.startActivity(intent);
        } else if (mScene == EnumScene.QuickToSign)//快速签署
        {
            Intent intent = new Intent(mActivityContent, QuickToSignActivity.class);
            mActivityContent.startActivity(intent);
        }
        // Placed after startActivity so the fade animations apply to that launch.
        mActivityContent.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Description:拍照手写
     */
    public void takePhotoHandSign(Activity content, String keyword, String offsetX, EnumLocation location,
                                  TESealNetWorkListeners listener)
    {
        // processData is replaced before the getInstance().processData writes below, which reach
        // this same object when it is the singleton. A call made while an earlier login is pending
        // overwrites the scene, listener and data.
        processData = new SignInfo();
        mListener = listener;
        mScene = EnumScene.TakePhoto_HandSign;
        mActivityContent = content;
        getInstance().processData.keyword = keyword;
        getInstance().processData.offsetX = offsetX;
        getInstance().processData.location = location;
        login();
    }

    /**
     * Description:手写
     */
    public void takeHandSign(Activity content, String keyword, String offsetX, TESealNetWorkListeners listener)
    {
        // Follows the same steps as takePhotoHandSign but leaves location at SignInfo's default.
        processData = new SignInfo();
        mListener = listener;
        mScene = EnumScene.Take_HandSign;
        mActivityContent = content;
        getInstance().processData.keyword = keyword;
        getInstance().processData.offsetX = offsetX;
        login();
    }

    /**
     * Description:快速签署
     */
    public void quickToSign(Activity content, String keyword, TESealNetWorkListeners listener)
    {
        // Sets only the keyword; offsetX and location keep SignInfo's defaults.
        processData = new SignInfo();
        mListener = listener;
        mScene = EnumScene.QuickToSign;
        mActivityContent = content;
        getInstance().processData.keyword = keyword;
        login();
    }

    public Context getAppContext()
    {
        return appContext;
    }

    public SignInfo getProcessData()
    {
        return processData;
    }

    public SDKApplication getSdkApplication()
    {
        return sdkApplication;
    }

    public TESealNetWorkListeners getmListener()
    {
        return mListener;
    }

    public Custom getmCustom()
    {
        return mCustom;
    }

    /**
     * Replaces the Custom object created with the instance; a null argument is stored as is.
     */
    public void setmCustom(Custom custom)
    {
        this.mCustom = custom;
    }
}
