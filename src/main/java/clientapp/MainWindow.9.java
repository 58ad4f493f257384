package clientapp;
import gui.SendCommandDialog;
import gui.SetComProgress;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelListener;

import ui.BareBonesBrowserLaunch;
import ui.ConfirmDialog;
import ui.InputDialog;

/**
 * Main application frame. Many widgets are static, so the dialogs and handlers can reach them
 * through the class name. Only one window's worth of state exists at a time.
 */
public class MainWindow extends JFrame implements TableModelListener {

    /**
     * Localized UI strings, looked up by fixed index throughout the class. Every index used, such
     * as 210, 241 or 328, must be below 402.
     */
    public static String[] language = new String[402];
    private String curFile = "";
    public static BufferedImage logo;
    /**
     * Written verbatim in front of every saved configuration body. Its fields are separated by
     * "%%%", so the body is appended straight after the trailing separator.
     */
    public static String versionPrefix = "version=0101%%%paramsnumber=49%%%";
    /**
     * Maps a device key (model column 0) to the file or directory picked when its settings were
     * requested. A later request for the same device replaces the entry.
     */
    public static HashMap<String, File> saveLoadedSettings = new HashMap<>();

    /**
     * The single shared progress window. It is created on first use and then only receives more
     * rows.
     */
    public static SetComProgress scp = null;
    private static JTextField afterField;
    private JLabel afterMin;
    private JComboBox commandTypeCombo;
    public static JDialog confirmDialog;
    private JTextField curFileLabel;
    private static JTextField delPhoneField;
    private static JTextField delSinceHField;
    private static JTextField delSinceMField;
    private static JTextField delTillHField;
    private static JTextField delTillMField;
    private static JCheckBox delTimeCheck;
    private static JCheckBox deliveryOn;
    public static JTable devicesTable;
    public static JRadioButton enterRadio;
    public static JDialog inputDialog;
    public static JPasswordField inputField;
    private JLabel irzLabel;
    private JLabel irzLabel1;

    private JLabel irzLabel3;
    public static JRadioButton notEnterRadio;
    public static JPanel notSavedPanel;
    private static JCheckBox onlineInfCheck;
    private JLabel radiofidLabel;
    private JLabel radiofidLabel1;
    private JLabel radiofidLabel3;
    private JLabel rawSmsBut;
    private JDialog rawSmsDialog;
    public static JCheckBox remBox;
    public static JFileChooser saveConfFCh;
    private JDialog sendCommandDialog;
    private JDialog showColumnsDialog;

    private JTextField sqlNameField;
    private JPasswordField sqlPassField;
    private JCheckBox sqlSaveCheck;
    private JLabel support;
    private JLabel support1;
    private JLabel support2;
    private JLabel telExample;
    public static JLabel unsavedLabel;

