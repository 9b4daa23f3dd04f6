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
        // A keyword longer than the value can never occur in it, so the scan is skipped.
        if (keyword.length() > value.length()) {
            return false;
        }
        int i = 0, j = 0;
        while (i < value.length() && j < keyword.length()) {
            if (keyword.charAt(j) == value.charAt(i)) {
                i++;
                j++;
            } else if (j > 0) {
                // A run that breaks off is retried from the next start.
                i = i - j + 1;
                j = 0;
            } else {
                i++;
            }
        }
        // An empty keyword matches any non-null value, since j already equals its length 0.
        return j == keyword.length();
    }
}
