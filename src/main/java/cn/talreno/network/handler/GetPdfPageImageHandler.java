/*
 * Posts a document id, page number and email, plus the current token and its MD5 value, to
 * urlGetPdfPage 100 ms after construction; BaseHandler handles the reply.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

public class GetPdfPageImageHandler extends BaseHandler {
    private String TAG =getClass().getSimpleName();
    public GetPdfPageImageHandler(int docId,String pageNum, String email, TSealNetworkListener listener)
    {
        super(listener);

        final String urlGetPdfPage = NetApplication.getInstance().getAllUrlInfo().urlGetPdfPage;

        Map<String, Object> post = new HashMap<String, Object>();
        post.put("token", NetApplication.getInstance().getToken());
        post.put("md5",NetApplication.getInstance().getTokenMD5());
        post.put("email",email);
        post.put("docId",docId);
        // pageNum goes in as a String while docId goes in as an int, so the two reach
        // HttpRequestTask as different value types.
        post.put("pageNum",pageNum);

        mRunnable = new HttpRequestTask(GetPdfPageImageHandler.this, urlGetPdfPage, post, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }


}
