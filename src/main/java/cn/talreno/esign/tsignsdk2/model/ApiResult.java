/*
 * Reads a server reply JSON into a success flag, an error display flag, a message and an error
 * code. The fallback values passed are true, "", -1 and false.
 */
package cn.talreno.esign.tsignsdk2.model;

import cn.talreno.esign.tsignsdk2.util.extend.JSONUtils;

import org.json.JSONObject;

public class ApiResult {

    public Boolean success;
    public Boolean errShow;
    public String msg;
    public int errCode;

    public ApiResult(JSONObject jo) {
        try {
            errShow = JSONUtils.getBoolean(jo, "errShow", true);
            msg = JSONUtils.getString(jo, "msg", "");
            errCode = JSONUtils.getInt(jo, "errCode", -1);
            success = JSONUtils.getBoolean(jo, "success", false);
        } catch (Exception e) {
            // If a read throws, the fields not yet set keep Java defaults: null for the Boolean
            // and String fields and 0 for errCode.
            e.printStackTrace();
        }
    }
}
