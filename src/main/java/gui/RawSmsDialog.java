package gui;

import java.awt.Frame;
import javax.swing.JDialog;

public class RawSmsDialog extends JDialog {
    public RawSmsDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }

    public void setLanguage(String[] language) {
    }
}
