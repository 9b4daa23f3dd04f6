package cn.talreno.esign.tsignsdk2.api;

import org.json.JSONObject;

/**
 * Success and failure each come as plain text or as JSON; implementers choose which to handle.
 */
public interface ResultCallback extends ErrorCallback {
  /**
   * 调用成功时调用，使用result参数返回返回消息
   *
   * @param result ==>成功结果
   */
  void onSuccessText(String result);

  /**
   * 调用成功时调用，使用result参数返回对象类型的消息
   *
   * @param result ==>成功结果
   */
  void onSuccessJson(JSONObject result);


  /**
   * 调用失败时调用，使用result参数返回返回消息
   *
   * @param result ==>失败结果
   */
  void onFailText(String result);

  /**
   * 调用失败时调用，使用result参数返回返回消息
   *
   * @param result ==>失败结果
   */
  void onFailJson(JSONObject result);
}
