package cn.talreno.esign.tsignsdk2.api;

import cn.talreno.esign.tsignsdk2.model.ApiResult;

import org.json.JSONObject;

/**
 * Splits outcomes into parsed token result, API-level failure, and inherited network error.
 */
public interface OAuth2Callback extends ErrorCallback {
  /**
   * 获取的Oauth2Token成功时使用
   *
   * @param result ==>result字段数据
   */
  void onGetOauth2TokenSuccess(JSONObject result);

  /**
   * 获取的Oauth2Token失败时使用
   *
   * @param result ==>apiResult调用失败失败数据
   */
  void onGetOauth2TokenError(ApiResult result);

}
