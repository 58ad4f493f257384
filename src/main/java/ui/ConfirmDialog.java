package ui;

import java.awt.Frame;
import javax.swing.JDialog;

/**
 * Modal yes/no dialog: the main window fills it and its OK and Cancel buttons set the result.
 */
public class ConfirmDialog extends JDialog {
    private boolean result = false;

    public ConfirmDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }

    /** Shows the dialog and waits; true when OK closed it. */
    public boolean showDialog() {
        result = false;
        setVisible(true);
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
