package clientapp;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.CharBuffer;
import java.util.HashMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.TableModelListener;

public class MainWindow extends JFrame implements TableModelListener {
    public static String[] language = new String[402];
    private String curFile = "";
    private JRadioButton anyCsdRadio;
    private JComboBox baudrateBox2;
    private JComboBox baudrateBox3;
    private JRadioButton callRadio;
    private JCheckBox changeServicePassBox;
    private JTextField curFileLabel;
    private JComboBox databitsBox2;
    private JComboBox flowBox;
    private JTextField fromHourField1;
    private JTextField ipField;
    private JRadioButton jRadioButton2;
    private JCheckBox modbusCheckBox;
    private JCheckBox modbusCheckBox1;
    private JTextField modbusDelayField;
    private JTextField modbusDelayField1;
    private JLabel modbusDelayLabel;
    private JLabel msLabel;
    private JTextField newServicePassField;
    private JComboBox operatorNameBox;
    private JComboBox operatorNameBox1;
    private JTextField otapField;
    private JRadioButton periodRadio;
    private JTextField pinField3;
    private JTextField portField;
    private JRadioButton serv2Radio;
    private JRadioButton serv3Radio;
    private JRadioButton serv4Radio;
    public static JTextField serverPassField;
    private JTextField toHourField1;

