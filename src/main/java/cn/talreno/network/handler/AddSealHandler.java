/*
 * Saves a seal image for the account through one endpoint, urlSaveAccountSeal, using two
 * constructors that differ only in their fourth argument. Java picks the overload by that
 * argument's type: an int is sent as sealWay and a String is sent as email. Either way the map is
 * posted in MAP2JSON mode, and BaseHandler passes the reply to the listener.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加印章
 */

public class AddSealHandler extends BaseHandler {

    private String TAG=this.getClass ().getSimpleName ();
    /**
     *
     * @param url 图片地址
     * @param isDefault 是否默认
     * @param type 印章类型
     * @param sealWay 添加方式
     */
    public AddSealHandler(String url, int isDefault, int type, int sealWay, TSealNetworkListener listener) {
        super (listener);
        String urlSaveAccountSeal = NetApplication.getInstance ().getAllUrlInfo ().urlSaveAccountSeal;
        Map<String, Object> params = new HashMap<String, Object> ();
        params.put ("url", url);
        params.put ("isDefault", isDefault);
        params.put ("type", type);
        params.put ("sealWay", sealWay);
        mRunnable = new HttpRequestTask (this, urlSaveAccountSeal, params,MSG_HTTPS_POST_MAP2JSON);
        this.postDelayed (mRunnable,100L);
    }

    /**
     * 添加印章
     *
     * @param url       印章图片
     * @param isDefault 是否默认印章
     * @param type      印章类型
     */
    public AddSealHandler(String url, int isDefault, int type, String email, TSealNetworkListener listener) {
        super(listener);
        String urlSaveAccountSeal = NetApplication.getInstance().getAllUrlInfo().urlSaveAccountSeal;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("url", url);
        params.put("isDefault", isDefault);
        params.put("type", type);
        // The email is put in exactly as given, with no replaceBlankAndBreakLine step.
        params.put("email", email);
        mRunnable = new HttpRequestTask(this, urlSaveAccountSeal, params, MSG_HTTPS_POST_MAP2JSON);
        this.postDelayed (mRunnable,100L);
    }

}
