/*
 * Starts an OAuth2 token request for the configured project. requestOauth2Token gathers device
 * details from SDKApplication and the project id and secret from NetApplication, then hands them
 * to TESealNetwork together with an Oauth2TokenListener that reports back through this object's
 * callback.
 */
package cn.talreno.esign.tsignsdk2.network;

import cn.talreno.esign.tsignsdk2.SDKApplication;
import cn.talreno.esign.tsignsdk2.api.OAuth2Callback;
import cn.talreno.network.NetApplication;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.enums.EnumLoginType;

/**
 * 获取网络请求token
 */
public class Oauth2TokenRequester {
    /**
     * Package-private so the listener can read it when the response arrives, and allowed to be
     * null.
     */
    OAuth2Callback callback;
    public Oauth2TokenRequester(OAuth2Callback callback) {
        this.callback=callback;
    }
    /**
     * 获取oauth2的访问token
     */
    public void requestOauth2Token() {
        int version = SDKApplication.getInstance().getVersionCode();
        String channel = SDKApplication.getInstance().getChannel();
        String wifiList = SDKApplication.getInstance().getWifiList();
        String os = SDKApplication.getInstance().getOS();

        TESealNetwork.getOauth2Token(NetApplication.getInstance().getProjectId(),
                NetApplication.getInstance().getProjectSecret(),
                EnumLoginType.Project.value(), "",os, version, wifiList,
                channel, new Oauth2TokenListener(this));
    }

}
