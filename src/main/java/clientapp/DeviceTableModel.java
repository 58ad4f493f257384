package clientapp;

import channelserver.Device;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import javax.swing.DefaultRowSorter;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

/**
 * Model of the device table: 19 columns, one row a device, in the order of the abbreviations in
 * MainWindow.updColumnsDisp.
 */
public class DeviceTableModel extends AbstractTableModel {
    public static ArrayList<Device> devices = new ArrayList<Device>();
    /** The language index of each column's name. */
    private static final int[] NAMES = {22, 78, 253, 254, 113, 110, 256, 95, 96, 34, 98, 158, 102,
        209, 128, 188, 258, 112, 399};
    /** The columns searched for each tick of the search settings, in ParseFiles.getSearch's order. */
    private static final int[][] SEARCHED = {{0}, {1}, {2}, {3}, {6}, {7}, {10}, {11, 12}, {13}, {14},
        {15}, {}};
    private static Date loaded;
    /** Model rows taken out of the view until the next load. */
    private final HashSet<Integer> hidden = new HashSet<>();

    /** The text of curLabel: how many devices there are and how many are online. */
    public static String getCurText() {
        if (devices.isEmpty() || loaded == null) return MainWindow.language[71];
        int online = 0;
        for (Device d : devices) if (d.getStatus() != 0) online++;
        return MainWindow.language[69] + " " + devices.size() + ", " + MainWindow.language[70] + " " + online;
    }

    public static String columnName(int column) {
        return MainWindow.language[NAMES[column]];
    }

    /** The text the table shows in one column for a device. */
    public static String cell(Device d, int column) {
        String[] lang = MainWindow.language;
        String address = d.getIP() == null || d.getIP().isEmpty() ? "" : d.getIP() + ":" + d.getPort();
        switch (column) {
            case 0: return d.getImei();
            case 1: return d.getDescription();
            case 2: return d.isIp() ? lang[46] : lang[162];
            case 3: return d.isIp() ? address : "";
            case 4: return d.getStatus() != 0 ? lang[191] : lang[192];
            case 5: return text(d.getServer());
            case 6: return d.isIp() ? "" : address;
            case 7: return text(d.getFirmware());
            case 8: return d.getHardware();
            case 9: return d.getInterface();
            case 10: return d.useFirstSim() ? "1" : "2";
            case 11: return d.getPhone1();
            case 12: return d.getPhone2();
            case 13: return d.getTimetable();
            case 14: return d.getOtap();
            case 15: return d.isTC65() ? lang[189] : d.getDevType();
            case 16: return d.isDelivery() ? "+" : "-";
            case 17: return d.getEncProt();
            default: return d.isCallback() ? "+" : "-";
        }
    }

    private static String text(Object o) {
        return o == null ? "" : o.toString();
    }

    public Device getDevice(String imei) {
        for (Device d : devices) if (d.getImei().equals(imei)) return d;
        return null;
    }

    /** Puts the device in place of the one with its IMEI, or adds it. */
    public void updateRow(Device dev) {
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getImei().equals(dev.getImei())) {
                devices.set(i, dev);
                fireTableRowsUpdated(i, i);
                return;
            }
        }
        devices.add(dev);
        fireTableRowsInserted(devices.size() - 1, devices.size() - 1);
    }

    /** The devices as read now; the table changes only when they differ from those shown. */
    public void setDataVector(ArrayList<Device> data) {
        loaded = new Date();
        boolean same = hidden.isEmpty() && data.size() == devices.size();
        for (int i = 0; same && i < data.size(); i++) same = data.get(i).isEqual(devices.get(i));
        if (same) return;
        hidden.clear();
        devices = new ArrayList<Device>(data);
        fireTableDataChanged();
    }

    /** Takes the rows out of the view; the model keeps them until the next load. */
    public void hideRow(int[] modelRows) {
        for (int r : modelRows) hidden.add(r);
        JTable table = MainWindow.devicesTable;
        if (!(table.getRowSorter() instanceof DefaultRowSorter)) {
            // Only to filter: the rows keep the model's order.
            TableRowSorter<DeviceTableModel> sorter = new TableRowSorter<>(this);
            for (int i = 0; i < getColumnCount(); i++) sorter.setSortable(i, false);
            table.setRowSorter(sorter);
        }
        ((DefaultRowSorter<?, Integer>) table.getRowSorter()).setRowFilter(new RowFilter<Object, Integer>() {
            @Override
            public boolean include(Entry<?, ? extends Integer> entry) {
                return !hidden.contains(entry.getIdentifier());
            }
        });
    }

    /** The model rows whose columns ticked in the search settings hold the text. */
    public Integer[] search(String text) {
        boolean[] ticked = ParseFiles.getSearch();
        String t = text.toLowerCase();
        ArrayList<Integer> found = new ArrayList<>();
        for (int row = 0; row < devices.size(); row++) {
            if (hidden.contains(row)) continue;
            boolean match = false;
            for (int i = 0; i < SEARCHED.length && !match; i++) {
                if (!ticked[i]) continue;
                for (int column : SEARCHED[i]) {
                    if (cell(devices.get(row), column).toLowerCase().contains(t)) match = true;
                }
            }
            if (match) found.add(row);
        }
        return found.toArray(new Integer[0]);
    }

    /** Column names follow the language. */
    public void modelChanged() {
        fireTableStructureChanged();
        MainWindow.resetDevicesTable();
    }

    @Override
    public String getColumnName(int column) {
        return columnName(column);
    }

    @Override public int getRowCount() { return devices.size(); }
    @Override public int getColumnCount() { return 19; }
    @Override public Object getValueAt(int row, int column) { return cell(devices.get(row), column); }
}
