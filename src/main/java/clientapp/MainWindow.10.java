package clientapp;

import gui.ChangeDialog;
import gui.ExtensionFileFilter;
import gui.SetComProgress;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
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
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;

public class MainWindow extends JFrame implements TableModelListener {
    static MainWindow mw;
    /**
     * UI texts are looked up by fixed index, so all 402 slots must be filled.
     */
    public static String[] language = new String[402];
    /**
     * Stays null until loadOperators runs.
     */
    String[] operators = null;
    /**
     * An empty string means the form is not tied to a file.
     */
    private String curFile = "";
    private InstConfThread instConf = null;
    private Color disColor = new Color(153, 153, 153);
    private Color enColor = new Color(88, 99, 105);
    private static Thread checkNewThread;
    public static SetComProgress scp = null;
    private static JTextField afterField;
    private JRadioButton alwaysRadio;
    private JRadioButton anyCsdRadio;
    private JComboBox baudrateBox2;
    private JComboBox baudrateBox3;
    public static JComboBox comBox;
    private JCheckBox csdCheckBox;
    private JTextField csdField1;
    private JTextField csdField2;
    private JTextField csdField3;
    private JTextField csdField4;
    private JTextField curFileLabel;
    public static JLabel curLabel;
    private JComboBox databitsBox2;
    private static JTextField delPhoneField;
    private static JTextField delSinceHField;
    private static JTextField delSinceMField;
    private static JTextField delTillHField;
    private static JTextField delTillMField;
    private static JCheckBox delTimeCheck;
    private static JCheckBox deliveryOn;
    private JTextArea descriptionArea;
    public static JTable devicesTable;
    private JRadioButton fixedCsdRadio;
    private JComboBox flowBox;
    private JTextField fromHourField1;
    private JTextField fromHourField2;
    private JTextField fromHourField3;
    private JTextField fromHourField4;
    private JTextField fromMinuteField1;
    private JTextField fromMinuteField2;
    private JTextField fromMinuteField3;
    private JTextField fromMinuteField4;
    private JTextField genServIPField;
    private JTextField genServPortField;
    public static JTextField imeiField;
    private JCheckBox includeInDel;
    public static JDialog instantDialog;
    private JTextField ipField;
    private JLabel ipLabel;
    private JLabel jLabel17;
    private JRadioButton jRadioButton1;
    private JRadioButton jRadioButton2;
    public static JTabbedPane jTabbedPane1;
    public static JPanel loginPanel;
    private JCheckBox modbusCheckBox;
    private JCheckBox modbusCheckBox1;
    private JTextField modbusDelayField;
    private JTextField modbusDelayField1;
    private JComboBox modemBox;
    private static JCheckBox onlineInfCheck;
    private JFileChooser openConfFCh;
    private JComboBox operatorNameBox;
    private JTextField otapField;
    private JTextField phoneField1;
    private JTextField phoneField2;
    private JTextField phoneField3;
    private JTextField phoneField4;
    private JTextField pinField3;
    private JTextField portField;
    private JLabel portLabel;
    public static JCheckBox randomBox;
    private JTextField s1IPField;
    private JTextField s1IPField1;
    private JTextField s1IPField2;
    private JTextField s1IPField3;
    private JTextField s1rIPField;
    private JTextField s1rIPField1;
    private JLabel s1rIPLab;
    private JLabel s1rIPLab1;
    private JTextField s1rPortField;
    private JTextField s1rPortField1;
    private JLabel s1rPortLab;
    private JLabel s1rPortLab1;
    private JTextField s2PortField;
    private JTextField s2PortField1;
    private JTextField s2PortField2;
    private JTextField s2PortField3;
    private JRadioButton serv1Radio;
    private JRadioButton serv2Radio;
    private JRadioButton serv3Radio;
    private JRadioButton serv4Radio;
    private static JPanel servConnectPanel;
    public static JTextField serverPassField;
    private JPasswordField servicePassField;
    private JTextField simPhoneField;
    private JPanel singleServPanel;
    private JPanel singleServPanel1;
    private JPanel singleServPanel2;
    private JPanel singleServPanel3;
    private static JPanel sqlConnectPanel;
    private JRadioButton timetableRadio;
    private JTextField toHourField1;
    private JTextField toHourField2;
    private JTextField toHourField3;
    private JTextField toHourField4;
    private JTextField toMinuteField1;
    private JTextField toMinuteField2;
    private JTextField toMinuteField3;
    private JTextField toMinuteField4;
    private JCheckBox useR1Box;
    private JCheckBox useR1Box1;
    public static JLabel validDataLabel;
    public static JComboBox virtComBox;
    private JDialog waitDialog;

