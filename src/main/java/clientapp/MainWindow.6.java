package clientapp;

import channelserver.Device;

import gui.ChangeDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.InputMethodEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import ui.ConfirmDialog;
import ui.InputDialog;

public class MainWindow extends JFrame implements TableModelListener {

    /**
     * IP stays null until settings are saved with a resolvable host. Saving also replaces PORT's
     * default of 3000.
     */
    public static InetAddress IP = null;
    public static Integer PORT = 3000;
    private JLabel accTimeLabel;
    private JLabel accTimeLabel1;
    private JLabel accTimeLabel2;
    private JLabel accTimeLabel3;
    private JDialog changeDialog;
    public static JComboBox comBox;
    public static JDialog confirmDialog;
    private JCheckBox csdCheckBox;
    private JTextField csdField1;
    private JTextField csdField2;
    private JTextField csdField3;
    private JTextField csdField4;
    private JTextArea descriptionArea;
    public static JTable devicesTable;
    public static JRadioButton enterRadio;
    private JLabel from1;
    private JLabel from2;
    private JLabel from3;
    private JLabel from4;
    private JTextField fromHourField1;
    private JTextField fromHourField2;
    private JTextField fromHourField3;
    private JTextField fromHourField4;
    private JTextField fromMinuteField1;
    private JTextField fromMinuteField2;
    private JTextField fromMinuteField3;
    private JTextField fromMinuteField4;
    public static JTextField imeiField;
    public static JDialog inputDialog;
    private JTextField ipField;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel18;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JRadioButton jRadioButton1;
    private JRadioButton jRadioButton2;
    public static JTabbedPane jTabbedPane1;
    public static JPanel loginPanel;
    private JTextField mySqlIpField;
    private JTextField mySqlPortField;

    public static JRadioButton notEnterRadio;
    public static JPanel notSavedPanel;
    private JFileChooser openConfFCh;
    private JTextField portField;
    private JTextField refreshField;
   
    public static JCheckBox remBox;
    private JTextField serverIPField;
    private JTextField serverPortField;
    private JPasswordField servicePassField;
    private JLabel settingsSavedLabel;
    private JTextField simPhoneField;
    private JLabel to1;
    private JLabel to2;
    private JLabel to3;
    private JLabel to4;
    private JTextField toHourField1;
    private JTextField toHourField2;
    private JTextField toHourField3;
    private JTextField toHourField4;
    private JTextField toMinuteField1;
    private JTextField toMinuteField2;
    private JTextField toMinuteField3;
    private JTextField toMinuteField4;
    public static JLabel unsavedLabel;
    private JDialog updDialog;
    public static JComboBox virtComBox;
    private JDialog waitDialog;
    FileFilter firmFilter;
    private Color enColor = new Color(88, 99, 105);
    public static int seconds = 0;
    /**
     * Texts are looked up by fixed index, so valid indices are 0 to 401.
     */
    public static String[] language  = new String[402];

    /**
     * Enables all four time-window rows. The accTimeLabel labels are recoloured with enColor
     * rather than enabled.
     */
    private void enableTimes() {
        fromHourField1.setEnabled(true);
        fromMinuteField1.setEnabled(true);
        toHourField1.setEnabled(true);
        toMinuteField1.setEnabled(true);
        from1.setEnabled(true);
        to1.setEnabled(true);
        jLabel14.setEnabled(true);
        jLabel16.setEnabled(true);
        accTimeLabel.setForeground(enColor);

        fromHourField2.setEnabled(true);
        fromMinuteField2.setEnabled(true);
        toHourField2.setEnabled(true);
        toMinuteField2.setEnabled(true);
        from2.setEnabled(true);
        to2.setEnabled(true);
        jLabel15.setEnabled(true);
        jLabel18.setEnabled(true);
        accTimeLabel1.setForeground(enColor);

        fromHourField3.setEnabled(true);
        fromMinuteField3.setEnabled(true);
        toHourField3.setEnabled(true);
        toMinuteField3.setEnabled(true);
        from3.setEnabled(true);
        to3.setEnabled(true);
        jLabel22.setEnabled(true);
        jLabel23.setEnabled(true);
        accTimeLabel2.setForeground(enColor);

        fromHourField4.setEnabled(true);
        fromMinuteField4.setEnabled(true);
        toHourField4.setEnabled(true);
        toMinuteField4.setEnabled(true);
        from4.setEnabled(true);
        to4.setEnabled(true);
        jLabel25.setEnabled(true);
        jLabel26.setEnabled(true);
        accTimeLabel3.setForeground(enColor);
    }

