/*
 * Uploads an ID card image file for cloud parsing in MSG_UPLOAD_FILE mode. It sends the file path
 * together with its lowercase extension as doctype.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

public class AnalysisIDCardHandler extends BaseHandler {
    public AnalysisIDCardHandler(String file,TSealNetworkListener listener) {
        super (listener);

        String url = NetApplication.getInstance ().getAllUrlInfo ().urlAnalysisIDCard;
        Map<String, Object> params = new HashMap<String, Object> ();
        // Takes everything after the last dot and lowercases it, so "/sdcard/card.JPG" gives
        // "jpg". With no dot, lastIndexOf is -1, so the start index is 0 and the whole path is
        // lowercased.
        String doctype=file.substring (file.lastIndexOf (".")+1,file.length ()).toLowerCase ();
        params.put ("file", file);
        params.put ("doctype", doctype);
        mRunnable = new HttpRequestTask (this, url, params, MSG_UPLOAD_FILE);
        this.postDelayed (mRunnable,100L);
    }
}
