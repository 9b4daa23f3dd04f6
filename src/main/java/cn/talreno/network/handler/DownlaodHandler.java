/*
 * Downloads a file to local storage and reports the saved path to the listener. Each constructor
 * works out a source URL and a target path, then posts a runnable that starts a DownloadThread 200
 * ms later with this handler as its first argument. handleMessage answers MSG_DOWN_PDF_FINISH with
 * a JSON reply to the listener. It answers message code 3 by reading a url from a JSON result and
 * starting another download. The target path lives in mLocalImgFile, which the posted runnables
 * read only when they run.
 */
package cn.talreno.network.handler;

import android.os.Message;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;
import cn.talreno.network.util.DownloadThread;
import cn.talreno.network.util.Hash;
import cn.talreno.network.util.MyLog1;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class DownlaodHandler extends BaseHandler{

    private String TAG =getClass().getSimpleName();
    public static final int MSG_START = 0;
    public static final int MSG_NORMAL = 1;
    private HttpRequestTask mRunGetUrl ;
    /**
     * Kept so that the code-3 case can recompute the target path with getDirectoryDownPdf; only
     * the first two constructors set it.
     */
    private String mSignId;

    /**
     * Package-private and reassigned in handleMessage. The posted runnables read this field at run
     * time, so a change made before they fire alters where the file goes.
     */
    String mLocalImgFile;

    public static int TIMEOUT = 1000;

    /**
     * 下载指定文件，并且保存到本地
     *
     * @param signId    请求下载任务的任务ID
     * @param listener  回调函数
     */
    public DownlaodHandler(String signId, TSealNetworkListener listener) {
        super(listener);
        mSignId = signId;
        // A null or empty signId leaves the handler idle: no URL is built and no download is
        // scheduled.
        if(mSignId == null || mSignId.isEmpty())
        {

        }
        else {
            // The query carries the device UUID, the signId and a secret. The secret is the SHA-1
            // of the UUID twice, the downloadFile path, the UUID again and the signId, joined in
            // that order. If hashing throws, the query ends with an empty secret= value and the
            // download still goes ahead.
            String param = "?id=" + NetApplication.getInstance().getDeviceUuid();
            param += "&signId=";
            param += mSignId;
            param += "&secret=";
            try {
                param += Hash.SHA1(NetApplication.getInstance().getDeviceUuid() + NetApplication.getInstance().getDeviceUuid() + "/esign/rest/standard-sign!downloadFile" + NetApplication.getInstance().getDeviceUuid() + mSignId);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The full URL is http://host:port, then the downloadFile path, then the query built above.
            final String result = NetApplication.getInstance().getFullUrl("/esign/rest/standard-sign!downloadFile") + param;
            // The application derives the target path from the signId, so callers of this
            // constructor cannot choose it.
            mLocalImgFile = NetApplication.getInstance().getDirectoryDownPdf(mSignId);
            MyLog1.i(TAG, "开始下载文件:" + mLocalImgFile + "  result :" + result);

            // The 200 ms delay lets the constructor return, and the caller hold the handler,
            // before the download thread starts.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    new DownloadThread(DownlaodHandler.this, result, mLocalImgFile, 180).start();
                }
            }, 200);
        }
    }

    /**
     * 下载指定文件，并且保存到本地
     *
     * @param localimgfile  保存后的文件路径
     * @param signId        请求下载任务的任务ID
     * @param listener      回调函数
     */
    public DownlaodHandler(final String localimgfile,String signId, TSealNetworkListener listener) {
        // Builds the same signed request as the two-argument constructor, except that the caller
        // chooses the target path.
        super(listener);
        mSignId = signId;
        if(mSignId == null || mSignId.isEmpty())
        {

        }
        else {
            String param = "?id=" + NetApplication.getInstance().getDeviceUuid();
            param += "&signId=";
            param += mSignId;
            param += "&secret=";
            try {
                param += Hash.SHA1(NetApplication.getInstance().getDeviceUuid() + NetApplication.getInstance().getDeviceUuid() + "/esign/rest/standard-sign!downloadFile" + NetApplication.getInstance().getDeviceUuid() + mSignId);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            final String result = NetApplication.getInstance().getFullUrl("/esign/rest/standard-sign!downloadFile") + param;
            mLocalImgFile = localimgfile;
            MyLog1.i(TAG, "开始下载文件:" + mLocalImgFile + "  result :" + result);

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    new DownloadThread(DownlaodHandler.this, result, mLocalImgFile, 180).start();
                }
            }, 200);
        }

    }

    /**
     * Downloads from a ready-made URL with no signed query. The int argument is not read and
     * mSignId stays null. A null or empty URL schedules nothing.
     */
    public DownlaodHandler(String localimgfile, final String downFileUrl, int i , TSealNetworkListener listener) {
        super(listener);
        if(downFileUrl == null || downFileUrl.isEmpty()){

        }else {

            mLocalImgFile = localimgfile;
            MyLog1.i(TAG, "开始下载文件:" + mLocalImgFile + "  result :" + downFileUrl);

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    new DownloadThread(DownlaodHandler.this, downFileUrl, mLocalImgFile, 180).start();
                }
            }, 200);
        }

    }

    @Override
    public void handleMessage(Message msg) {
        // The base handler sees every message first, then the download-specific cases below run.
        super.handleMessage(msg);

        switch (msg.what) {
            case MSG_DOWN_PDF_FINISH: {
                // The listener gets ret 0 whatever the download produced. Path is the image_file
                // string from the message data, which may be null or empty, so callers must check
                // it.
                String result = msg.getData().getString("image_file");
                MyLog1.i(TAG,"下载文件完成:" + mLocalImgFile+ "  result :" + result);
            if(result == null || result.isEmpty()){
            }else {
            }
                if (mListener != null) {
                    JSONObject rspMsg = new JSONObject();
                    try {
                        rspMsg.put("ret", 0);
                        rspMsg.put("path",result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mListener.onComplete(rspMsg);
                }
            }
            break;

            // Code 3 carries a JSON result string. When it holds url, the file is fetched from
            // that address into the signId-based path after 2000 ms. Text that is not valid JSON
            // is only logged.
            case 3:
                String resultS = msg.getData().getString("result");
                try {
                    JSONObject jsonObject = new JSONObject(resultS);
                    if(jsonObject.has("url"))
                    {
                        String url = jsonObject.getString("url");
                        mLocalImgFile = NetApplication.getInstance().getDirectoryDownPdf(mSignId);
                        MyLog1.i(TAG, "开始下载打印图片:" + mLocalImgFile + "  result :" + url);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                new DownloadThread(DownlaodHandler.this, url, mLocalImgFile, 180).start();
                            }
                        },2000);
                    }
                    else
                    {
                        postDelayed(mRunGetUrl,1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }
}