    /**
     * Validates the delivery form and stores the delivery settings.
     */
    private void saveDelSetButActionPerformed(ActionEvent evt) {

        // Validation runs only while delivery is enabled. When it is disabled, the field texts are
        // stored unchecked.
        boolean valid = true;
        if (deliveryOn.isSelected()) {
            if (delTimeCheck.isSelected()) {
                if (!Validation.isTime(delSinceHField.getText(), delSinceMField.getText(), false)) {
                    showValid(delSinceHField, false);
                    showValid(delSinceMField, false);
                    valid = false;
                }
                if (!Validation.isTime(delTillHField.getText(), delTillMField.getText(), false)) {
                    showValid(delTillHField, false);
                    showValid(delTillMField, false);
                    valid = false;
                }
            }

            // The phone field holds a comma-separated list, and each trimmed entry must pass. An
            // empty field still yields one empty entry to validate. The first bad entry marks the
            // field and stops the loop.
            String delPhoneStrings[] = delPhoneField.getText().trim().split(",");
            for (String n : delPhoneStrings) {
                if (!Validation.isPhone(n.trim(), false)) {
                    showValid(delPhoneField, false);
                    valid = false;
                    break;
                }
            }

            try {
                int symb = Integer.parseInt(afterField.getText().trim());
                // Accepted range is 2 to 10080 inclusive. Out-of-range values reuse the
                // parse-error path, so both mark the field the same way.
                if (symb < 2 || symb > 10080) {
                    throw new NumberFormatException();
                }
            } catch (NumberFormatException e) {
                showValid(afterField, false);
                valid = false;
            }
        }
        if (!valid) {
            return;
        }

        // Field order is fixed for HostConnection.setDeliverySet: enabled flag, phone text, time
        // window, online flag, after value. Flags are "+" or "-".
        LinkedList<String> set = new LinkedList<>();
        if (deliveryOn.isSelected()) {
            set.add("+");
        } else {
            set.add("-");
        }

        // Stored as typed, not as the trimmed entries that were validated.
        set.add(delPhoneField.getText());

        if (delTimeCheck.isSelected()) {
            // The "till" time comes first. For example, till 18:00 and since 09:30 gives
            // "18:00-09:30". When the limit is off, an empty string keeps the position.
            String tt = delTillHField.getText() + ":" + delTillMField.getText()
                    + "-" + delSinceHField.getText() + ":" + delSinceMField.getText();
            set.add(tt);
        } else {
            set.add("");
        }

        if (onlineInfCheck.isSelected()) {
            set.add("+");
        } else {
            set.add("-");
        }

        set.add(afterField.getText());

        HostConnection.setDeliverySet(set);

    }

    private void delPanelComponentShown(ComponentEvent evt) {
    }

    /**
     * Mirrors the delivery-enabled checkbox onto the delivery controls.
     */
    private void deliveryOnActionPerformed(ActionEvent evt) {

        // Enabling restores the time fields from the current checkbox state, through
        // delTimeCheckActionPerformed.
        if (deliveryOn.isSelected()) {
            delPhoneField.setEnabled(true);
            delTimeCheck.setEnabled(true);
            afterField.setEnabled(true);
            onlineInfCheck.setEnabled(true);
            afterMin.setEnabled(true);
            telExample.setEnabled(true);
            delTimeCheckActionPerformed(evt);
        } else {
            delPhoneField.setEnabled(false);

            delTimeCheck.setEnabled(false);

            afterField.setEnabled(false);
            onlineInfCheck.setEnabled(false);
            afterMin.setEnabled(false);
            telExample.setEnabled(false);
            // Unchecking before the call below means disabling delivery also disables the four
            // time fields.
            delTimeCheck.setSelected(false);
            delTimeCheckActionPerformed(evt);
        }
    }

    /**
     * Mirrors the time-limit checkbox onto the delivery-time fields.
     */
    private void delTimeCheckActionPerformed(ActionEvent evt) {

        if (delTimeCheck.isSelected()) {
            delSinceHField.setEnabled(true);
            delSinceMField.setEnabled(true);
            delTillHField.setEnabled(true);
            delTillMField.setEnabled(true);
        } else {
            delSinceHField.setEnabled(false);
            delSinceMField.setEnabled(false);
            delTillHField.setEnabled(false);
            delTillMField.setEnabled(false);
        }

    }

    private void servSetTabFocusGained(FocusEvent evt) {
        //when focused, loads delivery settings
        HostConnection.getDeliverySet();
    }

    /**
     * Prepares and shows the raw-message dialog.
     */
    private void rawSmsButMouseReleased(MouseEvent evt) {

        rawSmsDialog.setSize(rawSmsDialog.getPreferredSize());
        rawSmsDialog.setLocationRelativeTo(this);
        rawSmsDialog.setModal(true);

        // The dialog is modal, so this blocks until it closes. The colour on the next line is
        // applied only after that.
        rawSmsDialog.setVisible(true);
        rawSmsBut.setForeground(new Color(134, 134, 134));
    }

