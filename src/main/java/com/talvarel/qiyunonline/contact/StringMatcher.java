package com.talvarel.qiyunonline.contact;

/**
 * Matching used by the contact index: true when keyword occurs in value as one contiguous run,
 * e.g. match("ZHANG", "Z") and match("ZHANG", "AN") but not match("ZHANG", "ZA").
 */
public class StringMatcher {

    public static boolean match(String value, String keyword) {
        if (value == null || keyword == null) {
            return false;
        }
        if (keyword.length() > value.length()) {
            return false;
        }
        int i = 0, j = 0;
        do {
            if (keyword.charAt(j) == value.charAt(i)) {
                i++;
                j++;
            } else if (j > 0) {
                // A run that breaks off is not retried from a later start.
                break;
            } else {
                i++;
            }
        } while (i < value.length() && j < keyword.length());
        return j == keyword.length();
    }
}
