package gui;

import java.awt.Frame;
import javax.swing.JDialog;

public class SavePassDialog extends JDialog {
    public SavePassDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }

    public void setLanguage(String[] language) {
    }
}
