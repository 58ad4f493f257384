package clientapp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.HashMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.TableModelListener;

/**
 * Main window. fillConfig loads a configuration map into the controls. The three helpers at the
 * end switch the four access-time rows between periodic, timetable and disabled forms.
 */
public class MainWindow extends JFrame implements TableModelListener {

    /**
     * Localised UI strings, read by fixed index such as 122, 123 and 148 below. The array has 402
     * entries, so an index of 402 or more throws ArrayIndexOutOfBoundsException.
     */
    public static String[] language = new String[402];
    /**
     * Grey foreground used for headings of rows that are turned off. These labels are greyed by
     * colour, not by setEnabled.
     */
    private Color disColor = new Color(153, 153, 153);
    private JLabel accTimeLabel;
    private JLabel accTimeLabel1;
    private JLabel accTimeLabel2;
    private JLabel accTimeLabel3;
    private JRadioButton alwaysRadio;
    private JRadioButton anyCsdRadio;
    private JComboBox baudrateBox2;
    private JComboBox baudrateBox3;
    private JRadioButton callRadio;
    private JCheckBox csdCheckBox;
    private JTextField csdField1;
    private JTextField csdField2;
    private JTextField csdField3;
    private JTextField csdField4;
    private JComboBox databitsBox2;
    private JRadioButton fixedCsdRadio;
    private JComboBox flowBox;
    private JLabel from1;
    private JLabel from2;
    private JLabel from3;
    private JLabel from4;
    private JTextField fromHourField1;
    private JTextField fromHourField2;
    private JTextField fromHourField3;
    private JTextField fromHourField4;
    private JTextField fromMinuteField1;
    private JTextField fromMinuteField2;
    private JTextField fromMinuteField3;
    private JTextField fromMinuteField4;
    private JTextField genServIPField;
    private JTextField genServPortField;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel18;
    private JLabel jLabel20;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JRadioButton jRadioButton1;
    private JRadioButton jRadioButton2;
    private JCheckBox modbusCheckBox;
    private JCheckBox modbusCheckBox1;
    private JTextField modbusDelayField;
    private JTextField modbusDelayField1;
    private JComboBox operatorNameBox;
    private JComboBox operatorNameBox1;
    private JTextField otapField;
    private JRadioButton periodRadio;
    private JTextField phoneField1;
    private JTextField phoneField2;
    private JTextField phoneField3;
    private JTextField phoneField4;
    private JTextField pinField3;
    public static JCheckBox randomBox;
    private JTextField s1IPField;
    private JTextField s1IPField1;
    private JTextField s1IPField2;
    private JTextField s1IPField3;
    private JTextField s1rIPField;
    private JTextField s1rIPField1;
    private JTextField s1rPortField;
    private JTextField s1rPortField1;
    private JTextField s2PortField;
    private JTextField s2PortField1;
    private JTextField s2PortField2;
    private JTextField s2PortField3;
    private JRadioButton serv1Radio;
    private JRadioButton serv2Radio;
    private JRadioButton serv3Radio;
    private JRadioButton serv4Radio;
    public static JTextField serverPassField;
    private JRadioButton timetableRadio;
    private JLabel to1;
    private JLabel to2;
    private JLabel to3;
    private JLabel to4;
    private JTextField toHourField1;
    private JTextField toHourField2;
    private JTextField toHourField3;
    private JTextField toHourField4;
    private JTextField toMinuteField1;
    private JTextField toMinuteField2;
    private JTextField toMinuteField3;
    private JTextField toMinuteField4;
    private JCheckBox useR1Box;
    private JCheckBox useR1Box1;

