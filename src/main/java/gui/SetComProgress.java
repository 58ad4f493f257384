/*
 * Shows a four-column table of settings-loading progress per device. It keeps a completion flag
 * for each row in a parallel list. addData appends rows with their flags set false. updState
 * rewrites the state and path of the newest row for an IMEI and retitles the window with the
 * completed and total counts.
 */
package gui;

import clientapp.MainWindow;
import java.util.ArrayList;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Window that follows the loading of device settings: IMEI, description, state, path.
 */
public class SetComProgress extends JFrame {
    private final DefaultTableModel model = new DefaultTableModel(0, 4) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final JTable table = new JTable(model);
    /**
     * The flag at index i belongs to table row i. addData keeps the two lists in step, and no rows
     * are removed here.
     */
    private final ArrayList<Boolean> complete = new ArrayList<>();
    private String[] language;

    public SetComProgress(ArrayList<String[]> rows) {
        getContentPane().add(new JScrollPane(table));
        setSize(600, 300);
        setLanguage(MainWindow.language);
        addData(rows);
    }

    /** Adds a row a device and shows the window again if it was closed. */
    public void addData(ArrayList<String[]> rows) {
        for (String[] row : rows) {
            model.addRow(row);
            complete.add(false);
        }
        // Brings back a window that was closed but not disposed. An empty batch leaves the window
        // as it is.
        if (!rows.isEmpty() && isDisplayable()) setVisible(true);
    }

    /** Sets the state and path of the device's last row. */
    public void updState(String imei, String state, String path, boolean complete) {
        // Searching from the bottom means that, when an IMEI was added more than once, the latest
        // row is updated. An unknown IMEI changes nothing but still refreshes the title.
        for (int row = model.getRowCount() - 1; row >= 0; row--) {
            if (model.getValueAt(row, 0).equals(imei)) {
                model.setValueAt(state, row, 2);
                model.setValueAt(path, row, 3);
                this.complete.set(row, complete);
                break;
            }
        }
        // For example, 2 complete rows out of 5 give the title text followed by " 2/5".
        setTitle(language[328] + " " + getCompleteCount() + "/" + getAllCount());
    }

    public int getCompleteCount() {
        return (int) complete.stream().filter(c -> c).count();
    }

    public int getAllCount() {
        return model.getRowCount();
    }

    public void setLanguage(String[] language) {
        this.language = language;
        model.setColumnIdentifiers(new String[] {language[22], language[78], language[331], language[330]});
    }
}
