package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * TechSaveSignedFileHandler:(保存签署结果).
 */
public class TechSaveSignedFileHandler extends BaseHandler {
	/**
	 * RESP_DOC_ID:(文件编号).
	 */
	public static String RESP_DOC_ID = "docId";

	/**
	 * TechSaveSignedFileHandler:(构造函数).
	 * @param docName 文档名称 上传时生成的文件名
	 * @param signer 签署人 即accountId
	 * @param signedFileName 签署后文件名称（未发送）
	 * @param osskey oss对应key
	 * @param devUid 设备唯一id 即equipId
	 * @param listener 回调接口
	 */
	public TechSaveSignedFileHandler(String docName, String signer,
									 String signedFileName, String osskey, String devUid, TSealNetworkListener listener) {
		super(listener);
		String urlTechSaveSignedFile = NetApplication
				.getInstance().getAllUrlInfo().urlTechSaveSignedFile;
		Map<String, Object> postParams = new HashMap<String, Object>();
		// signedFileName is accepted by the constructor but never sent.
		postParams.put("docName", docName);
		postParams.put("signer", signer);
		postParams.put("osskey", osskey);
		postParams.put("devUid", devUid);
		// Message code 7 means UploadHandler-style parsing of the result would apply if this
		// handler overrode handleMessage; it does not here.
		mRunnable = new HttpRequestTask(this, urlTechSaveSignedFile,
				postParams, MSG_UPLOAD_FILE);
		postDelayed(mRunnable, 100);
	}
}
