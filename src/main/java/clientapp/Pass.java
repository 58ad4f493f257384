package clientapp;

/**
 * Random passwords.
 */
public class Pass {
    public static String generate(int minLength, int maxLength) {
        return "";
    }
}
