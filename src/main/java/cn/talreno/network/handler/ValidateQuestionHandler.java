/*
 * Submits an answer for the question at a given index to the validate-question URL.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

public class ValidateQuestionHandler extends BaseHandler {

	public ValidateQuestionHandler(int index, String answer, TSealNetworkListener listener) {
		super(listener);
		String urlValidateQuestion = NetApplication.getInstance().getAllUrlInfo().urlValidateQuestion;
		Map<String, Object> postParams = new HashMap<String, Object>();
		// index is boxed as an Integer and answer is passed unchanged, null included; index is not
		// range-checked, so 0 or negative values go out as they are.
		postParams.put("index", index);
		postParams.put("answer", answer);
		mRunnable = new HttpRequestTask(this, urlValidateQuestion, postParams, MSG_HTTPS_POST_MAP2JSON);
		postDelayed(mRunnable, 100);

	}

}
