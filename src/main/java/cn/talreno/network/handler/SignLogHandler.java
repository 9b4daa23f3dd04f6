/*
 * Fetches the operation log of one document by posting its docId to the log URL.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * SignLogHandler:(签署日志).
 */
public class SignLogHandler extends BaseHandler {

	/**
	 * SignLogHandler:(构造函数).
	 * 
	 * @param docId
	 *            文档编号
	 * @param listener
	 *            回调接口
	 */
	public SignLogHandler(int docId, TSealNetworkListener listener) {
		super(listener);
		String urlGetOptlog = NetApplication.getInstance().getAllUrlInfo().urlGetOptlog;
		Map<String, Object> postParams = new HashMap<String, Object>();
		// docId is put as an Integer here, while UpdateDocInfoHandler sends its docId as a string.
		postParams.put("docId", docId);
		mRunnable = new HttpRequestTask(this, urlGetOptlog, postParams, MSG_HTTPS_POST_MAP2JSON);
		postDelayed(mRunnable, 100);
	}
}
