/*
 * Turns responses to the seal-merge request into calls on the owning SealService's callback.
 * Completion extracts the "sealData" string, or an empty one if it is absent. Errors forward the
 * raw JSON through onSuccessJson, and cancellation does nothing.
 */
package cn.talreno.esign.tsignsdk2.network;

import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.util.androidCommonMaster.JSONUtils;

import org.json.JSONObject;

class SealDataListener implements TSealNetworkListener {
    final SealService service;
    SealDataListener(SealService service){
        this.service=service;
    }
    @Override
    public void onCancel(JSONObject jsonObject) {

    }

    @Override
    public void onError(JSONObject jsonObject) {
        service.callback.onSuccessJson(jsonObject);
    }

    @Override
    public void onComplete(JSONObject jsonObject) {
        String seal = JSONUtils.getString(jsonObject, "sealData", "");
        service.callback.onSuccessText(seal);
    }
}
