package clientapp;

import java.util.LinkedList;
import javax.swing.table.AbstractTableModel;

/**
 * Report table model, 8 columns.
 */
public class GPRSTableModel extends AbstractTableModel {
    private LinkedList<Object> data = new LinkedList<Object>();

    public LinkedList<Object> getData() { return data; }
    public long getAllTime() { return 0; }
    public long getAllTraffic() { return 0; }
    public void modelChanged() { fireTableStructureChanged(); }
    @Override public int getRowCount() { return data.size(); }
    @Override public int getColumnCount() { return 8; }
    @Override public Object getValueAt(int row, int column) { return null; }
}
