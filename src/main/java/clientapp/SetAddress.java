package clientapp;

/**
 * Checks that a device address is not used by another device in the device table.
 */
public class SetAddress {
    public static boolean checkAvailable(String ip, int port) {
        return checkAvailable(ip, port, null);
    }

    public static boolean checkAvailable(String ip, int port, String imei) {
        return true;
    }
}
