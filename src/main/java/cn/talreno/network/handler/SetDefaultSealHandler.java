/*
 * Marks one seal as the user's default by posting its id to the default-seal URL in a single
 * request.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * SetDefaultSealHandler:(设置默认印章).
 *
 */
public class SetDefaultSealHandler extends BaseHandler {
	/**
	 * TAG:(日志标记).
	 */
	private String TAG = this.getClass().getSimpleName();

	/**
	 * SetDefaultSealHandler:(构造函数).
	 *
	 * @param sealId 印章ID
	 * @param listener 回调接口
	 */
	public SetDefaultSealHandler(int sealId, TSealNetworkListener listener) {
		super(listener);
		String urlUpdateDefaultSeal = NetApplication.getInstance()
				.getAllUrlInfo().urlUpdateDefaultSeal;
		Map<String, Object> postParams = new HashMap<String, Object>();
		// The id is sent as an Integer under the key "sesealId"; TechSignPdfHandler's position
		// entries use the spelling "sealId" instead.
		postParams.put("sesealId", sealId);
		mRunnable = new HttpRequestTask(this, urlUpdateDefaultSeal,
				postParams, MSG_HTTPS_POST_MAP2JSON);
		postDelayed(mRunnable, 100);

	}

}
