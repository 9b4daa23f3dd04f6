/*
 * Checks a signing password by posting it as newPwd to the sign-password check URL.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

public class ValidateHandler extends BaseHandler {

	private String TAG = this.getClass().getSimpleName();

	public ValidateHandler(String newPwd, TSealNetworkListener listener) {
		super(listener);
		String urlCheckSignPasswd = NetApplication.getInstance().getAllUrlInfo().urlCheckSignPasswd;
		Map<String, Object> postParams = new HashMap<String, Object>();
		// The key is newPwd, the same name SetSignPwdHandler uses when setting it; the value is
		// sent as given.
		postParams.put("newPwd", newPwd);
		mRunnable = new HttpRequestTask(this, urlCheckSignPasswd, postParams, MSG_HTTPS_POST_MAP2JSON);
		postDelayed(mRunnable, 100);

	}

}
