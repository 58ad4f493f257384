package clientapp;

import channelserver.Device;
import java.util.ArrayList;
import javax.swing.table.AbstractTableModel;

/**
 * Model of the device table: 19 columns, one row a device.
 */
public class DeviceTableModel extends AbstractTableModel {
    public static ArrayList<Device> devices = new ArrayList<Device>();

    public static String getCurText() { return ""; }
    public Device getDevice(String imei) { return null; }
    public void updateRow(Device dev) { }
    public void setDataVector(ArrayList<?> data) { }
    public void hideRow(int[] modelRows) { }
    public Integer[] search(String text) { return new Integer[0]; }
    public void modelChanged() { fireTableStructureChanged(); }
    @Override public int getRowCount() { return 0; }
    @Override public int getColumnCount() { return 19; }
    @Override public Object getValueAt(int row, int column) { return null; }
}
