/*
 * Requests a token and lets another thread wait for it. The constructor posts the content value to
 * urlGetOssToken, handleMessage records osstoken from a successful reply, and getToken polls until
 * a token or any message has arrived. getToken must run off this handler's looper thread, or the
 * reply can never be handled and the loop never ends.
 */
package cn.talreno.network.handler;

import android.os.Message;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOssTokenHandler extends BaseHandler {

    /**
     * Stays null unless a reply has errCode 0 and an osstoken field.
     */
    private String mToken = null;

    /**
     * Set once a reply for the request has been handled, whether or not it carried a token.
     */
    private volatile boolean mFinished = false;

    public GetOssTokenHandler(String filepath,String reserved,String reservedOther, TSealNetworkListener listener) {
        super(listener);

        final String url = NetApplication.getInstance().getAllUrlInfo().urlGetOssToken;

        Map<String, Object> post = new HashMap<String, Object>();
        post.put("content",filepath);
        mRunnable = new HttpRequestTask(GetOssTokenHandler.this, url, post, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }

    /**
     * 阻塞等待，直到收到 osstoken 或请求结束（失败时返回 null）
     */
    public String getToken(){
        try {

            // Checks once a second, so a token can be returned up to a second after it arrives. An
            // interrupt ends the wait early with whatever is set, possibly null.
            while (mToken == null && !mFinished){
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return mToken;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case MSG_HTTPS_SUCCESS: {

                String resultStr = msg.getData().getString("result");
                try {
                    JSONObject rspMsg = new JSONObject(resultStr);
                    // errCode 0 with osstoken sets the token after onComplete. errCode 0 without
                    // it, a non-zero errCode, or a missing errCode all leave it null; the last two
                    // go to onError.
                    if (rspMsg.has("errCode")) {
                        if (rspMsg.getInt("errCode") == 0) {

                            if (mListener != null) {
                                mListener.onComplete(rspMsg);
                            }

                            if(rspMsg.has("osstoken")){
                                mToken = rspMsg.getString("osstoken");
                            }

                        } else {
                            if (mListener != null) {
                                mListener.onError(rspMsg);
                            }
                        }
                    }else {
                        if (mListener != null) mListener.onError(rspMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Result text that cannot be parsed falls back to the base handler.
                    super.handleMessage(msg);
                }
            }
            break;
            default:
                super.handleMessage(msg);
        }
        // Runs after every message, including those passed to the base handler.
        mFinished = true;
    }
}
