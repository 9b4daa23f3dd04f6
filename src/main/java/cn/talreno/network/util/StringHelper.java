/*
 * Static string helpers for the network layer: emptiness tests, splitting and joining delimited
 * option lists, full-width to half-width conversion, number checks and byte-length truncation.
 * There are two notions of emptiness. isEmpty matches "null" case-sensitively, while isValidate
 * ignores case. Most helpers use isValidate as a gate, returning the input unchanged or an empty
 * result when it fails.
 */
package cn.talreno.network.util;

import android.annotation.SuppressLint;
import android.os.Build;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串的助托类
 *
 */
public class StringHelper {
    /**
     * 是否为空
     * <p>
     * param input
     * return true:空; false:不空
     */
    public static boolean isEmpty(String input) {
        // Only the lowercase string "null" counts here, so "NULL" is not empty, although
        // isValidate rejects it.
        return input == null || "".equals(input) || "null".equals(input);
    }

    public static boolean isNotEmpty(String input) {
        return !isEmpty(input);
    }

    public static boolean isWifiNologin(String input) {
        // Treats the text as an HTML page when any of the three markers appears at an index above
        // 0. A null input throws NullPointerException.
        int htmlPos = input.indexOf("<html>");
        if (htmlPos > 0)
            return true;
        int titlePos = input.indexOf("<title>");
        if (titlePos > 0)
            return true;
        int jsPos = input.indexOf("</script>");
        if (jsPos > 0)
            return true;

        return false;
    }

    /**
     * 是否true
     */
    public static boolean isTrue(String str) {
        // The comparison is case-insensitive, so "TRUE" and "True" both pass. A null input returns
        // false without throwing.
        return isValidate(str) && str.equalsIgnoreCase("true");
    }

    /**
     * 判断字符串是否有效
     */
    public static boolean isValidate(String str) {
        // The null check comes first, so the equals calls never receive a null str.
        return str != null && !"".equals(str) && !"null".equalsIgnoreCase(str);
    }

    /**
     * 判断字符串是否无效
     */
    public static boolean isInvalidate(String str) {
        return !isValidate(str);
    }

    /**
     * 判断字符串是否是一个多选项字符串("," or ";"分割的字符串)
     *
     * @param input:多选项信息
     * @return true：是
     * false：否
     */
    public static boolean isMultiple(String input) {
        if (isValidate(input)) {
            if (input.indexOf(",") != -1 || input.indexOf(";") != -1)
                return true;
        }

        return false;
    }

    /**
     * 获取多选信息个数
     *
     * @param input:多选项信息
     * @return 多选信息个数
     */
    public static int getMultipleNum(String input) {
        List list = getMultiple(input);

        // getMultiple never returns null, so an invalid input yields 0.
        return (list != null) ? list.size() : 0;
    }

    /**
     * 获取多选信息
     *
     * @param input:多选项信息
     * @return 单项信息集合
     */
    public static ArrayList getMultiple(String input) {
        ArrayList list = new ArrayList();
        if (isValidate(input)) {
            // The character class splits on comma, pipe and semicolon, so "a,b;c" gives [a, b, c].
            // String.split drops trailing empty pieces, so "a," gives one item.
            String[] vals = input.split("[,|;]");
            for (int i = 0; i < vals.length; i++) {
                list.add(vals[i]);
            }
        }
        return list;
    }

    /**
     * 获取数组中列表的第一个有效的数据，以","、"|"或";"分割
     *
     * @param input s1|s2|s3
     * @return s1, s1无效返回s2
     */
    public static String getFirstValid(String input) {
        if (isValidate(input)) {
            // For ",b|c" the first piece is "", so "b" is returned. If no piece is valid, the
            // original input is returned.
            String[] vals = input.split("[,|;]");
            for (int i = 0; i < vals.length; i++) {
                if (isValidate(vals[i])) {
                    input = vals[i];
                    break;
                }
            }
        }

        return input;
    }

