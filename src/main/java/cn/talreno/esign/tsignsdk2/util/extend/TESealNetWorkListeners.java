package cn.talreno.esign.tsignsdk2.util.extend;

import org.json.JSONObject;

/**
 * Callbacks for the signing flow; onError receives a JSON object with an error code and message.
 */
public interface TESealNetWorkListeners {

    /**
     * 签名完成，返回签名后图片
     * @param template_id 签名模板ID
     * @param base_64 svg格式base64
     * @param svg_image 将svg转化为img格式b64md5
     */
    void didSignBackImage(String template_id, String base_64, String svg_image);

    /**
     * @param error 包含error_code，error信息
     */
    void onError(JSONObject error);

    /**
     * @param mTemplate_id 签名模板ID
     */
    void onComplete(String mTemplate_id);

    /**
     * @param obj 返回回调信息
     */
    void onCancel(JSONObject obj);
}
