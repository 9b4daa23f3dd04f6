/*
 * Fetches a page of consumption records for an account with a GET, sending the search key as a
 * query parameter; the task is bound to this handler and scheduled with a 100L delay.
 */
package cn.talreno.network.handler.Bill;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.request.HttpRequestTask;
import android.net.Uri;

/**
 * Queries consumption records; key is percent-encoded and accountId goes in unencoded, and a null value becomes the text
 * "null".
 */
public class ConsumeRecordHandler extends BaseHandler {
    public ConsumeRecordHandler(String key,String accountId, int page, int pageSize, TSealNetworkListener listener){
        super(listener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlConsumeRecord
                +"?token="+ NetApplication.getInstance().getToken()
                +"&equipId="+NetApplication.getInstance().getDeviceUuid()
                +"&accountId="+accountId
                +"&key="+Uri.encode(key)
                +"&page="+page+
                "&pageSize="+pageSize;
        // No parameter map is passed, because every input already sits in the URL.
        mRunnable = new HttpRequestTask(this, url, null, MSG_HTTPS_GET);
        postDelayed(mRunnable, 100L);
    }

}
