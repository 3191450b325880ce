package com.dalvafen.device.utils;

import java.util.List;

/**
 * Checks on device nicknames: emoji, which the server does not keep, and names already used.
 */
public class NickHandleTool {

    private NickHandleTool() {
    }

    /** @return true when the text holds an emoji or an emoji joiner/selector */
    public static boolean isContainEmoji(String text) {
        if (text == null) {
            return false;
        }
        // The loop steps by code point, so a surrogate pair is tested as one character rather than
        // two halves.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (isEmoji(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    private static boolean isEmoji(int cp) {
        // These are whole blocks. Any character in them counts, including symbols that are not
        // usually shown as emoji.
        return (cp >= 0x1F000 && cp <= 0x1FAFF)     // mahjong and cards to symbols & pictographs ext-A
                || (cp >= 0x2600 && cp <= 0x27BF)   // miscellaneous symbols, dingbats
                || (cp >= 0x2300 && cp <= 0x23FF)   // miscellaneous technical (watch, hourglass)
                || (cp >= 0x2B00 && cp <= 0x2BFF)   // arrows and stars such as U+2B50
                || cp == 0x200D || cp == 0xFE0F     // zero-width joiner, emoji presentation selector
                || (cp >= 0xE0020 && cp <= 0xE007F); // tag characters (flag sequences)
    }

    /** @return true when the nick is in the list of names (compared exactly) */
    public static boolean isNickExist(String nick, List<String> names) {
        return nick != null && names != null && names.contains(nick);
    }

    /**
     * @return the nick with the lowest "(n)" suffix, from 1, that is not in the list of names;
     * the nick itself when it is not in the list
     */
    public static String genNewNick(String nick, List<String> names) {
        // When nick is null, this returns null, because isNickExist is false.
        if (!isNickExist(nick, names)) {
            return nick;
        }
        // For example, "Cam" with "Cam" and "Cam(1)" taken becomes "Cam(2)". The loop always ends,
        // because the list is finite.
        int n = 1;
        String candidate;
        do {
            candidate = nick + "(" + n++ + ")";
        } while (names.contains(candidate));
        return candidate;
    }
}
