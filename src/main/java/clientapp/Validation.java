package clientapp;

/**
 * Checks of the values typed into the forms.
 */
public class Validation {

    /**
     * A phone is "+" and 10 to 15 digits. An empty text, or the form's "+7" alone, counts as no
     * phone and passes only when empty is allowed.
     */
    public static boolean isPhone(String phone, boolean emptyAllowed) {
        if (isBlankPhone(phone)) return emptyAllowed;
        return phone.trim().matches("\\+\\d{10,15}");
    }

    /**
     * 4 to 16 latin letters and digits, as Pass.generate makes them.
     */
    public static boolean isPassword(String pass, boolean emptyAllowed) {
        if (pass == null || pass.isEmpty()) return emptyAllowed;
        return pass.matches("[A-Za-z0-9]{4,16}");
    }

    /**
     * An IPv4 address in dotted form, each part 0 to 255.
     */
    public static boolean isIP(String ip, boolean emptyAllowed) {
        if (ip == null || ip.trim().isEmpty()) return emptyAllowed;
        String[] parts = ip.trim().split("\\.", -1);
        if (parts.length != 4) return false;
        for (String part : parts) {
            if (!inRange(part, 0, 255, 3)) return false;
        }
        return true;
    }

    public static boolean isPort(String port, boolean emptyAllowed) {
        if (port == null || port.trim().isEmpty()) return emptyAllowed;
        return inRange(port, 1, 65535, 5);
    }

    /**
     * Refresh period of the device table: 1 to 3600 seconds.
     */
    public static boolean isSeconds(String seconds) {
        return inRange(seconds, 1, 3600, 4);
    }

    /**
     * Balance request number of an operator, such as *100# or *102*1#.
     */
    public static boolean isBalance(String balance, boolean emptyAllowed) {
        if (balance == null || balance.trim().isEmpty()) return emptyAllowed;
        return balance.trim().matches("[*#]\\d+([*#]\\d+)*#");
    }

    /**
     * Hours 0-23 and minutes 0-59; periodic: a period of 1 to 1440 minutes in the first argument
     * and a duration of at least 1 minute, not longer than the period, in the second.
     */
    public static boolean isTime(String hours, String minutes, boolean periodic) {
        if (periodic) {
            return inRange(hours, 1, 1440, 4) && inRange(minutes, 1, 1440, 4)
                    && Integer.parseInt(minutes.trim()) <= Integer.parseInt(hours.trim());
        }
        return inRange(hours, 0, 23, 2) && inRange(minutes, 0, 59, 2);
    }

    /**
     * True when two of the windows overlap. The array holds from-hour, from-minute, to-hour,
     * to-minute for each window; a window ending before it starts goes on past midnight, one
     * ending when it starts lasts the whole day. Windows that only touch do not overlap.
     */
    public static boolean crossTimes(String[] times) {
        if (times == null) return false;
        boolean[] used = new boolean[24 * 60];
        for (int i = 0; i + 3 < times.length; i += 4) {
            if (!isTime(times[i], times[i + 1], false) || !isTime(times[i + 2], times[i + 3], false)) {
                continue;
            }
            int from = minutes(times[i], times[i + 1]);
            int to = minutes(times[i + 2], times[i + 3]);
            int length = (to - from + used.length) % used.length;
            if (length == 0) length = used.length;
            for (int m = 0; m < length; m++) {
                int minute = (from + m) % used.length;
                if (used[minute]) return true;
                used[minute] = true;
            }
        }
        return false;
    }

    /**
     * Each of the servers gets the duration in turn, so all of them must fit into one period.
     */
    public static boolean isPeriodAndDuration(String period, String duration, int servCount) {
        if (!isTime(period, duration, true)) return false;
        return Integer.parseInt(duration.trim()) * servCount <= Integer.parseInt(period.trim());
    }

    /**
     * SIM PIN: none, or 4 to 8 digits.
     */
    public static boolean isPin(String pin) {
        return pin == null || pin.trim().matches("(\\d{4,8})?");
    }

    /**
     * OTAP password: none, or up to 16 latin letters and digits.
     */
    public static boolean isOTAP(String otap) {
        return otap == null || otap.trim().matches("[A-Za-z0-9]{0,16}");
    }

    /**
     * Modbus delay in milliseconds: none, or 0 to 65535.
     */
    public static boolean isDelay(String delay) {
        return delay == null || delay.trim().isEmpty() || inRange(delay, 0, 65535, 5);
    }

    /**
     * True when two of the six host/port pairs are filled and equal.
     */
    public static boolean hostsCross(String ip1, String port1, String ip2, String port2, String ip3,
            String port3, String ip4, String port4, String ip5, String port5, String ip6, String port6) {
        String[] hosts = {ip1, port1, ip2, port2, ip3, port3, ip4, port4, ip5, port5, ip6, port6};
        for (int i = 0; i < hosts.length; i += 2) {
            for (int j = i + 2; j < hosts.length; j += 2) {
                if (!isEmpty(hosts[i]) && !isEmpty(hosts[i + 1])
                        && hosts[i].trim().equals(trim(hosts[j]))
                        && hosts[i + 1].trim().equals(trim(hosts[j + 1]))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * False when two of the phones are equal; empty ones and "+7" are not compared.
     */
    public static boolean checkNotEquals(String... phones) {
        for (int i = 0; i < phones.length; i++) {
            for (int j = i + 1; j < phones.length; j++) {
                if (!isBlankPhone(phones[i]) && phones[i].trim().equals(trim(phones[j]))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isBlankPhone(String phone) {
        return isEmpty(phone) || phone.trim().equals("+7");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    /**
     * A whole number of 1 to maxDigits digits between min and max.
     */
    private static boolean inRange(String number, int min, int max, int maxDigits) {
        if (number == null || !number.trim().matches("\\d{1," + maxDigits + "}")) return false;
        int value = Integer.parseInt(number.trim());
        return value >= min && value <= max;
    }

    private static int minutes(String hours, String minutes) {
        return Integer.parseInt(hours.trim()) * 60 + Integer.parseInt(minutes.trim());
    }
}