    /**
     * Stops the progress handling when the progress window is hidden.
     */
    private void smsProgressFrameComponentHidden(ComponentEvent evt) {

        CheckNewPassThread.stopProgress();
    }

    /**
     * Applies the hover colour to the raw-message button.
     */
    private void rawSmsButMouseEntered(MouseEvent evt) {
        rawSmsBut.setForeground(new Color(134, 134, 134));
    }

    /**
     * Restores the normal colour of the raw-message button.
     */
    private void rawSmsButMouseExited(MouseEvent evt) {
        rawSmsBut.setForeground(new Color(157, 157, 157));
    }

    /**
     * Applies the pressed state to the raw-message button.
     */
    private void rawSmsButMousePressed(MouseEvent evt) {
        rawSmsBut.setForeground(new Color(112, 112, 112));
    }

    private void afterFieldActionPerformed(ActionEvent evt) {
    }

    /**
     * Prepares and shows the device command sending dialog.
     */
    private void sendCommandActionPerformed(ActionEvent evt) {

        ArrayList<String> protVers = new ArrayList<String>();
        // View indices are converted to model indices, so sorting or filtering the table does not
        // pick the wrong device.
        int r[] = devicesTable.getSelectedRows();
        for (int i = 0; i < r.length; i++) {
            r[i] = devicesTable.convertRowIndexToModel(r[i]);
            // Model column 17 is collected as distinct strings, in first-selection order. With no
            // selection, the dialog gets an empty list.
            if (!protVers.contains(devicesTable.getModel().getValueAt(r[i], 17).toString())) {
                protVers.add(devicesTable.getModel().getValueAt(r[i], 17).toString());
            }
        }
        sendCommandDialog = new SendCommandDialog(this, true, protVers);
        sendCommandDialog.setSize(sendCommandDialog.getPreferredSize());
        sendCommandDialog.setLocationRelativeTo(this);

        sendCommandDialog.setVisible(true);
    }

    private void secondDateFieldActionPerformed(ActionEvent evt) {
    }

    private void mySqlPortFieldActionPerformed(ActionEvent evt) {
    }

    private void servConnectLabel1MouseClicked(MouseEvent evt) {
    }

    private void nameFieldActionPerformed(ActionEvent evt) {

    }

    private void sqlPassFieldActionPerformed(ActionEvent evt) {
    }

    private void sqlNameFieldActionPerformed(ActionEvent evt) {
    }

    /**
     * Fills the MySQL password when a saved login is entered.
     */
    private void sqlNameFieldFocusLost(FocusEvent evt) {

        // The empty check uses the untrimmed text, but the lookup uses the trimmed name. A
        // password is filled in only when one is found, and an existing one is never cleared.
        if (!sqlNameField.getText().isEmpty()) {
            String pass = ParseFiles.getSqlAccountPass(sqlNameField.getText().trim());
            if (!pass.isEmpty()) {
                sqlPassField.setText(pass);
                sqlSaveCheck.setSelected(true);
            }
        }
    }

    /**
     * Shows the column selection dialog for the device table.
     */
    private void showColumnsButMouseReleased(MouseEvent evt) {
        showColumnsDialog.setSize(showColumnsDialog.getPreferredSize());
        showColumnsDialog.setLocationRelativeTo(this);
        showColumnsDialog.setVisible(true);
    }

