package ui;

import java.awt.Frame;
import javax.swing.JDialog;

/**
 * Modal dialog that asks for one text (a password); OK sets the text, Cancel marks it cancelled.
 */
public class InputDialog extends JDialog {
    private String result = "";
    private boolean cancel = false;

    public InputDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }

    /** Shows the dialog and waits; returns the text OK took ("" when cancelled or skipped). */
    public String showDialog() {
        result = "";
        cancel = false;
        setVisible(true);
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean getCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
