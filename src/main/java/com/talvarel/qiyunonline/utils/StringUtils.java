package com.talvarel.qiyunonline.utils;

import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Punctuation and symbols, ASCII and full width, that search input must not carry.
     */
    private static final Pattern SPECIAL_CHARS = Pattern.compile(
            "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"-]");

    /**
     * Drops special characters and surrounding blanks: " 张三(销售)! " gives "张三销售".
     */
    public static String stringFilter(String text) {
        if (text == null) {
            return null;
        }
        // Trimming comes after the removal, so blanks left at the edges by removed characters go
        // too; blanks inside stay.
        return SPECIAL_CHARS.matcher(text).replaceAll("").trim();
    }
}
