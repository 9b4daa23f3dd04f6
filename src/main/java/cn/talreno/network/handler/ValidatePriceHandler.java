/*
 * Asks the server to validate a price in one scheduled request.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

public class ValidatePriceHandler extends BaseHandler {

	public ValidatePriceHandler(double price, TSealNetworkListener listener) {
		super(listener);
		String urlCheckPrice = NetApplication.getInstance().getAllUrlInfo().urlCheckPrice;
		Map<String, Object> postParams = new HashMap<String, Object>();
		// price is boxed as a Double, so 9.9 is stored as the number 9.9, not as formatted text.
		postParams.put("price", price);
		mRunnable = new HttpRequestTask(this, urlCheckPrice, postParams, MSG_HTTPS_POST_MAP2JSON);
		postDelayed(mRunnable, 100);

	}

}
