/*
 * Same shape as ApiCallback: JSON result, progress, plus error and cancel.
 */
package cn.talreno.esign.tsignsdk2.view.base;

import org.json.JSONObject;

public interface ApiResultCallback extends BaseCallback{
    void onComplete(JSONObject jsonObject);
    void onProgress(String msg);
}
