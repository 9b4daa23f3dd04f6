package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * TechSignPdfHandler:(流程签署方接口).
 *
 */
public class TechSignPdfHandler extends BaseHandler {
	/**
	 * REQ_ACCOUNT_ID:(用户唯一id accountId).
	 */
	public static final String REQ_ACCOUNT_ID = "accountId";
	/**
	 * REQ_OSS_KEY:(signpdf上传oss之后生成的osskey).
	 */
	public static final String REQ_OSS_KEY = "osskey";
	/**
	 * REQ_PROJECT_ID:(任务id，如果没有设置为Null).
	 */
	public static final String REQ_PROJECT_ID = "projectId";
	/**
	 * REQ_DEY_UID:(设备唯一码 eqiupId).
	 */
	public static final String REQ_DEY_UID = "devUid";
	/**
	 * REQ_POS_ARRAY:(签名位置信息・文件).
	 */
	public static final String REQ_POS_ARRAY = "posArray";
	/**
	 * REQ_POS_ARRAY_POS_PAGE:((页码，从0开始，0代表首页
	 * 1代表第二页，以此类推).).
	 */
	public static final String REQ_POS_ARRAY_POS_PAGE = "posPage";
	/**
	 * REQ_POS_ARRAY_POS_X:(横坐标(0.0-1.0)(相对 点在左下。即左为0
	 * 右为1).).
	 */
	public static final String REQ_POS_ARRAY_POS_X = "posX";
	/**
	 * REQ_POS_ARRAY_POS_Y:(纵坐标(0.0-1.0)(相对 点在左下。即上为1
	 * 下为0).).
	 */
	public static final String REQ_POS_ARRAY_POS_Y = "posY";
	/**
	 * REQ_POS_ARRAY_SIGN_TYPE:(类型).
	 */
	public static final String REQ_POS_ARRAY_SIGN_TYPE = "signType";
	/**
	 * REQ_POS_ARRAY_SEAL_ID:(印章id).
	 */
	public static final String REQ_POS_ARRAY_SEAL_ID = "sealId";
	/**
	 * REQ_POS_ARRAY_SEAL_DATA:(印章信息).
	 */
	public static final String REQ_POS_ARRAY_SEAL_DATA = "sealData";
	/**
	 * RESP_OSS_KEY:(签署完毕文件的oss标识).
	 */
	public static final String RESP_OSS_KEY = "osskey";

	/**
	 * TechSignPdfHandler:(构造函数).
	 * @param accountId 用户唯一id accountId 即添加账号时返回的accountId
	 * @param osskey signpdf上传oss之后生成的osskey
	 * @param projectId 任务id， 如果没有设置为Null
	 * @param devUid 设备唯一码 即equipId
	 * @param jsonArray 签名位置信息,多个 例如：一个参数： [ { "posPage": 0, "posX": 0.62, "posY": 0.42, "signType": 1, "sealId": 119737,"sealData":"1234567" } ]
	 * @param listener 回调接口
	 */
	public TechSignPdfHandler(String accountId, String osskey,
			String projectId, String devUid, JSONArray jsonArray, TSealNetworkListener listener) {
		super(listener);
		String urlTechSignPdf = NetApplication
				.getInstance().getAllUrlInfo().urlTechSignPdf;
		Map<String, Object> postParams = new HashMap<String, Object>();
		postParams.put(REQ_ACCOUNT_ID, accountId);
		postParams.put(REQ_OSS_KEY, osskey);
		// projectId may be null, and it is then placed in the map as a null value.
		postParams.put(REQ_PROJECT_ID, projectId);
		postParams.put(REQ_DEY_UID, devUid);
		// The JSONArray is placed in the map as an object, so its serialisation depends on
		// HttpRequestTask. Each entry needs posPage starting from 0, posX and posY from 0.0 to 1.0
		// with the origin at the bottom left, signType, sealId and sealData. For example, posX
		// 0.62 on a page 600 wide is 372 from the left.
		postParams.put(REQ_POS_ARRAY, jsonArray);

		mRunnable = new HttpRequestTask(this, urlTechSignPdf,
				postParams, MSG_HTTPS_POST_MAP2JSON);
		postDelayed(mRunnable, 100);
	}
}
