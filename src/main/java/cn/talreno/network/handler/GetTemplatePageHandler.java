/*
 * Requests a page from urlGetTemplatePage by start index, page size and template type, posted 100
 * ms after construction; BaseHandler handles the reply.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;
import cn.talreno.network.enums.Template.EnumTemplateType;

import java.util.HashMap;
import java.util.Map;

public class GetTemplatePageHandler extends BaseHandler {

    public GetTemplatePageHandler(int startindex, int size, EnumTemplateType type, TSealNetworkListener listener) {
        super(listener);

        final String urlGetTemplatePageHandler = NetApplication.getInstance().getAllUrlInfo().urlGetTemplatePage;

        Map<String, Object> post = new HashMap<String, Object>();
        post.put("startIndex",startindex);
        post.put("pageSize",size);
        // The enum is sent as type.value(). A null type throws here, before any request is posted.
        post.put("type",type.value());

        mRunnable = new HttpRequestTask(GetTemplatePageHandler.this, urlGetTemplatePageHandler, post, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }

}