    /**
     * Requests the settings of the selected devices and tracks them in the progress window.
     */
    private void loadSettingsActionPerformed(ActionEvent evt) {

        int[] rows = devicesTable.getSelectedRows();
        if (rows == null || rows.length < 1) {
            return;
        }
        for (int i = 0; i < rows.length; i++) {
            rows[i] = devicesTable.convertRowIndexToModel(rows[i]);
        }
        // Several devices get one directory. A single device gets a suggested file name of its
        // column-0 value plus ".atme".
        if (rows.length > 1) {
            saveConfFCh.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        } else {
            saveConfFCh.setSelectedFile(new File(devicesTable.getModel().getValueAt(rows[0], 0).toString() + ".atme"));
        }
        saveConfFCh.setVisible(true);
        int returnVal = saveConfFCh.showDialog(this, MainWindow.language[210]);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File f = saveConfFCh.getSelectedFile();

            ArrayList<String[]> tableModel = new ArrayList<>();
            int notSaved = 0;
            ArrayList<String[]> imPass = new ArrayList<>();
            for (int i = 0; i < rows.length; i++) {
                String[] pair = new String[2];
                pair[0] = devicesTable.getModel().getValueAt(rows[i], 0).toString();

                // A null password means none is stored for that device. Those devices are counted
                // so the user can be asked.
                pair[1] = ParseFiles.getServicePass(new String[]{pair[0]})[0];
                imPass.add(pair);
                if (pair[1] == null) {
                    notSaved++;
                }
            }

            // some devices have no stored service password: ask for one
            if (notSaved > 0) {
                // With a mix of stored and missing passwords, the user may skip the missing ones,
                // and skipping is preselected. The taller dialog shows that choice.
                if (notSaved != rows.length) {
                    MainWindow.unsavedLabel.setText(language[241]
                            + " " + notSaved + " " + language[242]);
                    MainWindow.notSavedPanel.setVisible(true);
                    MainWindow.notEnterRadio.setSelected(true);
                    MainWindow.this.notEnterRadioActionPerformed(new ActionEvent(MainWindow.notSavedPanel, 0, ""));
                    MainWindow.inputDialog.setPreferredSize(new Dimension(500, 265));
                    MainWindow.inputDialog.setSize(MainWindow.inputDialog.getPreferredSize());
                } else {
                    MainWindow.notSavedPanel.setVisible(false);
                    MainWindow.enterRadio.setSelected(true);
                    MainWindow.this.enterRadioActionPerformed(new ActionEvent(MainWindow.notSavedPanel, 0, ""));
                    MainWindow.inputDialog.setPreferredSize(new Dimension(500, 170));
                    MainWindow.inputDialog.setSize(MainWindow.inputDialog.getPreferredSize());
                }
                String inpPass = showInput(MainWindow.language[218]);
                // Cancelling returns before any request is sent.
                if (((InputDialog) MainWindow.inputDialog).getCancel()) {
                    return;
                }
                int j = 0;

                if (MainWindow.enterRadio.isSelected()) {
                    // The one typed password is applied to every device that lacked one. newIms
                    // has exactly notSaved slots, and j counts only null entries, so it never
                    // overruns.
                    String[] newIms = new String[notSaved];
                    for (int i = 0; i < rows.length; i++) {
                        if (imPass.get(i)[1] == null) {
                            imPass.get(i)[1] = inpPass;
                            newIms[j] = imPass.get(i)[0];
                            j++;
                        }
                    }

                    if (MainWindow.remBox.isSelected()) {
                        ParseFiles.rememberServicePass(newIms, inpPass);
                    }
                } else {//notenter
                    // Devices still without a password are dropped and are not requested.
                    Iterator<String[]> it = imPass.iterator();
                    while (it.hasNext()) {
                        if (it.next()[1] == null) {
                            it.remove();
                        }
                    }

                }
            }

            for (String[] imP : imPass) {
                String[] row = new String[4];
                row[0] = imP[0];
                row[1] = ((DeviceTableModel) devicesTable.getModel()).getDevice(imP[0]).getDescription();
                row[2] = language[326];
                row[3] = "";
                tableModel.add(row);
                // The chosen location is recorded for every requested device, whether it is a file
                // or a directory.
                saveLoadedSettings.put(row[0], f);
            }
            // The progress rows must be in place before the request below is sent. The title shows
            // completed over total across all requests so far.
            if (MainWindow.scp == null) {
                MainWindow.scp = new SetComProgress(tableModel);
                MainWindow.scp.setLocationRelativeTo(this);
                scp.setIconImage(MainWindow.logo);
                scp.setVisible(true);
            } else {
                MainWindow.scp.addData(tableModel);
            }
            MainWindow.scp.setTitle(MainWindow.language[328]
                    + " " + MainWindow.scp.getCompleteCount() + "/" + MainWindow.scp.getAllCount());

            HostConnection.getDevSettings(imPass);

        }
        // Restores the default chooser mode, after both approve and cancel, because the same
        // chooser is shared with saving.
        saveConfFCh.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    }

    /**
     * Enables the command type selection.
     */
    private void commandsRadioActionPerformed(ActionEvent evt) {
        commandTypeCombo.setEnabled(true);
    }

    /**
     * Disables the command type selection.
     */
    private void connectionsRadioActionPerformed(ActionEvent evt) {
        commandTypeCombo.setEnabled(false);
    }

    private void allConnectionsRadioActionPerformed(ActionEvent evt) {
    }

    /**
     * Opens the support website.
     */
    private void supportMouseClicked(MouseEvent evt) {
        BareBonesBrowserLaunch.openURL("http://support.example/contact/");
    }

    /**
     * Highlights the support link on mouse hover.
     */
    private void supportMouseEntered(MouseEvent evt) {
        support.setForeground(new Color(68, 79, 85));
        support.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /**
     * Restores the support link after mouse leave.
     */
    private void supportMouseExited(MouseEvent evt) {
        support.setForeground(new Color(88, 99, 105));
        support.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Highlights the label on mouse hover.
     */
    private void radiofidLabelMouseEntered(MouseEvent evt) {
        radiofidLabel.setForeground(new Color(68, 79, 85));
        radiofidLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /**
     * Restores the label after mouse leave.
     */
    private void radiofidLabelMouseExited(MouseEvent evt) {
        radiofidLabel.setForeground(new Color(88, 99, 105));
        radiofidLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Highlights the label on mouse hover.
     */
    private void irzLabelMouseEntered(MouseEvent evt) {
        irzLabel.setForeground(new Color(68, 79, 85));
        irzLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /**
     * Restores the label after mouse leave.
     */
    private void irzLabelMouseExited(MouseEvent evt) {
        irzLabel.setForeground(new Color(88, 99, 105));
        irzLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Opens the support website from the duplicate link.
     */
    private void support1MouseClicked(MouseEvent evt) {
        BareBonesBrowserLaunch.openURL("http://support.example/contact/");
    }

    /**
     * Highlights the duplicate support link on mouse hover.
     */
    private void support1MouseEntered(MouseEvent evt) {
        support1.setForeground(new Color(68, 79, 85));
        support1.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /**
     * Restores the duplicate support link after mouse leave.
     */
    private void support1MouseExited(MouseEvent evt) {
        support1.setForeground(new Color(88, 99, 105));
        support1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Highlights the label on mouse hover.
     */
    private void radiofidLabel1MouseEntered(MouseEvent evt) {
        radiofidLabel1.setForeground(new Color(68, 79, 85));
        radiofidLabel1.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /**
     * Restores the label after mouse leave.
     */
    private void radiofidLabel1MouseExited(MouseEvent evt) {
        radiofidLabel1.setForeground(new Color(88, 99, 105));
        radiofidLabel1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Highlights the label on mouse hover.
     */
    private void irzLabel1MouseEntered(MouseEvent evt) {
        irzLabel1.setForeground(new Color(68, 79, 85));
        irzLabel1.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /**
     * Restores the label after mouse leave.
     */
    private void irzLabel1MouseExited(MouseEvent evt) {
        irzLabel1.setForeground(new Color(88, 99, 105));
        irzLabel1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Opens the support website from the third support link.
     */
    private void support2MouseClicked(MouseEvent evt) {
        BareBonesBrowserLaunch.openURL("http://support.example/contact/");
    }

    /**
     * Highlights the third support link on mouse hover.
     */
    private void support2MouseEntered(MouseEvent evt) {
        support2.setForeground(new Color(68, 79, 85));
        support2.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /**
     * Restores the third support link after mouse leave.
     */
    private void support2MouseExited(MouseEvent evt) {
        support2.setForeground(new Color(88, 99, 105));
        support2.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Highlights the label on mouse hover.
     */
    private void radiofidLabel3MouseEntered(MouseEvent evt) {
        radiofidLabel3.setForeground(new Color(68, 79, 85));
        radiofidLabel3.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /**
     * Restores the label after mouse leave.
     */
    private void radiofidLabel3MouseExited(MouseEvent evt) {
        radiofidLabel3.setForeground(new Color(88, 99, 105));
        radiofidLabel3.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Highlights the label on mouse hover.
     */
    private void irzLabel3MouseEntered(MouseEvent evt) {
        irzLabel3.setForeground(new Color(68, 79, 85));
        irzLabel3.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /**
     * Restores the label after mouse leave.
     */
    private void irzLabel3MouseExited(MouseEvent evt) {
        irzLabel3.setForeground(new Color(88, 99, 105));
        irzLabel3.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    private void inputFieldKeyTyped(KeyEvent evt) {
    }

    /**
     * Trims the input password field to the accepted length.
     */
    private void inputFieldKeyReleased(java.awt.event.KeyEvent evt) {
        // Keeps at most 4 characters. For example, "12345" becomes "1234". Running on key release
        // also catches pasted text.
        if (inputField.getPassword().length > 4) {
            inputField.setText(new String(Arrays.copyOf(inputField.getPassword(), 4)));
        }
    }

    private void serverIPFieldActionPerformed(ActionEvent evt) {

    }

    private void modemBoxPropertyChange(PropertyChangeEvent evt) {

    }

    private void saveConfFileButtonActionPerformed(ActionEvent evt) {

        // Null means the form failed validation, and nothing is saved.
        String formedConf[] = validateConfigAndFormString();
        if (formedConf == null) {
            return;
        }

        // Suggests the last saved name, or a default name when none has been saved yet.
        if (curFile != null && !curFile.isEmpty()) {
            saveConfFCh.setSelectedFile(new File(curFile));
        } else {
            saveConfFCh.setSelectedFile(new File("configuration.tc65"));
        }
        saveConfFCh.setVisible(true);
        int returnVal = saveConfFCh.showDialog(this, MainWindow.language[210]);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = saveConfFCh.getSelectedFile();

            if (file.exists()) {
                MainWindow.prepareConfirm(MainWindow.language[178], MainWindow.language[179]);
                boolean res = ((ConfirmDialog) MainWindow.confirmDialog).showDialog();
                if (!res) {
                    // overwrite declined: let the user choose another file
                    saveConfFileButtonActionPerformed(evt);
                    // Returning here keeps this call from writing after the nested call has run.
                    // Each refusal adds one nested call.
                    return;
                }
            }

            try {
                // Has no effect if the file exists. FileOutputStream then truncates it, so an
                // approved overwrite replaces the old content.
                file.createNewFile();
                try (OutputStream os = new FileOutputStream(file);
                        OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8")) {
                    // Prefix first, then only the first element of the formed configuration,
                    // encoded as UTF-8.
                    osw.write(versionPrefix);
                    osw.write(formedConf[0]);
                    // Only the name is kept for display and the next suggestion, while the full
                    // path is remembered separately. These are updated only after both writes
                    // succeed.
                    curFile = file.getName();
                    curFileLabel.setText(curFile);
                    ParseFiles.rememberLastFile(file.getAbsolutePath());
                }
            } catch (IOException ex) {
                // On failure the current file name and the remembered path stay as they were.
                MainWindow.showError(MainWindow.language[168], MainWindow.language[12]);
            }
        }
    }

}
