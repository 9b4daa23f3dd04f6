/*
 * Decides whether fresh API info must be fetched. If the stored ApiInfo matches the network
 * library's URL and project ID, the server's interface version is requested and
 * VersionCheckListener compares it with the stored one. Otherwise the full API info is requested
 * at once, with ServerConfigListener handling the reply. The caller's listener is wrapped and
 * passed along either way.
 */
package cn.talreno.esign.tsignsdk2.network;

import cn.talreno.esign.tsignsdk2.SDKApplication;
import cn.talreno.esign.tsignsdk2.TESeal;
import cn.talreno.network.NetApplication;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

public class ApiVersionChecker {

    public static void startVersionCheck(TSealNetworkListener listener) {
        SDKApplication sdkInfo = SDKApplication.getInstance();

        /*检查当前ApiInfo与网络库中的地址和项目ID是否一致，如不一致，则重新获取最新数据*/
        boolean hasChanged = sdkInfo.getAppInfo().getApiInfo().hasChanged(
                NetApplication.getInstance().getUrlGetApiInfo(),
                NetApplication.getInstance().getProjectId());

        // On a mismatch hasChanged has already reset the stored version to -1.
        if (!hasChanged) {
            TESealNetwork.getInterfaceVersion(new VersionCheckListener(listener));
            return;
        }
        requestApiInfo(listener);
    }

    static void requestApiInfo(TSealNetworkListener listener) {
        SDKApplication sdkInfo = TESeal.getInstance().getSdkApplication();

        String macAddress = sdkInfo.getMacAddress();
        String equ = sdkInfo.getEquipId();
        String os = sdkInfo.getOS();
        int version = sdkInfo.getVersionCode();
        String wifiList = sdkInfo.getWifiList();
        // The channel value is sent as the project ID.
        String projectId = sdkInfo.getChannel();

        // The reply goes to ServerConfigListener, which wraps the caller's listener.
        TESealNetwork.getAPIInfo(macAddress, equ, os, version, wifiList, projectId, new ServerConfigListener(listener));
    }
}