    /**
     * Returns null as soon as any check fails, with the failing field already marked. Borders are
     * reset first so marks from an earlier attempt do not remain.
     */
    private String[] validateConfigAndFormString() {
        resetBorders();
        if (!useGeneralSettings()) {
            if (!validServConf()) {
                return null;
            }
        } else if (!validGenServer()) {
            return null;
        }
        if (!validAddParams()) {
            return null;
        }
        if (!validGenParams()) {
            return null;
        }

        // Time windows are checked only for servers 2 to 4 on individual settings, and not in
        // call-only mode.
        if (!useGeneralSettings() && (serv2Radio.isSelected() || serv3Radio.isSelected() || serv4Radio.isSelected())) {
            if (!callRadio.isSelected()) {
                if (!validTimes(periodRadio.isSelected())) {
                    if (periodRadio.isSelected()) {
                        showValid(fromHourField1, false);
                        showValid(toHourField1, false);
                    } else {
                        showError(language[152], language[12]);
                    }
                    return null;
                }
            }
        }
        if (changeServicePassBox.isSelected()) {
            if (!Validation.isPassword(newServicePassField.getText(), false)) {
                showValid(newServicePassField, false);
                return null;
            }
        }
        String ip = ipField.getText().trim();
        String portText = portField.getText().trim();

        System.out.println(operatorNameBox.getSelectedItem().toString());
        System.out.println(operatorNameBox.getSelectedItem().toString());
        String[] oper = ParseFiles.getOperator(operatorNameBox.getSelectedItem().toString());
        String[] oper2 = ParseFiles.getOperator(operatorNameBox1.getSelectedItem().toString());
        String pass = serverPassField.getText().trim();
        String baudrate = baudrateBox2.getSelectedItem().toString();
        String outport = baudrateBox3.getSelectedItem().toString();
        String mode = databitsBox2.getSelectedItem().toString();
        // The mode string is read by position: char 0 is data bits, char 2 is parity, char 4 is
        // stop bits. For example "8-N-1" gives databits "8", parity 0, stopbits "1". Anything
        // shorter than 5 characters throws.
        String databits = mode.substring(0, 1);
        String stopbits = mode.substring(4, 5);
        Integer parity;
        int par = mode.charAt(2);
        // 78 is 'N' (parity 0) and 69 is 'E' (parity 1). Every other character maps to 2.
        switch (par) {
            case 78: //N
                parity = 0;
                break;
            case 69: //E
                parity = 1;
                break;
            default:
                parity = 2;
                break;
        }

        String delay = modbusDelayField.getText().trim();
        String csddelay = modbusDelayField1.getText().trim();
        String flowControl = "" + flowBox.getSelectedIndex();
        String pin = "";
        if (pinField3.getText() != null) {
            pin = pinField3.getText().trim();
        }
        String pin2 = "";
        String modbus = "";
        if (modbusCheckBox.isSelected()) {
            modbus = "+";
        }
        String csdmodbus = "";
        if (modbusCheckBox1.isSelected()) {
            csdmodbus = "+";
        }
        String secondApn = "";
        String secondUsername = "";
        String secondPassword = "";
        String[] times = getTimes();
        boolean periodic = periodRadio.isSelected();
        String time1 = "";
        String time2 = "";
        String time11 = "";
        String time12 = "";
        String time21 = "";
        String time22 = "";
        String time31 = "";
        String time32 = "";
        String period1 = "";
        String duration1 = "";
        String timetable = "";
        String[] config = getConfig();
        if (times != null) {
            // A periodic timetable is "period.duration", e.g. "30.5". Otherwise it is
            // "HH:MM-HH:MM". times[1] is not used in periodic mode.
            if (periodic) {
                period1 = times[0];
                duration1 = times[2];
                timetable = period1 + "." + duration1;
            } else {
                time1 = times[0] + ":" + times[1];
                time2 = times[2] + ":" + times[3];
                timetable = time1 + "-" + time2;
                // Only "2+1", "2" and "4" fill the per-server times. Any other configuration
                // leaves time11 to time32 empty.
                switch (config[0]) {
                    case "2+1":
                        time11 = time1;
                        time12 = time2;
                        if (times.length > 4) {
                            time21 = times[4] + ":" + times[5];
                            time22 = times[6] + ":" + times[7];
                        }
                        if (times.length > 8) {
                            time31 = times[8] + ":" + times[9];
                            time32 = times[10] + ":" + times[11];
                        }
                        break;
                    // This case reads times[4] to times[7] without a length check, so times must
                    // hold at least eight entries here.
                    case "2":
                        time11 = time1;
                        time12 = time2;
                        time21 = times[4] + ":" + times[5];
                        time22 = times[6] + ":" + times[7];
                        time31 = time21;
                        time32 = time22;
                        break;
                    // In "4" the base time pair is not copied to server 2. Server slots start from
                    // times[4].
                    case "4":
                        if (times.length > 4) {
                            time11 = times[4] + ":" + times[5];
                            time12 = times[6] + ":" + times[7];
                        }
                        if (times.length > 8) {
                            time21 = times[8] + ":" + times[9];
                            time22 = times[10] + ":" + times[11];
                        }
                        if (times.length > 12) {
                            time31 = times[12] + ":" + times[13];
                            time32 = times[14] + ":" + times[15];
                        }
                        break;
                }
                // Empty hour and minute parts join to a lone ":" (length 1), so a time of just ":"
                // is sent as an empty value.
                if (time1.length() == 1) {
                    time1 = "";
                }
                if (time2.length() == 1) {
                    time2 = "";
                }
                if (time11.length() == 1) {
                    time11 = "";
                }
                if (time12.length() == 1) {
                    time12 = "";
                }
                if (time21.length() == 1) {
                    time21 = "";
                }
                if (time22.length() == 1) {
                    time22 = "";
                }
                if (time31.length() == 1) {
                    time31 = "";
                }
                if (time32.length() == 1) {
                    time32 = "";
                }
            }
        }
        String[] phone = getPhones();
        String[] csd = getCSD();
        boolean type = false;
        if (jRadioButton2.isSelected()) {
            type = true;
        }
        String otap = "";
        if (otapField.getText() != null) {
            otap = otapField.getText().trim();
        }

        int port = 0;
        if (type) {
            try {
                port = Integer.parseInt(portText);
            } catch (NumberFormatException e) {

            }
        } else {
            ip = "";
        }
        String onlyCall = "";
        if (callRadio.isSelected()) {
            onlyCall = "+";
        }

        String[] res = new String[2];

        // Values must not contain "%%%", because loadConfFromFile splits on that separator.
        res[0] = formString("apn1=" + oper[1],
                "username1=" + oper[2],
                "pass1=" + oper[3],
                "ip1=" + config[1],
                "port1=" + config[2],
                "baudrate=" + baudrate,
                "databits=" + databits,
                "stopbits=" + stopbits,
                "parity=" + parity,
                "pin1=" + pin,
                "start1=" + time1,
                "stop1=" + time2,
                "otap=" + otap,
                "apn2=" + oper2[1],
                "username2=" + oper2[2],
                "pass2=" + oper2[3],
                "pin2=" + pin2,
                "period=" + period1,
                "duration=" + duration1,
                "ip2=" + config[3],
                "port2=" + config[4],
                "start2=" + time11,
                "stop2=" + time12,
                "ip3=" + config[5],
                "port3=" + config[6],
                "start3=" + time21,
                "stop3=" + time22,
                "start4=" + time31,
                "stop4=" + time32,
                "configuration=" + config[0],
                "ip4=" + config[7],
                "port4=" + config[8],
                "modbus=" + modbus,
                "usermodbusdelay=" + delay,
                "phone1=" + phone[0],
                "phone2=" + phone[1],
                "phone3=" + phone[2],
                "phone4=" + phone[3],
                "balance1=" + oper[0],
                "csd1=" + csd[0],
                "csd2=" + csd[1],
                "csd3=" + csd[2],
                "csd4=" + csd[3],
                "flow=" + flowControl,
                "password=" + pass,
                "onlycall=" + onlyCall,
                "iptype=" + type,
                "csdmodbus=" + csdmodbus,
                "csdusermodbusdelay=" + csddelay,
                "anycsd=" + (anyCsdRadio.isSelected() ? "+" : "-"),
                "outport=" + outport
        );
        // res[0] is the joined key=value string and res[1] is the timetable shown separately.
        res[1] = timetable;
        return res;
    }

