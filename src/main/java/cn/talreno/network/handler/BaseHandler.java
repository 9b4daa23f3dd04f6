/*
 * Connects HttpRequestTask to a TSealNetworkListener. Each subclass constructor fills mRunnable
 * with a task that targets this handler and posts it to run 100 ms later, and replies come back as
 * Messages. Android's no-argument Handler constructor, reached here implicitly, binds to the
 * constructing thread's Looper, so handlers must be created on a thread that has one.
 * handleMessage sends a success reply to onComplete or onError by its errCode, and turns a
 * connection failure into a built error object.
 */
package cn.talreno.network.handler;

import android.os.Handler;
import android.os.Message;

import cn.talreno.network.Constants;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.util.androidCommonMaster.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHandler extends Handler {
    protected final String TAG = this.getClass().getSimpleName();
    protected TSealNetworkListener mListener;
    private TESealNetwork mTeseal;

    public final static int ERR_CODE_100 = 100;


    /**
     * handleMessage acts only on codes 1 and 101. MSG_DOWN_PDF_FINISH is 2 and MSG_DOWN_PDF is 3,
     * and both are accepted and ignored.
     */
    public final static int MSG_HTTPS_SUCCESS = 1;
    public final static int MSG_HTTPS_ERROR = MSG_HTTPS_SUCCESS + 100;
    public final static int MSG_DOWN_PDF = MSG_HTTPS_SUCCESS + 2;
    public final static int MSG_DOWN_PDF_FINISH = MSG_HTTPS_SUCCESS + 1;

    /**
     * These are request modes that subclasses pass to HttpRequestTask. handleMessage has no case
     * for them, so a Message carrying one of these codes falls to default.
     */
    public final static int MSG_HTTPS_POST_MAP2JSON = 102;
    public final static int MSG_HTTPS_POST_JSONObject = 106;
    public final static int MSG_HTTPS_PUT = 105;
    public final static int MSG_HTTPS_GET = 104;
    public final static int MSG_HTTPS_DELETE = 107;
    public final static int MSG_HTTPS_POST_MAP = 108;
    /**
     * 云解析上传图片、视频等
     */
    public final static int MSG_UPLOAD_FILE = 6 + 1;

    /**
     * Each subclass constructor sets this and then hands it to postDelayed.
     */
    protected Runnable mRunnable;

    // constructor
    public BaseHandler ( TSealNetworkListener listener) {
        mListener = listener;
    }

    protected void ShowError(int errCode){
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int errCode;
        String data;
        JSONObject jobj;
        switch (msg.what) {
            case MSG_HTTPS_SUCCESS: //MSG_HTTPS_SUCCESS
                // The raw response body is read from the message bundle under "result". A body
                // that isn't valid JSON makes the JSONObject constructor throw, which is handled
                // below.
                data = msg.getData().getString("result");
                try {
                    //解析返回的json
                    jobj = new JSONObject(data);
                    if (jobj.has("errCode")) {
                        // ERR_CODE_100 is the default given to getInt; it is nonzero, so a reply
                        // whose code comes back as 100 goes to onError. For example, {"errCode":0}
                        // reaches onComplete and {"errCode":3} reaches onError.
                        errCode = JSONUtils.getInt(jobj, "errCode", ERR_CODE_100);
                        if (errCode == 0) {
                            if (mListener != null) mListener.onComplete(jobj);
                        }else{
                            if (mListener != null) mListener.onError(jobj);
                        }
                    } else {//Err json
                        // A reply with no errCode field is also treated as an error and passed on
                        // unchanged.
                        if (mListener != null) mListener.onError(jobj);
                    }
                } catch (JSONException e) {
                    if (mListener != null) {
                        // A parse failure becomes an error object with errCode -1, the parser's
                        // message and errShow false. It is built only when a listener exists.
                        jobj = new JSONObject();
                        try {
                            jobj.put("errCode", -1);
                            jobj.put("msg", e.getMessage());
                            jobj.put("errShow", false);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        mListener.onError(jobj);
                    }

                }
                break;
            case MSG_HTTPS_ERROR:
                //服务器链接失败
                if (mListener != null) {
                    // This error uses Constants.NET_ERROR_CODE and sets errShow to true, unlike
                    // the parse-failure case.
                    jobj = new JSONObject();
                    try {
                        jobj.put("errCode", Constants.NET_ERROR_CODE);
                        jobj.put("msg", "服务器连接失败");
                        jobj.put("errShow", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mListener.onError(jobj);
                }

                break;
            case MSG_DOWN_PDF:
                break;
            case MSG_DOWN_PDF_FINISH:
                break;
            default:
                break;
        }
    }

}
