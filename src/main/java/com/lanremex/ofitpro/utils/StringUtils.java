/*
 * Shared date formats and a source of random request numbers.
 */
package com.lanremex.ofitpro.utils;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class StringUtils {

    /**
     * Locale.US keeps the digits ASCII whatever the device language is.
     */
    public static final SimpleDateFormat yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat yyyy = new SimpleDateFormat("yyyy", Locale.US);

    private static final SecureRandom random = new SecureRandom();

    /**
     * A request nonce: ten random digits.
     */
    public static String getRandomNum() {
        // Masking the sign bit makes the value non-negative, the modulo keeps it below 10^10, and
        // %010d pads it; for example, 42 becomes "0000000042".
        return String.format(Locale.US, "%010d", (random.nextLong() & Long.MAX_VALUE) % 10_000_000_000L);
    }
}
