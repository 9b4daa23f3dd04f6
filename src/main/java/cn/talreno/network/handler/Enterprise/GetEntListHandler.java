/*
 * Lists enterprise entries page by page with a GET, filtered by document type. page opens the
 * query string, and the token and device id come last.
 */
package cn.talreno.network.handler.Enterprise;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.enums.EnumEntDocType;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.request.HttpRequestTask;

public class GetEntListHandler extends BaseHandler {
    public GetEntListHandler(EnumEntDocType docType,
                             int page,
                             int pageSize,
                             TSealNetworkListener listener) {
        super(listener);
        // docType must be non-null, since value() is called on it. For example, page 1 and
        // pageSize 20 give ?page=1&pageSize=20&type=<value>&token=...&equipId=...
        String url = NetApplication.getInstance().getAllUrlInfo().urlGetEntList
                +"?page="+page
                +"&pageSize="+pageSize
                +"&type="+docType.value()
                +"&token="+ NetApplication.getInstance().getToken()
                +"&equipId="+ NetApplication.getInstance().getDeviceUuid();
        mRunnable = new HttpRequestTask(this, url, null, MSG_HTTPS_GET);
        postDelayed(mRunnable, 100L);
    }

}
