/*
 * Collects a firmware address, an access point name, a user and a password. It checks that the
 * address is well formed and that an access point is given. Then it hides itself and passes the
 * selected devices' IMEIs with these values to HostConnection.updateTC65. User and password are
 * only trimmed, not checked, and may be empty.
 */
package gui;

import clientapp.HostConnection;
import clientapp.MainWindow;
import clientapp.Validation;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.net.URI;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Firmware update of the selected TC65 devices over the air: each device loads the new program
 * from the address given (http://IP:port/path) through the GPRS access point given.
 */
public class UpdDialog extends JDialog {
    private final JLabel urlLabel = new JLabel();
    private final JTextField urlField = new JTextField(24);
    private final JLabel apnLabel = new JLabel();
    private final JTextField apnField = new JTextField(24);
    private final JLabel userLabel = new JLabel();
    private final JTextField userField = new JTextField(24);
    private final JLabel passLabel = new JLabel();
    private final JTextField passField = new JTextField(24);
    private final JButton updateButton = new JButton();
    private final JButton cancelButton = new JButton();

    public UpdDialog(Frame owner, boolean modal) {
        super(owner, modal);
        add(SmsAtmDialog.row(-1, urlLabel, urlField, apnLabel, apnField, userLabel, userField, passLabel, passField),
                BorderLayout.CENTER);
        add(SmsAtmDialog.row(FlowLayout.RIGHT, updateButton, cancelButton), BorderLayout.SOUTH);
        updateButton.addActionListener(e -> update());
        cancelButton.addActionListener(e -> setVisible(false));
    }

    public void setLanguage(String[] language) {
        setTitle(language[339]);
        urlLabel.setText(language[301]);
        apnLabel.setText(language[29]);
        userLabel.setText(language[30]);
        passLabel.setText(language[31]);
        updateButton.setText(language[302]);
        cancelButton.setText(language[1]);
    }

    /** True for http://IP:port/path with a valid IP address and port and a file path. */
    static boolean isUrl(String url) {
        try {
            URI uri = new URI(url);
            // The scheme must be exactly lowercase "http", and the host must pass the IP check, so
            // a host name fails. Without a port, getPort returns -1, and "-1" is what isPort
            // receives.
            return "http".equals(uri.getScheme()) && Validation.isIP(uri.getHost(), false)
                    && Validation.isPort(String.valueOf(uri.getPort()), false)
                    && uri.getPath().length() > 1;
        } catch (Exception ex) {
            // Any exception, such as URISyntaxException on malformed text, counts as an invalid
            // address.
            return false;
        }
    }

    private void update() {
        String url = urlField.getText().trim();
        String apn = apnField.getText().trim();
        boolean urlValid = isUrl(url);
        MainWindow.showValid(urlField, urlValid);
        // Both fields are marked before the early return, so both problems show at once.
        MainWindow.showValid(apnField, !apn.isEmpty());
        if (!urlValid || apn.isEmpty()) {
            return;
        }
        setVisible(false);
        HostConnection.updateTC65(SmsAtmDialog.selectedImeis(), url, apn,
                userField.getText().trim(), passField.getText().trim());
    }
}
