package com.talvarel.qiyunonline.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Validators for what users type, and masking of card numbers.
 */
public class RegexUtils {

    /**
     * Mainland mobile numbers: 11 digits starting with 1 and a second digit from 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern ID_CARD_15 = Pattern.compile("^[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$");
    /**
     * Birth year from 1800 to 2099, month 01 to 12, day 01 to 31 whatever the month.
     */
    private static final Pattern ID_CARD_18 = Pattern.compile("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$");

    /**
     * Weights and check characters of GB 11643 for the 18th character of an ID card number.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    public static boolean checkMobilePhone(String mobile) {
        return isMobile(mobile);
    }

    public static boolean checkEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }

    /**
     * 15-digit numbers are checked for shape and date; 18-character numbers also for their check
     * character.
     */
    public static boolean checkIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return false;
        }
        // A 15-digit number carries no check character, so the pattern is the whole test.
        if (idCard.length() == 15) {
            return ID_CARD_15.matcher(idCard).matches();
        }
        if (idCard.length() != 18 || !ID_CARD_18.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern has already ensured that the first 17 characters are digits, so each
            // term is a digit from 0 to 9 times its weight.
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // sum % 11 indexes the check characters, e.g. a remainder of 2 requires 'X' (lower case
        // 'x' is accepted too).
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODES[sum % 11];
    }

    /**
     * Every character but the last four becomes '*', so the length stays the same:
     * "6222020200112233" gives "************2233".
     */
    public static String bankCardReplaceWithStar(String cardNo) {
        // Four characters or fewer come back unmasked, and null stays null.
        if (cardNo == null || cardNo.length() <= 4) {
            return cardNo;
        }
        StringBuilder sb = new StringBuilder(cardNo.length());
        for (int i = 0; i < cardNo.length() - 4; i++) {
            sb.append('*');
        }
        sb.append(cardNo.substring(cardNo.length() - 4));
        return sb.toString();
    }

    /**
     * Puts delimiter after every length characters, not after the last block:
     * ("12345678", 4, " ") gives "1234 5678".
     */
    public static String delimitString(String text, int length, String delimiter) {
        // A non-positive length gives text back unchanged; an empty text gives an empty result.
        if (text == null || length <= 0) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i += length) {
            if (i > 0) {
                sb.append(delimiter);
            }
            sb.append(text, i, Math.min(text.length(), i + length));
        }
        return sb.toString();
    }
}
