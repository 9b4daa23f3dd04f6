/*
 * Requests a page from urlGetTypeDocList, selected either by docId or by type. Both constructors
 * post a startIndex and pageSize pair 100 ms later and leave the reply to BaseHandler.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

public class GetDocListHandler extends BaseHandler {
    private String TAG =getClass().getSimpleName();
    public GetDocListHandler(int docId, int startIndex, int pageSize,TSealNetworkListener listener) {
        super(listener);

        final String urlGetTypeDocList = NetApplication.getInstance().getAllUrlInfo().urlGetTypeDocList;

        Map<String, Object> post = new HashMap<String, Object>();
        post.put("docId", docId);
        post.put("pageSize",pageSize);
        post.put("startIndex",startIndex);

        mRunnable = new HttpRequestTask(GetDocListHandler.this, urlGetTypeDocList, post, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }

    /**
     * The two String arguments are not read. They give this overload a signature distinct from the
     * docId constructor, which otherwise would also take three ints and a listener.
     */
    public GetDocListHandler(String reserved,String reservedOther, int type, int startIndex, int pageSize, TSealNetworkListener listener) {
        super(listener);

        final String urlGetTypeDocList = NetApplication.getInstance().getAllUrlInfo().urlGetTypeDocList;

        Map<String, Object> post = new HashMap<String, Object>();
        // Sends type in place of docId, so each request carries one selector or the other, never
        // both.
        post.put("type", type);
        post.put("pageSize",pageSize);
        post.put("startIndex",startIndex);

        mRunnable = new HttpRequestTask(GetDocListHandler.this, urlGetTypeDocList, post, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }
}
