/*
 * Builds random passwords from a SecureRandom: a length is drawn between the bounds, then each
 * character is drawn from the 62 latin letters and digits.
 */
package clientapp;

import java.security.SecureRandom;

/**
 * Random passwords.
 */
public class Pass {
    private static final String SYMBOLS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Latin letters and digits, minLength to maxLength of them.
     */
    public static String generate(int minLength, int maxLength) {
        // With generate(4, 16), nextInt(13) gives 0 to 12, so the length is 4 to 16.
        int length = minLength + RANDOM.nextInt(maxLength - minLength + 1);
        StringBuilder pass = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            pass.append(SYMBOLS.charAt(RANDOM.nextInt(SYMBOLS.length())));
        }
        return pass.toString();
    }
}
