/*
 * Registers a file already stored at url as a draft document named docName. The session token and
 * its digest from NetApplication are sent with it, posted in MAP2JSON mode.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

public class AddDraftHandler extends BaseHandler {
    public AddDraftHandler(String docName, String url, TSealNetworkListener listener) {
        super (listener);
        String urlSaveFile = NetApplication.getInstance ().getAllUrlInfo ().urlSaveFileByOss;
        Map<String, Object> params = new HashMap<String, Object> ();
        params.put ("token", NetApplication.getInstance ().getToken ());
        params.put ("md5", NetApplication.getInstance ().getTokenMD5 ());
        params.put ("url", url);
        // isRealSign is fixed at 1 for every draft created through this handler; callers can't
        // change it.
        params.put ("isRealSign", 1);
        params.put ("docName", docName);

        mRunnable = new HttpRequestTask (this, urlSaveFile, params,MSG_HTTPS_POST_MAP2JSON);
        this.postDelayed (mRunnable,100L);
    }
}