    /**
     * Copies a loaded configuration map into the window's controls. Each radio or check box is set
     * first, and then its handler is called directly, so the dependent controls update as if
     * clicked. Some keys are read with isEmpty() and no null check, so they must be present even
     * if empty: configuration, ip1..ip4, period, start1 and phone1..phone4. Others may be absent,
     * such as parity, flow, modbus, csdmodbus, anycsd, csd1..csd4 and outport.
     */
    private void fillConfig(HashMap<String, String> conf) {

        String oper = ParseFiles.getOperator(conf.get("balance1"), conf.get("apn1"), conf.get("username1"), conf.get("pass1"));
        // A null operator, meaning no match for balance1, apn1, username1 and pass1, selects the
        // first entry.
        if (oper != null) {
            operatorNameBox.setSelectedItem(oper);
        } else {
            operatorNameBox.setSelectedIndex(0);
        };

        oper = ParseFiles.getOperator(conf.get("balance2"), conf.get("apn2"), conf.get("username2"), conf.get("pass2"));
        if (oper != null) {
            operatorNameBox1.setSelectedItem(oper);
        } else {
            operatorNameBox1.setSelectedIndex(0);
        };

        baudrateBox2.setSelectedItem(conf.get("baudrate"));
        // Builds the entry text as databits-parity-stopbits: databits "8", parity "1" and stopbits
        // "1" give "8-E-1". A missing parity counts as "0" and gives "N". A parity other than 0, 1
        // or 2 adds no letter, giving text such as "8-1".
        String mode = conf.get("databits") + "-";
        if (conf.get("parity") == null || conf.get("parity").equals("0")) {
            mode += "N-";
        } else if (conf.get("parity").equals("1")) {
            mode += "E-";
        } else if (conf.get("parity").equals("2")) {
            mode += "O-";
        };
        mode += conf.get("stopbits");
        databitsBox2.setSelectedItem(mode);
        // A missing flow selects index 0. A non-numeric value throws NumberFormatException. A
        // number outside the list makes setSelectedIndex throw IllegalArgumentException.
        flowBox.setSelectedIndex(Integer.parseInt(conf.get("flow") == null ? "0" : conf.get("flow")));
        modbusDelayField.setText(conf.get("usermodbusdelay"));

        // Synthetic events make the handlers update the dependent controls
        if (conf.get("modbus") == null || conf.get("modbus").isEmpty()) {
            // Both branches pass the same event; only the selected state set just before differs.
            modbusCheckBox.setSelected(false);
            modbusCheckBoxItemStateChanged(new java.awt.event.ItemEvent(modbusCheckBox, 2, "olo", 2));
        } else {
            modbusCheckBox.setSelected(true);
            modbusCheckBoxItemStateChanged(new java.awt.event.ItemEvent(modbusCheckBox, 2, "olo", 2));
        };
        if (conf.get("csdmodbus") == null || conf.get("csdmodbus").isEmpty()) {
            modbusCheckBox1.setSelected(false);
            // This handler is called with null instead of an event. The CSD delay is loaded only
            // when csdmodbus is set; otherwise modbusDelayField1 keeps its text.
            modbusCheckBox1ItemStateChanged(null);
        } else {
            modbusCheckBox1.setSelected(true);
            modbusCheckBox1ItemStateChanged(null);
            modbusDelayField1.setText(conf.get("csdusermodbusdelay"));
        };

        // Boolean.parseBoolean gives false for a missing value or anything other than "true" (in
        // any case), so jRadioButton1 is the default.
        boolean ipType = Boolean.parseBoolean(conf.get("iptype"));
        if (ipType) {
            jRadioButton2.setSelected(true);
            jRadioButton2ActionPerformed(new java.awt.event.ActionEvent("olo", 2, "olo"));

        } else {
            jRadioButton1.setSelected(true);
            jRadioButton1ActionPerformed(new java.awt.event.ActionEvent("olo", 2, "olo"));

        };

        pinField3.setText(conf.get("pin1"));
        // A missing "configuration" value makes this switch throw NullPointerException. A value
        // other than "2", "2+1" or "4" matches no case and leaves all server fields as they were.
        switch (conf.get("configuration")) {
            case "2":
                s1IPField.setText(conf.get("ip1"));
                s2PortField.setText(conf.get("port1"));
                s1rIPField.setText(conf.get("ip2"));
                s1rPortField.setText(conf.get("port2"));
                s1IPField1.setText(conf.get("ip3"));
                s2PortField1.setText(conf.get("port3"));
                s1rIPField1.setText(conf.get("ip4"));
                s1rPortField1.setText(conf.get("port4"));
                // In "2", ip2/port2 fill the s1rIPField pair and ip4/port4 fill the s1rIPField1
                // pair. A non-empty ip2 or ip4 ticks useR1Box or useR1Box1. Only ip3 decides
                // between serv2Radio and serv1Radio.
                if (!conf.get("ip2").isEmpty()) {
                    useR1Box.setSelected(true);
                    useR1BoxActionPerformed(new java.awt.event.ActionEvent("olo", 2, "olo"));
                };
                if (!conf.get("ip4").isEmpty()) {
                    useR1Box1.setSelected(true);
                    useR1Box1ActionPerformed(new java.awt.event.ActionEvent("olo", 2, "olo"));
                };
                if (!conf.get("ip3").isEmpty()) {
                    serv2Radio.setSelected(true);
                    serv2RadioActionPerformed(new java.awt.event.ActionEvent("olo", 2, "olo"));
                } else {
                    serv1Radio.setSelected(true);
                    serv1RadioActionPerformed(new java.awt.event.ActionEvent("olo", 2, "olo"));
                }; break;
            case "2+1":
                s1IPField.setText(conf.get("ip1"));
                s2PortField.setText(conf.get("port1"));
                s1rIPField.setText(conf.get("ip2"));
                s1rPortField.setText(conf.get("port2"));
                s1IPField1.setText(conf.get("ip3"));
                s2PortField1.setText(conf.get("port3"));
                // In "2+1", ip4/port4 go into the third server fields, and only ip2 has a
                // useR1Box. If ip3 and ip4 are both empty, no server radio is set here and the
                // previous choice stays.
                s1IPField2.setText(conf.get("ip4"));
                s2PortField2.setText(conf.get("port4"));
                if (!conf.get("ip4").isEmpty()) {
                    serv3Radio.setSelected(true);
                    serv3RadioActionPerformed(new java.awt.event.ActionEvent("olo", 2, "olo"));
                } else if (!conf.get("ip3").isEmpty()) {
                    serv2Radio.setSelected(true);
                    serv2RadioActionPerformed(new java.awt.event.ActionEvent("olo", 2, "olo"));
                };
                if (!conf.get("ip2").isEmpty()) {
                    useR1Box.setSelected(true);
                    useR1BoxActionPerformed(new java.awt.event.ActionEvent("olo", 2, "olo"));
                };
                break;
            case "4":
                s1IPField.setText(conf.get("ip1"));
                s2PortField.setText(conf.get("port1"));
                s1IPField1.setText(conf.get("ip2"));
                s2PortField1.setText(conf.get("port2"));
                s1IPField2.setText(conf.get("ip3"));
                s2PortField2.setText(conf.get("port3"));
                s1IPField3.setText(conf.get("ip4"));
                s2PortField3.setText(conf.get("port4"));
                // The highest-numbered non-empty address picks the radio. If all four are empty,
                // no radio changes.
                if (!conf.get("ip4").isEmpty()) {
                    serv4Radio.setSelected(true);
                    serv4RadioActionPerformed(new java.awt.event.ActionEvent("olo", 2, "olo"));
                } else if (!conf.get("ip3").isEmpty()) {
                    serv3Radio.setSelected(true);
                    serv3RadioActionPerformed(new java.awt.event.ActionEvent("olo", 2, "olo"));
                } else if (!conf.get("ip2").isEmpty()) {
                    serv2Radio.setSelected(true);
                    serv2RadioActionPerformed(new java.awt.event.ActionEvent("olo", 2, "olo"));
                } else if (!conf.get("ip1").isEmpty()) {
                    serv1Radio.setSelected(true);
                    serv1RadioActionPerformed(new java.awt.event.ActionEvent("olo", 2, "olo"));
                };
                break;
        }

        if (!conf.get("period").isEmpty()) {
            periodRadio.setSelected(true);
            periodRadioActionPerformed(new java.awt.event.ActionEvent("olo", 2, "olo"));
            // In periodic mode, row 1's hour fields hold different values: the from field holds
            // period and the to field holds duration.
            fromHourField1.setText(conf.get("period"));
            toHourField1.setText(conf.get("duration"));
        } else {
            // Puts row 1 back into hour:minute form and enables all rows before any of the radios
            // below is chosen.
            changeForTimetable();
            String t1 = conf.get("start1");
            String t2 = conf.get("stop1");
            String t11 = conf.get("start2");
            String t12 = conf.get("stop2");
            String t21 = conf.get("start3");
            String t22 = conf.get("stop3");
            String t31 = conf.get("start4");
            String t32 = conf.get("stop4");
            // The timetable is chosen only when start1 is non-empty; later pairs alone never
            // select it. Otherwise onlycall picks between the call radio and the always radio.
            if (!t1.isEmpty()) {
                timetableRadio.setSelected(true);
                timetableRadioActionPerformed(new java.awt.event.ActionEvent("olo", 2, "olo"));
                // Which start/stop pairs fill which row depends on the configuration. "2" puts
                // pair 1 in row 1 and pair 3 in row 2. "2+1" also puts pair 4 in row 3. Only "4"
                // reads start2/stop2, placing pairs 1 to 4 in rows 1 to 4.
                switch (conf.get("configuration")) {
                    case "2":
                        if (!t1.isEmpty()) {
                            // Times are split as "HH:MM", so "08:30" gives hour "08" and minute
                            // "30". A non-empty value without a colon makes index 1 throw
                            // ArrayIndexOutOfBoundsException.
                            fromHourField1.setText(t1.split(":")[0]);
                            fromMinuteField1.setText(t1.split(":")[1]);
                        }
                        if (!t2.isEmpty()) {
                            toHourField1.setText(t2.split(":")[0]);
                            toMinuteField1.setText(t2.split(":")[1]);
                        }
                        if (!t21.isEmpty()) {
                            fromHourField2.setText(t21.split(":")[0]);
                            fromMinuteField2.setText(t21.split(":")[1]);
                        }
                        if (!t22.isEmpty()) {
                            toHourField2.setText(t22.split(":")[0]);
                            toMinuteField2.setText(t22.split(":")[1]);
                        }; break;
                    case "2+1":
                        if (!t1.isEmpty()) {
                            fromHourField1.setText(t1.split(":")[0]);
                            fromMinuteField1.setText(t1.split(":")[1]);
                        }
                        if (!t2.isEmpty()) {
                            toHourField1.setText(t2.split(":")[0]);
                            toMinuteField1.setText(t2.split(":")[1]);
                        }
                        if (!t21.isEmpty()) {
                            fromHourField2.setText(t21.split(":")[0]);
                            fromMinuteField2.setText(t21.split(":")[1]);
                        }
                        if (!t22.isEmpty()) {
                            toHourField2.setText(t22.split(":")[0]);
                            toMinuteField2.setText(t22.split(":")[1]);
                        }
                        if (!t31.isEmpty()) {
                            fromHourField3.setText(t31.split(":")[0]);
                            fromMinuteField3.setText(t31.split(":")[1]);
                        }
                        if (!t32.isEmpty()) {
                            toHourField3.setText(t32.split(":")[0]);
                            toMinuteField3.setText(t32.split(":")[1]);
                        }; break;
                    case "4":
                        if (!t1.isEmpty()) {
                            fromHourField1.setText(t1.split(":")[0]);
                            fromMinuteField1.setText(t1.split(":")[1]);
                        }
                        if (!t2.isEmpty()) {
                            toHourField1.setText(t2.split(":")[0]);
                            toMinuteField1.setText(t2.split(":")[1]);
                        }
                        if (!t11.isEmpty()) {
                            fromHourField2.setText(t11.split(":")[0]);
                            fromMinuteField2.setText(t11.split(":")[1]);
                        }
                        if (!t12.isEmpty()) {
                            toHourField2.setText(t12.split(":")[0]);
                            toMinuteField2.setText(t12.split(":")[1]);
                        }
                        if (!t21.isEmpty()) {
                            fromHourField3.setText(t21.split(":")[0]);
                            fromMinuteField3.setText(t21.split(":")[1]);
                        }
                        if (!t22.isEmpty()) {
                            toHourField3.setText(t22.split(":")[0]);
                            toMinuteField3.setText(t22.split(":")[1]);
                        }
                        if (!t31.isEmpty()) {
                            fromHourField4.setText(t31.split(":")[0]);
                            fromMinuteField4.setText(t31.split(":")[1]);
                        }
                        if (!t32.isEmpty()) {
                            toHourField4.setText(t32.split(":")[0]);
                            toMinuteField4.setText(t32.split(":")[1]);
                        }; break;
                }
            } else if (conf.get("onlycall") != null && !conf.get("onlycall").isEmpty()) {
                callRadio.setSelected(true);
                callRadioActionPerformed(new java.awt.event.ActionEvent("olo", 2, "olo"));
            } else {
                alwaysRadio.setSelected(true);
                alwaysRadioActionPerformed(new java.awt.event.ActionEvent("olo", 2, "olo"));
            }

        }
        // When this is true, the general server fields also receive ip1/port1, in addition to the
        // configuration-specific fields above.
        if (useGeneralSettings()) {
            genServIPField.setText(conf.get("ip1"));
            genServPortField.setText(conf.get("port1"));
        }

        otapField.setText(conf.get("otap"));
        // Only the exact value "+" selects any CSD; a missing or any other value means fixed
        // numbers. In that case the box is ticked when at least one of csd1..csd4 is non-empty,
        // and absent numbers are shown as empty text.
        if (conf.get("anycsd") == null || !conf.get("anycsd").equals("+")) {
            fixedCsdRadio.setSelected(true);
            fixedCsdRadioItemStateChanged(null);
            if ((conf.get("csd1") != null && !conf.get("csd1").isEmpty()) || (conf.get("csd2") != null && !conf.get("csd2").isEmpty()) || (conf.get("csd3") != null && !conf.get("csd3").isEmpty()) || (conf.get("csd4") != null && !conf.get("csd4").isEmpty())) {
                csdCheckBox.setSelected(true);
                csdField1.setText(conf.get("csd1") == null ? "" : conf.get("csd1"));
                csdField2.setText(conf.get("csd2") == null ? "" : conf.get("csd2"));
                csdField3.setText(conf.get("csd3") == null ? "" : conf.get("csd3"));
                csdField4.setText(conf.get("csd4") == null ? "" : conf.get("csd4"));
            } else {
                csdCheckBox.setSelected(false);
                csdCheckBoxItemStateChanged(null);
            };
        } else {
            csdCheckBox.setSelected(true);
            anyCsdRadio.setSelected(true);
            anyCsdRadioItemStateChanged(null);
        }
        // A missing outport selects the "485" entry.
        if (conf.get("outport") != null) {
            baudrateBox3.setSelectedItem(conf.get("outport"));
        } else {
            baudrateBox3.setSelectedItem("485");
        };

        // An empty phone leaves the field's current text; it is not cleared.
        if (!conf.get("phone1").isEmpty()) {
            phoneField1.setText(conf.get("phone1"));
        };
        if (!conf.get("phone2").isEmpty()) {
            phoneField2.setText(conf.get("phone2"));
        };
        if (!conf.get("phone3").isEmpty()) {
            phoneField3.setText(conf.get("phone3"));
        };
        if (!conf.get("phone4").isEmpty()) {
            phoneField4.setText(conf.get("phone4"));
        };

        serverPassField.setText(conf.get("password"));

        // Always unchecked after loading, whatever the map holds.
        randomBox.setSelected(false);

        // Called last, after every field and radio above has been set.
        setGenAddressEnabled();
    }

