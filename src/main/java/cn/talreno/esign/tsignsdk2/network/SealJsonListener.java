/*
 * Maps responses to the event-certificate seal request onto the owning SealService's callback.
 * Cancellation calls onError with null, and an error calls onError and then onFailJson with the
 * same JSON. Completion passes the "sealData" object as text through onFailText.
 */
package cn.talreno.esign.tsignsdk2.network;

import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.util.androidCommonMaster.JSONUtils;

import org.json.JSONObject;

class SealJsonListener implements TSealNetworkListener {
    final SealService service;
    SealJsonListener(SealService service){
        this.service=service;
    }
    @Override
    public void onCancel(JSONObject jsonObject) {
        service.callback.onError(null);
    }

    @Override
    public void onError(JSONObject jsonObject) {
        service.callback.onError(jsonObject);
        service.callback.onFailJson(jsonObject);

    }

    @Override
    public void onComplete(JSONObject jsonObject) {
        // A missing object is replaced by an empty one, so the text sent is "{}".
        JSONObject seajsonObject = JSONUtils.getJSONObject(jsonObject, "sealData", new JSONObject());
        service.callback.onFailText(seajsonObject.toString());
    }
}
