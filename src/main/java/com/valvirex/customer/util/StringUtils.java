/*
 * randomString builds text from the 62 letters and digits with a SecureRandom; formatDistance
 * formats kilometres for display with a trailing space.
 */
package com.valvirex.customer.util;

import java.security.SecureRandom;
import java.util.Locale;

public class StringUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom random = new SecureRandom();

    public static String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        // A length of 0 gives "".
        for (int i = 0; i < length; i++) {
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return builder.toString();
    }

    /**
     * A distance in km as "850m " below 1 km, else "1.2km ".
     */
    public static String formatDistance(float km) {
        if (km < 1) {
            // Rounding happens after the check, so 0.85 gives "850m " but 0.9996 gives "1000m ".
            return Math.round(km * 1000) + "m ";
        }
        // Values of 1 and above keep one decimal with a dot whatever the device locale, for
        // example 2.0 gives "2.0km ".
        return String.format(Locale.US, "%.1fkm ", km);
    }
}
