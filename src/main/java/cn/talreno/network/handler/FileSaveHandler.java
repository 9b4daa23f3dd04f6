/*
 * Uploads a file: the constructor sends its path under the key file to urlFileSave. The
 * HttpRequestTask is tagged MSG_UPLOAD_FILE and posted 100 ms later, and BaseHandler's message
 * handling deals with the reply.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

public class FileSaveHandler extends BaseHandler{
    public static final String RESP_DOWN_URL= "downUrl";
    public FileSaveHandler(String filepath, TSealNetworkListener listener) {
        super(listener);

        final String url = NetApplication.getInstance().getAllUrlInfo().urlFileSave;

        Map<String, Object> post = new HashMap<String, Object>();
        post.put("file", filepath);

        mRunnable = new HttpRequestTask(FileSaveHandler.this, url, post, MSG_UPLOAD_FILE);
        postDelayed(mRunnable, 100);
    }
}
