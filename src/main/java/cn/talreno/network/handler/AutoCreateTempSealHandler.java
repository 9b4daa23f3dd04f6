/*
 * Asks the server to build a seal from a template. It posts email, templateName, typeName and rune
 * as strings and isSave, color and isDefault as ints in MAP2JSON mode, and the reply reaches the
 * listener through BaseHandler.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 智能合同章模板
 */
public class AutoCreateTempSealHandler extends BaseHandler {

    /**
     * Public key names img1 and sealId; this constructor doesn't use them.
     */
    public static final String IMG1 ="img1";
    public static final String SEAL_ID ="sealId";

    public AutoCreateTempSealHandler(String email,String templateName,int isSave,String typeName,String rune,int color,int isDefault, TSealNetworkListener listener) {
        super (listener);
        // The endpoint read here is urlAutoCreateTempSeal, even though the local variable is named
        // urlGentleSeal.
        String urlGentleSeal = NetApplication.getInstance ().getAllUrlInfo ().urlAutoCreateTempSeal;
        Map<String,Object> params=new HashMap<>();
        params.put ("email",email);
        params.put ("templateName",templateName);
        params.put ("isSave",isSave);
        params.put ("typeName",typeName);
        params.put ("rune",rune);
        params.put ("color",color);
        params.put ("isDefault",isDefault);
        mRunnable = new HttpRequestTask (this, urlGentleSeal,params,MSG_HTTPS_POST_MAP2JSON);
        this.postDelayed (mRunnable,100L);
    }
}
