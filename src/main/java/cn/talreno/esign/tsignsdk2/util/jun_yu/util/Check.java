package cn.talreno.esign.tsignsdk2.util.jun_yu.util;

/**
 * Checks on setting values read as text.
 */
public class Check {

    /** The number the text holds, or -1 when it is empty or not a whole number. */
    public static int IsNum(String text) {
        if (text == null) {
            return -1;
        }
        try {
            // Leading and trailing spaces are allowed. The text "-1" itself also returns -1.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
