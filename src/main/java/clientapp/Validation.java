package clientapp;

/**
 * Checks of the values typed into the forms.
 */
public class Validation {
    public static boolean isPhone(String phone, boolean emptyAllowed) { return true; }
    public static boolean isPassword(String pass, boolean emptyAllowed) { return true; }
    public static boolean isIP(String ip, boolean emptyAllowed) { return true; }
    public static boolean isPort(String port, boolean emptyAllowed) { return true; }
    public static boolean isSeconds(String seconds) { return true; }
    public static boolean isBalance(String balance, boolean emptyAllowed) { return true; }
    public static boolean isTime(String hours, String minutes, boolean periodic) { return true; }
    public static boolean crossTimes(String[] times) { return false; }
    public static boolean isPeriodAndDuration(String period, String duration, int servCount) { return true; }
    public static boolean isPin(String pin) { return true; }
    public static boolean isOTAP(String otap) { return true; }
    public static boolean isDelay(String delay) { return true; }
    public static boolean hostsCross(String ip1, String port1, String ip2, String port2, String ip3,
            String port3, String ip4, String port4, String ip5, String port5, String ip6, String port6) {
        return false;
    }
    public static boolean checkNotEquals(String... phones) { return true; }
}
