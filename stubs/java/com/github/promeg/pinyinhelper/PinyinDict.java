// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper): a user dictionary of words with fixed readings.
package com.github.promeg.pinyinhelper;

import java.util.Set;

public interface PinyinDict {

    /** The words this dictionary knows. */
    Set<String> words();

    /** One reading per character of {@code word}, or null when the word is unknown. */
    String[] toPinyin(String word);
}
