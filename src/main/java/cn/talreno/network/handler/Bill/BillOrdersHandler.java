/*
 * Queries bill orders with a GET in two shapes: one order by id, or a page of orders filtered by
 * paid state. Both constructors build the URL and schedule the same kind of task on this handler
 * with a 100L delay.
 */
package cn.talreno.network.handler.Bill;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.request.HttpRequestTask;

/**
 * 版费清单
 */
public class BillOrdersHandler extends BaseHandler {

    /**
     * 获取订单详情
     */
    public BillOrdersHandler(String orderId, TSealNetworkListener listener){
        super(listener);
        // The order id is a path segment, so the URL takes the form
        // urlBillOrders/<orderId>?token=...&equipId=...
        String url = NetApplication.getInstance().getAllUrlInfo().urlBillOrders
                +"/"+orderId
                +"?token="+NetApplication.getInstance().getToken()
                +"&equipId="+ NetApplication.getInstance().getDeviceUuid();
        mRunnable = new HttpRequestTask(this, url, null, MSG_HTTPS_GET);
        postDelayed(mRunnable, 100L);
    }

    public BillOrdersHandler(boolean isPayed, int page, int pageSize, TSealNetworkListener listener){
        super(listener);
        // isPayed prints as true or false, e.g. ...&isPayed=false&page=2&pageSize=10.
        String url = NetApplication.getInstance().getAllUrlInfo().urlBillOrders
                +"?token="+NetApplication.getInstance().getToken()
                +"&equipId="+ NetApplication.getInstance().getDeviceUuid()
                +"&isPayed="+isPayed+"&page="+page+"&pageSize="+pageSize;
        mRunnable = new HttpRequestTask(this, url, null, MSG_HTTPS_GET);
        postDelayed(mRunnable, 100L);
    }
}
