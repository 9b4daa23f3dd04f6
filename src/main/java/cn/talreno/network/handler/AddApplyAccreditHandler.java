/*
 * Posts an application for an accredit seal as a string-only map holding type, mobile and the
 * normalised email. The reply is delivered to the listener through BaseHandler.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;
import cn.talreno.network.util.StringHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请授权章
 */

public class AddApplyAccreditHandler extends BaseHandler {
    public AddApplyAccreditHandler(int type, String mobile, String  email, TSealNetworkListener listener ) {
        super (listener);
        String url = NetApplication.getInstance ().getAllUrlInfo ().urlAddApplyAccredit;
        Map<String,String> params=new HashMap<>();
        // The map holds only Strings, so the int type is converted first; for example 2 is sent as
        // "2".
        params.put ("type",String.valueOf ( type ));
        params.put ("mobile",mobile);
        params.put("email", StringHelper.replaceBlankAndBreakLine(email));
        mRunnable = new HttpRequestTask (this, url,params,MSG_HTTPS_POST_MAP);
        this.postDelayed (mRunnable,100L);
    }
}
