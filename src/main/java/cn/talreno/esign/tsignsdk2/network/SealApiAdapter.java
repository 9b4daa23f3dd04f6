/*
 * A public BaseController subclass that only passes its error callback to super.
 */
package cn.talreno.esign.tsignsdk2.network;

import cn.talreno.esign.tsignsdk2.api.ErrorCallback;

public class SealApiAdapter extends BaseController {

    public SealApiAdapter(ErrorCallback callback) {
        super(callback);
    }
}
