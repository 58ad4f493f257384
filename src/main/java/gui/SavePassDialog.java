/*
 * Stores or removes a service password, through ParseFiles, for every device row selected in the
 * main device table. Save checks the trimmed password first. If it is invalid, save marks the
 * field and keeps the dialog open. Delete needs no input. Save, delete and cancel all end in
 * close, which empties the password field before hiding.
 */
package gui;

import clientapp.MainWindow;
import clientapp.ParseFiles;
import clientapp.Validation;
import java.awt.Frame;
import java.awt.GridLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JDialog;

/**
 * Stores or forgets the service password of the devices selected in the device table. The
 * settings, firmware and settings loading requests use the stored passwords.
 */
public class SavePassDialog extends JDialog {
    private final JLabel passLabel = new JLabel();
    private final JPasswordField passField = new JPasswordField();
    private final JLabel hintLabel = new JLabel();
    private final JButton saveButton = new JButton();
    private final JButton deleteButton = new JButton();
    private final JButton cancelButton = new JButton();

    public SavePassDialog(Frame owner, boolean modal) {
        super(owner, modal);
        JPanel p = new JPanel(new GridLayout(0, 1, 4, 4));
        p.add(passLabel);
        p.add(passField);
        p.add(hintLabel);
        JPanel buttons = new JPanel();
        buttons.add(saveButton);
        buttons.add(deleteButton);
        buttons.add(cancelButton);
        p.add(buttons);
        getContentPane().add(p);
        saveButton.addActionListener(e -> save());
        deleteButton.addActionListener(e -> delete());
        cancelButton.addActionListener(e -> close());
        pack();
    }

    /**
     * Selected view rows are converted to model rows because sorting or filtering can make them
     * differ. The value in model column 0 is taken as the IMEI. With no selection the array is
     * empty.
     */
    private String[] selectedImeis() {
        int[] rows = MainWindow.devicesTable.getSelectedRows();
        String[] imeis = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            imeis[i] = MainWindow.devicesTable.getModel()
                    .getValueAt(MainWindow.devicesTable.convertRowIndexToModel(rows[i]), 0).toString();
        }
        return imeis;
    }

    private void save() {
        // Trimmed, so leading or trailing spaces are never stored or validated.
        String pass = new String(passField.getPassword()).trim();
        if (!Validation.isPassword(pass, false)) {
            MainWindow.showValid(passField, false);
            return;
        }
        MainWindow.showValid(passField, true);
        // The same password goes to every selected device in one call.
        ParseFiles.rememberServicePass(selectedImeis(), pass);
        close();
    }

    private void delete() {
        ParseFiles.deleteServicePass(selectedImeis());
        close();
    }

    private void close() {
        // Every way out passes through here, so a typed password is never left in the field for
        // the next opening.
        passField.setText("");
        setVisible(false);
    }

    public void setLanguage(String[] language) {
        setTitle(language[244]);
        passLabel.setText(language[49]);
        hintLabel.setText(language[247]);
        saveButton.setText(language[245]);
        deleteButton.setText(language[246]);
        cancelButton.setText(language[1]);
        // Repacked because translated texts can change the preferred size.
        pack();
    }
}
