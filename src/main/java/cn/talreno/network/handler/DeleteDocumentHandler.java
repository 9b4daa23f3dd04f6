/*
 * Deletes the document with the given docId by posting that single key in MAP2JSON mode to
 * urlDeleteDoc. The post happens 100 ms after construction on this handler's thread, and the
 * outcome goes to the listener through BaseHandler.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除文件
 */
public class DeleteDocumentHandler extends BaseHandler {
    private String TAG = this.getClass ().getSimpleName ();

    public DeleteDocumentHandler(int docId, TSealNetworkListener listener) {
        super (listener);
        String urlDeleteDoc = NetApplication.getInstance ().getAllUrlInfo ().urlDeleteDoc;
        Map<String, Object> params = new HashMap<String, Object> ();
        params.put ("docId", docId);
        mRunnable = new HttpRequestTask (this, urlDeleteDoc, params,MSG_HTTPS_POST_MAP2JSON);
        this.postDelayed (mRunnable,100L);
    }
}
