package gui;

import java.awt.Frame;
import java.util.HashMap;
import javax.swing.JDialog;

public class SmsAtmDialog extends JDialog {
    public SmsAtmDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }

    public void setLanguage(String[] language, HashMap<String, String[]> atmSms) {
    }
}
