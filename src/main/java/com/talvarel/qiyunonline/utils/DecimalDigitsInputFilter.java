package com.talvarel.qiyunonline.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a money field hold at most digitsBeforePoint digits before the decimal point and
 * digitsAfterPoint after it; an edit that would break that is refused.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private final int digitsBeforePoint;
    private final int digitsAfterPoint;

    /**
     * Any number of whole digits, two decimals.
     */
    public DecimalDigitsInputFilter() {
        // Integer.MAX_VALUE leaves the whole part unlimited.
        this(Integer.MAX_VALUE, 2);
    }

    public DecimalDigitsInputFilter(int digitsBeforePoint, int digitsAfterPoint) {
        this.digitsBeforePoint = digitsBeforePoint;
        this.digitsAfterPoint = digitsAfterPoint;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // This is the text as it would read after the edit.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // null accepts the edit. Returning the span being replaced keeps the old text, which
        // refuses it.
        return isValid(result) ? null : dest.subSequence(dstart, dend);
    }

    boolean isValid(String text) {
        // An empty field is allowed so the field can be cleared.
        if (text.isEmpty()) {
            return true;
        }
        int point = text.indexOf('.');
        // A second decimal point is refused.
        if (point != text.lastIndexOf('.')) {
            return false;
        }
        String whole = point < 0 ? text : text.substring(0, point);
        String fraction = point < 0 ? "" : text.substring(point + 1);
        // \d* accepts empty parts, so ".", ".5" and "12." pass. Only ASCII digits match.
        if (!whole.matches("\\d*") || !fraction.matches("\\d*")) {
            return false;
        }
        // With digitsAfterPoint 0, any point is refused, even a trailing one as in "12.".
        return whole.length() <= digitsBeforePoint && fraction.length() <= digitsAfterPoint
                && !(digitsAfterPoint == 0 && point >= 0);
    }
}
