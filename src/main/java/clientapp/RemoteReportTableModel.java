package clientapp;

import java.util.LinkedList;
import javax.swing.table.AbstractTableModel;

/**
 * Report table model, 4 columns.
 */
public class RemoteReportTableModel extends AbstractTableModel {
    private LinkedList<Object> data = new LinkedList<Object>();

    public LinkedList<Object> getData() { return data; }
    public void set2columnImei(boolean imei) { }
    public void modelChanged() { fireTableStructureChanged(); }
    @Override public int getRowCount() { return data.size(); }
    @Override public int getColumnCount() { return 4; }
    @Override public Object getValueAt(int row, int column) { return null; }
}
