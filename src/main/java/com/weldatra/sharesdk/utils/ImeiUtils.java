/*
 * Builds a 15-digit IMEI from its first 14 digits by appending the Luhn check digit.
 */
package com.weldatra.sharesdk.utils;

public class ImeiUtils {

    /**
     * Completes a 14-digit IMEI with its Luhn check digit. Anything else (an Android id in hex,
     * null, another length) is returned unchanged.
     */
    public static String getImeiBy14(String imei14) {
        if (imei14 == null || !imei14.matches("[0-9]{14}")) {
            return imei14;
        }
        int sum = 0;
        for (int i = 0; i < 14; i++) {
            int d = imei14.charAt(i) - '0';
            // Odd indexes (the second, fourth, … digit) are doubled and folded back to one digit,
            // e.g. 7 gives 14, then 5.
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        // The outer % 10 turns a sum already divisible by 10 into check digit 0 instead of 10.
        return imei14 + (10 - sum % 10) % 10;
    }
}