    /**
     * Switches the access-time rows to periodic form. Row 1 becomes two single-value fields: the
     * minute fields are hidden, and the separators show language[148] in italic, 30 px wider. Row
     * 1's hour fields stay enabled for period and duration. Rows 2 to 4 are cleared and disabled,
     * and their headings are greyed.
     */
    private void changeForPeriodic() {
        accTimeLabel.setText(MainWindow.language[123]);
        from1.setEnabled(false);
        fromHourField1.setEnabled(true);
        toHourField1.setEnabled(true);
        fromHourField1.setText("");
        fromMinuteField1.setText("");
        toHourField1.setText("");
        toMinuteField1.setText("");

        fromMinuteField1.setVisible(false);
        jLabel14.setFont(new Font("Arial", Font.ITALIC, 13));
        // The width is the preferred size after the font change but before the new text, plus 30;
        // changeForTimetable subtracts 30 the same way. Both start from the preferred size, not
        // the current size, so repeated calls do not add up.
        jLabel14.setSize(new Dimension(jLabel14.getPreferredSize().width + 30, jLabel14.getPreferredSize().height));
        jLabel14.setText(MainWindow.language[148]);

        toMinuteField1.setVisible(false);
        jLabel16.setFont(new Font("Arial", Font.ITALIC, 13));
        jLabel16.setSize(new Dimension(jLabel16.getPreferredSize().width + 30, jLabel16.getPreferredSize().height));
        jLabel16.setText(MainWindow.language[148]);

        from1.setVisible(false);

        accTimeLabel1.setForeground(disColor);
        from2.setEnabled(false);
        fromHourField2.setEnabled(false);
        fromMinuteField2.setEnabled(false);
        fromHourField2.setText("");
        fromMinuteField2.setText("");
        toHourField2.setText("");
        toMinuteField2.setText("");
        jLabel15.setEnabled(false);
        to2.setEnabled(false);
        toHourField2.setEnabled(false);
        toMinuteField2.setEnabled(false);
        jLabel18.setEnabled(false);

        accTimeLabel2.setForeground(disColor);
        from3.setEnabled(false);
        fromHourField3.setEnabled(false);
        fromMinuteField3.setEnabled(false);
        to3.setEnabled(false);
        toHourField3.setEnabled(false);
        toMinuteField3.setEnabled(false);
        fromMinuteField3.setEnabled(false);
        fromHourField3.setText("");
        fromMinuteField3.setText("");
        toHourField3.setText("");
        toMinuteField3.setText("");
        jLabel20.setEnabled(false);
        jLabel22.setEnabled(false);
        jLabel23.setEnabled(false);

        accTimeLabel3.setForeground(disColor);
        from4.setEnabled(false);
        fromHourField4.setEnabled(false);
        fromMinuteField4.setEnabled(false);
        to4.setEnabled(false);
        toHourField4.setEnabled(false);
        toMinuteField4.setEnabled(false);
        fromMinuteField4.setEnabled(false);
        fromHourField4.setText("");
        fromMinuteField4.setText("");
        toHourField4.setText("");
        toMinuteField4.setText("");
        jLabel25.setEnabled(false);
        jLabel26.setEnabled(false);

    }

