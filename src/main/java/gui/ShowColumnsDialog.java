/*
 * Offers one checkbox per device-table column. Each time the dialog is shown, the boxes are ticked
 * from the saved column list. OK collects the ticked abbreviations, saves them through ParseFiles
 * and applies them to the main table with MainWindow.updColumnsDisp. Cancel just hides, and the
 * next showing reloads the saved state.
 */
package gui;

import clientapp.DeviceTableModel;
import clientapp.MainWindow;
import clientapp.ParseFiles;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Ticks the device table's columns to show; OK remembers them (serv\columns.ini) and applies them.
 */
public class ShowColumnsDialog extends JDialog {
    /** The columns' names in the columns file, in the table's order (as MainWindow.updColumnsDisp). */
    private static final String[] ABBRS = {"imei", "descr", "conn", "adress", "state", "server", "servadr",
        "firm", "hard", "interf", "sim", "phone1", "phone2", "time", "otap", "dev", "delivery", "prot", "call"};
    /**
     * Box i stands for ABBRS[i] and for device-table column i, so the array order and the table's
     * column order must match.
     */
    private final JCheckBox[] boxes = new JCheckBox[ABBRS.length];
    private final JButton okButton = new JButton();
    private final JButton cancelButton = new JButton();

    public ShowColumnsDialog(Frame owner, boolean modal) {
        super(owner, modal);
        JPanel list = new JPanel(new GridLayout(0, 2));
        for (int i = 0; i < boxes.length; i++) {
            boxes[i] = new JCheckBox();
            list.add(boxes[i]);
        }
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(list, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        okButton.addActionListener(e -> {
            ArrayList<String> shown = new ArrayList<>();
            // Abbreviations are gathered in table order. With nothing ticked, an empty list is
            // saved and applied.
            for (int i = 0; i < boxes.length; i++) if (boxes[i].isSelected()) shown.add(ABBRS[i]);
            ParseFiles.rememberColumnsShow(shown);
            MainWindow.updColumnsDisp(shown);
            setVisible(false);
        });
        cancelButton.addActionListener(e -> setVisible(false));
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                // Reloading on every showing discards ticks left from a cancelled visit.
                ArrayList<String> shown = ParseFiles.getColumnsShown();
                for (int i = 0; i < boxes.length; i++) boxes[i].setSelected(shown.contains(ABBRS[i]));
            }
        });
    }

    public void setLanguage() {
        setTitle(MainWindow.language[336]);
        // Box texts come from the table model's column names by the same index as ABBRS.
        for (int i = 0; i < boxes.length; i++) boxes[i].setText(DeviceTableModel.columnName(i));
        okButton.setText(MainWindow.language[114]);
        cancelButton.setText(MainWindow.language[1]);
    }
}
