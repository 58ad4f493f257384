package clientapp;

import java.util.LinkedList;
import javax.swing.table.AbstractTableModel;

/**
 * Model of the new devices report: 11 columns, one row (an Object[] of texts) a device registered
 * in the chosen dates.
 */
public class DevicesReportTableModel extends AbstractTableModel {
    /** The language index of each column's name. */
    private static final int[] NAMES = {82, 22, 101, 78, 189, 399, 254, 96, 95, 34, 188};
    private LinkedList<Object[]> data = new LinkedList<Object[]>();

    public LinkedList<Object[]> getData() { return data; }

    public static String columnName(int column) {
        return MainWindow.language[NAMES[column]];
    }

    /** Column names follow the language. */
    public void modelChanged() {
        fireTableStructureChanged();
        MainWindow.resetDevicesReportHeader();
    }

    @Override public String getColumnName(int column) { return columnName(column); }
    @Override public int getRowCount() { return data.size(); }
    @Override public int getColumnCount() { return 11; }
    @Override public Object getValueAt(int row, int column) { return data.get(row)[column]; }
}
