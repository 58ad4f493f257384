package gui;

import java.awt.Frame;
import javax.swing.JDialog;

public class ChangeDialog extends JDialog {
    public static String[] comPairs = null;

    public ChangeDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }

    public void setLanguage(String[] language) {
    }
}