    /**
     * Restores row 1's hour:minute form and enables every row. Only fromHourField1 and
     * toHourField1 are emptied; minute fields and rows 2 to 4 keep their text. Heading colours set
     * by the other two helpers are left unchanged.
     */
    private void changeForTimetable() {
        accTimeLabel.setText(MainWindow.language[122]);
        from1.setEnabled(true);
        fromHourField1.setText("");
        fromMinuteField1.setVisible(true);
        jLabel14.setFont(new Font("Arial", Font.BOLD, 13));
        jLabel14.setSize(new Dimension(jLabel14.getPreferredSize().width - 30, jLabel14.getPreferredSize().height));
        jLabel14.setText(":");

        toHourField1.setText("");
        toMinuteField1.setVisible(true);
        jLabel16.setFont(new Font("Arial", Font.BOLD, 13));;
        jLabel16.setSize(new Dimension(jLabel16.getPreferredSize().width - 30, jLabel16.getPreferredSize().height));;
        jLabel16.setText(":");

        from1.setVisible(true);
        from2.setEnabled(true);
        fromHourField2.setEnabled(true);
        fromMinuteField2.setEnabled(true);

        jLabel15.setEnabled(true);
        to2.setEnabled(true);
        toHourField2.setEnabled(true);
        toMinuteField2.setEnabled(true);

        jLabel18.setEnabled(true);
        from3.setEnabled(true);
        fromHourField3.setEnabled(true);
        fromMinuteField3.setEnabled(true);
        to3.setEnabled(true);
        toHourField3.setEnabled(true);
        toMinuteField3.setEnabled(true);

        jLabel20.setEnabled(true);
        jLabel22.setEnabled(true);
        jLabel23.setEnabled(true);
        from4.setEnabled(true);
        fromHourField4.setEnabled(true);
        fromMinuteField4.setEnabled(true);
        to4.setEnabled(true);
        toHourField4.setEnabled(true);
        toMinuteField4.setEnabled(true);

        jLabel25.setEnabled(true);
        jLabel26.setEnabled(true);
    }

