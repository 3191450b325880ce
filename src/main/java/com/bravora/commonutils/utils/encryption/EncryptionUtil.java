package com.bravora.commonutils.utils.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * Base64 and MD5 of texts.
 */
public class EncryptionUtil {

    private static final Pattern BASE64 = Pattern.compile("[A-Za-z0-9+/]*={0,2}");

    public static String encodeBase64(String text) {
        // NO_WRAP gives one line with no trailing newline.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The UTF-8 text that the base64 text encodes (standard alphabet, padded or not; line
     * breaks are allowed).
     *
     * @return null for null or text that is not base64
     */
    public static String decodeBase64(String base64) {
        if (base64 == null) {
            return null;
        }
        // Whitespace is stripped only for the check. A length of 4n+1 is rejected, because one
        // leftover character carries just 6 bits and encodes no byte.
        String compact = base64.replaceAll("\\s", "");
        // android.util.Base64 skips letters outside the alphabet instead of failing on them.
        if (!BASE64.matcher(compact).matches() || compact.length() % 4 == 1) {
            return null;
        }
        try {
            // The unstripped text is decoded; DEFAULT skips the line breaks in it.
            return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Lower-case hex MD5 of the text. */
    public static String md5(String text) {
        return encode(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Lower-case hex MD5 of the bytes. */
    public static String encode(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros and prints a negative byte as two digits: 0x0a gives
                // "0a" and -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
