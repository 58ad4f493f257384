package clientapp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.util.Date;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;

import org.jdesktop.swingx.JXDatePicker;
import ui.InputDialog;
import ui.InvalidBorder;
import ui.RoundBorder;

/**
 * Main window. The static show* helpers reach dialogs and labels through static fields, so those
 * fields must be set before any helper is called; each helper centres its dialog on
 * getFrames()[0], the first frame created.
 */
public class MainWindow extends JFrame implements TableModelListener {

    /**
     * UI strings looked up by fixed index, for example [12] as an error title. Indexes must stay
     * below 402.
     */
    public static String[] language = new String[402];

    /**
     * One shared DateFormat instance. DateFormat is not thread-safe; the use in this file runs on
     * the event thread.
     */
    public static DateFormat dtf = DateFormat.getDateTimeInstance();

    private JRadioButton alwaysRadio;

    private JRadioButton anyCsdRadio;

    private JRadioButton callRadio;

    private JCheckBox callbackCheck;

    private static JLabel confMessage;

    public static JDialog confirmDialog;

    private JCheckBox csdCheckBox;

    private JTextField csdField1;

    private JTextField csdField2;

    private JTextField csdField3;

    private JTextField csdField4;

    private JComboBox databitsBox2;

    public static JTable devicesTable;

    private static JLabel errMessage;

    public static JDialog errorDialog;

    private JXDatePicker firstDateField;

    public static JButton formReportButton;

    public static JButton formReportButton1;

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

    public static JDialog inputDialog;

    private JTextField ipField;

    private JPanel jPanel1;

    private static JScrollPane jScrollPane9;

    private static JDialog licenseDialog;

    private static JTextPane licensePane;

    public static JDialog messageDialog;

    private static JLabel messageText;

    private JTextField modbusDelayField;

    private JTextField newServicePassField;

    public static JLabel noConnLabel;

    private JComboBox operatorNameBox;

    private JTextField otapField;

    private JRadioButton periodRadio;

    private JTextField phoneField1;

    private JTextField phoneField2;

    private JTextField phoneField3;

    private JTextField phoneField4;

    private JTextField pinField3;

    private JTextField portField;

    private JTextField refreshField;

    private JTextField s1IPField;

    private JTextField s1IPField1;

    private JTextField s1IPField2;

    private JTextField s1IPField3;

    private JTextField s1rIPField;

    private JTextField s1rIPField1;

    private JTextField s1rPortField;

    private JTextField s1rPortField1;

    private JTextField s2PortField;

    private JTextField s2PortField1;

    private JTextField s2PortField2;

    private JTextField s2PortField3;

    private JXDatePicker secondDateField;

    private JRadioButton serv2Radio;

    private JRadioButton serv3Radio;

    private JRadioButton serv4Radio;

    public static JTextField serverPassField;

    private JTextField simPhoneField;

    public static JLabel sqlNoConnLabel;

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

    /**
     * Centres the license dialog on the screen and scrolls back to the top before loading the text
     * and showing it.
     */
    public static void showLicense() {
        Dimension scr = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension window = licenseDialog.getPreferredSize();
        jScrollPane9.getVerticalScrollBar().setValue(0);
        licenseDialog.setBounds((scr.width - window.width) / 2, (scr.height - window.height) / 2, window.width, window.height);
        licensePane.setText(ParseFiles.getLicenseText());
        licenseDialog.setVisible(true);
    }

