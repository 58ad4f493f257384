package gui;

import java.awt.Frame;
import javax.swing.JDialog;

public class CommandsReportDialog extends JDialog {
    public CommandsReportDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }

    public void setLanguage(String[] language) {
    }
}
