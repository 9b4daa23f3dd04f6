/*
 * Reports an accredit result code plus a verification code to the server in a single request built
 * in the constructor.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * SetAccreditResultHandler:(授权结果回执).
 */
public class SetAccreditResultHandler extends BaseHandler {
	
	/**
	 * SetAccreditResultHandler:(构造函数).
	 * @param type 结果类型
	 * @param verifyCode 验证码
	 * @param listener 回调接口
	 */
	public SetAccreditResultHandler(int type, String verifyCode, TSealNetworkListener listener) {
		super(listener);
		String urlAccreditResult = NetApplication.getInstance().getAllUrlInfo().urlAccreditResult;
		Map<String, Object> postParams = new HashMap<String, Object>();
		// type is sent as text via String.valueOf, e.g. 1 becomes "1", and the task uses
		// MSG_HTTPS_POST_MAP rather than the MSG_HTTPS_POST_MAP2JSON that most handlers here pass.
		postParams.put("type", String.valueOf(type));
		postParams.put("verifyCode", verifyCode);
		mRunnable = new HttpRequestTask(this, urlAccreditResult, postParams, MSG_HTTPS_POST_MAP);
		postDelayed(mRunnable, 100);
	}

}