    /**
     * Posts to the event thread, so it can be called from any thread. The message is wrapped in
     * html so the label renders markup and wraps long text.
     */
    public static void showError(String message, String title) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                errorDialog.setSize(errorDialog.getPreferredSize());
                errMessage.setText("<html>" + message + "</html>");
                errorDialog.setTitle(title);
                errorDialog.setLocationRelativeTo(getFrames()[0]);
                errorDialog.setVisible(true);
            }
        });
    }

    /**
     * Switches a component between the valid and invalid border styles. When marking invalid, it
     * also selects every enclosing tab so the component is on screen.
     */
    public static void showValid(JComponent c, boolean valid) {
        boolean combo = true;

        // The cast only tests whether c is a JComboBox; a ClassCastException means it is not.
        // Combo boxes get the bare border, and other components get 1/5-pixel inner padding.
        try {
            JComboBox j = (JComboBox) c;
        } catch (Exception e) {
            combo = false;
        }

        if (!valid) {
            if (!combo) {
                c.setBorder(BorderFactory.createCompoundBorder(new InvalidBorder(), BorderFactory.createEmptyBorder(1, 5, 1, 5)));
            } else {
                c.setBorder(new InvalidBorder(true));
            }
        } else {
            if (!combo) {
                c.setBorder(BorderFactory.createCompoundBorder(new RoundBorder(), BorderFactory.createEmptyBorder(1, 5, 1, 5)));
            } else {
                c.setBorder(new RoundBorder());
            }
        }
        // Only the invalid case changes tabs, so clearing a mark never moves the user to another
        // tab.
        if (!valid) {
            // select every tab on the way up so the invalid component becomes visible
            Container parent = c.getParent();
            Container panel = null;
            while (parent != null) {
                boolean tab = true;
                JTabbedPane tp = null;
                try {
                    tp = (JTabbedPane) parent;
                } catch (Exception e) {
                    tab = false;
                }
                if (tab) {
                    tp.setSelectedComponent(panel);
                }
                // panel always holds the container one step below parent, so the tabbed pane
                // selects the tab that leads down to c.
                panel = parent;
                parent = parent.getParent();
            }
        }
    }

    /**
     * Posts to the event thread, so background threads can toggle the label.
     */
    public static void showNoSqlConn(boolean show) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                sqlNoConnLabel.setVisible(show);
            }
        });
    }

    /**
     * Posts to the event thread, so background threads can toggle the label.
     */
    public static void showNoIrzConn(boolean show) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                noConnLabel.setVisible(show);
            }
        });
    }

    public static void showSqlConnLost(boolean show) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The time is stamped only when the label goes from hidden to shown, so repeated
                // calls keep the moment the connection was first lost.
                if (show && !validDataLabel.isVisible()) {
                    validDataLabel.setText(MainWindow.language[100] + " " + dtf.format(new Date()));
                }
                validDataLabel.setVisible(show);
                formReportButton.setEnabled(!show);
                // On loss, the second report button is always disabled. On recovery, it is
                // re-enabled only if exactly one device row is selected. This check must come
                // before clearSelection below, or the count would always be 0.
                if (show) {
                    formReportButton1.setEnabled(!show);
                } else if (devicesTable.getSelectedRowCount() == 1) {
                    formReportButton1.setEnabled(!show);
                }
                devicesTable.clearSelection();
                // The table stays disabled for as long as the lost-connection label is shown.
                devicesTable.setEnabled(!show);
            }
        });
    }

    /**
     * Unlike showError, this updates the dialog directly on the calling thread.
     */
    public static void showMessage(String message, String title) {
        messageDialog.setSize(messageDialog.getPreferredSize());
        messageText.setText("<html>" + message + "</html>");
        messageDialog.setTitle(title);
        messageDialog.setLocationRelativeTo(getFrames()[0]);
        messageDialog.setVisible(true);
    }

    /**
     * Returns whatever InputDialog.showDialog returns. inputDialog must hold an InputDialog or the
     * cast throws.
     */
    public static String showInput(String title) {
        inputDialog.setTitle(title);
        inputDialog.setSize(inputDialog.getPreferredSize());
        inputDialog.setLocationRelativeTo(getFrames()[0]);
        return ((InputDialog) inputDialog).showDialog();
    }

    /**
     * Only fills in and positions the confirm dialog. The caller is responsible for showing it.
     */
    public static void prepareConfirm(String message, String header) {
        confirmDialog.setSize(confirmDialog.getPreferredSize());
        confMessage.setText("<html>" + message + "</html>");
        confirmDialog.setTitle(header);
        confirmDialog.setLocationRelativeTo(getFrames()[0]);
    }

    /**
     * Checks the two report dates. Validation stops at the first field that does not parse and
     * marks only that one pink. Equal dates pass because before() is strict. Both fields are reset
     * to white only after both parse.
     */
    private boolean repDatesValid() {
        if (!firstDateField.isEditValid()) {
            firstDateField.setBackground(Color.PINK);
            return false;
        }
        if (!secondDateField.isEditValid()) {
            secondDateField.setBackground(Color.PINK);
            return false;
        }
        firstDateField.setBackground(Color.WHITE);
        secondDateField.setBackground(Color.WHITE);
        Date one = firstDateField.getDate();
        Date two = secondDateField.getDate();
        if (two.before(one)) {
            secondDateField.setBackground(Color.PINK);
            firstDateField.setBackground(Color.PINK);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks every server, reserve, CSD, schedule and phone field. It marks each bad field instead
     * of returning at the first one, so the user sees all errors at once.
     */
    private boolean validServConf() {
        boolean passed = true;
        // The radios are cumulative: serv3 means servers 1 to 3 are in use, so use2 is true
        // whenever use3 is.
        boolean use2 = serv2Radio.isSelected() || serv3Radio.isSelected() || serv4Radio.isSelected();
        boolean use3 = serv3Radio.isSelected() || serv4Radio.isSelected();
        boolean use4 = serv4Radio.isSelected();

        // Server 1 always passes false as the second argument. Slots 2 to 4 pass true when that
        // slot is beyond the selected server count.
        if (!Validation.isIP(s1IPField.getText().trim(), false)) {
            passed = false;
            showValid(s1IPField, false);
        }
        if (!Validation.isIP(s1IPField1.getText().trim(), !use2)) {
            passed = false;
            showValid(s1IPField1, false);
        }
        if (!Validation.isIP(s1IPField2.getText().trim(), !use3)) {
            passed = false;
            showValid(s1IPField2, false);
        }
        if (!Validation.isIP(s1IPField3.getText().trim(), !use4)) {
            passed = false;
            showValid(s1IPField3, false);
        }

        if (useR1Box.isSelected()) {
            if (!Validation.isIP(s1rIPField.getText().trim(), false)) {
                passed = false;
                showValid(s1rIPField, false);
            }
            if (!Validation.isPort(s1rPortField.getText().trim(), false)) {
                passed = false;
                showValid(s1rPortField, false);
            }
        }
        if (useR1Box1.isSelected()) {
            if (!Validation.isIP(s1rIPField1.getText().trim(), false)) {
                passed = false;
                showValid(s1rIPField1, false);
            }
            if (!Validation.isPort(s1rPortField1.getText().trim(), false)) {
                passed = false;
                showValid(s1rPortField1, false);
            }
        }

        if (!Validation.isPort(s2PortField.getText().trim(), false)) {
            passed = false;
            showValid(s2PortField, false);
        }
        if (!Validation.isPort(s2PortField1.getText().trim(), !use2)) {
            passed = false;
            showValid(s2PortField1, false);
        }
        if (!Validation.isPort(s2PortField2.getText().trim(), !use3)) {
            passed = false;
            showValid(s2PortField2, false);
        }
        if (!Validation.isPort(s2PortField3.getText().trim(), !use4)) {
            passed = false;
            showValid(s2PortField3, false);
        }

        // hostsCross compares all twelve host/port fields together and cannot say which pair
        // clashes, so every one of them is marked.
        if (Validation.hostsCross(
                s1IPField.getText(), s2PortField.getText(), s1rIPField.getText(), s1rPortField.getText(),
                s1IPField1.getText(), s2PortField1.getText(), s1rIPField1.getText(), s1rPortField1.getText(),
                s1IPField2.getText(), s2PortField2.getText(),
                s1IPField3.getText(), s2PortField3.getText())) {
            passed = false;
            showValid(s1IPField, false);
            showValid(s2PortField, false);
            showValid(s1rIPField, false);
            showValid(s1rPortField, false);
            showValid(s1IPField1, false);
            showValid(s2PortField1, false);
            showValid(s1rIPField1, false);
            showValid(s1rPortField1, false);
            showValid(s1IPField2, false);
            showValid(s2PortField2, false);
            showValid(s1IPField3, false);
            showValid(s2PortField3, false);
            showError(language[294], language[12]);
        }

        if (csdCheckBox.isSelected()) {
            // Only the first CSD number's second argument follows the anyCsd radio; the other
            // three always pass true.
            if (!Validation.isPhone(csdField1.getText().trim(), anyCsdRadio.isSelected())) {
                showValid(csdField1, false);
                passed = false;
            }
            if (!Validation.isPhone(csdField2.getText().trim(), true)) {
                showValid(csdField2, false);
                passed = false;
            }
            if (!Validation.isPhone(csdField3.getText().trim(), true)) {
                showValid(csdField3, false);
                passed = false;
            }
            if (!Validation.isPhone(csdField4.getText().trim(), true)) {
                showValid(csdField4, false);
                passed = false;
            }
        }

        // No schedule is checked for the always or call modes.
        if (!alwaysRadio.isSelected() && !callRadio.isSelected()) {
            boolean periodic = periodRadio.isSelected();
            // In periodic mode the hour fields of slot 1 are checked as a from/to pair, and slots
            // 2 to 4 are not checked. Otherwise each active slot is checked as hour/minute pairs.
            if (periodic) {
                if (!Validation.isTime(fromHourField1.getText().trim(), toHourField1.getText().trim(), periodic)) {
                    passed = false;
                    showValid(fromHourField1, false);
                    showValid(toHourField1, false);
                }
            } else {
                if (!Validation.isTime(fromHourField1.getText().trim(), fromMinuteField1.getText().trim(), periodic)) {
                    passed = false;
                    showValid(fromHourField1, false);
                    showValid(fromMinuteField1, false);
                }
                if (!Validation.isTime(toHourField1.getText().trim(), toMinuteField1.getText().trim(), periodic)) {
                    passed = false;
                    showValid(toHourField1, false);
                    showValid(toMinuteField1, false);
                }
                if (serv2Radio.isSelected() || serv3Radio.isSelected() || serv4Radio.isSelected()) {
                    if (!Validation.isTime(fromHourField2.getText().trim(), fromMinuteField2.getText().trim(), periodic)) {
                        passed = false;
                        showValid(fromHourField2, false);
                        showValid(fromMinuteField2, false);
                    }
                    if (!Validation.isTime(toHourField2.getText().trim(), toMinuteField2.getText().trim(), periodic)) {
                        passed = false;
                        showValid(toHourField2, false);
                        showValid(toMinuteField2, false);
                    }
                }
                if (serv3Radio.isSelected() || serv4Radio.isSelected()) {
                    if (!Validation.isTime(fromHourField3.getText().trim(), fromMinuteField3.getText().trim(), periodic)) {
                        passed = false;
                        showValid(fromHourField3, false);
                        showValid(fromMinuteField3, false);
                    }
                    if (!Validation.isTime(toHourField3.getText().trim(), toMinuteField3.getText().trim(), periodic)) {
                        passed = false;
                        showValid(toHourField3, false);
                        showValid(toMinuteField3, false);
                    }
                }
                if (serv4Radio.isSelected()) {
                    if (!Validation.isTime(fromHourField4.getText().trim(), fromMinuteField4.getText().trim(), periodic)) {
                        passed = false;
                        showValid(fromHourField4, false);
                        showValid(fromMinuteField4, false);
                    }
                    if (!Validation.isTime(toHourField4.getText().trim(), toMinuteField4.getText().trim(), periodic)) {
                        passed = false;
                        showValid(toHourField4, false);
                        showValid(toMinuteField4, false);
                    }
                }
            }
        }

        // In call mode the phone slots follow the server count like the IP fields do. In the other
        // modes all four pass true.
        if (!callRadio.isSelected()) {
            if (!Validation.isPhone(phoneField1.getText().trim(), true)) {
                showValid(phoneField1, false);
                passed = false;
            }
            if (!Validation.isPhone(phoneField2.getText().trim(), true)) {
                showValid(phoneField2, false);
                passed = false;
            }
            if (!Validation.isPhone(phoneField3.getText().trim(), true)) {
                showValid(phoneField3, false);
                passed = false;
            }
            if (!Validation.isPhone(phoneField4.getText().trim(), true)) {
                showValid(phoneField4, false);
                passed = false;
            }
        } else {
            if (!Validation.isPhone(phoneField1.getText().trim(), false)) {
                showValid(phoneField1, false);
                passed = false;
            }
            if (!Validation.isPhone(phoneField2.getText().trim(), !use2)) {
                showValid(phoneField2, false);
                passed = false;
            }
            if (!Validation.isPhone(phoneField3.getText().trim(), !use3)) {
                showValid(phoneField3, false);
                passed = false;
            }
            if (!Validation.isPhone(phoneField4.getText().trim(), !use4)) {
                showValid(phoneField4, false);
                passed = false;
            }
        }

        // The duplicate check runs whatever the mode, including on empty fields.
        if (!Validation.checkNotEquals(
                phoneField1.getText().trim(),
                phoneField2.getText().trim(),
                phoneField3.getText().trim(),
                phoneField4.getText().trim())) {
            showError(language[156], language[12]);
            passed = false;
        }

        return passed;
    }

    /**
     * Affects the panel and its direct children only; nested children keep their own visibility.
     */
    private void visiblePanel(JPanel panel, boolean setVisible) {
        panel.setVisible(setVisible);
        Component[] c = panel.getComponents();
        for (int i = 0; i < c.length; i++) {
            c[i].setVisible(setVisible);
        }
    }

    /**
     * Builds the 9-entry server config. Entry 0 is the mode ("2", "4" or "2+1"), followed by four
     * host/port pairs in entries 1 to 8.
     */
    private String[] getConfig() {
        String[] config = new String[9];
        if (!useGeneralSettings()) {
            // Both reserve boxes ticked gives mode "2": each main server followed by its reserve.
            if (useR1Box.isSelected() && useR1Box1.isSelected()) {
                config[0] = "2";
                config[1] = s1IPField.getText();
                config[2] = s2PortField.getText();
                config[3] = s1rIPField.getText();
                config[4] = s1rPortField.getText();
                config[5] = s1IPField1.getText();
                config[6] = s2PortField1.getText();
                config[7] = s1rIPField1.getText();
                config[8] = s1rPortField1.getText();
            } else if (!useR1Box.isSelected() && !useR1Box1.isSelected()) {
                config[0] = "4";
                config[1] = s1IPField.getText();
                config[2] = s2PortField.getText();
                config[3] = s1IPField1.getText();
                config[4] = s2PortField1.getText();
                config[5] = s1IPField2.getText();
                config[6] = s2PortField2.getText();
                config[7] = s1IPField3.getText();
                config[8] = s2PortField3.getText();
            } else {
                // With exactly one reserve, the server that owns it goes first with its reserve,
                // then the other server, then server 3. For example, with only useR1Box1 ticked,
                // the order is slot 2, its reserve, slot 1, slot 3.
                config[0] = "2+1";
                if (useR1Box.isSelected()) {
                    config[1] = s1IPField.getText();
                    config[2] = s2PortField.getText();
                    config[3] = s1rIPField.getText();
                    config[4] = s1rPortField.getText();
                    config[5] = s1IPField1.getText();
                    config[6] = s2PortField1.getText();
                    config[7] = s1IPField2.getText();
                    config[8] = s2PortField2.getText();
                } else {
                    config[1] = s1IPField1.getText();
                    config[2] = s2PortField1.getText();
                    config[3] = s1rIPField1.getText();
                    config[4] = s1rPortField1.getText();
                    config[5] = s1IPField.getText();
                    config[6] = s2PortField.getText();
                    config[7] = s1IPField2.getText();
                    config[8] = s2PortField2.getText();
                }
            }
        } else {
            // General settings send one host in mode "4", with the other pairs as empty strings
            // rather than null.
            config[0] = "4";
            config[1] = genServIPField.getText();
            config[2] = genServPortField.getText();
            config[3] = config[4] = config[5] = config[6] = config[7] = config[8] = "";
        }
        return config;
    }

    private String[] getPhones() {
        String[] phone = new String[4];
        phone[0] = phoneField1.getText().trim();
        phone[1] = phoneField2.getText().trim();
        phone[2] = phoneField3.getText().trim();
        phone[3] = phoneField4.getText().trim();
        // Anything shorter than 3 characters after trimming is sent as empty; for example, "12"
        // becomes "".
        for (int i = 0; i < 4; i++) {
            if (phone[i].length() < 3) {
                phone[i] = "";
            }
        }
        return phone;
    }

    private String[] getCSD() {
        String[] csd = new String[4];
        csd[0] = csdField1.getText();
        csd[1] = csdField2.getText();
        csd[2] = csdField3.getText();
        csd[3] = csdField4.getText();
        // Unlike getPhones, the text is not trimmed, so spaces count toward the 3-character
        // minimum.
        for (int i = 0; i < 4; i++) {
            if (csd[i].length() < 3) {
                csd[i] = "";
            }
        }
        return csd;
    }

    /**
     * Returns every validated field to the valid border and hides jPanel1. Because showValid(...,
     * true) never changes tabs, this does not move the user's view.
     */
    private void resetBorders() {
        showValid(genServIPField, true);
        showValid(genServPortField, true);

        showValid(operatorNameBox, true);
        showValid(simPhoneField, true);

        showValid(fromHourField1, true);
        showValid(toHourField1, true);

        showValid(newServicePassField, true);

        showValid(ipField, true);
        showValid(portField, true);

        showValid(refreshField, true);

        showValid(pinField3, true);

        showValid(serverPassField, true);

        showValid(operatorNameBox, true);
        showValid(databitsBox2, true);

        showValid(ipField, true);
        showValid(portField, true);

        showValid(otapField, true);
        showValid(modbusDelayField, true);

        showValid(s1IPField, true);
        showValid(s1IPField1, true);
        showValid(s1IPField2, true);
        showValid(s1IPField3, true);

        showValid(s1rIPField, true);
        showValid(s1rPortField, true);
        showValid(s1rIPField1, true);
        showValid(s1rPortField1, true);
        showValid(s2PortField, true);
        showValid(s2PortField1, true);
        showValid(s2PortField2, true);
        showValid(s2PortField3, true);

        showValid(csdField1, true);
        showValid(csdField2, true);
        showValid(csdField3, true);
        showValid(csdField4, true);

        showValid(fromHourField1, true);
        showValid(toHourField1, true);
        showValid(fromHourField1, true);
        showValid(fromMinuteField1, true);
        showValid(fromHourField2, true);
        showValid(fromMinuteField2, true);
        showValid(toHourField2, true);
        showValid(toMinuteField2, true);
        showValid(fromHourField3, true);
        showValid(fromMinuteField3, true);
        showValid(toHourField3, true);
        showValid(toMinuteField3, true);
        showValid(fromHourField4, true);
        showValid(fromMinuteField4, true);
        showValid(toHourField4, true);
        showValid(toMinuteField4, true);

        showValid(phoneField1, true);
        showValid(phoneField2, true);
        showValid(phoneField3, true);
        showValid(phoneField4, true);

        showValid(callbackCheck, true);

        jPanel1.setVisible(false);
    }
}
