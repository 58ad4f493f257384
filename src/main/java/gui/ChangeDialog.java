/*
 * Edits a device's description and address in a dialog that reloads its fields from the device
 * table's selected row each time it is shown. A Swing timer polls every 200 ms until the static
 * comPairs array has been filled from the server's answer, then fills the combo box. Saving checks
 * the address: the typed IP and port, or the chosen pair. It also checks that no other device uses
 * that address. It then builds a new Device from the form and the loaded device's other fields,
 * writes it through DBHelper only when it differs, and updates the table row. Labels get their
 * texts only from setLanguage.
 */
package gui;

import channelserver.Device;
import clientapp.DBHelper;
import clientapp.DeviceTableModel;
import clientapp.MainWindow;
import clientapp.SetAddress;
import clientapp.Validation;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Edits the description and the address of the device selected in the device table: an IP
 * address and port, or a free virtual COM pair offered by the channel server.
 */
public class ChangeDialog extends JDialog {
    /** Free virtual COM pairs as "IP (PORT)"; null until the server has answered. */
    public static String[] comPairs = null;

    private final JLabel imeiLabel = new JLabel();
    private final JLabel imeiValue = new JLabel();
    private final JLabel descrLabel = new JLabel();
    private final JTextField descrField = new JTextField();
    private final JRadioButton ipRadio = new JRadioButton();
    private final JRadioButton comRadio = new JRadioButton();
    private final JLabel ipLabel = new JLabel();
    private final JTextField ipField = new JTextField();
    private final JLabel portLabel = new JLabel();
    private final JTextField portField = new JTextField();
    private final JLabel comLabel = new JLabel();
    private final JComboBox<String> comBox = new JComboBox<>();
    private final JButton okButton = new JButton();
    private final JButton cancelButton = new JButton();
    /** Fills comBox once the server's answer is in. */
    private final Timer comWait = new Timer(200, e -> fillComs());
    /**
     * Loaded on each show; save takes its IMEI and every field the form does not edit from it.
     */
    private Device dev;
    /**
     * Starts as the window's language and is replaced by setLanguage; showMode reads it for the
     * combo box's tooltip.
     */
    private String[] language;

    public ChangeDialog(Frame owner, boolean modal) {
        super(owner, modal);
        language = MainWindow.language;
        // Two columns, filled in add order: each label sits beside its field, the two radios share
        // a row, and the buttons come last.
        JPanel p = new JPanel(new GridLayout(0, 2, 4, 4));
        p.add(imeiLabel);
        p.add(imeiValue);
        p.add(descrLabel);
        p.add(descrField);
        p.add(ipRadio);
        p.add(comRadio);
        p.add(ipLabel);
        p.add(ipField);
        p.add(portLabel);
        p.add(portField);
        p.add(comLabel);
        p.add(comBox);
        p.add(okButton);
        p.add(cancelButton);
        getContentPane().add(p);
        // Grouping makes the radios exclusive, so showMode and save see exactly one mode.
        ButtonGroup group = new ButtonGroup();
        group.add(ipRadio);
        group.add(comRadio);
        ipRadio.addActionListener(e -> showMode());
        comRadio.addActionListener(e -> showMode());
        okButton.addActionListener(e -> save());
        cancelButton.addActionListener(e -> setVisible(false));
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                // Reloading on every show makes the dialog follow the current selection.
                load();
            }

