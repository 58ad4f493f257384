package gui;

import clientapp.HostConnection;
import clientapp.MainWindow;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Sends a command to the selected devices (protocol 1.0 or later). The kinds are those of the
 * command reports, in the order of their combo box: 0 GPIO, 1 state, 2 settings.
 */
public class SendCommandDialog extends JDialog {
    /** The commands of each kind: read the inputs or switch an output; ask the state; ask the settings. */
    static final String[][] COMMANDS = {
        {"GPIO?", "OUT1=1", "OUT1=0", "OUT2=1", "OUT2=0"},
        {"STATE?"},
        {"SETTINGS?"}
    };
    private final JLabel kindLabel = new JLabel();
    private final JComboBox<String> kindBox = new JComboBox<>();
    private final JLabel commandLabel = new JLabel();
    private final JComboBox<String> commandBox = new JComboBox<>();
    private final JButton sendButton = new JButton();
    private final JButton cancelButton = new JButton();

    /** protocolVersions: the distinct protocol versions of the selected devices. */
    public SendCommandDialog(Frame owner, boolean modal, ArrayList<String> protocolVersions) {
        super(owner, modal);
        add(SmsAtmDialog.row(-1, kindLabel, kindBox, commandLabel, commandBox), BorderLayout.CENTER);
        add(SmsAtmDialog.row(FlowLayout.RIGHT, sendButton, cancelButton), BorderLayout.SOUTH);
        kindBox.addActionListener(e -> kindChosen());
        sendButton.addActionListener(e -> send());
        cancelButton.addActionListener(e -> setVisible(false));
        setLanguage(MainWindow.language);
    }

    public void setLanguage(String[] language) {
        setTitle(language[303]);
        kindLabel.setText(language[309]);
        commandLabel.setText(language[304]);
        int kind = Math.max(kindBox.getSelectedIndex(), 0);
        kindBox.setModel(new DefaultComboBoxModel<>(new String[]{language[349], language[350], language[351]}));
        kindBox.setSelectedIndex(kind);
        kindChosen();
        sendButton.setText(language[308]);
        cancelButton.setText(language[1]);
    }

    private void kindChosen() {
        commandBox.setModel(new DefaultComboBoxModel<>(COMMANDS[Math.max(kindBox.getSelectedIndex(), 0)]));
    }

    private void send() {
        setVisible(false);
        HostConnection.sendCommand(SmsAtmDialog.selectedImeis(), kindBox.getSelectedIndex(),
                commandBox.getSelectedItem().toString());
    }
}
