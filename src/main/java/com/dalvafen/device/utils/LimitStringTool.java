package com.dalvafen.device.utils;

/**
 * Length limits on names the user types.
 */
public class LimitStringTool {

    private LimitStringTool() {
    }

    /**
     * @param text  the text; null counts as empty
     * @param limit the most characters allowed
     * @return true when the text has more characters (Unicode code points, so an emoji is one) than the limit
     */
    public static boolean isMoreThanLimitCount(String text, int limit) {
        if (text == null) {
            return false;
        }
        // For example, "ab😀" has length 4 because the emoji is a surrogate pair, but it counts as
        // 3 characters.
        return text.codePointCount(0, text.length()) > limit;
    }
}
