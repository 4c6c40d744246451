// Stand-in for the message SDK's pinyin helper (com.taobao.message.kit.util.Pinyin): hands on to
// pinyin4j. Letters and digits stay as they are; each Chinese character becomes its pinyin (full)
// or the pinyin's first letter (simple), in lower case.
package com.taobao.message.kit.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class Pinyin {

    public static String getFullPinyin(String text) {
        return convert(text, false);
    }

    public static String getSimplePinyin(String text) {
        return convert(text, true);
    }

    private static String convert(String text, boolean firstLetters) {
        if (text == null) {
            return null;
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid combination
            }
            if (pinyin == null || pinyin.length == 0) {
                out.append(c);
            } else {
                out.append(firstLetters ? pinyin[0].substring(0, 1) : pinyin[0]);
            }
        }
        return out.toString();
    }
}
