/*
 * Lists enterprise documents page by page for one enterprise and document type with a GET. Here
 * entId opens the query string, and token and equipId come last.
 */
package cn.talreno.network.handler.Enterprise;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.enums.EnumEntDocType;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.request.HttpRequestTask;

public class GetEntDocListHandler extends BaseHandler {
    public GetEntDocListHandler(String entId,
                                EnumEntDocType docType,
                                int page,
                                int pageSize,
                                TSealNetworkListener listener) {
        super(listener);
        // docType.value() is called unchecked, so a null docType throws NullPointerException
        // before any request. For example, entId "7", page 1 and pageSize 10 give
        // ?entId=7&type=<value>&page=1&pageSize=10&token=...
        String url = NetApplication.getInstance().getAllUrlInfo().urlGetEntDocList
        +"?entId="+entId
                +"&type="+docType.value()
                +"&page="+page
                +"&pageSize="+pageSize
                +"&token="+ NetApplication.getInstance().getToken()
                +"&equipId="+ NetApplication.getInstance().getDeviceUuid();
        mRunnable = new HttpRequestTask(this, url, null, MSG_HTTPS_GET);
        postDelayed(mRunnable, 100L);
    }

}
