/*
 * Saves a template's annotation data with one request, built in the constructor and posted through
 * HttpRequestTask back to this handler.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;
import cn.talreno.network.enums.Template.EnumSaveTemplatePdfType;

import java.util.HashMap;
import java.util.Map;

/**
 * SaveTemplatePdfHandler:(保存模板).
 *
 */
public class SaveTemplatePdfHandler extends BaseHandler {

    /**
     * TAG:(日志标记).
     */
    private String TAG = this.getClass().getSimpleName();

    /**
     * SaveTemplatePdfHandler:(构造函数).
     *
     * @param templateId 模板编号
     * @param data       模板标注内容
     * @param type       保存类型
     * @param listener   回调接口
     */
    public SaveTemplatePdfHandler(int templateId, String data, EnumSaveTemplatePdfType type,
                                  TSealNetworkListener listener) {
        super(listener);
        String urlSaveTemplatePdf = NetApplication
                .getInstance().getAllUrlInfo().urlSaveTemplatePdf;
        Map<String, Object> postParams = new HashMap<>();
        // templateId is stored as an Integer, not a string, unlike the numeric fields in
        // SaveFileHandler.
        postParams.put("templateId", templateId);
        postParams.put("data", data);
        // The server gets the enum's value(), not the enum itself; a null type throws
        // NullPointerException here, before any request is created.
        postParams.put("type", type.value());

        mRunnable = new HttpRequestTask(this, urlSaveTemplatePdf, postParams,
                MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }

}