    /**
     * Resets the form to a blank configuration. Radio and check-box handlers are called directly,
     * because setSelected fires no ActionEvent and fires no ItemEvent when the state does not
     * change.
     */
    private void newConfFileButtonActionPerformed(ActionEvent evt) {
        resetBorders();
        serv1Radio.setSelected(true);
        serv1RadioActionPerformed(new ActionEvent("olo",2,"olo"));
        alwaysRadio.setSelected(true);
        genServIPField.setText("");
        genServPortField.setText("");

        s1IPField.setText("");
        s2PortField.setText("");
        fromHourField1.setText("");
        fromMinuteField1.setText("");
        toHourField1.setText("");
        toMinuteField1.setText("");
        phoneField1.setText("+7");
        s1rIPField.setText("");
        s1rPortField.setText("");
        useR1Box.setSelected(false);
        alwaysRadioActionPerformed(new ActionEvent("olo",2,"olo"));
        changeForTimetable();

        s1IPField1.setText("");
        s2PortField1.setText("");
        fromHourField2.setText("");
        fromMinuteField2.setText("");
        toHourField2.setText("");
        toMinuteField2.setText("");
        phoneField2.setText("+7");
        s1rIPField1.setText("");
        s1rPortField1.setText("");
        useR1Box1.setSelected(false);
        s1IPField2.setText("");
        s2PortField2.setText("");
        fromHourField3.setText("");
        fromMinuteField3.setText("");
        toHourField3.setText("");
        toMinuteField3.setText("");
        phoneField3.setText("+7");

        s1IPField3.setText("");
        s2PortField3.setText("");
        fromHourField4.setText("");
        fromMinuteField4.setText("");
        toHourField4.setText("");
        toMinuteField4.setText("");
        phoneField4.setText("+7");

        operatorNameBox.setSelectedIndex(0);
        simPhoneField.setText("+7");
        pinField3.setText("");

        baudrateBox3.setSelectedItem("485");
        baudrateBox2.setSelectedItem("9600");
        databitsBox2.setSelectedItem("8-N-1");
        flowBox.setSelectedIndex(0);
        modbusCheckBox.setSelected(false);
        // Called explicitly so the delay field is disabled even if the box was already unchecked.
        modbusCheckBoxItemStateChanged(new ItemEvent(modbusCheckBox,2,"olo",2));
        modbusDelayField.setText("");
        modbusCheckBox1.setSelected(false);
        // This handler ignores its event, so null is accepted.
        modbusCheckBox1ItemStateChanged(null);
        modbusDelayField1.setText("");

        otapField.setText("");
        randomBox.setSelected(false);

        serverPassField.setText("");
        curFile = "";
        curFileLabel.setText(curFile);
        imeiField.setText("");
        descriptionArea.setText("");
        includeInDel.setSelected(false);
        jRadioButton2.setSelected(true);
        jRadioButton2ActionPerformed(new ActionEvent("olo",2,"olo"));
        jRadioButton1.setSelected(false);

        csdCheckBox.setSelected(false);
        csdCheckBoxActionPerformed(new ActionEvent("olo",2,"olo"));

        // "+7" is the blank value for every phone field in this form.
        csdField1.setText("+7");
        csdField2.setText("+7");
        csdField3.setText("+7");
        csdField4.setText("+7");
        // Re-run after all fields are reset so enablement matches the cleared values.
        serv1RadioActionPerformed(new ActionEvent("olo",2,"olo"));
        alwaysRadioActionPerformed(new ActionEvent("olo",2,"olo"));

        // Must come after the serv1 handler above, which re-enables useR1Box.
        useR1Box.setEnabled(false);
        s1rIPField.setEnabled(false);
        s1rPortField.setEnabled(false);
    }