    /**
     * Every field is first marked valid so that a field corrected since the last attempt loses its
     * error mark. Each failing field is then marked separately, so all errors show at once and
     * nothing is saved.
     */
    private void saveSysButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveSysButtonActionPerformed
        final String ip = serverIPField.getText().trim();
        final String port = serverPortField.getText().trim();
        final String sqlIp = mySqlIpField.getText().trim();
        final String sqlPort = mySqlPortField.getText().trim();
        String secs = refreshField.getText().trim();

        showValid(serverIPField, true);
        showValid(serverPortField, true);
        showValid(mySqlIpField, true);
        showValid(mySqlPortField, true);
        showValid(refreshField, true);

        if (!Validation.isIP(ip, false) || !Validation.isPort(port, false)
                || !Validation.isIP(sqlIp, false) || !Validation.isPort(sqlPort, false)
                || !Validation.isSeconds(secs)) {

            if (!Validation.isIP(ip, false)) {
                showValid(serverIPField, false);
            }
            if (!Validation.isPort(port, false)) {
                showValid(serverPortField, false);
            }
            if (!Validation.isIP(sqlIp, false)) {
                showValid(mySqlIpField, false);
            }
            if (!Validation.isPort(sqlPort, false)) {
                showValid(mySqlPortField, false);
            }
            if (!Validation.isSeconds(secs)) {
                showValid(refreshField, false);
            }
            return;
        }

        // Reached only when all five fields passed validation. The refresh period takes effect
        // here, before the address change below has been applied.
        seconds = Integer.parseInt(secs);
        HostConnection.setResponseWait(seconds);

        // Host name resolution and the database reconnect run off the event thread, because
        // InetAddress.getByName may block on a DNS lookup.
        new Thread() {
            @Override
            public void run() {
                try {
                    // IP and PORT change only if the name resolves. On UnknownHostException the
                    // previous values stay in MainWindow and HostConnection.
                    MainWindow.IP = InetAddress.getByName(ip);
                    MainWindow.PORT = Integer.parseInt(port);
                    HostConnection.IP = IP;
                    HostConnection.PORT = PORT;
                    // If writing the client settings file fails, the error is ignored and the
                    // database parameters are still stored and applied.
                    try {//запомним ip, port и refresh seconds в файл
                        ParseFiles.rememberClientSettings(ip, port, "" + seconds);
                    } catch (IOException ex) {
                    }
                    ParseFiles.rememberDbParams(sqlIp, sqlPort);
                    DBHelper.setRefreshPeriod(seconds);
                    DBHelper.setIpPort(sqlIp, sqlPort, !loginPanel.isVisible());
                    showNoSqlConn(false);
                    HostConnection.wasConnectedOnce = false;
                } catch (UnknownHostException ex) {
                    showError(language[41], language[12]);
                } catch (SQLException e) {
                    DBHelper.forgetTasks();
                    try {
                        DBHelper.disconnect();
                    } catch (SQLException ex) {
                    }
                    showLogin(true);
                }
            }

        }.start();

