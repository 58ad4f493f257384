package clientapp;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Client of the channel server, which talks to the modems.
 */
public class HostConnection extends Thread {
    public static InetAddress IP = null;
    public static Integer PORT = 3000;
    public static boolean wasConnectedOnce = false;
    /** -1 while waiting for the answer, 0 no connection, 3 logged in. */
    public static int loginResult = -1;

    public static void setResponseWait(int seconds) {
    }

    public static boolean isConnected() {
        return false;
    }

    public static void disconnect() {
    }

    public static void rememberLoginData(String name, String pass) {
    }

    public static void login(String name, String pass, boolean wait) {
    }

    public static void getFreeComs() {
    }

    public static void callDevices(String[] imeis) {
    }

    public static void sendRemoteSettings(String[] imeis, byte[] file, boolean tc65, String[] passes) {
    }

    public static void firmwareATM(String[] imeis, byte[] bin, String[] passes) {
    }

    public static void getDevSettings(ArrayList<String[]> imeiPass) {
    }

    public static void getDeliverySet() {
    }

    public static void setDeliverySet(LinkedList<String> set) {
    }
}
