package com.bravora.commonutils.utils;

import java.util.regex.Pattern;

/**
 * Regular-expression checks of user input.
 */
public class RegularUtil {

    /** CJK unified ideographs (basic block and extension A) and CJK punctuation. */
    private static final Pattern CHINESE = Pattern.compile("[\\u3400-\\u4DBF\\u4E00-\\u9FFF\\u3000-\\u303F\\uFF00-\\uFFEF]");

    /** Whether the text holds a Chinese character or a full-width sign. */
    public static boolean isContainChinese(String text) {
        // find, not matches: one such character anywhere is enough. null holds none.
        return text != null && CHINESE.matcher(text).find();
    }
}
