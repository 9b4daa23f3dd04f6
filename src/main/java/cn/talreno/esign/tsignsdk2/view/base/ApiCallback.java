/*
 * Adds JSON completion and progress text to BaseCallback's error and cancel.
 */
package cn.talreno.esign.tsignsdk2.view.base;

import org.json.JSONObject;

public interface ApiCallback extends BaseCallback {
    void onComplete(JSONObject jsonObject);
    void onProgress(String msg);
}
