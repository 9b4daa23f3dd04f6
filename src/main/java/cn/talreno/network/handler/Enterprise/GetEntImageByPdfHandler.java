/*
 * Requests a page image of an enterprise PDF. The inputs go into a map, not the URL, and the map
 * is sent with MSG_HTTPS_POST_MAP2JSON.
 */
package cn.talreno.network.handler.Enterprise;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.enums.Enterprise.EnumImageSize;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

//获取企业版image by pdf
public class GetEntImageByPdfHandler extends BaseHandler {

    public GetEntImageByPdfHandler(String osskey, String pageNum,
                                   EnumImageSize size,TSealNetworkListener listener) {
        super(listener);

        // The base URL is used bare; token and equipId travel in the map instead of the query
        // string.
        String url = NetApplication.getInstance().getAllUrlInfo().urlGetEntImagesByPdf;

        Map<String, Object> params = new HashMap<>();
        params.put("token",NetApplication.getInstance().getToken());
        params.put("equipId",NetApplication.getInstance().getDeviceUuid());
        params.put("osskey", osskey);
        params.put("pageNum",pageNum);
        // size must be non-null, since value() is called on it. pageNum stays the caller's string,
        // and only this handler passes a trailing false to the task.
        params.put("imageSize",size.value());

        mRunnable = new HttpRequestTask(this,url,params,MSG_HTTPS_POST_MAP2JSON,false);
        postDelayed(mRunnable,100L);
    }

}
