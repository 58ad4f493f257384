package clientapp;

import channelserver.Device;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.CharBuffer;
import java.text.DateFormat;
import java.util.HashMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;

import jxl.write.WriteException;

import org.jdesktop.swingx.JXDatePicker;
import reports.WriteExcel;
import reports.WriteXML;
import ui.ComboboxRenderer;
import ui.ConfirmDialog;

public class MainWindow extends javax.swing.JFrame implements TableModelListener {
    
    public static String[] language = new String[402];
    public String[] langs = null;
    String[] coms = null;
    private ComboboxRenderer rend;
    private String curFile = "";
    static DateFormat df = DateFormat.getDateInstance();
    public static ImageIcon wait = new ImageIcon("pic\\10.gif");

    private void formWindowOpened(WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        // Calling connect to server thread
        new HostConnection().start();
        
        new DBHelper().start();
    }//GEN-LAST:event_formWindowOpened

    private void serverPortFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_serverPortFieldActionPerformed
    }//GEN-LAST:event_serverPortFieldActionPerformed

    
    private void formComponentShown(ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        // Read last user
        String[] name = ParseFiles.getLastUser();
        if(name!=null){
            if(name[0]!=null) {
                nameField.setText(name[0]);
                // Focus-lost handlers are called with a synthesized event so a restored name goes
                // through the same handling as one typed in. The same is done for the SQL name
                // below.
                nameFieldFocusLost(new FocusEvent(passField, 0, true));
            }
            if(name[1]!=null) {
                sqlNameField.setText(name[1]);
                sqlNameFieldFocusLost(new FocusEvent(sqlPassField, 0, true));
            }
        }
        // Read last config file
        String lastFile = ParseFiles.getLastFile();
        HashMap<String,String> result = new HashMap<String,String>();
        if(lastFile!=null){
            File file = new File(lastFile);
            if(file.exists()){
                curFileLabel.setText(file.getName());
                curFile = file.getAbsolutePath();
                try {
                    try (InputStreamReader isr = new InputStreamReader(new FileInputStream(file),"UTF-8")) {
                        // One read into a 1000-char buffer: a longer file is cut at 1000 chars,
                        // and a short read can cut it earlier. flip() sets the limit to the chars
                        // read, so toString() returns only those.
                        CharBuffer c = CharBuffer.allocate(1000);
                        isr.read(c);
                        c.flip();
                        String s = c.toString();
                        // The -1 limit keeps trailing empty entries. A file ending in "%%%" yields
                        // a last entry with no "=", substring(0, -1) throws, and the empty catch
                        // below skips fillConfig, so nothing from the file is applied.
                        String[] conf = s.split("%%%",-1);
                        for(int i=0; i<conf.length; i++){
                            // Key is the text before the first "=", value is everything after it,
                            // so values may hold "=". For example "ip=a=b" gives key "ip", value
                            // "a=b". A repeated key keeps its last value.
                            result.put(conf[i].substring(0, conf[i].indexOf("=")), conf[i].substring(conf[i].indexOf("=")+1));
                        }
                    }
                    // fillConfig runs only after every entry has parsed. Any failure while reading
                    // or parsing leaves the form unchanged.
                    fillConfig(result);
                } catch (Exception e){}
            }
        }
    }//GEN-LAST:event_formComponentShown

    private void devicesTableComponentShown(ComponentEvent evt) {//GEN-FIRST:event_devicesTableComponentShown
        
    }//GEN-LAST:event_devicesTableComponentShown
    
    private void languageBox1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_languageBox1ActionPerformed
        setLanguage(languageBox1.getSelectedItem().toString(), true);
        try (PrintWriter pw = new PrintWriter
                (new OutputStreamWriter(new FileOutputStream(Writables.getAppDir() + "lang\\selected.ini"), "UTF-8"))) {
            pw.println(languageBox1.getSelectedItem().toString());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        fillLangs();
        // A new model replaces the list, so the renderer is set again on every language change.
        languageBox1.setModel(new DefaultComboBoxModel(langs));
        languageBox1.setRenderer(rend);
    }//GEN-LAST:event_languageBox1ActionPerformed

    private void languageBox1PropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_languageBox1PropertyChange
        
    }//GEN-LAST:event_languageBox1PropertyChange
    
    private void excelDevicesReportButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_excelDevicesReportButtonActionPerformed
        WriteExcel devicesRep = new WriteExcel();
        // Default name is "Reports/<language[85]> <from> - <to>.xls", with dates in the default
        // locale's format. Both date pickers must hold a date.
        WHEREFILECHOOSER.setSelectedFile(new File("Reports/" + language[85] + " " + df.format(firstDateField.getDate()) + 
                                               " - " + df.format(secondDateField.getDate()) + ".xls"));
        int returnVal = WHEREFILECHOOSER.showDialog(this, language[90]);
        if(returnVal == JFileChooser.APPROVE_OPTION){
            File file = WHEREFILECHOOSER.getSelectedFile();
            if(file.exists()){
                prepareConfirm(language[178], language[179]);
                boolean res = ((ConfirmDialog)confirmDialog).showDialog();
                // Declining the overwrite reopens the chooser through recursion, and return keeps
                // this call from writing too. Each refusal adds one stack frame.
                if(!res){excelDevicesReportButtonActionPerformed(evt); return;}
            }
            devicesRep.setOutputFile(file.getAbsolutePath());
            try {
                devicesRep.writeDevicesReport(((DevicesReportTableModel)devicesReportTable.getModel()).getData());
            } catch (IOException|WriteException ex) {
                showError(language[136], language[12]);
            }
        }
    }//GEN-LAST:event_excelDevicesReportButtonActionPerformed

    private void firmwareFileChooserActionPerformed(ActionEvent evt) {//GEN-FIRST:event_firmwareFileChooserActionPerformed
        
    }//GEN-LAST:event_firmwareFileChooserActionPerformed
            
    private void gprsToExcelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_gprsToExcelButtonActionPerformed
        WriteExcel gprsRep = new WriteExcel();
        WHEREFILECHOOSER.setSelectedFile(new File(gprsReportDialog.getTitle() + ".xls"));
        int returnVal = WHEREFILECHOOSER.showDialog(this, language[90]);
        if(returnVal == JFileChooser.APPROVE_OPTION){
            File file = WHEREFILECHOOSER.getSelectedFile();
            if(file.exists()){
                prepareConfirm(language[178], language[179]);
                boolean res = ((ConfirmDialog)confirmDialog).showDialog();
                if(!res){gprsToExcelButtonActionPerformed(evt); return;}
            }
            gprsRep.setOutputFile(file.getAbsolutePath());
            try {
                gprsRep.writeGPRSReport(((GPRSTableModel)gprsTable.getModel()).getData(),
                                        ((GPRSTableModel)gprsTable.getModel()).getAllTime(),
                                        ((GPRSTableModel)gprsTable.getModel()).getAllTraffic());
            } catch (IOException|WriteException ex) {
                showError(language[136], language[12]);
            }
        }
    }//GEN-LAST:event_gprsToExcelButtonActionPerformed

    private void gprsToXmlButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_gprsToXmlButtonActionPerformed
        WHEREFILECHOOSER.setSelectedFile(new File(gprsReportDialog.getTitle() + ".xml"));
        int returnVal = WHEREFILECHOOSER.showDialog(this, language[90]);
        if(returnVal == JFileChooser.APPROVE_OPTION){
            File file = WHEREFILECHOOSER.getSelectedFile();
            if(file.exists()){
                prepareConfirm(language[178], language[179]);
                boolean res = ((ConfirmDialog)confirmDialog).showDialog();
                if(!res){gprsToXmlButtonActionPerformed(evt); return;}
            }
            WriteXML.setOutputFile(file.getAbsolutePath());
            try {
                WriteXML.writeGPRSReport(((GPRSTableModel)gprsTable.getModel()).getData(),
                                         gprsReportDialog.getTitle().substring(gprsReportDialog.getTitle().lastIndexOf(" ")+1),
                                         ((GPRSTableModel)gprsTable.getModel()).getAllTime(),
                                         ((GPRSTableModel)gprsTable.getModel()).getAllTraffic());
            } catch (FileNotFoundException ex) {
                showError(language[136], language[12]);
            }
        }
    }//GEN-LAST:event_gprsToXmlButtonActionPerformed

    private void xmlDevicesReportButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_xmlDevicesReportButtonActionPerformed
        WHEREFILECHOOSER.setSelectedFile(new File("Reports/" + language[85] + " " + df.format(firstDateField.getDate()) + 
                                               " - " + df.format(secondDateField.getDate()) + ".xml"));
        int returnVal = WHEREFILECHOOSER.showDialog(this, language[90]);
        if(returnVal == JFileChooser.APPROVE_OPTION){
            File file = WHEREFILECHOOSER.getSelectedFile();
            if(file.exists()){
                prepareConfirm(language[178], language[179]);
                boolean res = ((ConfirmDialog)confirmDialog).showDialog();
                if(!res){xmlDevicesReportButtonActionPerformed(evt); return;}
            }
            WriteXML.setOutputFile(file.getAbsolutePath());
            try {
                WriteXML.writeDevicesReport(((DevicesReportTableModel)devicesReportTable.getModel()).getData());
            } catch (FileNotFoundException ex) {
                showError(language[136], language[12]);
            }
        }
    }//GEN-LAST:event_xmlDevicesReportButtonActionPerformed

    private void simPhoneFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_simPhoneFieldActionPerformed
        
    }//GEN-LAST:event_simPhoneFieldActionPerformed

        
    public static void smsSendingStarted(int left) {
        
        // language[281] must contain "..."; the three dots are replaced by the count. For "Sending
        // ... SMS" with left 5 the label reads "Sending 5 SMS". Without "..." indexOf gives -1 and
        // substring throws.
        smsProgrLabel.setText(language[281].substring(0, language[281].indexOf("...")) + left + 
                                      language[281].substring(language[281].indexOf("...")+3));
        smsProgressFrame.setSize(smsProgressFrame.getPreferredSize());
        Dimension scr = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension window = smsProgressFrame.getSize();
        // Centres the progress window on the screen; its size is set from the preferred size first
        // so the offset uses the final size.
        smsProgressFrame.setLocation((scr.width-window.width)/2,(scr.height-window.height)/2);
        smsProgressFrame.setVisible(true);
        smsProgrIcon.setIcon(wait);
        
    }
    
    public static void setSmsProgress(String val) {
        // A value of "0", after trimming, ends the progress instead of updating the label. The
        // label update is posted with invokeLater because this method can be called from a
        // non-Swing thread; the stop branch runs on the caller's thread.
        if(val.trim().equals("0")){
            CheckNewPassThread.stopProgress();
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    
                    smsProgrLabel.setText(language[281].substring(0, language[281].indexOf("...")) + val + 
                                                  language[281].substring(language[281].indexOf("...")+3));
                    
                }
            });
        }
    }

    public static void set2HeaderImei(boolean imei) {
        ((RemoteReportTableModel)remoteReportTable.getModel()).set2columnImei(imei);
    }
    
    private boolean useGeneralSettings() {
        // General settings apply only when all three hold: serv1Radio and alwaysRadio selected,
        // useR1Box cleared.
        return serv1Radio.isSelected() && alwaysRadio.isSelected() && !useR1Box.isSelected();
    }
    
    
    
    /** Form specific classes, methods, fields **/
    
    private JFileChooser WHEREFILECHOOSER;
    private JRadioButton alwaysRadio;
    private JCheckBox callbackCheck;
    private JCheckBox changeServicePassBox;
    public static JDialog confirmDialog;
    private JTextField curFileLabel;
    private JTextArea descriptionArea;
    public static JTable devicesReportTable;
    public static JTable devicesTable;
    private JMenuItem editDevice;
    private JXDatePicker firstDateField;
    public static JDialog gprsReportDialog;
    public static JTable gprsTable;
    public static JTextField imeiField;
    private JCheckBox includeInDel;
    private JTextField ipField;
    private JRadioButton jRadioButton2;
    private JComboBox languageBox1;
    private JTextField nameField;
    private JTextField newServicePassField;
    private JTextField otapField;
    private JPasswordField passField;
    private JTextField portField;
    public static JCheckBox randomBox;
    public static JTable remoteReportTable;
    private JXDatePicker secondDateField;
    private JRadioButton serv1Radio;
    public static JTextField serverPassField;
    private JPasswordField servicePassField;
    private JMenuItem setPass;
    private JTextField simPhoneField;
    public static JLabel smsProgrIcon;
    public static JLabel smsProgrLabel;
    private static JFrame smsProgressFrame;
    private JTextField sqlNameField;
    private JPasswordField sqlPassField;
    private JCheckBox useR1Box;
    public static JComboBox virtComBox;
    private JDialog waitDialog;
    
    
    /**
     * Saves the device: validates the form, reads the IMEI from the device, creates or updates its
     * row and database record, then sends the configuration. The finally block hides and disposes
     * the wait dialog on every exit, early returns included.
     */
    class SaveConfThread implements Runnable{

        @Override
        public void run() {
            try{
                resetBorders();
                String[] formedConf = validateConfigAndFormString();
                System.out.println("ERROR5");
                if(formedConf==null) return;
                System.out.println("ERROR1");
                String description = descriptionArea.getText().trim();
                // Quotes are removed and the text is capped at 100 chars, so a 150-char
                // description keeps its first 100.
                description = description.replace("'", "");
                if(description.length()>100) description = description.substring(0,100);
                String ip = ipField.getText().trim();
                String p = portField.getText().trim();
                String pass = serverPassField.getText().trim();
                boolean deliver = includeInDel.isSelected();
                System.out.println("ERROR2");
                boolean type = false;
                if(jRadioButton2.isSelected()) type = true;
                System.out.println("ERROR3");
                String devPhone = simPhoneField.getText().trim();
                // A field holding only "+7" counts as no phone.
                if(devPhone.equals("+7")) devPhone = "";
                System.out.println("ERROR4");
                // With callback on, the phone is checked with the second argument false, otherwise
                // with true. On failure the marked fields stay flagged and nothing is saved.
                if(callbackCheck.isSelected()){
                    if(!Validation.isPhone(devPhone, false)){
                        showValid(simPhoneField, false);
                        showValid(callbackCheck, false);
                        System.out.println("ERROR6");
                        return;
                    }
                } else {
                    if(!Validation.isPhone(devPhone, true)){
                        System.out.println("ERROR7");
                        showValid(simPhoneField, false);
                        return;
                    }
                }
                String servicePass = "";
                if(!servicePassField.getText().isEmpty()){
                    System.out.println("ERROR8");
                    servicePass = servicePassField.getText();
                }
                // Get IMEI of connected device
                String imei;
                try {
                    imei = DeviceConfig.getImei();
                    System.out.println("ERROR9 - " + imei);
                } catch (InterruptedException ex) {
                    return;
                }
                // A null IMEI means no answer. DeviceConfig.wrongpass picks the message:
                // language[8] when false, language[185] when true.
                if(imei == null && !DeviceConfig.wrongpass) {
                    System.out.println("ERROR10");
                    showError(language[8], language[12]);
                    return;
                }
                if(imei == null){
                    showError(language[185], language[12]);
                    System.out.println("ERROR11");
                    return;
                } else {
                    imeiField.setText(imei);
                }
                String[] s = ParseFiles.getServicePass(new String[]{imei});
                // A typed service password wins. The stored one is used only when the field is
                // empty.
                if(s[0]!=null&&servicePass.isEmpty()) {
                    System.out.println("ERROR12");
                    servicePass = s[0];
                }
                System.out.println("ERROR15");
                int port = 0;
                // Getting port from virtual combo
                if(type){
                    try{
                        port = Integer.parseInt(p);
                        System.out.println("ERROR14");
                    } catch (NumberFormatException ex){}
                } else {
                    Object selected = virtComBox.getSelectedItem();
                    if(selected==null) {
                        showValid(virtComBox, false);
                        System.out.println("ERROR13");
                        return;
                    }
                    String[] coms = selected.toString().split(" ");
                    ip = coms[0];
                    
                    port = Integer.valueOf(coms[1].substring(1, coms[1].indexOf(")")));
                }

                System.out.println("ERROR16");
                Device dev = ((DeviceTableModel)devicesTable.getModel()).getDevice(imei);

                // Check for port already used in remote models
                
                if(type){
                    if(dev == null){
                        if(!SetAddress.checkAvailable(ip,port)) {
                            System.out.println("ERROR17");
                            showError(language[21], language[12]);
                            return;
                        }
                    } else {
                        if(!SetAddress.checkAvailable(ip,port,dev.getImei())) {
                            System.out.println("ERROR18");
                            showError(language[21], language[12]);
                            return;
                        }
                    }
                }
                
                
                // Adding device to model
                System.out.println("ERROR19");
                boolean tc65 = true;
                String devType = "";
                String otap = "";
                if(otapField.getText()!=null) otap = otapField.getText().trim();

                System.out.println("ERROR20");
                // Empty fields take the stored values. The database is written only when something
                // differs, but the table row is always refreshed.
                if(dev != null){
                    if(description.isEmpty()) description = dev.getDescription();
                    if(ip.isEmpty()) ip = dev.getIP();
                    if(port==0) port = dev.getPort();
                    if(devPhone.isEmpty()) devPhone = dev.getPhone1();
                    tc65 = dev.isTC65();
                    devType = dev.getDevType();
                    boolean curSim = dev.useFirstSim();
                    System.out.println("ERROR21");
                    Device dev2 = new Device(imei,
                                       ip,
                                       ((description.isEmpty())?dev.getDescription():description),
                                       dev.getStatus(),
                                       port,
                                       type,
                                       new Integer(0),
                                       curSim,
                                       devPhone,        // номер телефона
                                       "",
                                       otap,
                                       formedConf[1],
                                       pass,
                                       tc65,
                                       false,
                                       null,
                                       deliver,
                                       new Integer(0),
                                       "232",
                                       dev.getHardware(),
                                       dev.getEncProt(),
                                       devType, callbackCheck.isSelected());
                    if(!dev.isEqual(dev2)) DBHelper.editDevice(dev2, true);
                    ((DeviceTableModel)devicesTable.getModel()).updateRow(dev2);
                } else {
                    System.out.println("ERROR22");
                    dev = new Device(imei,
                             ip,
                             description,
                             0,
                             port,
                             type,
                             new Integer(0),
                             true,
                             devPhone,
                             "",
                             otap,
                             formedConf[1],
                             pass,
                             tc65,
                             false,
                             null,
                             deliver,
                             new Integer(0),
                             "232",
                             "-",
                             "",
                             "", callbackCheck.isSelected());
                    try {
                        // A registration error is printed and ignored. The row is still added and
                        // the configuration still sent.
                        DBHelper.registerDevice(dev, true);
                    } catch (Exception ex) {ex.printStackTrace();}
                    ((DeviceTableModel)devicesTable.getModel()).updateRow(dev);
                }
                try {
                    // The configuration is sent only after the model and database are updated. An
                    // interrupt returns before the password change and the refresh below.
                    DeviceConfig.setConfiguration(servicePass, formedConf[0]);
                    System.out.println("ERROR24");
                    if (changeServicePassBox.isSelected()){
                        DeviceConfig.setPass(servicePass,
                                            newServicePassField.getText().trim());
                        String[] ss = ParseFiles.getServicePass(new String[]{imei});
                        // The new service password is remembered only if one was already stored
                        // for this IMEI.
                        if(ss[0]!=null) ParseFiles.rememberServicePass(new String[]{imei}, newServicePassField.getText().trim());
                    }
                } catch (InterruptedException ex) {
                    System.out.println("ERROR23");
                    return;
                }
                // Runs the random-box handler with a synthesized event, as if the box had been
                // clicked.
                randomBoxActionPerformed(new ActionEvent(randomBox, 0,""));
            } finally{
                System.out.println("ERROR25");
                waitDialog.setVisible(false);
                waitDialog.dispose();
            }
        }
    }
    
    
    
}
