/*
 * Receives a JSON object on completion, on cancellation and on error.
 */
package cn.talreno.network;

import org.json.JSONObject;

public interface TSealNetworkListener {
    void onComplete(JSONObject resultJson);
    void onCancel(JSONObject resultJson);

    void onError(JSONObject resultJson);

}
