/*
 * Fetches a security token synchronously. getSecurityToken posts a JSON body with the current time
 * as random to urlGetSecurityToken and parses the reply string that sendHttps returns, all on the
 * calling thread, instead of scheduling a task as the handlers do.
 */
package cn.talreno.network.handler.faceSDK;

import cn.talreno.network.NetApplication;
import cn.talreno.network.util.androidCommonMaster.TimeUtils;
import cn.talreno.network.util.https.HttpsPostJson;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSecurityToken {

    public static JSONObject getSecurityToken() {
        String strUrl = NetApplication.getInstance().getAllUrlInfo().urlGetSecurityToken;
        JSONObject body = new JSONObject();
        try {

            body.put("random", TimeUtils.getCurrentTimeInLong());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpsPostJson postJson = new HttpsPostJson();
        String result = postJson.sendHttps(strUrl, body);

        JSONObject resultJson = null;
        // If the reply cannot be parsed, the exception is printed and resultJson stays null, so
        // callers must check the returned value for null.
        try {
            resultJson = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultJson;
    }
}
