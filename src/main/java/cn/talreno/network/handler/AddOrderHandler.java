/*
 * Creates an order by posting the type and payType ints in MAP2JSON mode, and the outcome is
 * delivered to the listener through BaseHandler.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建订单
 */

public class AddOrderHandler extends BaseHandler {
    public AddOrderHandler(int type, int  payType, TSealNetworkListener listener ) {
        super (listener);

        String url = NetApplication.getInstance ().getAllUrlInfo ().urlAddOrders;
        Map<String,Object> params=new HashMap<>();
        // Neither value is checked here; any int is sent as is.
        params.put("type", type );
        params.put ("payType",payType);
        mRunnable = new HttpRequestTask (this, url,params,MSG_HTTPS_POST_MAP2JSON);
        this.postDelayed (mRunnable,100L);
    }
}
