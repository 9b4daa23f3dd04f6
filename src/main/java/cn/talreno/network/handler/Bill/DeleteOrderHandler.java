/*
 * Deletes one bill order. It targets the same urlBillOrders/<orderId> address as the detail lookup
 * in BillOrdersHandler but sends MSG_HTTPS_DELETE, so only the message code separates reading an
 * order from removing it.
 */
package cn.talreno.network.handler.Bill;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.request.HttpRequestTask;

public class DeleteOrderHandler extends BaseHandler {

    public DeleteOrderHandler(String orderId, TSealNetworkListener listener){
        super(listener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlBillOrders
                +"/"+orderId
                +"?token="+NetApplication.getInstance().getToken()
                +"&equipId="+ NetApplication.getInstance().getDeviceUuid();
        mRunnable = new HttpRequestTask(this, url, null, MSG_HTTPS_DELETE);
        postDelayed(mRunnable, 100L);
    }
}
