/*
 * Registers an account by building a nested JSON body by hand and posting it as a JSONObject
 * rather than a flat map.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;
import cn.talreno.network.util.MyLog1;
import cn.talreno.network.util.StringHelper;

import org.json.JSONObject;

/**
 * TechAddAccountHandler:(注册账号).
 */
public class TechAddAccountHandler extends BaseHandler {

	/**
	 * RESP_ACCOUNT_UID:(账号id).
	 */
	public static final String RESP_ACCOUNT_UID = "accountId";

	/**
	 * TechAddAccountHandler:(构造函数).
	 *
	 * @param name        姓名
	 * @param cardNum     身份证号
	 * @param mobile      手机号
	 * @param email       邮箱
	 * @param listener    回调接口
	 */
	public TechAddAccountHandler(String name, String cardNum, String mobile,
			String email, TSealNetworkListener listener) {
		super(listener);
		String urlTechAddAccount = NetApplication
				.getInstance().getAllUrlInfo().urlTechAddAccount;
		// Resulting body: account holds email, mobile and a person object with name and idNo, and
		// the top level adds token, equipId and md5 next to account.
		JSONObject json = new JSONObject(); // requestJson
		JSONObject ajson = new JSONObject(); // accountJson
		try {
			// Only the email goes through StringHelper.replaceBlankAndBreakLine; the other fields
			// are stored as given.
			ajson.put("email", StringHelper.replaceBlankAndBreakLine(email));
			ajson.put("mobile", mobile);
			JSONObject pdjson = new JSONObject(); // personJson
			pdjson.put("name", name);
			pdjson.put("idNo", cardNum);
			ajson.put("person", pdjson);
			json.put("account", ajson);
			json.put("token", NetApplication.getInstance().getToken());
			json.put("equipId", NetApplication.getInstance().getDeviceUuid());
			json.put("md5", NetApplication.getInstance().getTokenMD5());
		} catch (Exception e) {
			// A failed put is only logged; the request still goes out holding just the keys added
			// before the failure.
			MyLog1.e(TAG, e.toString());
		}

		// This HttpRequestTask constructor takes the mode before the body, the reverse of the map
		// form used elsewhere.
		mRunnable = new HttpRequestTask(this, urlTechAddAccount,
				MSG_HTTPS_POST_JSONObject, json);
		postDelayed(mRunnable, 100);
	}
}
