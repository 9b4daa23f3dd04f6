/*
 * Gets a sign for a payment request by posting the JSON object's text as a UTF-8 body to the full
 * sign URL. It returns the response string directly, with no listener or handler.
 */
package cn.talreno.network.handler.Bill;

import cn.talreno.network.NetApplication;
import cn.talreno.network.util.https.HttpsPostJson;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class LlPaySignHandler {
    public static String getSign(JSONObject params){
        String url = NetApplication.getInstance().getFullUrl(NetApplication.getInstance().getAllUrlInfo().urlLlPaySign)
                +"?token="+ NetApplication.getInstance().getToken()
                +"&equipId="+NetApplication.getInstance().getDeviceUuid();
        String result = null;
        try {
            // A null params throws NullPointerException here, before any request is made.
            result =  new HttpsPostJson().sendHttps(url,new StringEntity(params.toString(), "UTF-8"));
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }

        return result;
    }
}