    private void saveButtonActionPerformed(ActionEvent evt) {
        // Saving runs on its own thread. The wait dialog is shown only after that thread has
        // started.
        new Thread(new SaveConfThread()).start();
            waitDialog.setSize(waitDialog.getPreferredSize());
            waitDialog.setLocationRelativeTo(jTabbedPane1);
            waitDialog.setVisible(true);
    }

    private void openConfFileButtonActionPerformed(ActionEvent evt) {
        resetBorders();
       openConfFCh.setFileFilter(new ExtensionFileFilter("TC65, TU41", new String[] { "tc65", "tu41"}));
       openConfFCh.setVisible(true);
       int returnVal = openConfFCh.showOpenDialog(this);
       // A null or empty result from loadConfFromFile is reported as an error and the form is not
       // filled.
       if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = openConfFCh.getSelectedFile();
            HashMap<String, String> result = loadConfFromFile(file.getAbsolutePath());
            if(result == null || result.isEmpty())
                showError(language[248], language[12]);
            else {
                String FileExt = getFileExtension(file);
                if(FileExt != ""){
                    // The modem is chosen from the file extension before fillConfig runs. Any
                    // extension other than tu41 selects TC65.
                    switch (FileExt) {
                        case "tu41":
                        modemBox.setSelectedItem("TU41");
                        break;
                        case "tc65":
                        modemBox.setSelectedItem("TC65");
                        break;
                        default:
                        modemBox.setSelectedItem("TC65");
                        break;
                    }
                }
                fillConfig(result);
            }

        }
    }

    private void loadDevConfButtonActionPerformed(ActionEvent evt) {
        // Loading from the device runs on its own thread, started before the wait dialog is shown.
        new LoadDevConfThread(evt).start();
            waitDialog.setSize(waitDialog.getPreferredSize());
            waitDialog.setLocationRelativeTo(jTabbedPane1);
            waitDialog.setVisible(true);
    }

    private void virtPanelComponentShown(ComponentEvent evt) {
    }

    private void jRadioButton1ActionPerformed(ActionEvent evt) {
        // Virtual COM mode: cached COM pairs are dropped and free ports are queried again; the IP
        // and port inputs are hidden.
        ChangeDialog.comPairs = null;
        comBox.setEnabled(true);
        virtComBox.setEnabled(true);
        HostConnection.getFreeComs();
        portField.setVisible(false);
        ipField.setVisible(false);
        portField.setText(null);
        ipLabel.setVisible(false);
        portLabel.setVisible(false);
        virtComBox.setVisible(true);
    }

    /**
     * Network mode: the IP and port inputs are shown and cleared, and the virtual COM list is
     * hidden.
     */
    private void jRadioButton2ActionPerformed(ActionEvent evt) {
        portField.setVisible(true);
        ipField.setVisible(true);
        ipField.setText("");
        portField.setText("");
        portLabel.setVisible(true);
        ipLabel.setVisible(true);
        virtComBox.setVisible(false);
    }

    private void anyCsdRadioItemStateChanged(ItemEvent evt) {
        // In any-number mode the CSD numbers are locked and reset to "+7".
        if(anyCsdRadio.isSelected()) {
            csdField1.setEnabled(false);
            csdField2.setEnabled(false);
            csdField3.setEnabled(false);
            csdField4.setEnabled(false);
            csdField1.setText("+7");
            csdField2.setText("+7");
            csdField3.setText("+7");
            csdField4.setText("+7");
        }
    }

    private void fixedCsdRadioItemStateChanged(ItemEvent evt) {
        if(fixedCsdRadio.isSelected()) {
            csdField1.setEnabled(true);
            csdField2.setEnabled(true);
            csdField3.setEnabled(true);
            csdField4.setEnabled(true);
        }
    }

    private void modbusCheckBox1ActionPerformed(ActionEvent evt) { }

    private void modbusCheckBox1ItemStateChanged(ItemEvent evt) {
        if(modbusCheckBox1.isSelected()) modbusDelayField1.setEnabled(true);
        else {
            modbusDelayField1.setText("");
            modbusDelayField1.setEnabled(false);
        }
    }

    private void csdCheckBoxActionPerformed(ActionEvent evt) { }

    /**
     * Turning CSD on enables its numbers and the second Modbus box and selects fixed-number mode.
     */
    private void csdCheckBoxItemStateChanged(ItemEvent evt) {
        if(csdCheckBox.isSelected()) {
            csdField1.setEnabled(true);
            csdField2.setEnabled(true);
            csdField3.setEnabled(true);
            csdField4.setEnabled(true);
            modbusCheckBox1.setEnabled(true);
            fixedCsdRadio.setEnabled(true);
            anyCsdRadio.setEnabled(true);
            fixedCsdRadio.setSelected(true);
        } else {
            csdField1.setEnabled(false);
            csdField1.setText("+7");
            csdField2.setEnabled(false);
            csdField2.setText("+7");
            csdField3.setEnabled(false);
            csdField3.setText("+7");
            csdField4.setEnabled(false);
            csdField4.setText("+7");
            fixedCsdRadio.setEnabled(false);
            anyCsdRadio.setEnabled(false);
            // The second Modbus box is unchecked and its handler run before the box is disabled,
            // so its delay field is cleared too.
            modbusCheckBox1.setSelected(false);
            modbusCheckBox1ItemStateChanged(evt);
            modbusCheckBox1.setEnabled(false);
        }
    }

    /**
     * Unchecking the reserve clears its address and port.
     */
    private void useR1Box1ActionPerformed(ActionEvent evt) {
        setGenAddressEnabled();
        if(useR1Box1.isSelected()) {
            s1rIPField1.setEnabled(true);
            s1rPortField1.setEnabled(true);
            s1rIPLab1.setEnabled(true);
            s1rPortLab1.setEnabled(true);
        } else {
            s1rIPField1.setEnabled(false);
            s1rPortField1.setEnabled(false);
            s1rIPField1.setText("");
            s1rPortField1.setText("");
            s1rIPLab1.setEnabled(false);
            s1rPortLab1.setEnabled(false);
        }
    }

    /**
     * The reserve for server 2 (useR1Box1) can be enabled only while the server 1 reserve is
     * checked and two-server mode is selected. Unchecking the server 1 reserve clears and disables
     * the server 2 reserve as well.
     */
    private void useR1BoxActionPerformed(ActionEvent evt) {
        setGenAddressEnabled();
        if(useR1Box.isSelected()) {
            s1rIPField.setEnabled(true);
            s1rPortField.setEnabled(true);
            s1rIPLab.setEnabled(true);
            s1rPortLab.setEnabled(true);
            if(serv2Radio.isSelected()) useR1Box1.setEnabled(true);
        } else {
            s1rIPField.setEnabled(false);
            s1rPortField.setEnabled(false);
            s1rIPField.setText("");
            s1rPortField.setText("");
            s1rIPLab.setEnabled(false);
            s1rPortLab.setEnabled(false);
            if(useR1Box1.isEnabled()) {
                useR1Box1.setEnabled(false);
                useR1Box1.setSelected(false);
                s1rIPLab1.setEnabled(false);
                s1rIPField1.setEnabled(false);
                s1rIPField1.setText("");
                s1rPortLab1.setEnabled(false);
                s1rPortField1.setEnabled(false);
                s1rPortField1.setText("");
            }
        }
    }

    /**
     * Call mode uses the timetable layout but with the time fields cleared and disabled.
     */
    private void callRadioActionPerformed(ActionEvent evt) {
        setGenAddressEnabled();
        changeForTimetable();
        clearDisableTimes();
    }

    private void periodRadioActionPerformed(ActionEvent evt) {
        setGenAddressEnabled();
        enableTimes();
        changeForPeriodic();
    }

    private void timetableRadioActionPerformed(ActionEvent evt) {
        setGenAddressEnabled();
        enableTimes();
        changeForTimetable();
    }

    private void alwaysRadioActionPerformed(ActionEvent evt) {
        setGenAddressEnabled();
        clearDisableTimes();
    }

    /**
     * Two or more servers cannot use the "always" mode: it is swapped for timetable mode and
     * disabled. Four-server mode also turns off and clears both reserves.
     */
    private void serv4RadioActionPerformed(ActionEvent evt) {
        setGenAddressEnabled();
        if(serv4Radio.isSelected()) {
            singleServPanel.setVisible(true);
            singleServPanel1.setVisible(true);
            singleServPanel2.setVisible(true);
            singleServPanel3.setVisible(true);

            if(alwaysRadio.isSelected()) {
                timetableRadio.setSelected(true);
                timetableRadioActionPerformed(new ActionEvent("olo",2,"3"));
            }
            alwaysRadio.setEnabled(false);

            useR1Box.setEnabled(false);
            useR1Box1.setEnabled(false);
            useR1Box.setSelected(false);
            useR1Box1.setSelected(false);
            // Both handlers run after the boxes are unchecked, so the reserve fields are cleared
            // and disabled.
            useR1BoxActionPerformed(evt);
            useR1Box1ActionPerformed(evt);
        }
    }

    /**
     * Three-server mode allows only the server 1 reserve.
     */
    private void serv3RadioActionPerformed(ActionEvent evt) {
        setGenAddressEnabled();
        if(serv3Radio.isSelected()) {
            singleServPanel.setVisible(true);
            singleServPanel1.setVisible(true);
            singleServPanel2.setVisible(true);
            singleServPanel3.setVisible(false);

            if(alwaysRadio.isSelected()) {
                timetableRadio.setSelected(true);
                timetableRadioActionPerformed(new ActionEvent("olo",2,"3"));
            }
            alwaysRadio.setEnabled(false);

            useR1Box1.setEnabled(false);
            useR1Box1.setSelected(false);
            useR1Box1ActionPerformed(evt);
            useR1Box.setEnabled(true);
            clearServers(false,false,true);
        }
    }

    private void serv2RadioActionPerformed(ActionEvent evt) {
        setGenAddressEnabled();
        if(serv2Radio.isSelected()) {
            singleServPanel.setVisible(true);
            singleServPanel1.setVisible(true);
            singleServPanel2.setVisible(false);
            singleServPanel3.setVisible(false);

            if(alwaysRadio.isSelected()){
                timetableRadio.setSelected(true);
                timetableRadioActionPerformed(new ActionEvent("olo",2,"3"));
            }
            alwaysRadio.setEnabled(false);
            useR1Box.setEnabled(true);
            // The server 2 reserve is offered only if the server 1 reserve is already checked.
            if(useR1Box.isSelected()) useR1Box1.setEnabled(true);
            clearServers(false,true,true);
        }
    }

    /**
     * Single-server mode is the only one that re-enables the "always" mode.
     */
    private void serv1RadioActionPerformed(ActionEvent evt) {
        setGenAddressEnabled();
        if(serv1Radio.isSelected()) {
            singleServPanel.setVisible(true);
            singleServPanel1.setVisible(false);
            singleServPanel2.setVisible(false);
            singleServPanel3.setVisible(false);

            useR1Box.setEnabled(true);
            alwaysRadio.setEnabled(true);
            clearServers(true,true,true);
        }
    }

    private void instantConfButtonActionPerformed(ActionEvent evt) {

        // A null result means validation failed, and nothing is sent.
        String[] formedConf = validateConfigAndFormString();
        if (formedConf==null) return;

        // An empty service password field is sent as an empty string.
        String servicePass = "";
        if(servicePassField.getText().isEmpty())
        {
            servicePass = "";
        } else servicePass = servicePassField.getText();
        // Only the first element of the formed configuration is sent.
        instConf = new InstConfThread(servicePass,formedConf[0]);
        instConf.start();
            instantDialog.setSize(instantDialog.getPreferredSize());
            instantDialog.setLocationRelativeTo(jTabbedPane1);
            instantDialog.setTitle(language[230]);
            instantDialog.setVisible(true);
    }

    private void operCreateButton1ActionPerformed(ActionEvent evt) {
    }

    private void simPhoneField1ActionPerformed(ActionEvent evt) {
    }

    public static void updSettingsLoaded(String imei, String state, String path, boolean complete) {
        // Does nothing while scp is null. Otherwise the update is posted to the event dispatch
        // thread, where Swing components must be touched.
        if(scp != null) SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        scp.updState(imei, state, path, true);
                    }
                });
    }

    /**
     * Reads exactly five entries in this order: delivery flag ("+" means on), phone, time window,
     * online flag, after-value. A shorter list throws NoSuchElementException. mw must be set
     * before this is called.
     */
    public static void fillDelSet(LinkedList<String> res) {
        Iterator<String> it = res.iterator();
        deliveryOn.setSelected(it.next().equals("+"));
        delPhoneField.setText(it.next());
        String tt = it.next();
        // An empty or null window leaves the time check and time fields as they are; they are not
        // cleared here.
        if(tt != null && !tt.isEmpty()) {
            delTimeCheck.setSelected(true);
            // The window is "HH:MM-HH:MM". The part before '-' goes to the till fields and the
            // part after to the since fields, e.g. "08:30-17:00" gives till 08:30 and since 17:00.
            String[] st = tt.split("-");
            delTillHField.setText(st[0].split(":")[0]);
            delTillMField.setText(st[0].split(":")[1]);
            delSinceHField.setText(st[1].split(":")[0]);
            delSinceMField.setText(st[1].split(":")[1]);
            mw.delTimeCheckActionPerformed(null);
        }
        onlineInfCheck.setSelected(it.next().equals("+"));
        // Called after both check boxes are set, so the handler sees the final state.
        mw.deliveryOnActionPerformed(new ActionEvent(onlineInfCheck, 0, null));
        afterField.setText(it.next());
    }

    public static void clearDelSet() {
        deliveryOn.setSelected(false);
        delPhoneField.setText("");
        delTimeCheck.setSelected(false);
        delTillHField.setText("");
        delTillMField.setText("");
        delSinceHField.setText("");
        delSinceMField.setText("");
        onlineInfCheck.setSelected(false);
        afterField.setText("");
    }

    public static void showLogin(boolean show) {
        servConnectPanel.setVisible(show);
        sqlConnectPanel.setVisible(show);
        loginPanel.setVisible(show);
        // Showing the login panel also empties the device table and hides the valid-data label.
        if(show) {
            ((DeviceTableModel)devicesTable.getModel()).
                    setDataVector(new ArrayList<>());
            curLabel.setText(language[71]);
            validDataLabel.setVisible(false);
        }
    }

    public static void startRefreshing() {
                checkNewThread = new CheckNewPassThread();
                checkNewThread.start();
    }

    /**
     * With general settings, server 1 address and port become read-only copies of the general
     * fields. An empty general IP is first seeded from server 1; otherwise server 1 is overwritten
     * from the general fields.
     */
    private void setGenAddressEnabled() {
        if(!useGeneralSettings()){
            // Without general settings, the general fields are cleared and disabled, and server 1
            // becomes editable again.
            genServIPField.setText("");
            genServPortField.setText("");
            genServIPField.setEnabled(false);
            genServPortField.setEnabled(false);
            s1IPField.setEditable(true);
            s2PortField.setEditable(true);
            phoneField1.setEnabled(true);
            jLabel17.setForeground(enColor);
        } else {
            genServIPField.setEnabled(true);
            genServPortField.setEnabled(true);
            s1IPField.setEditable(false);
            s2PortField.setEditable(false);
            if (genServIPField.getText().isEmpty()) {
                genServIPField.setText(s1IPField.getText());
                genServPortField.setText(s2PortField.getText());
            }
            else {
                s1IPField.setText(genServIPField.getText());
                s2PortField.setText(genServPortField.getText());
            }
            phoneField1.setEnabled(false);
            jLabel17.setForeground(disColor);
        }
    }

/**
 * Fills operators from oper.ini in the working directory, with the path joined by a backslash. If
 * the file cannot be opened or read, the IOException is swallowed and operators keeps a single
 * empty entry.
 */
public void loadOperators(){
    operators = new String[1];
    operators[0] = "";
    final String fileName = new File("").getAbsolutePath() + "\\oper.ini";
    try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"))) {
    String oper;
    int index = 0;
    // Fixed buffer of 100 names, so oper.ini must have no more than 100 lines.
    String op[] = new String[100];
    String[] operator;
        while((oper = br.readLine()) != null){
            // operator name starts after a 9-character prefix and ends at the first ';'
            operator = oper.split(";");
            // Each line needs at least 9 characters before its first ';', or substring throws.
            op[index] = operator[0].substring(9);
            ++index;
        }
        operators = new String[index];
        // Entries were filled one after another from 0, so stopping at the first null copies
        // exactly index names.
        for (int i = 0; (i < op.length) && (op[i] != null); i++){
             operators[i]= op[i];
        }
        } catch (IOException ex) { }
}

}