            @Override
            public void componentHidden(ComponentEvent e) {
                // Hiding stops the polling, so a closed dialog is not refilled later.
                comWait.stop();
            }
        });
        pack();
    }

    /** Fills the fields from the selected device. */
    private void load() {
        DeviceTableModel model = (DeviceTableModel) MainWindow.devicesTable.getModel();
        int row = MainWindow.devicesTable.getSelectedRow();
        // The view row is converted to a model row because the table may be sorted; column 0's
        // value is the key passed to getDevice.
        dev = row < 0 ? null : model.getDevice(model.getValueAt(MainWindow.devicesTable.convertRowIndexToModel(row), 0).toString());
        if (dev == null) {
            // With no selection or no such device, the dialog hides itself again.
            setVisible(false);
            return;
        }
        imeiValue.setText(dev.getImei());
        descrField.setText(dev.getDescription());
        // A COM device also keeps its pair in IP and port, but those values go to the combo box,
        // not to these fields.
        ipField.setText(dev.isIp() ? dev.getIP() : "");
        portField.setText(dev.isIp() && dev.getPort() != null ? "" + dev.getPort() : "");
        ipRadio.setSelected(dev.isIp());
        comRadio.setSelected(!dev.isIp());
        // Clears the marks left by a failed save the last time.
        MainWindow.showValid(ipField, true);
        MainWindow.showValid(portField, true);
        MainWindow.showValid(comBox, true);
        // Empties the box so pairs from an earlier showing do not appear while the answer is
        // awaited.
        comBox.setModel(new DefaultComboBoxModel<>());
        comWait.start();
        // If the pairs are already known, this call fills the box and stops the timer at once.
        fillComs();
        showMode();
    }

    /** The device's own pair first, then the free ones. */
    private void fillComs() {
        // Until the server has answered, the timer keeps calling back.
        if (comPairs == null) return;
        comWait.stop();
        DefaultComboBoxModel<String> m = new DefaultComboBoxModel<>();
        // A COM device's own pair is in use, so it is added first, in the same "IP (PORT)" form,
        // and the new model selects it.
        if (!dev.isIp()) m.addElement(dev.getIP() + " (" + dev.getPort() + ")");
        for (String pair : comPairs) m.addElement(pair);
        comBox.setModel(m);
    }

    private void showMode() {
        boolean ip = ipRadio.isSelected();
        ipLabel.setVisible(ip);
        ipField.setVisible(ip);
        portLabel.setVisible(ip);
        portField.setVisible(ip);
        comLabel.setVisible(!ip);
        comBox.setVisible(!ip);
        // The tooltip appears only when the server answered with no free pairs.
        comBox.setToolTipText(comPairs != null && comPairs.length == 0 ? language[121] : null);
    }

    private void save() {
        boolean isIp = ipRadio.isSelected();
        String ip;
        int port;
        if (isIp) {
            ip = ipField.getText().trim();
            // Both checks run before returning, so both fields get their marks.
            boolean ipOk = Validation.isIP(ip, false), portOk = Validation.isPort(portField.getText(), false);
            MainWindow.showValid(ipField, ipOk);
            MainWindow.showValid(portField, portOk);
            if (!ipOk || !portOk) return;
            // isPort accepted only 1 to 5 digits between 1 and 65535, so this parse cannot fail.
            port = Integer.parseInt(portField.getText().trim());
        } else {
            Object pair = comBox.getSelectedItem();
            MainWindow.showValid(comBox, pair != null);
            if (pair == null) return;
            String[] p = pair.toString().split(" ");
            ip = p[0];
            port = Integer.parseInt(p[1].substring(1, p[1].indexOf(")")));
        }
        // Passing the device's own IMEI lets it keep its current address without a clash.
        if (!SetAddress.checkAvailable(ip, port, dev.getImei())) {
            MainWindow.showError(language[21], language[12]);
            return;
        }
        // Description and address come from the form, and every other field is copied from the
        // loaded device.
        Device d = new Device(dev.getImei(), ip, descrField.getText().trim(), dev.getStatus(), port, isIp,
                dev.getServer(), dev.useFirstSim(), dev.getPhone1(), dev.getPhone2(), dev.getOtap(),
                dev.getTimetable(), dev.getServerPass(), dev.isTC65(), dev.isOnline(), null,
                dev.isDelivery(), dev.getFirmware(), dev.getInterface(), dev.getHardware(),
                dev.getEncProt(), dev.getDevType(), dev.isCallback());
        // The database is written only on a change, but the table row is updated either way.
        if (!dev.isEqual(d)) DBHelper.editDevice(d, true);
        ((DeviceTableModel) MainWindow.devicesTable.getModel()).updateRow(d);
        setVisible(false);
    }

    public void setLanguage(String[] language) {
        this.language = language;
        setTitle(language[376]);
        imeiLabel.setText(language[22]);
        descrLabel.setText(language[23]);
        ipRadio.setText(language[35]);
        comRadio.setText(language[36]);
        ipLabel.setText(language[46]);
        portLabel.setText(language[25]);
        comLabel.setText(language[120]);
        okButton.setText(language[114]);
        cancelButton.setText(language[1]);
        // New texts change the preferred sizes, so the dialog is packed again.
        pack();
    }
}
