/*
 * Reads typed values from a JSONObject. Each getter returns the caller's default for a null
 * object, an empty key, a missing key, an explicit JSON null or a value that cannot be converted.
 * Every getter follows the same check-then-try shape.
 */
package cn.talreno.network.util.androidCommonMaster;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 取值工具类：对象为 null、key 为空、key 不存在或类型不对时返回默认值
 */
public class JSONUtils {

    /**
     * A global switch shared by every getter and every caller: when true, a conversion failure
     * prints its stack trace before the default is returned.
     */
    public static boolean isPrintException = true;

    /**
     * 子类可以继承（如 tsignsdk2 的 util.extend.JSONUtils）
     */
    protected JSONUtils() {
    }

    public static int getInt(JSONObject jsonObject, String key, int defaultValue) {
        // isNull is true both for a missing key and for JSONObject.NULL, so {"a":null} gives the
        // default instead of throwing.
        if (jsonObject == null || StringUtils.isEmpty(key) || jsonObject.isNull(key)) {
            return defaultValue;
        }
        try {
            // org.json converts where it can: "12", 12.7 and "12.7" all give 12, while "abc"
            // throws and the default comes back.
            return jsonObject.getInt(key);
        } catch (JSONException e) {
            if (isPrintException) {
                e.printStackTrace();
            }
            return defaultValue;
        }
    }

    public static long getLong(JSONObject jsonObject, String key, long defaultValue) {
        if (jsonObject == null || StringUtils.isEmpty(key) || jsonObject.isNull(key)) {
            return defaultValue;
        }
        try {
            // Numeric strings are parsed too, so "1500" gives 1500L.
            return jsonObject.getLong(key);
        } catch (JSONException e) {
            if (isPrintException) {
                e.printStackTrace();
            }
            return defaultValue;
        }
    }

    public static boolean getBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
        if (jsonObject == null || StringUtils.isEmpty(key) || jsonObject.isNull(key)) {
            return defaultValue;
        }
        try {
            // Accepts a boolean or the strings "true"/"false" in any case; any other value gives
            // the default.
            return jsonObject.getBoolean(key);
        } catch (JSONException e) {
            if (isPrintException) {
                e.printStackTrace();
            }
            return defaultValue;
        }
    }

    /**
     * 取字符串；值为数字等其他类型时返回其文本
     */
    public static String getString(JSONObject jsonObject, String key, String defaultValue) {
        if (jsonObject == null || StringUtils.isEmpty(key) || jsonObject.isNull(key)) {
            return defaultValue;
        }
        try {
            return jsonObject.getString(key);
        } catch (JSONException e) {
            if (isPrintException) {
                e.printStackTrace();
            }
            return defaultValue;
        }
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String key, JSONObject defaultValue) {
        if (jsonObject == null || StringUtils.isEmpty(key) || jsonObject.isNull(key)) {
            return defaultValue;
        }
        try {
            // A value that is not an object, such as an array or a string, throws here and the
            // default is returned.
            return jsonObject.getJSONObject(key);
        } catch (JSONException e) {
            if (isPrintException) {
                e.printStackTrace();
            }
            return defaultValue;
        }
    }
}
