/*
 * Posts an empty parameter map to urlGetUnReadDocs 100 ms after construction. Both String
 * arguments are ignored, and BaseHandler handles the reply.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

public class GetDocListTotalInfoHandler extends BaseHandler {

    private String TAG =getClass().getSimpleName();
    public GetDocListTotalInfoHandler(String reserved,String reservedOther, TSealNetworkListener listener) {
        super(listener);

        // Reads urlGetUnReadDocs, despite the local variable's name.
        final String urlGetdoctotaldetail = NetApplication.getInstance().getAllUrlInfo().urlGetUnReadDocs;

        Map<String, Object> post = new HashMap<String, Object>();

        mRunnable = new HttpRequestTask(GetDocListTotalInfoHandler.this, urlGetdoctotaldetail, post, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }
}
