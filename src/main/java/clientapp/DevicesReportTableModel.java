package clientapp;

import java.util.LinkedList;
import javax.swing.table.AbstractTableModel;

/**
 * Report table model, 11 columns.
 */
public class DevicesReportTableModel extends AbstractTableModel {
    private LinkedList<Object> data = new LinkedList<Object>();

    public LinkedList<Object> getData() { return data; }
    public void modelChanged() { fireTableStructureChanged(); }
    @Override public int getRowCount() { return data.size(); }
    @Override public int getColumnCount() { return 11; }
    @Override public Object getValueAt(int row, int column) { return null; }
}
