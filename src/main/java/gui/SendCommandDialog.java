package gui;

import java.awt.Frame;
import java.util.ArrayList;
import javax.swing.JDialog;

public class SendCommandDialog extends JDialog {
    public SendCommandDialog(Frame owner, boolean modal, ArrayList<String> protocolVersions) {
        super(owner, modal);
    }

    public void setLanguage(String[] language) {
    }
}
