/*
 * Collects a free SMS text and a set of phone numbers, then passes both to HostConnection.sendSms
 * once each has been checked. The phone field can be typed or filled from a chosen phone list
 * file. Sending splits the field, validates the text and every number, and marks each field valid
 * or invalid. Only if both pass does it hide the dialog and send.
 */
package gui;

import clientapp.HostConnection;
import clientapp.MainWindow;
import clientapp.ParseFiles;
import clientapp.Validation;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Free-text SMS: the typed text goes to the typed phone numbers (separated by commas or spaces),
 * which a phone list file (one number a line, ParseFiles.getPhoneList) can fill in.
 */
public class RawSmsDialog extends JDialog {
    private final JLabel textLabel = new JLabel();
    private final JTextArea textArea = new JTextArea(4, 28);
    private final JLabel phonesLabel = new JLabel();
    private final JTextField phonesField = new JTextField(22);
    private final JButton fileButton = new JButton();
    private final JButton sendButton = new JButton();
    private final JButton cancelButton = new JButton();
    /**
     * One chooser instance is reused, so it starts in the working directory and reopens in the
     * last folder browsed.
     */
    private final JFileChooser phoneListChooser = new JFileChooser(".");

    public RawSmsDialog(Frame owner, boolean modal) {
        super(owner, modal);
        textArea.setLineWrap(true);
        JPanel south = new JPanel(new BorderLayout());
        south.add(SmsAtmDialog.row(FlowLayout.LEFT, phonesLabel, phonesField, fileButton), BorderLayout.NORTH);
        south.add(SmsAtmDialog.row(FlowLayout.RIGHT, sendButton, cancelButton), BorderLayout.SOUTH);
        add(textLabel, BorderLayout.NORTH);
        add(new JScrollPane(textArea), BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);
        fileButton.addActionListener(e -> readPhoneList());
        sendButton.addActionListener(e -> send());
        cancelButton.addActionListener(e -> setVisible(false));
    }

    public void setLanguage(String[] language) {
        setTitle(language[371]);
        textLabel.setText(language[286]);
        phonesLabel.setText(language[27]);
        fileButton.setText(language[288]);
        sendButton.setText(language[308]);
        cancelButton.setText(language[1]);
    }

    private void readPhoneList() {
        if (phoneListChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        ArrayList<String> list = ParseFiles.getPhoneList(phoneListChooser.getSelectedFile());
        // A null list clears the field and marks it invalid. Otherwise the numbers are joined as
        // "a, b, c", which send later splits again.
        phonesField.setText(list == null ? "" : String.join(", ", list).trim());
        MainWindow.showValid(phonesField, list != null);
    }

    private void send() {
        String text = textArea.getText().trim();
        // Splits on runs of commas, semicolons or whitespace, so "123, 456;789" gives three
        // numbers. An empty field gives one empty string, which is why phones[0] is tested.
        String[] phones = phonesField.getText().trim().split("[,;\\s]+");
        boolean phonesValid = !phones[0].isEmpty();
        for (String phone : phones) {
            // Once any number fails, the flag stays false, so one bad number blocks the whole
            // send.
            phonesValid = phonesValid && Validation.isPhone(phone, false);
        }
        // Both fields are marked before the early return, so the user sees every problem at once.
        MainWindow.showValid(textArea, !text.isEmpty());
        MainWindow.showValid(phonesField, phonesValid);
        if (text.isEmpty() || !phonesValid) {
            return;
        }
        setVisible(false);
        HostConnection.sendSms(phones, text);
    }
}
