package gui;

import java.awt.Frame;
import javax.swing.JDialog;

public class UpdDialog extends JDialog {
    public UpdDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }

    public void setLanguage(String[] language) {
    }
}
