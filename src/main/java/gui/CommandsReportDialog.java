package gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.Date;
import java.util.LinkedList;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows a report of the commands of one kind (GPIO, state or settings) sent to one device: date,
 * command, answer.
 */
public class CommandsReportDialog extends JDialog {
    private final DefaultTableModel model = new DefaultTableModel(0, 3) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final JTable table = new JTable(model);
    private int kind;
    private String imei;

    public CommandsReportDialog(Frame owner, boolean modal) {
        super(owner, modal);
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new Dimension(640, 400));
        getContentPane().add(scroll);
        table.getTableHeader().setReorderingAllowed(false);
    }

    /** Fills the table with the rows (date, command, answer); kind is the language index of the report's type. */
    public void setReport(String[] language, int kind, String imei, LinkedList<Object[]> rows) {
        this.kind = kind;
        this.imei = imei;
        model.setRowCount(0);
        for (Object[] r : rows) {
            model.addRow(new Object[]{r[0] instanceof Date ? clientapp.MainWindow.dtf.format((Date) r[0]) : r[0], r[1], r[2]});
        }
        setLanguage(language);
    }

    public void setLanguage(String[] language) {
        model.setColumnIdentifiers(new Object[]{language[75], language[304], language[313]});
        setTitle(language[312] + ": " + (kind > 0 ? language[kind] + " " : "") + (imei == null ? "" : imei));
    }
}
