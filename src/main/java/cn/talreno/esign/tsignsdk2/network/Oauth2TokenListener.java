/*
 * Receives the outcome of the OAuth2 token request started by Oauth2TokenRequester and reports it
 * through that requester's callback. On completion it reads the "token" string, stores it on the
 * SDK's user-info collection through setSealName and writes the collection back before signalling
 * success. Errors are wrapped in ApiResult, and cancellation is ignored.
 */
package cn.talreno.esign.tsignsdk2.network;

import cn.talreno.esign.tsignsdk2.SDKApplication;
import cn.talreno.esign.tsignsdk2.model.ApiResult;
import cn.talreno.esign.tsignsdk2.model.SealCollection;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.util.androidCommonMaster.JSONUtils;

import org.json.JSONObject;

class Oauth2TokenListener implements TSealNetworkListener {
    final Oauth2TokenRequester requester;
    Oauth2TokenListener(Oauth2TokenRequester requester){
        this.requester=requester;
    }
    @Override
    public void onCancel(JSONObject jsonObject) {
        
    }

    @Override
    public void onError(JSONObject jsonObject) {
        // The callback is read when the response arrives and may be null, in which case the error
        // goes nowhere.
        if(requester.callback!=null){
            requester.callback.onGetOauth2TokenError(new ApiResult(jsonObject));
        }
    }

    @Override
    public void onComplete(JSONObject jsonObject) {
        SealCollection collection = SDKApplication.getInstance().getUserinfo();
        // A response without "token" stores an empty string.
        collection.setSealName(JSONUtils.getString(jsonObject, "token", ""));
        SDKApplication.getInstance().setUserinfo(collection);
        if(requester.callback!=null){
            requester.callback.onGetOauth2TokenSuccess(jsonObject);
        }
    }
}
