package cn.talreno.esign.tsignsdk2.api;

import org.json.JSONObject;

/**
 * Shared error hook; OAuth2Callback and ResultCallback both extend it for network failures.
 */
public interface ErrorCallback {
  /**
   * 网络请求出错时返回错误信息
   *
   * @param error ==>错误信息
   */
  void onError(JSONObject error);
}
