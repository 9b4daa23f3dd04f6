/*
 * Signs one or more enterprise documents with a seal. The constructor posts a JSON object holding
 * the document id array, seal image data, seal id and verification code, with the token and device
 * id in the query.
 */
package cn.talreno.network.handler.Enterprise;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.request.HttpRequestTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntSignHandler extends BaseHandler {

    /**
     * Response value name offered to callers; this class does not read it.
     */
    public static final String RESP_SUCCESS = "success";
    /**
     *
     * @param docIds    签署文件集值 ["docid1","docid2"...]
     * @param drawData  印章图片base64数据
     * @param entId     印章id
     * @param verifyCode   验证码
     */
    public EntSignHandler(JSONArray docIds,
                          String drawData,
                          String entId,
                          String verifyCode,
                          TSealNetworkListener listener) {
        super(listener);

        String url = NetApplication.getInstance().getAllUrlInfo().urlEntSign
                +"?token="+ NetApplication.getInstance().getToken()
                +"&equipId="+NetApplication.getInstance().getDeviceUuid();

        JSONObject jsParams = new JSONObject();
        try{
            // docIds is put as a JSONArray, so the body nests it, e.g.
            // {"docIds":["a","b"],"drawData":...}.
            jsParams.put("docIds",docIds);
            jsParams.put("drawData",drawData);
            jsParams.put("entId",entId);
            jsParams.put("verifyCode",verifyCode);
        }catch (JSONException e){
            e.printStackTrace();
        }

        // This call alone among these handlers passes an extra 180000 argument to HttpRequestTask.
        mRunnable = new HttpRequestTask(this,url, MSG_HTTPS_POST_JSONObject, jsParams,
                180000);
        postDelayed(mRunnable,100L);
    }
}
