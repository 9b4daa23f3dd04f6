/*
 * Edits a document's record by posting its id, name, URL, reason, an optional operation code, and
 * the session token and MD5 in one request.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;
import cn.talreno.network.enums.EnumDocumentOpt;

import java.util.HashMap;
import java.util.Map;

/**
 * UpdateDocInfoHandler:(修改文档).
 * 
 */
public class UpdateDocInfoHandler extends BaseHandler {
	/**
	 * TAG:(日志标记).
	 */
	private String TAG = this.getClass().getSimpleName();

	/**
	 * UpdateDocInfoHandler:(构造函数).
	 * 
	 * @param docId
	 *            文档编号
	 * @param docName
	 *            文档名称
	 * @param url
	 *            文档地址
	 * @param reason
	 *            原因
	 * @param opt
	 *            操作类型，可为空
	 * @param listener
	 *            回调接口
	 */
	public UpdateDocInfoHandler(int docId, String docName, String url,
			String reason, EnumDocumentOpt opt, TSealNetworkListener listener) {
		super(listener);
		String urlUpdateDocInfo = NetApplication.getInstance().getAllUrlInfo().urlUpdateDocInfo;
		Map<String, Object> postParams = new HashMap<String, Object>();
		// Token and md5 are added by hand, as in SetUserinfoHandler, and read when the handler is
		// built.
		postParams.put("token", NetApplication.getInstance().getToken());
		postParams.put("md5", NetApplication.getInstance().getTokenMD5());
		// docId goes out as a string, so 42 becomes "42".
		postParams.put("docId", String.valueOf(docId));
		postParams.put("url", url);
		postParams.put("docName", docName);
		// With a null opt the "opt" key is left out entirely, while a null url, docName or reason
		// is still put as a null value.
		if (opt != null) {
			postParams.put("opt", opt.value());
		}
		postParams.put("reason", reason);
		mRunnable = new HttpRequestTask(this, urlUpdateDocInfo,
				postParams, MSG_HTTPS_POST_MAP2JSON);
		postDelayed(mRunnable, 100);

	}
}
