package clientapp;

import java.util.LinkedList;
import javax.swing.table.AbstractTableModel;

/**
 * Model of the GPRS connections report: 8 columns, one row a connection. A row is an Object[] of
 * IMEI, server, start, duration in seconds (Long), traffic in bytes (Long), end, IP, description.
 */
public class GPRSTableModel extends AbstractTableModel {
    /** The language index of each column's name. */
    private static final int[] NAMES = {22, 110, 268, 270, 273, 269, 46, 78};
    private LinkedList<Object[]> data = new LinkedList<Object[]>();

    public LinkedList<Object[]> getData() { return data; }

    /** Seconds of all the connections. */
    public long getAllTime() {
        long all = 0;
        for (Object[] row : data) all += (Long) row[3];
        return all;
    }

    /** Bytes of all the connections. */
    public long getAllTraffic() {
        long all = 0;
        for (Object[] row : data) all += (Long) row[4];
        return all;
    }

    /** Seconds as h:mm:ss. */
    public static String duration(long seconds) {
        return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String columnName(int column) {
        return MainWindow.language[NAMES[column]];
    }

    /** The text shown in one column of a row. */
    public static String cell(Object[] row, int column) {
        if (column == 3) return duration((Long) row[3]);
        return row[column] == null ? "" : row[column].toString();
    }

    /** Column names follow the language. */
    public void modelChanged() {
        fireTableStructureChanged();
        MainWindow.resetGPRSHeader();
    }

    @Override public String getColumnName(int column) { return columnName(column); }
    @Override public int getRowCount() { return data.size(); }
    @Override public int getColumnCount() { return 8; }
    @Override public Object getValueAt(int row, int column) { return cell(data.get(row), column); }
}
