package com.talvarel.qiyunonline.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops the characters a file name can't hold (\ / : * ? " < > | and control characters) from
 * what is typed or pasted.
 */
public class FileNameSpecialCharFilter implements InputFilter {

    private static final String FORBIDDEN = "\\/:*?\"<>|";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // kept is made only at the first forbidden character. Input without one returns null and
        // keeps its spans.
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // Control characters include newline and tab.
            boolean forbidden = FORBIDDEN.indexOf(c) >= 0 || Character.isISOControl(c);
            if (forbidden && kept == null) {
                // The characters before the first forbidden one are copied, so "a:b" becomes "ab".
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (!forbidden && kept != null) {
                kept.append(c);
            }
        }
        // null keeps the input as it is
        return kept == null ? null : kept.toString();
    }
}
