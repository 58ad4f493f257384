package clientapp;

import java.util.LinkedList;
import javax.swing.table.AbstractTableModel;
import reports.RemoteReportEntry;

/**
 * Model of the remote actions report (calls, firmware, settings, SMS): 4 columns, date, the device's
 * IMEI or the phone, what was sent, the result.
 */
public class RemoteReportTableModel extends AbstractTableModel {
    private LinkedList<RemoteReportEntry> data = new LinkedList<RemoteReportEntry>();
    private boolean imei = true;

    public LinkedList<RemoteReportEntry> getData() { return data; }

    /** Column 1 holds IMEIs when set, phone numbers otherwise. */
    public void set2columnImei(boolean imei) {
        this.imei = imei;
        fireTableStructureChanged();
    }

    /** Column names follow the language. */
    public void modelChanged() {
        fireTableStructureChanged();
        MainWindow.resetRemoteHeader();
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0: return MainWindow.language[75];
            case 1: return MainWindow.language[imei ? 77 : 27];
            case 2: return MainWindow.language[80];
            default: return MainWindow.language[79];
        }
    }

    @Override public int getRowCount() { return data.size(); }
    @Override public int getColumnCount() { return 4; }

    @Override
    public Object getValueAt(int row, int column) {
        RemoteReportEntry e = data.get(row);
        switch (column) {
            case 0: return e.date;
            case 1: return e.target;
            case 2: return e.sent;
            default: return e.result;
        }
    }
}
