/*
 * Uploads a local file and handles the reply itself. Each constructor puts the path, order number,
 * name and suffix into a map and schedules an HttpRequestTask to the fixed mPath, but only if the
 * file exists. handleMessage parses the JSON result and, on retcode 0, marks the session logged in
 * before calling the listener.
 */
package cn.talreno.network.handler;

import android.os.Message;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;
import cn.talreno.network.util.MyLog1;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文件
 */
public class UploadHandler extends BaseHandler {
	/**
	 * TAG:(日志标记).
	 */
	private String TAG = this.getClass().getSimpleName();
	private static String mPath = "/esign/rest/standard-sign!uploadFile";

	public UploadHandler(String myFile, String fileName, String suffix, String orderNum,
						 TSealNetworkListener listener) {
		super(listener);
		Map<String, Object> postParams = new HashMap<String, Object>();
		postParams.put("myFile", myFile);
		postParams.put("orderNum", orderNum);

		File file = new File(myFile);
		// When the path does not exist nothing is scheduled, mRunnable stays unset and the
		// listener is never called.
		if (file.exists()) {
			// lastIndexOf returns -1 when the name has no dot; then the whole name is used.
			int dot = file.getName().lastIndexOf(".");
			if (dot < 0) dot = file.getName().length();
			String newfileName = file.getName()
					.substring(0, dot).toLowerCase();
			String newSuffix = file.getName()
					.substring(Math.min(dot + 1, file.getName().length()),
							file.getName().length()).toLowerCase();
			postParams.put("fileName", fileName);
			// A dot is prefixed to the suffix argument, so pass "pdf" to get ".pdf".
			postParams.put("suffix", "." + suffix);
			mRunnable = new HttpRequestTask(this, mPath,
					postParams, MSG_UPLOAD_FILE);
			postDelayed(mRunnable, 100);
		}
	}

	public UploadHandler(String myFile, String orderNum,
						 TSealNetworkListener listener) {
		super(listener);
		Map<String, Object> postParams = new HashMap<String, Object>();
		postParams.put("myFile", myFile);
		postParams.put("orderNum", orderNum);

		File file = new File(myFile);
		if (file.exists()) {
			// Splits the name at its last dot: "Report.PDF" gives "report" and ".pdf"; "README"
			// has no dot, so dot becomes 6 and the suffix sent is just ".".
			int dot = file.getName().lastIndexOf(".");
			if (dot < 0) dot = file.getName().length();
			String fileName = file.getName()
					.substring(0, dot).toLowerCase();
			// Math.min keeps the start index inside the name when dot was set to its length, where
			// dot + 1 would make substring throw.
			String suffix = file.getName()
					.substring(Math.min(dot + 1, file.getName().length()),
							file.getName().length()).toLowerCase();
			postParams.put("fileName", fileName);
			postParams.put("suffix", "." + suffix);
			mRunnable = new HttpRequestTask(this, mPath,
					postParams, MSG_UPLOAD_FILE);
			postDelayed(mRunnable, 100);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// The reply (what 1) is read here by retcode; other codes go to the base handler.
		if (msg.what != MSG_HTTPS_SUCCESS) super.handleMessage(msg);
		switch (msg.what) {
			// Code 1 carries the server JSON under the "result" key of the message data.
			case MSG_HTTPS_SUCCESS: {
				String rlt = msg.getData().getString(
						"result");
				try {
					JSONObject json = new JSONObject(rlt);
					// A reply without retcode, or malformed JSON caught below, reaches no listener
					// callback.
					if (json.has("retcode")) {
						int retcode = json.getInt("retcode");
						if (retcode == 0) {
							NetApplication.getInstance()
									.setIsLogin(true);
							// With retcode 0 but no fileId key, login is still set, yet onComplete
							// is not called.
							if (json.has("fileId")) {
								String result = json.getString("fileId");
								if (mListener != null) {
									mListener.onComplete(json);
								}
							}
						} else {
							if (mListener != null) {
								mListener.onError(json);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
			// Code 101 is logged; the base handler has already told the listener.
			case MSG_HTTPS_ERROR:
				MyLog1.e(TAG, "上传文件出错");
				break;
			default:
				break;
		}
	}

}
