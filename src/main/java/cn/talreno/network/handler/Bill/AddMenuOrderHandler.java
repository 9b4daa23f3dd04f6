/*
 * Creates a menu order with a PUT request. The URL path ends in the menu id, and the JSON body
 * carries menuId and times, so menuId is sent twice; the task runs on this handler, which holds
 * the listener.
 */
package cn.talreno.network.handler.Bill;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.request.HttpRequestTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMenuOrderHandler extends BaseHandler {

    /**
     * Response field name offered to callers; nothing in this class reads it.
     */
    public static final String RESP_ORDER_ID = "data";
    public AddMenuOrderHandler(String accountId,
                               String menuId,
                               int times,
                               TSealNetworkListener listener){
        super(listener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlAddMenuOrder
                +"/"+menuId     //将menuId拼接在addMenuOrder路径后
                +"?token="+ NetApplication.getInstance().getToken()
                +"&equipId="+NetApplication.getInstance().getDeviceUuid();

        JSONObject jsParamsAccount = new JSONObject();
        // If a put fails, the trace is printed and the request still goes out with whatever fields
        // were already added.
        try {
            jsParamsAccount.put("menuId", menuId);
            jsParamsAccount.put("times", times);
        }catch (JSONException e){
            e.printStackTrace();
        }
        mRunnable = new HttpRequestTask(this, url, MSG_HTTPS_PUT, jsParamsAccount);
        postDelayed(mRunnable, 100L);
    }
}
