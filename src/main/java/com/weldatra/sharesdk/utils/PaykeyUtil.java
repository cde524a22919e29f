/*
 * Has a single static helper that turns text into its MD5 digest as lower-case hex.
 */
package com.weldatra.sharesdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PaykeyUtil {

    /**
     * MD5 over the UTF-8 bytes, as 32 lower-case hex characters. Null is hashed as "".
     */
    public static String stringToMD5(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5")
                    .digest((string == null ? "" : string).getBytes(StandardCharsets.UTF_8));
            // The 16 digest bytes give exactly 32 characters, so the builder is sized to fit.
            StringBuilder hex = new StringBuilder(32);
            for (byte b : hash) {
                // Each byte is split into its high and low nibble, and masking with 0xf undoes
                // sign extension, so byte -1 gives "ff".
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must supply MD5, so this branch is not expected to run; if it
            // does, it becomes an unchecked exception.
            throw new IllegalStateException("MD5 missing", e);
        }
    }
}
