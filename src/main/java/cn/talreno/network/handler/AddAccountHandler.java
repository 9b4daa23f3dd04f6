/*
 * Sends a create-account request as a nested JSON body,
 * {"account":{"email","mobile","person":{"name","idNo"}},"token","equipId","md5"}. The session
 * token, device id and token digest are read from NetApplication. HttpRequestTask is given this
 * handler, so the reply comes back through BaseHandler.handleMessage to the listener.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;
import cn.talreno.network.util.MyLog1;
import cn.talreno.network.util.StringHelper;

import org.json.JSONObject;

/**
 * 创建用户
 */
public class AddAccountHandler extends BaseHandler {
    private String TAG = this.getClass().getSimpleName ();

    public AddAccountHandler (String name, String identicode, String mobile,String email, TSealNetworkListener listener) {
        super (listener);
        String urlCreateAccount = NetApplication.getInstance ().getAllUrlInfo ().urlCreateAccount;
        JSONObject params = new JSONObject ();
        JSONObject accountObj = new JSONObject ();
        try {
            // Only the email goes through replaceBlankAndBreakLine; mobile, name and idNo are put
            // in exactly as given.
            accountObj.put("email", StringHelper.replaceBlankAndBreakLine(email));
            accountObj.put ("mobile", mobile);
            JSONObject personObj = new JSONObject ();
            personObj.put ("name", name);
            personObj.put ("idNo", identicode);
            accountObj.put ("person", personObj);
            params.put ("account", accountObj);
            params.put ("token", NetApplication.getInstance ().getToken ());
            params.put ("equipId", NetApplication.getInstance ().getDeviceUuid ());
            params.put ("md5", NetApplication.getInstance ().getTokenMD5 ());

        } catch (Exception e) {
            // A failure while building the body is only logged. The request below is still posted
            // with whatever keys were set before the throw.
            MyLog1.e (TAG, e.toString ());
        }
        mRunnable = new HttpRequestTask(this, urlCreateAccount, MSG_HTTPS_POST_JSONObject, params);
        this.postDelayed (mRunnable,100L);
    }
}
