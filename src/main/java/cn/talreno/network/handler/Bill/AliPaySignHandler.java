/*
 * Fetches a sign for a payment parameter string by posting it as a UTF-8 body to the full sign
 * URL. It returns the response text directly, with no listener or handler involved.
 */
package cn.talreno.network.handler.Bill;

import cn.talreno.network.NetApplication;
import cn.talreno.network.util.https.HttpsPostJson;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class AliPaySignHandler {
    public static String getSign(String params){
        String url = NetApplication.getInstance().getFullUrl(NetApplication.getInstance().getAllUrlInfo().urlAliPaySign)
                +"?token="+ NetApplication.getInstance().getToken()
                +"&equipId="+NetApplication.getInstance().getDeviceUuid();
        String result = null;
        try {
            result =  new HttpsPostJson().sendHttps(url,new StringEntity(params, "UTF-8"));
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }

        // Stays null if building the UTF-8 entity threw.
        return result;
    }
}
