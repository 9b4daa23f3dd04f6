/*
 * Passes SDK outcomes to the listener registered on the TESeal singleton. Each method re-reads the
 * listener and does nothing when none is set.
 */
package cn.talreno.esign.tsignsdk2.model;

import cn.talreno.esign.tsignsdk2.TESeal;

import org.json.JSONException;
import org.json.JSONObject;

public class SealCallbacks {

    //取消
    public static void notifyCancel() {
        if (TESeal.getInstance().getmListener() != null) {
            // A cancel is reported as errCode 2 with a user-cancel message. If a put throws
            // JSONException, onCancel still runs with whatever was added.
            JSONObject jo = new JSONObject();
            try {
                jo.put("errCode", 2);
                jo.put("msg", "用户取消操作");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TESeal.getInstance().getmListener().onCancel(jo);
        }
    }

    //完成
    public static void notifyComplete(String res) {
        if (TESeal.getInstance().getmListener() != null) {
            // The result string is passed on unchanged.
            TESeal.getInstance().getmListener().onComplete(res);
        }
    }

    //反馈用户再次签署的请求
    public static void notifySignBackImage(String imgUrl, String title, String content) {
        if (TESeal.getInstance().getmListener() != null) {
            TESeal.getInstance().getmListener().didSignBackImage(imgUrl, title, content);
        }
    }

    //错误通知
    public static void notifyError(JSONObject jo) {
        if (TESeal.getInstance().getmListener() != null) {
            TESeal.getInstance().getmListener().onError(jo);
        }
    }
}