    /**
     * 将字符串转换为半角符号
     *
     * @param input 输入字符串
     * @return 输出字符串
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the ideographic space, which is mapped to an ordinary space, 32. A null
            // input throws when the method converts it to a char array.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width forms 65281 to 65374 shift down by 65248 to ASCII 33 to 126. For example,
            // 65281, the full-width "!", becomes 33, "!".
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * 截取"@"之前的部分作为UID
     *
     * @return "@"之前的部分，没有"@"时返回原字符串
     */
    public static String toUID(String input) {
        int newIdx;
        if (isValidate(input)) {
            // "user@host" gives "user". Invalid input (null, "" or any-case "null") is returned as
            // is.
            newIdx = input.indexOf("@");
            if (newIdx != -1) {
                input = input.substring(0, newIdx);
            }
        }

        return input;
    }

    public static boolean isNotNumber(String input) {
        return !isNumber(input);
    }

    /**
     * 是数字串
     */
    public static boolean isNumber(String input) {
        if (isValidate(input)) {
            // 去掉单位"米"
            input = input.replace("米", "");

            // The pattern allows an optional sign and a decimal point but needs a digit after any
            // dot. "-3" and ".5" pass, while "5." and "1e3" fail.
            return input.matches("[-+]?[0-9]*\\.?[0-9]+");
        }

        return false;
    }

    /**
     * 把一个列表以";"为分隔符转换成一个字符串
     *
     * @param list:   待转换的字符串列表
     * @return 拼接而成的字符串
     */
    public static String listToString(ArrayList list) {
        String output = "";
        if (list != null && list.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                // Each element is cast to String, and ["a", "b"] gives "a;b". A null or empty list
                // returns "".
                output = (String) list.get(i);
                builder.append(output);

                if (i != (list.size() - 1))
                    builder.append(";");
            }

            output = builder.toString();
        }

        return output;
    }

    /**
     * 删除空格、回车、换行符
     *
     * @param str:待处理字符串
     * @return 处理后的字符串，str为null时返回""
     */
    public static String replaceBlankAndBreakLine(String str) {
        String output = "";
        if (str != null) {
            // \s matches space, tab, newline, carriage return, form feed and vertical tab.
            Pattern p = Pattern.compile("\\s");
            Matcher m = p.matcher(str);
            output = m.replaceAll("");
        }

        return output;
    }

    /**
     * 截取字符串在最大长度
     */
    @SuppressLint("NewApi")
    public static String restrictLength(String input, int len) {
        if (isValidate(input)) {
            // Length is counted in bytes of the platform default charset, not in characters. The
            // result is the first len bytes decoded back into a String.
            byte[] bytes = input.getBytes();
            if (bytes.length > len) {
                // SDK 9以上用Arrays.copyOf形式。
                if (Build.VERSION.SDK_INT > 9) {
                    bytes = Arrays.copyOf(input.getBytes(), len);
                } else
                // 否则用下面的形式。
                {
                    bytes = new byte[len];
                    ByteArrayInputStream bis = new ByteArrayInputStream(input.getBytes());
                    bis.read(bytes, 0, len);
                }
                return new String(bytes);
            }
        }

        return input;
    }

    /**
     * 将一个字符串按分隔符切割成列表
     *
     * @param str       字符串
     * @param separator 分割符、正则表达式
     * @return 列表
     */
    public static List stringToList(String str, String separator) {
        if (str != null) {
            // separator is a regular expression, so "." or "|" must be escaped. The returned list
            // is fixed-size, and a null str returns null.
            return Arrays.asList(str.split(separator));
        }

        return null;
    }

    /**
     * 添加前缀
     * @param body
     * @param perfix
     * @return
     */
    public static String addPrefix(String body, String perfix){
        // String concatenation turns a null prefix into the text "null" in front of body.
        return perfix + body;
    }
}
