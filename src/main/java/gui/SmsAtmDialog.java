/*
 * Lists ATM SMS commands from a code-keyed map, ordered by numeric code, and shows the chosen
 * command's hint. The value field is enabled only for commands that take a value. On send, the
 * value is checked against the command's type. The phone of the SIM each selected device is using
 * is then collected, and the command text plus value goes out as one SMS to all of them. The
 * static helpers isValue, row and selectedImeis are also used by the other dialogs.
 */
package gui;

import channelserver.Device;
import clientapp.DeviceTableModel;
import clientapp.HostConnection;
import clientapp.MainWindow;
import clientapp.Validation;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * ATM SMS commands to the selected devices. The commands come from the SMS files
 * (ParseFiles.getListOfAtmSms: code -> {command, value type, hint}); the value typed is checked by
 * its type, and the command with its value goes by SMS to the phone of the SIM
 * each selected device uses.
 */
public class SmsAtmDialog extends JDialog {
    private final JComboBox<String> commandBox = new JComboBox<>();
    private final JLabel hintLabel = new JLabel();
    private final JLabel valueLabel = new JLabel();
    private final JTextField valueField = new JTextField(14);
    private final JButton sendButton = new JButton();
    private final JButton cancelButton = new JButton();
    /** {command, type, hint} in the order of their codes. */
    private final ArrayList<String[]> commands = new ArrayList<>();

    public SmsAtmDialog(Frame owner, boolean modal) {
        super(owner, modal);
        JPanel south = new JPanel(new BorderLayout());
        south.add(row(FlowLayout.LEFT, valueLabel, valueField), BorderLayout.NORTH);
        south.add(row(FlowLayout.RIGHT, sendButton, cancelButton), BorderLayout.SOUTH);
        hintLabel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        add(commandBox, BorderLayout.NORTH);
        add(hintLabel, BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);
        commandBox.addActionListener(e -> commandChosen());
        sendButton.addActionListener(e -> send());
        cancelButton.addActionListener(e -> setVisible(false));
    }

    public void setLanguage(String[] language, HashMap<String, String[]> atmSms) {
        setTitle(language[368]);
        valueLabel.setText(language[306]);
        sendButton.setText(language[308]);
        cancelButton.setText(language[1]);
        // Both lists are rebuilt together so that combo index i always matches commands.get(i). A
        // null map leaves the box empty.
        commands.clear();
        commandBox.removeAllItems();
        if (atmSms == null) {
            return;
        }
        ArrayList<String> codes = new ArrayList<>(atmSms.keySet());
        // Sorted by number, not text, so the key "[10]" comes after "[2]".
        codes.sort((a, b) -> Integer.compare(code(a), code(b)));
        for (String code : codes) {
            // The entry goes into commands before its item is added. Adding the first item selects
            // it, and the selection listener then reads commands at that index.
            commands.add(atmSms.get(code));
            commandBox.addItem(atmSms.get(code)[0]);
        }
    }

    private static int code(String code) {
        // Drops the first and last characters and parses the trimmed rest, so "[ 7 ]" gives 7. Any
        // non-numeric inner text throws NumberFormatException out of setLanguage.
        return Integer.parseInt(code.substring(1, code.length() - 1).trim());
    }

    private void commandChosen() {
        int i = commandBox.getSelectedIndex();
        // The index is -1 when the box is empty.
        if (i < 0) {
            return;
        }
        hintLabel.setText("<html>" + commands.get(i)[2] + "</html>");
        // Every type except "none" enables the field. The value is cleared and its invalid mark
        // reset for each newly chosen command.
        valueField.setEnabled(!"none".equals(commands.get(i)[1]));
        valueField.setText("");
        MainWindow.showValid(valueField, true);
    }

    private void send() {
        int i = commandBox.getSelectedIndex();
        if (i < 0) {
            return;
        }
        String[] command = commands.get(i);
        String value = valueField.getText().trim();
        boolean valid = isValue(command[1], value);
        MainWindow.showValid(valueField, valid);
        if (!valid) {
            return;
        }
        ArrayList<String> phones = new ArrayList<>();
        for (String imei : selectedImeis()) {
            // The IMEI is looked up in the table model. A device that is not found contributes no
            // phone.
            Device dev = ((DeviceTableModel) MainWindow.devicesTable.getModel()).getDevice(imei);
            // useFirstSim chooses between the device's first and second phone numbers.
            String phone = dev == null ? null : dev.useFirstSim() ? dev.getPhone1() : dev.getPhone2();
            // Missing or empty numbers are skipped, so the SMS can reach fewer phones than devices
            // were selected, or none.
            if (phone != null && !phone.isEmpty()) {
                phones.add(phone);
            }
        }
        setVisible(false);
        // The value is appended with no separator: command "X" with value "5" sends "X5". Type
        // "none" forces an empty value, so only the command is sent.
        HostConnection.sendSms(phones.toArray(new String[0]), command[0] + value);
    }

    /** Checks a value by the type the SMS file gives its command. */
    static boolean isValue(String type, String value) {
        switch (type) {
            case "none":
                return value.isEmpty();
            case "phone":
                return Validation.isPhone(value, false);
            case "ip":
                return Validation.isIP(value, false);
            case "port":
                return Validation.isPort(value, false);
            case "password":
                return Validation.isPassword(value, false);
            case "pin":
                return Validation.isPin(value);
            case "balance":
                return Validation.isBalance(value, false);
            case "seconds":
                return Validation.isSeconds(value);
            default:
                // Unknown types only require a non-empty value.
                return !value.isEmpty();
        }
    }

    /** A row of components, aligned as FlowLayout says; with align -1, a grid of label and field pairs. */
    static JPanel row(int align, Component... components) {
        // Align -1 gives a two-column grid, so consecutive components pair up as label and field.
        // Any other value is used as the FlowLayout alignment.
        JPanel row = new JPanel(align < 0 ? new GridLayout(0, 2, 4, 4) : new FlowLayout(align));
        for (Component c : components) {
            row.add(c);
        }
        return row;
    }

    /** The IMEIs of the rows selected in the device table. */
    static String[] selectedImeis() {
        JTable table = MainWindow.devicesTable;
        int[] rows = table.getSelectedRows();
        String[] imeis = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            // View rows are converted to model rows so that sorting or filtering does not pick the
            // wrong device. Model column 0 supplies the IMEI.
            imeis[i] = table.getModel().getValueAt(table.convertRowIndexToModel(rows[i]), 0).toString();
        }
        return imeis;
    }
}
