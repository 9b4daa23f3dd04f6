// Stand-in for MPAndroidChart (com.github.mikephil.charting.formatter): short labels for large numbers: 1500 -> "1.5k", 2000000 -> "2m".
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Writes a number in engineering notation with the suffixes k (thousand), m (million),
 * b (billion) and t (trillion), at most 5 characters: 950 -> "950", 1500 -> "1.5k",
 * 12345 -> "12.3k", 2000000 -> "2m".
 */
public class LargeValueFormatter implements IValueFormatter, IAxisValueFormatter {

    private static final String[] SUFFIX = {"", "k", "m", "b", "t"};
    private static final int MAX_LENGTH = 5;

    private final DecimalFormat mFormat = new DecimalFormat("###E00");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return makePretty(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return makePretty(value);
    }

    private String makePretty(double number) {
        if (Math.abs(number) < 1) {
            return new DecimalFormat("0.##").format(number);
        }
        String r = mFormat.format(number);
        int e = r.indexOf('E');
        int exponent = Integer.parseInt(r.substring(e + 1));
        // Exponents of 15 or more keep t here; MPAndroidChart indexes past its suffix table and
        // throws.
        r = r.substring(0, e) + SUFFIX[Math.min(exponent / 3, SUFFIX.length - 1)];
        while (r.length() > MAX_LENGTH || r.matches("-?[0-9]+\\.[a-z]")) {
            r = r.substring(0, r.length() - 2) + r.substring(r.length() - 1);
        }
        return r;
    }
}
