package clientapp;

import java.util.HashMap;

/**
 * The modem on the local COM port chosen in MainWindow.comBox.
 */
public class DeviceConfig {
    public static boolean wrongpass = false;
    public static boolean noFileFlag = false;

    public static String getImei() throws InterruptedException {
        return null;
    }

    public static HashMap<String, String> getConfiguration(String servicePass) throws InterruptedException {
        return null;
    }

    public static void setConfiguration(String servicePass, String conf) throws InterruptedException {
    }

    public static void setPass(String oldPass, String newPass) throws InterruptedException {
    }
}
