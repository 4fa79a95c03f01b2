/*
 * Replacement for TinyPinyin's Pinyin (com.github.promeg:tinypinyin 2.0.3, not served here).
 * toPinyin turns each Chinese character of a string into its upper-case pinyin without tones
 * (the first reading of a character with several), keeps every other character as it is, and puts
 * the separator between the characters' results. The dictionary work is handed to pinyin4j
 * (com.belerweb:pinyin4j:2.5.1).
 */
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class Pinyin {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // ü is written as V, as TinyPinyin does (绿 -> LV).
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private Pinyin() {
    }

    /** CommonUtil.kt: the search target's pinyin, matched against an upper-case query. */
    public static String toPinyin(String str, String separator) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        String sep = separator == null ? "" : separator;
        StringBuilder sb = new StringBuilder(str.length() * 3);
        for (int i = 0; i < str.length(); i++) {
            if (i > 0) {
                sb.append(sep);
            }
            sb.append(charToPinyin(str.charAt(i)));
        }
        return sb.toString();
    }

    private static String charToPinyin(char c) {
        if (c < 0x80) {
            return String.valueOf(c);
        }
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (readings != null && readings.length > 0 && readings[0] != null && !readings[0].isEmpty()) {
                return readings[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination ignored) {
            // The format above is a valid combination; fall through and keep the character.
        }
        return String.valueOf(c);
    }
}
