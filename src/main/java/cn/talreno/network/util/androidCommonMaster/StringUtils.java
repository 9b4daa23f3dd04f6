/*
 * Null-tolerant string checks and conversions used by the file and JSON helpers.
 */
package cn.talreno.network.util.androidCommonMaster;

/**
 * 字符串工具类（空值安全）
 */
public class StringUtils {

    protected StringUtils() {
    }

    /**
     * 是否为空
     *
     * @return null 或长度为0时返回 true
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 是否为空白
     *
     * @return null、长度为0或只含空白时返回 true
     */
    public static boolean isBlank(String str) {
        // trim only strips characters up to U+0020, so "\t \n" is blank but a full-width space
        // (U+3000) is not.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 比较两个字符串是否相等，两者都为 null 时也相等
     */
    public static boolean isEquals(String actual, String expected) {
        // The identity check covers two nulls and the same instance; otherwise equals decides, so
        // null against "" is false.
        return actual == expected || (actual != null && actual.equals(expected));
    }

    /**
     * null 转为空字符串
     */
    public static String nullStrToEmpty(Object str) {
        // A non-string object gives its toString text, so 12 gives "12".
        return str == null ? "" : (str instanceof String ? (String) str : str.toString());
    }
}
