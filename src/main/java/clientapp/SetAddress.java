package clientapp;

import channelserver.Device;

/**
 * Checks that a device address is not used by another device in the device table.
 */
public class SetAddress {
    public static boolean checkAvailable(String ip, int port) {
        return checkAvailable(ip, port, null);
    }

    /** False when a device other than imei already uses ip and port. */
    public static boolean checkAvailable(String ip, int port, String imei) {
        DeviceTableModel model = (DeviceTableModel) MainWindow.devicesTable.getModel();
        for (int row = 0; row < model.getRowCount(); row++) {
            Device d = model.getDevice(model.getValueAt(row, 0).toString());
            if (d != null && !d.getImei().equals(imei) && ip.equals(d.getIP())
                    && d.getPort() != null && d.getPort() == port) {
                return false;
            }
        }
        return true;
    }
}
