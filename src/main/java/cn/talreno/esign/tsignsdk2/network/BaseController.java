/*
 * Base for controllers, holding the runtime class's simple name and an ErrorCallback.
 */
package cn.talreno.esign.tsignsdk2.network;

import cn.talreno.esign.tsignsdk2.api.ErrorCallback;

public class BaseController {

    /**
     * getClass resolves to the concrete subclass, so each controller gets its own name.
     */
    protected final String className = getClass().getSimpleName();
    protected ErrorCallback apiInfo;

    public BaseController(ErrorCallback apiInfo) {
        this.apiInfo = apiInfo;
    }

}
