package clientapp;

import channelserver.Device;
import java.sql.SQLException;
import java.util.Date;

/**
 * Client of the MySQL database that this program shares with the channel server.
 */
public class DBHelper extends Thread {
    /** -1 while waiting for the answer, 0 no connection, 1 connected. */
    public static int loginResult = -1;

    public static void setDbParams(String[] params, boolean reconnect) throws SQLException {
    }

    public static void setIpPort(String host, String port, boolean reconnect) throws SQLException {
    }

    public static void setRefreshPeriod(int seconds) {
    }

    public static void disconnect() throws SQLException {
    }

    public static void forgetTasks() {
    }

    public static void startDeviceRefreshing() {
    }

    public static void registerDevice(Device dev, boolean refresh) throws Exception {
    }

    public static void editDevice(Device dev, boolean refresh) {
    }

    public static void removeDevices(String[] imeis) {
    }

    public static void getDevicesReport(Date from, Date to) {
    }

    public static void getRemoteReport(Date from, Date to, int type) {
    }

    public static void getAllConnectionsReport(Date from, Date to) {
    }

    public static void getGPRSReport(Date from, Date to, String imei) {
    }

    public static void getCommandGpioReport(Date from, Date to, String imei) {
    }

    public static void getCommandStateReport(Date from, Date to, String imei) {
    }

    public static void getCommandSettingsReport(Date from, Date to, String imei) {
    }
}
