package gui;

import java.awt.Frame;
import javax.swing.JDialog;

public class ShowColumnsDialog extends JDialog {
    public ShowColumnsDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }

    public void setLanguage() {
    }
}