        // The "saved" label is shown for 3 seconds on its own thread so the event thread is not
        // blocked.
        new Thread() {
            @Override
            public void run() {
                settingsSavedLabel.setVisible(true);
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                }
                settingsSavedLabel.setVisible(false);
            }
        }.start();
        // This runs at once on the event thread, possibly before the thread above has applied the
        // new address. The device table is emptied so no rows from before the change remain.
        HostConnection.disconnect();

        ((DeviceTableModel) devicesTable.getModel()).setDataVector(new ArrayList<>());//очистить таблицу девайсов
    }//GEN-LAST:event_saveSysButtonActionPerformed

    /**
     * When CSD is unchecked, the four fields are disabled and reset to "+7". When it is checked,
     * their current text is kept.
     */
    private void tc65PanelComponentShown(ComponentEvent evt) {//GEN-FIRST:event_tc65PanelComponentShown
        if (csdCheckBox.isSelected()) {
            csdField1.setEnabled(true);
            csdField2.setEnabled(true);
            csdField3.setEnabled(true);
            csdField4.setEnabled(true);
        } else {
            csdField1.setEnabled(false);
            csdField1.setText("+7");
            csdField2.setEnabled(false);
            csdField2.setText("+7");
            csdField3.setEnabled(false);
            csdField3.setText("+7");
            csdField4.setEnabled(false);
            csdField4.setText("+7");
        }
    }//GEN-LAST:event_tc65PanelComponentShown

    private void servSetTabComponentShown(ComponentEvent evt) {//GEN-FIRST:event_servSetTabComponentShown
        String[] temp = ParseFiles.getClientSettings();
        if (temp != null) {
            serverIPField.setText(temp[0]);
            if ("1.1.1.1".equals(temp[0])) {
                serverIPField.setText("127.0.0.1");
            }
            serverPortField.setText(temp[1]);
            refreshField.setText(temp[2]);
        } else {
            serverIPField.setText("127.0.0.1");
            serverPortField.setText("5009");
            refreshField.setText("10");
        }
        String[] db = ParseFiles.getDbParams();
        if (db != null) {
            mySqlIpField.setText(db[0]);
            mySqlPortField.setText(db[1]);
        } else {
            mySqlIpField.setText("127.0.0.1");
            mySqlPortField.setText("3306");
        }
    }//GEN-LAST:event_servSetTabComponentShown

    /**
     * Reads the configuration from a device off the event thread. The finally block hides
     * waitDialog on every return path, including interruption and errors. Swing fields are updated
     * through invokeLater.
     */
    class LoadDevConfThread extends Thread {

        ActionEvent evt;

        public LoadDevConfThread(ActionEvent evt) {
            this.evt = evt;
        }

        @Override
        public void run() {
            try {
                resetBorders();
                String servicePass = "";
                // A typed service password takes precedence. The stored one is used only when the
                // field is empty.
                if (!servicePassField.getText().isEmpty()) {
                    servicePass = servicePassField.getText();
                }

                newConfFileButtonActionPerformed(evt);
                String imei;
                try {
                    imei = DeviceConfig.getImei();
                    System.out.println(imei);
                } catch (InterruptedException e) {
                    return;
                }
                // A null IMEI is reported one of two ways: wrongpass selects the wrong-password
                // message, otherwise the general failure message is shown.
                if (imei == null && !DeviceConfig.wrongpass) {
                    System.out.println("ERROR1");
                    showError(language[8], language[12]);
                    return;
                } else if (imei == null) {
                    System.out.println("ERROR2");
                    showError(language[185], language[12]);
                    return;
                }
                // getServicePass returns one entry per IMEI passed in, so s[0] belongs to this
                // device and is null when none is stored.
                String[] s = ParseFiles.getServicePass(new String[]{imei});
                if (s[0] != null) {
                    System.out.println("ERROR3");
                    if (servicePass.isEmpty()) {
                        System.out.println("ERROR4");
                        servicePass = s[0];
                    }
                }
                try {
                    Thread.sleep(400);
                } catch (InterruptedException ex) {
                }
                HashMap<String, String> config;
                try {
                    config=DeviceConfig.getConfiguration(servicePass);
                    System.out.println("ERROR5");
                } catch (InterruptedException e) {
                    return;
                }
                // A null config is classified in this order: first the missing-file flag, then
                // wrongpass, then the general error.
                if (config == null && DeviceConfig.noFileFlag) {
                    showError(language[322], language[12]);
                    return;
                } else if (config == null && !DeviceConfig.wrongpass) {
                    showError(language[8], language[12]);
                    return;
                } else if (config == null) {
                    showError(language[185], language[12]);
                    return;
                }
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        imeiField.setText(imei);
                        fillConfig(config);
                    }
                });
                try {
                    // Description and connection fields are filled only for a device already in
                    // the table. Lookup errors are printed and not shown to the user.
                    Device dev = ((DeviceTableModel) devicesTable.getModel()).getDevice(imei);
                    if (dev != null) {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                descriptionArea.setText(dev.getDescription());
                                // Each radio button is selected and its handler is called, so the
                                // dependent fields update as if the button had been clicked.
                                if (dev.isIp()) {
                                    jRadioButton2.setSelected(true);
                                    jRadioButton2ActionPerformed(new ActionEvent("olo", 2, "olo"));
                                } else {
                                    jRadioButton1.setSelected(true);
                                    jRadioButton1ActionPerformed(new ActionEvent("olo", 2, "olo"));
                                }
                                ipField.setText(dev.getIP());
                                portField.setText(dev.getPort().toString());
                                simPhoneField.setText(dev.getPhone1());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                waitDialog.setVisible(false);
            }
        }
    }

    private void imeiFieldInputMethodTextChanged(InputMethodEvent evt) {//GEN-FIRST:event_imeiFieldInputMethodTextChanged
        String imei = imeiField.getText().trim();
        if (!imei.isEmpty()) {
            Device dev = ((DeviceTableModel) devicesTable.getModel()).getDevice(imei);
            descriptionArea.setText(dev.getDescription());
            if (!dev.isIp()) {
                jRadioButton1.setSelected(true);
                jRadioButton1ActionPerformed(null);
            } else {
                jRadioButton2.setSelected(true);
                jRadioButton2ActionPerformed(null);
                ipField.setText(dev.getIP());
                portField.setText("" + dev.getPort());
            }
        }
    }//GEN-LAST:event_imeiFieldInputMethodTextChanged

    private void editDeviceActionPerformed(ActionEvent evt) {//GEN-FIRST:event_editDeviceActionPerformed
        int[] rows = devicesTable.getSelectedRows();
        // Editing requires exactly one selected row.
        if (rows.length != 1) {
            return;
        }
        if (devicesTable.getSelectedRow() < 0) {
            return;
        }
        ChangeDialog.comPairs = null;
        comBox.setEnabled(true);
        virtComBox.setEnabled(true);
        HostConnection.getFreeComs();

        changeDialog.setSize(changeDialog.getPreferredSize());
        changeDialog.setLocationRelativeTo(jTabbedPane1);
        changeDialog.setVisible(true);
    }//GEN-LAST:event_editDeviceActionPerformed

    private void deleteDeviceActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteDeviceActionPerformed
        int[] rows = devicesTable.getSelectedRows();
        if (rows == null) {
            return;
        }

        if (rows.length > 0) {
            for (int i = 0; i < rows.length; i++) {
                // Selected indices are view indices. They are converted to model indices because
                // the model is read and changed by index below.
                rows[i] = devicesTable.convertRowIndexToModel(rows[i]);
            }
            prepareConfirm(language[17], language[18]);
            boolean res = ((ConfirmDialog) confirmDialog).showDialog();
            if (res) {
                // While the lock is held, other code locking devicesTable cannot change the model
                // between hiding the rows and reading their IMEIs.
                synchronized (devicesTable) {
                    ((DeviceTableModel) devicesTable.getModel()).hideRow(rows);
                    String[] imeis = new String[rows.length];
                    for (int i = 0; i < rows.length; i++) {
                        // IMEIs are read by model index after hideRow, so this relies on hideRow
                        // leaving those model rows in place.
                        imeis[i] = devicesTable.getModel().getValueAt(rows[i], 0).toString();
                    }
                    DBHelper.removeDevices(imeis);
                }
            }
        }
        // The selection is cleared even when the user declines the confirmation.
        devicesTable.clearSelection();
    }//GEN-LAST:event_deleteDeviceActionPerformed

    private void updateDeviceActionPerformed(ActionEvent evt) {//GEN-FIRST:event_updateDeviceActionPerformed
        int[] rows = devicesTable.getSelectedRows();
        if (rows == null) {
            return;
        }
        boolean tc65First = false;
        if (rows.length > 0) {
            for (int i = 0; i < rows.length; i++) {
                // Column 15 compared with language[189] selects the update path. All selected rows
                // must agree, or an error is shown and nothing is updated. With no selection,
                // tc65First stays false and the file path runs with an empty IMEI list.
                rows[i] = devicesTable.convertRowIndexToModel(rows[i]);
            }
            tc65First = devicesTable.getModel().getValueAt(rows[0], 15).equals(language[189]);
            for (int i = 1; i < rows.length; i++) {
                if (devicesTable.getModel().getValueAt(rows[i], 15).equals(language[189]) != tc65First) {
                    showError(language[2], language[12]);
                    return;
                }
            }
        }
        if (tc65First) {
            updDialog.setSize(updDialog.getPreferredSize());
            updDialog.setLocationRelativeTo(jTabbedPane1);
            updDialog.setModal(true);
            updDialog.setVisible(true);

        } else {
            String[] imeis = new String[rows.length];
            for (int i = 0; i < imeis.length; i++) {
                imeis[i] = ((DeviceTableModel) devicesTable.getModel()).getValueAt(rows[i], 0).toString();
            }
            openConfFCh.setFileFilter(firmFilter);
            openConfFCh.setVisible(true);
            int returnVal = openConfFCh.showOpenDialog(this);

            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = openConfFCh.getSelectedFile();
                try (InputStream is = new FileInputStream(file)) {
                    byte[] b = new byte[is.available()];
                    is.read(b);

                    // saved lines up with imeis, with null where no service password is stored.
                    // Example: 5 devices with 2 stored gives notSaved = 3. The dialog then offers
                    // a choice at height 265; it is 170 when none are stored.
                    String[] saved = ParseFiles.getServicePass(imeis);
                    int notSaved = 0;
                    for (int i = 0; i < saved.length; i++) {
                        if (saved[i] == null) {
                            notSaved++;
                        }
                    }
                    if (notSaved > 0) {
                        if (notSaved != imeis.length) {
                            unsavedLabel.setText(language[241] + " "
                                    + notSaved + " " + language[242]);
                            notSavedPanel.setVisible(true);
                            notEnterRadio.setSelected(true);
                            notEnterRadioActionPerformed(new ActionEvent(notSavedPanel, 0, ""));
                            inputDialog.setPreferredSize(new Dimension(500, 265));
                            inputDialog.setSize(inputDialog.getPreferredSize());
                        } else {
                            notSavedPanel.setVisible(false);
                            enterRadio.setSelected(true);
                            enterRadioActionPerformed(new ActionEvent(notSavedPanel, 0, ""));
                            inputDialog.setPreferredSize(new Dimension(500, 170));
                            inputDialog.setSize(inputDialog.getPreferredSize());
                        }

                        String pass = showInput(language[218]);
                        // Cancelling returns before anything is remembered or sent.
                        if (((InputDialog) inputDialog).getCancel()) {
                            return;
                        }
                        int j = 0;
                        // The entered password fills every null slot in saved. newIms collects
                        // exactly those IMEIs, so j ends at notSaved. The password is stored only
                        // if remBox is checked.
                        if (enterRadio.isSelected()) {
                            String[] newIms = new String[notSaved];
                            for (int i = 0; i < saved.length; i++) {
                                if (saved[i] == null) {
                                    saved[i] = pass;
                                    newIms[j] = imeis[i];
                                    j++;
                                }
                            }
                            if (remBox.isSelected()) {
                                ParseFiles.rememberServicePass(newIms, pass);
                            }
                        } else {
                            // Devices without a stored password are dropped. Example: 5 selected
                            // with 3 missing leaves 2 IMEIs.
                            String[] ims = new String[imeis.length - notSaved];
                            j = 0;
                            for (int i = 0; i < imeis.length; i++) {
                                if (saved[i] != null) {
                                    ims[j] = imeis[i];
                                    j++;
                                }
                            }
                            imeis = ims;
                        }
                    }

                    HostConnection.firmwareATM(imeis, b, saved);

                } catch (IOException ex) {
                    showError(language[169], language[12]);
                }
            }
        }
    }//GEN-LAST:event_updateDeviceActionPerformed

}