    /**
     * Disables and empties all four rows and greys all four headings. Minute-field visibility and
     * the row 1 separator text are left as they are.
     */
    private void clearDisableTimes() {
        accTimeLabel.setForeground(disColor);
        fromHourField1.setEnabled(false);
        fromMinuteField1.setEnabled(false);
        toHourField1.setEnabled(false);
        toMinuteField1.setEnabled(false);
        fromHourField1.setText("");
        fromMinuteField1.setText("");
        toHourField1.setText("");
        toMinuteField1.setText("");
        from1.setEnabled(false);
        to1.setEnabled(false);
        jLabel14.setEnabled(false);
        jLabel16.setEnabled(false);
        accTimeLabel1.setForeground(disColor);
        fromHourField2.setEnabled(false);
        fromMinuteField2.setEnabled(false);
        toHourField2.setEnabled(false);
        toMinuteField2.setEnabled(false);
        fromHourField2.setText("");
        fromMinuteField2.setText("");
        toHourField2.setText("");
        toMinuteField2.setText("");
        from2.setEnabled(false);
        to2.setEnabled(false);
        jLabel15.setEnabled(false);
        jLabel18.setEnabled(false);
        accTimeLabel2.setForeground(disColor);
        fromHourField3.setEnabled(false);
        fromMinuteField3.setEnabled(false);
        toHourField3.setEnabled(false);
        toMinuteField3.setEnabled(false);
        fromHourField3.setText("");
        fromMinuteField3.setText("");
        toHourField3.setText("");
        toMinuteField3.setText("");
        from3.setEnabled(false);
        to3.setEnabled(false);
        jLabel22.setEnabled(false);
        jLabel23.setEnabled(false);
        accTimeLabel3.setForeground(disColor);
        fromHourField4.setEnabled(false);
        fromMinuteField4.setEnabled(false);
        toHourField4.setEnabled(false);
        toMinuteField4.setEnabled(false);
        fromHourField4.setText("");
        fromMinuteField4.setText("");
        toHourField4.setText("");
        toMinuteField4.setText("");
        from4.setEnabled(false);
        to4.setEnabled(false);
        jLabel25.setEnabled(false);
        jLabel26.setEnabled(false);
    }

}