    /**
     * Joins the arguments with "%%%", e.g. ("a=1", "b=2") gives "a=1%%%b=2". At least one argument
     * is required, or pars[-1] throws.
     */
    private String formString(String... pars) {
        String res = "";
        for (int i = 0; i < pars.length - 1; i++) {
            res += pars[i] + "%%%";
        }
        res += pars[pars.length - 1];
        return res;
    }

    /**
     * Unchecking clears the delay so a hidden old value is sent as an empty usermodbusdelay.
     */
    private void modbusCheckBoxItemStateChanged(ItemEvent evt) {
        if (modbusCheckBox.isSelected()) {
            modbusDelayLabel.setVisible(true);
            modbusDelayField.setVisible(true);
            modbusDelayLabel.setVisible(true);
            msLabel.setVisible(true);
        } else {
            modbusDelayLabel.setVisible(false);
            modbusDelayField.setVisible(false);
            modbusDelayLabel.setVisible(false);
            msLabel.setVisible(false);
            modbusDelayField.setText("");
        }
    }

    /**
     * "conf.txt" gives "txt". A name with no dot, or only a leading dot such as ".cfg", gives "".
     * "name." also gives "".
     */
    private static String getFileExtension(File file) {
        String fileName = file.getName();
        if (fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0) {
            return fileName.substring(fileName.lastIndexOf(".") + 1);
        } else {
            return "";
        }
    }

    /**
     * Returns null after showing an error if reading fails. The file is remembered and shown as
     * current before the read, so this happens even on failure.
     */
    private HashMap<String, String> loadConfFromFile(String filePath) {
        HashMap<String, String> result = new HashMap<>();
        File file = new File(filePath);
        ParseFiles.rememberLastFile(file.getAbsolutePath());
        curFileLabel.setText(file.getName());
        curFile = file.getName();
        try (InputStreamReader isr = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            // One read into a 1000-char buffer, so any longer content is cut off.
            CharBuffer buffer = CharBuffer.allocate(1000);
            isr.read(buffer);
            // flip switches the buffer from writing to reading. Without it, toString would return
            // the unfilled remainder.
            buffer.flip();
            String content = buffer.toString();
            String[] conf = content.split("%%%");

            for (int i = 0; i < conf.length; i++) {
                // Entries with no "=" or an empty key are skipped. The value keeps everything
                // after the first "=", and a repeated key keeps its last value.
                if (conf[i].indexOf("=") > 0) {
                    result.put(conf[i].substring(0, conf[i].indexOf("=")), conf[i].substring(conf[i].indexOf("=") + 1));
                }
            }

        } catch (IOException e) {
            showError(language[169], language[12]);
            return null;
        }
        return result;
    }


}
