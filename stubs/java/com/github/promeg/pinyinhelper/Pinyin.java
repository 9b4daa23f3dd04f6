// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper): Chinese to upper-case pinyin, with user dictionaries first and pinyin4j for single characters.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Converts text the way TinyPinyin does: each Chinese character becomes its most common reading
 * in upper case without tone ("中" -> "ZHONG"), any other character stays as it is, and the pieces
 * are joined with the separator. Words found in the dictionaries given to {@link #init(Config)}
 * take their dictionary readings instead (longest match first, reading left to right; the first
 * dictionary that knows a word wins).
 */
public final class Pinyin {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private static volatile List<PinyinDict> sDicts = Collections.emptyList();
    private static volatile int sMaxWordLength;

    private Pinyin() {
    }

    /** Installs the dictionaries of {@code config}, replacing earlier ones; null removes them. */
    public static void init(Config config) {
        List<PinyinDict> dicts = config != null ? new ArrayList<>(config.dicts) : Collections.<PinyinDict>emptyList();
        int max = 0;
        for (PinyinDict dict : dicts) {
            Set<String> words = dict.words();
            if (words == null) continue;
            for (String word : words) {
                if (word != null && word.length() > max) max = word.length();
            }
        }
        sMaxWordLength = max;
        sDicts = dicts;
    }

    public static Config newConfig() {
        return new Config();
    }

    public static String toPinyin(String str, String separator) {
        if (str == null || str.length() == 0) return str;
        List<PinyinDict> dicts = sDicts;
        int maxLen = sMaxWordLength;
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            String[] readings = null;
            int matched = 0;
            for (int len = Math.min(maxLen, str.length() - i); len > 0 && readings == null; len--) {
                String word = str.substring(i, i + len);
                for (PinyinDict dict : dicts) {
                    Set<String> words = dict.words();
                    if (words != null && words.contains(word)) {
                        readings = dict.toPinyin(word);
                        if (readings != null) {
                            matched = len;
                            break;
                        }
                    }
                }
            }
            if (readings != null) {
                for (int j = 0; j < readings.length; j++) {
                    sb.append(readings[j].toUpperCase());
                    if (j != readings.length - 1) sb.append(separator);
                }
                i += matched;
            } else {
                sb.append(toPinyin(str.charAt(i)));
                i++;
            }
            if (i != str.length()) sb.append(separator);
        }
        return sb.toString();
    }

    static String toPinyin(char c) {
        if (c == '\u3007') return "LING";
        if (c < 0x4E00 || c > 0x9FA5) return String.valueOf(c);
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (readings != null && readings.length > 0 && readings[0] != null) {
                return readings[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // the format above is a valid combination
        }
        return String.valueOf(c);
    }

    public static final class Config {
        private final List<PinyinDict> dicts = new ArrayList<>();

        Config() {
        }

        public Config with(PinyinDict dict) {
            if (dict != null) dicts.add(dict);
            return this;
        }
    }
}
