/*
 * Handles the server's interface version reply. If the stored version is at least the server's
 * "data" value, the caller gets onComplete(null). A newer server version or an error triggers a
 * full API info request. A cancel is ignored, and the caller is not told.
 */
package cn.talreno.esign.tsignsdk2.network;

import cn.talreno.esign.tsignsdk2.SDKApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.util.androidCommonMaster.JSONUtils;

import org.json.JSONObject;

final class VersionCheckListener implements TSealNetworkListener {
    VersionCheckListener(TSealNetworkListener listener) {
        this.listener = listener;
    }

    final TSealNetworkListener listener;

    @Override
    public void onCancel(JSONObject jo) {

    }

    @Override
    public void onComplete(JSONObject jo) {
        // A missing "data" gives 0. For example, a stored -1 after a reset against a server value
        // of 3 leads to a refetch.
        int version = JSONUtils.getInt(jo, "data", 0);
        int myVersion = SDKApplication.getInstance().getAppInfo().getApiInfo().version;
        if (myVersion >= version) {
            listener.onComplete(null);
            return;
        }
        // The caller's onComplete is not called here; it is left to the API info request chain.
        ApiVersionChecker.requestApiInfo(listener);
    }

    @Override
    public void onError(JSONObject jo) {
        ApiVersionChecker.requestApiInfo(listener);
    }
}
