package clientapp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Date;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;

import jxl.write.WriteException;

import org.jdesktop.swingx.JXDatePicker;
import reports.RemoteReportEntry;
import reports.WriteExcel;
import reports.WriteXML;

import ui.BareBonesBrowserLaunch;
import ui.ConfirmDialog;
import ui.InputDialog;

// Main interface class.
public class MainWindow extends JFrame implements TableModelListener{
    // Holder for language strings.
    public static String [] language = new String [402];
    
    // A drawable window for output errors to the user.
    public static JDialog errorDialog;
    
    // A drawable window for output messages to the user.
    public static JDialog messageDialog;
    
    // Pop-up menu for devices table.
    public static JPopupMenu rPopUp;
    
    // A drawable window for confirmation.
    public static JDialog confirmDialog;    
    
    // A drawable window for command line.
    public static JDialog inputDialog;
    
    // Filters for open file dialog.
    FileFilter tc65Filter,tu41Filter,atm2Filter;
    
    // Date format in output files.
    static DateFormat df = DateFormat.getDateInstance();

    private void devicesTableMouseClicked(MouseEvent evt) 
    {

        // Clicks are ignored while the table is disabled.
        if (!devicesTable.isEnabled()) return;     
        
        // Button 3 is the right mouse button.
        if (evt.getButton() == 3) 
        { 
          // This only sets a baseline from the connection state. When rows are selected, the
          // right-click block further down sets these items again.
          if (HostConnection.isConnected() == false) 
          {
           editDevice.setEnabled(false);
           callDevice.setEnabled(false);
           deleteDevice.setEnabled(false);
           smsATM.setEnabled(false);
           updateDevice.setEnabled(false);
           remoteSettings.setEnabled(false);
           sendCommand.setEnabled(false);
           loadSettings.setEnabled(false);
          }
          else 
          {
           editDevice.setEnabled(true);
           callDevice.setEnabled(true);
           deleteDevice.setEnabled(true);
           smsATM.setEnabled(true);
           updateDevice.setEnabled(true);
           remoteSettings.setEnabled(true);
           sendCommand.setEnabled(true);
           loadSettings.setEnabled(true);
          }
        }
        
        // The row is taken from the click height, which assumes every row has the same height. For
        // example, y=47 with a row height of 16 gives row 2. This is a view index, so a click
        // below the last row is ignored.
        int row = evt.getY()/devicesTable.getRowHeight();
        if (row >= devicesTable.getRowCount() || row < 0){
            return;
        }

        // If selected row is not in previous selected rows.
        int[] rows=devicesTable.getSelectedRows();
        boolean flag=false;
        for (int i=0;i<rows.length;i++){
            if (rows[i]==row){
                flag=true;
                break;
            }
        }
        // A click on a row outside the current selection, without Ctrl, replaces the selection. A
        // click inside the selection keeps it, so the popup acts on all selected rows.
        if (!flag && !evt.isControlDown()){
              devicesTable.clearSelection();
              devicesTable.changeSelection(row,0,false,false);               
                selImei.setText(((DeviceTableModel)devicesTable.getModel()).getValueAt(row,0).toString());
                selDescription.setText(((DeviceTableModel)devicesTable.getModel()).getValueAt(row, 1).toString());
        }
        int[] r = devicesTable.getSelectedRows(); 
         // Selection indices are view indices and must be converted before reading model columns.
         // The other selected rows are converted in the loop below.
         if (r.length>0) r[0] = devicesTable.convertRowIndexToModel(r[0]);
        if (r.length == 1){        
                selImei.setText(((DeviceTableModel)devicesTable.getModel()).getValueAt(r[0],0).toString());
                selDescription.setText(((DeviceTableModel)devicesTable.getModel()).getValueAt(r[0], 1).toString());
                formReportButton1.setEnabled(true);
        }else{
                selImei.setText("");
                selDescription.setText("");
                formReportButton1.setEnabled(false);
        }
        // Nothing is selected, e.g. the only selected row was deselected with Ctrl.
        if (r.length == 0) return;
        boolean tc65,sameType=true;
        // The device type comes from matching column 15 against language[189], so it depends on
        // the loaded language strings.
        if ( devicesTable.getModel().getValueAt(r[0], 15).toString().equals(language[189])) {
             tc65 = true; 
        }else{
             tc65 = false;
        }   
        
        // Commands need protocol version 1.0 or later.
        String prot=devicesTable.getModel().getValueAt(r[0], 17).toString();
        // The protocol in column 17 is read as "major.minor" and scored as major*1000+minor, so
        // "1.0" gives 1000 and "0.999" gives 999. Only major 1 or later passes. The value must be
        // empty or contain a dot with numbers on both sides; otherwise substring or
        // Integer.valueOf throws. A tc65 device can never take commands.
        boolean canSendCommands=!tc65 && !prot.isEmpty() && (Integer.valueOf(prot.substring(0, prot.indexOf(".")))*1000 + Integer.valueOf(prot.substring(prot.indexOf(".")+1)) >= 1000);

        for (int i=1;i<r.length; i++){
                r[i] = devicesTable.convertRowIndexToModel(r[i]);
                boolean curTC65;
                if ( devicesTable.getModel().getValueAt(r[i], 15).toString().equals(language[189])) {
                     curTC65 = true;
                }else{
                     curTC65 = false;
                }
                    // sameType stays true only if every selected row has the same tc65 flag as the
                    // first one.
                    if (tc65 != curTC65) sameType = false;

            prot=devicesTable.getModel().getValueAt(r[i], 17).toString();                
            canSendCommands = canSendCommands && !curTC65 && !prot.isEmpty() && 
                    (Integer.valueOf(prot.substring(0, prot.indexOf(".")))*1000 + Integer.valueOf(prot.substring(prot.indexOf(".")+1)) >= 1000);
        }
       
        // Режим доступности кнопок дистанционных настроек
        if(canSendCommands){
            commandsRadio.setEnabled(true);
        }else{
            // When commands cannot be sent, the connections report is forced, and its handler runs
            // so the panel matches the radio.
            commandsRadio.setEnabled(false);
            connectionsRadio.setSelected(true);
            connectionsRadioActionPerformed(null);
        }
        
        // Если нажата правая кнопка
        if (evt.getButton()==3){ 
            if(r.length>1) {
                editDevice.setEnabled(false);
            }else{
                editDevice.setEnabled(true);
            }
            // With mixed device types, the type-specific items are disabled and only calling stays
            // available.
            if (!sameType){ 
                smsATM.setEnabled(false);
                updateDevice.setEnabled(false);
                remoteSettings.setEnabled(false);
                callDevice.setEnabled(true);
            }else{ 
                    if (tc65){
                        smsATM.setEnabled(false);
                        callDevice.setEnabled(true);
                        updateDevice.setEnabled(true);
                        remoteSettings.setEnabled(true);
                    }else{
                        callDevice.setEnabled(true);
                        smsATM.setEnabled(true);
                        updateDevice.setEnabled(true);
                        remoteSettings.setEnabled(true);
                    }
            }
            sendCommand.setEnabled(canSendCommands);
            loadSettings.setEnabled(canSendCommands);
            rPopUp.show(devicesTable,evt.getX(),evt.getY());
        }                                   
    }                                       

    private void imeiFieldPropertyChange(PropertyChangeEvent evt) {
    }

    private void imeiFieldActionPerformed(ActionEvent evt) {
    }

    private void callDeviceActionPerformed(ActionEvent evt) 
    {
        int[] rows = devicesTable.getSelectedRows();
        if (rows == null || rows.length == 0) return;
        for (int i=0;i<rows.length;i++){
            // Rows are converted to model indices so a sorted or filtered view still reads the
            // right devices.
            rows[i] = devicesTable.convertRowIndexToModel(rows[i]);
        }
        String[] imeis = new String[rows.length];
        for (int i=0;i<rows.length;i++){
            imeis[i] = devicesTable.getModel().getValueAt(rows[i], 0).toString();
        }
        HostConnection.callDevices(imeis);
    }

    private void remote2excelButtonActionPerformed(ActionEvent evt) 
    {
        WriteExcel remoteRep = new WriteExcel();
        String type = "";
        // The report type is taken from the first entry, so the report table must hold at least
        // one entry. An unknown type leaves the file name prefix empty.
        switch(((RemoteReportEntry)((RemoteReportTableModel)remoteReportTable.getModel()).getData().getFirst()).entryType){
            case 0:
                type = language[197];
                break;
            case 1:
                type = language[198];
                break;
            case 2:
                type = language[199];
                break;
            case 3:
                type = language[87];
                break;
            default:
                break;
        }
        // If both dates format the same, the file name holds one date; otherwise it has the form
        // "<type> <from> - <to>.xls".
        if (!df.format(firstDateField.getDate()).equals(df.format(secondDateField.getDate()))){
            WHEREFILECHOOSER.setSelectedFile(new File("Reports/" + type + " " + df.format(firstDateField.getDate())
                    + " - " + df.format(secondDateField.getDate()) + ".xls"));
        }else{
            WHEREFILECHOOSER.setSelectedFile(new File("Reports/" + type + " " + df.format(firstDateField.getDate()) + ".xls"));
        }
        int returnVal = WHEREFILECHOOSER.showDialog(this, language[90]);
        if (returnVal == JFileChooser.APPROVE_OPTION){
            File file = WHEREFILECHOOSER.getSelectedFile();
            // Ask before overwriting, choose again if refused.
            if (file.exists()){
                prepareConfirm(language[178], language[179]);
                boolean res = ((ConfirmDialog)confirmDialog).showDialog();
                if (!res){
                    // A refused overwrite reopens the chooser by calling the handler again. Each
                    // refusal adds a stack frame.
                    remote2excelButtonActionPerformed(evt);
                    return;
                }
            }
            remoteRep.setOutputFile(file.getAbsolutePath());
            try{
                remoteRep.writeRemoteReport(((RemoteReportTableModel)remoteReportTable.getModel()).getData(),
                        ((RemoteReportTableModel)remoteReportTable.getModel()).getColumnName(1));
            }catch(IOException | WriteException ex){
                showError(language[136], language[12]);
            }
        }
    }

    private void remote2xmlButtonActionPerformed(ActionEvent evt) 
    {
        String type = "";
        switch(((RemoteReportEntry)((RemoteReportTableModel)remoteReportTable.getModel()).getData().getFirst()).entryType){
            case 0:
                type = language[197];
                break;
            case 1:
                type = language[198];
                break;
            case 2:
                type = language[199];
                break;
            case 3:
                type = language[87];
                break;
            default:
                break;
        }
        // The XML file name always holds both dates, even when they are equal.
        WHEREFILECHOOSER.setSelectedFile(new File("Reports/" + type + " " + df.format(firstDateField.getDate()) + " - "
                + df.format(secondDateField.getDate()) + ".xml"));
        int returnVal = WHEREFILECHOOSER.showDialog(this, language[90]);
        if (returnVal == JFileChooser.APPROVE_OPTION){
            File file = WHEREFILECHOOSER.getSelectedFile();
            // Ask before overwriting, choose again if refused.
            if (file.exists()){
                prepareConfirm(language[178], language[179]);
                boolean res = ((ConfirmDialog)confirmDialog).showDialog();
                if (!res){
                    remote2xmlButtonActionPerformed(evt);
                    return;
                }
            }
            WriteXML.setOutputFile(file.getAbsolutePath());
            try{
                // The flag passed is whether column 1 is titled language[77].
                WriteXML.writeRemoteReport(((RemoteReportTableModel)remoteReportTable.getModel()).getData(),
                        ((RemoteReportTableModel)remoteReportTable.getModel()).getColumnName(1).equals(language[77]));
            }catch(FileNotFoundException ex){
                showError(language[136], language[12]);
            }
        }
    }

    private void remoteSettingsActionPerformed(ActionEvent evt) 
    {
        int[] rows = devicesTable.getSelectedRows();
        if (rows == null || rows.length < 1) return;
        String[] imeis = new String[rows.length];
        for (int i=0;i<rows.length;i++){
            rows[i] = devicesTable.convertRowIndexToModel(rows[i]);
        }
        // The raw cell value is compared with equals, not its toString form.
        boolean tc65First = devicesTable.getModel().getValueAt(rows[0], 15).equals(language[189]);
        // Only the tc65 flag is compared across rows below. tu41 and the file filter are taken
        // from the first row alone.
        boolean tu41 = devicesTable.getModel().getValueAt(rows[0], 15).equals("TU41");
        imeis[0] = devicesTable.getModel().getValueAt(rows[0], 0).toString();
        if (rows.length > 0){
            // All selected devices must be of the same type.
            for (int i=1;i<rows.length;i++){
                imeis[i] = devicesTable.getModel().getValueAt(rows[i], 0).toString();
                if (devicesTable.getModel().getValueAt(rows[i], 15).equals(language[189]) != tc65First){
                    showError(language[2], language[12]);
                    return;
                }
            }
        }
        if (tc65First){
            openConfFCh.setFileFilter(tc65Filter);
        }else if (tu41){
            openConfFCh.setFileFilter(tu41Filter);
        }else{
            openConfFCh.setFileFilter(atm2Filter);
        }
        openConfFCh.setVisible(true);
        int returnVal = openConfFCh.showOpenDialog(this);
        if (returnVal != JFileChooser.APPROVE_OPTION) return;
        File file = openConfFCh.getSelectedFile();
        try (InputStream is = new FileInputStream(file)){
            // The whole settings file is sent to the devices as raw bytes.
            byte[] b = new byte[is.available()];
            is.read(b);
            // saved[i] belongs to imeis[i]; null means no service password is stored for that
            // device.
            String[] saved = ParseFiles.getServicePass(imeis);
            int notSaved = 0;
            for (int i=0;i<saved.length;i++){
                if (saved[i] == null) notSaved++;
            }
            // Ask for a service password for devices that have none saved.
            if (notSaved > 0){
                // If only some devices lack a password, the user may enter one or skip those
                // devices, so the dialog is taller. If all of them lack one, only entry is
                // offered.
                if (notSaved != imeis.length){
                    unsavedLabel.setText(language[241] + " " + notSaved + " " + language[242]);
                    notSavedPanel.setVisible(true);
                    notEnterRadio.setSelected(true);
                    // The radio handlers are called directly so the dialog controls follow the
                    // preset choice.
                    notEnterRadioActionPerformed(new ActionEvent(notSavedPanel, 0, ""));
                    inputDialog.setPreferredSize(new Dimension(500, 265));
                    inputDialog.setSize(inputDialog.getPreferredSize());
                }else{
                    notSavedPanel.setVisible(false);
                    enterRadio.setSelected(true);
                    enterRadioActionPerformed(new ActionEvent(notSavedPanel, 0, ""));
                    inputDialog.setPreferredSize(new Dimension(500, 170));
                    inputDialog.setSize(inputDialog.getPreferredSize());
                }
                String pass = showInput(language[218]);
                // Cancelling the password prompt aborts the whole send.
                if (((InputDialog)inputDialog).getCancel()) return;
                int j = 0;
                if (enterRadio.isSelected()){
                    String[] newIms = new String[notSaved];
                    for (int i=0;i<saved.length;i++){
                        if (saved[i] == null){
                            // One entered password is used for every device without a saved one.
                            // It is stored only when remBox is checked.
                            saved[i] = pass;
                            newIms[j] = imeis[i];
                            j++;
                        }
                    }
                    if (remBox.isSelected()){
                        ParseFiles.rememberServicePass(newIms, pass);
                    }
                }else{
                    // Skip devices without a saved password.
                    String[] ims = new String[imeis.length - notSaved];
                    j = 0;
                    for (int i=0;i<imeis.length;i++){
                        if (saved[i] != null){
                            ims[j] = imeis[i];
                            j++;
                        }
                    }
                    imeis = ims;
                }
            }
            HostConnection.sendRemoteSettings(imeis, b, tc65First, saved);
        }catch(IOException e){
            showError(language[169], language[12]);
        }
    }

    private void changeServicePassBoxActionPerformed(ActionEvent evt) 
    {
        // The new password field is cleared on every toggle, so a value typed before unchecking is
        // never kept.
        newServicePassField.setText("");
        if (changeServicePassBox.isSelected()){
            newServicePassField.setEnabled(true);
            newServicePassLabel.setEnabled(true);
        }else{
            newServicePassField.setEnabled(false);
            newServicePassLabel.setEnabled(false);
        }
    }
    
    private void jTabbedPane1ComponentShown(ComponentEvent evt) 
    {                                            
    }

    private void smsATMActionPerformed(ActionEvent evt) 
    {
        smsATMDialog.setSize(smsATMDialog.getPreferredSize());
        smsATMDialog.setLocationRelativeTo(jTabbedPane1);
        // Being modal, the dialog blocks input to the main window until it is closed.
        smsATMDialog.setModal(true);
        smsATMDialog.setVisible(true);
    }

    private void rPopUpComponentShown(ComponentEvent evt) {                                      


    }                                     

    private void formReportButton1ActionPerformed(ActionEvent evt) {                                                  
        String imei = selImei.getText();
        // A report needs exactly one selected device with a 15-digit identifier. An empty field
        // from a multi-row or empty selection does nothing.
        if(!imei.matches("\\d{15}")){
            return;
        }
        Date d1 = firstDateField1.getDate();
        // One day (86,400,000 ms) is added so the end date counts in full. Equal start and end
        // dates cover one whole day. The picker must hold a date or getTime throws.
        Date d2 = new Date(secondDateField1.getDate().getTime() + 24*60*60*1000);
        if (connectionsRadio.isSelected()){
            DBHelper.getGPRSReport(d1,d2,imei);
        }else{
            // A combo index outside 0..2 runs no report.
            switch(commandTypeCombo.getSelectedIndex()){
                case 0:
                    DBHelper.getCommandGpioReport(d1,d2,imei);
                    break;
                case 1:
                    DBHelper.getCommandStateReport(d1,d2,imei);
                    break;
                case 2:
                    DBHelper.getCommandSettingsReport(d1,d2,imei);
                    break;
            }
        }
    }             

    private void formReportButtonActionPerformed(ActionEvent evt) {
    Date one = firstDateField.getDate();
    Date two = secondDateField.getDate();
    // The same one-day extension makes the end date inclusive for every report type.
    two=new Date(two.getTime()+24*60*60*1000);
            
            if (newDevsRadio.isSelected()){
                // Each report type checks the date range before querying; if no radio is selected,
                // nothing runs.
                if (!repDatesValid()) return;
                    DBHelper.getDevicesReport(one,two);
            }else if (callsRadio.isSelected()){
                if (!repDatesValid()) return;
                    DBHelper.getRemoteReport(one, two,0);
            }else if (firmRadio.isSelected()){
                if (!repDatesValid()) return;
                    DBHelper.getRemoteReport(one, two,1);
            }else if (setRadio.isSelected()){
                if (!repDatesValid()) return;
                    DBHelper.getRemoteReport(one, two,2);
            }else if (smsRadio.isSelected()){
                if (!repDatesValid()) return;                
                    DBHelper.getRemoteReport(one, two,3);
            }else if (allConnectionsRadio.isSelected()){
                if (!repDatesValid()) return;
                    DBHelper.getAllConnectionsReport(one, two);
            }            
    }                                               

    private void radiofidLabelMouseClicked(MouseEvent evt)                                           
    {                                               
        BareBonesBrowserLaunch.openURL("http://www.vendor-one.example/");
    }                                              

    private void irzLabelMouseClicked(MouseEvent evt)                                      
    {                                     
        BareBonesBrowserLaunch.openURL("http://www.vendor-two.example/");
    }                                    

    private void editDeviceItemStateChanged(ItemEvent evt) 
    {                                            
    }                                           

    private void deleteDeviceItemStateChanged(ItemEvent evt) 
    {                                              
    }                                             

    private void updateDeviceItemStateChanged(ItemEvent evt) 
    {                                              
    }                                             

    private void callDeviceItemStateChanged(ItemEvent evt) 
    {                                            
    }                                           

    private void remoteSettingsItemStateChanged(ItemEvent evt) 
    {                                               
    }                                              

    private void smsATMItemStateChanged(ItemEvent evt) 
    {                                        
    }                                       

    private void radiofidLabel1MouseClicked(MouseEvent evt) 
    {                                            
        BareBonesBrowserLaunch.openURL("http://www.vendor-one.example/");
    }                                           

    private void irzLabel1MouseClicked(MouseEvent evt) 
    {                                       
        BareBonesBrowserLaunch.openURL("http://www.vendor-two.example/");
    }                                      

    private void operCreateButtonActionPerformed(ActionEvent evt) 
    {                                                 
        // Show dialog window.
        balNumberField.setBackground(Color.WHITE);
        // Backgrounds are reset so colouring from a previous use does not carry into a new dialog.
        opNameField.setBackground(Color.WHITE);
        opApnField.setBackground(Color.WHITE);
        operCreateDialog.setSize(operCreateDialog.getPreferredSize());
        operCreateDialog.setLocationRelativeTo(jTabbedPane1);
        operCreateDialog.setModal(true);
        operCreateDialog.setVisible(true);
    }                                                
    
    private void confOkActionPerformed(ActionEvent evt) 
    {                                           
        ((ConfirmDialog)confirmDialog).setResult(true);
        // The result is stored before hiding, so it is already in place when the dialog closes.
        confirmDialog.setVisible(false);
    }                                          

    private void confCancelActionPerformed(ActionEvent evt) 
    {                                               
        ((ConfirmDialog)confirmDialog).setResult(false);
        confirmDialog.setVisible(false);
    }                                              
    
    private void errOkActionPerformed(ActionEvent evt) {                                      
        errorDialog.setVisible(false);
    }    
    
    private void messOkActionPerformed(ActionEvent evt) {                                      
        messageDialog.setVisible(false);
    }  
    
    private void inputCancelButtonActionPerformed(ActionEvent evt) 
    {
        ((InputDialog)inputDialog).setResult("");
        inputDialog.setVisible(false);
        // The typed password is cleared. The cancel flag set next is what the remote settings
        // handler checks after the prompt closes.
        inputField.setText("");
        ((InputDialog)inputDialog).setCancel(true);
    }

    
    private void fileChooserComponentShown(ComponentEvent evt) {                                           

    }                                          

    // Declaration of variables
    private JFileChooser WHEREFILECHOOSER;
    private JRadioButton allConnectionsRadio;
    private JTextField balNumberField;
    public static JTextArea selDescription;
    private JMenuItem callDevice;
    private JRadioButton callsRadio;
    private JCheckBox changeServicePassBox;
    private JComboBox commandTypeCombo;
    private JRadioButton commandsRadio;
    private JRadioButton connectionsRadio;
    private JMenuItem deleteDevice;
    public static JTable devicesTable;
    private JMenuItem editDevice;
    public static JRadioButton enterRadio;
    private JRadioButton firmRadio;
    private JXDatePicker firstDateField;
    private JXDatePicker firstDateField1;
    public static JButton formReportButton1;
    public static JPasswordField inputField;
    public static JTabbedPane jTabbedPane1;
    private JMenuItem loadSettings;
    private JRadioButton newDevsRadio;
    public static JRadioButton notEnterRadio;
    public static JPanel notSavedPanel;
    private JLabel newServicePassLabel;
    private JTextField newServicePassField;
    private JTextField opApnField;
    private JTextField opNameField;
    private JFileChooser openConfFCh;
    private JDialog operCreateDialog;
    public static JCheckBox remBox;
    public static JTable remoteReportTable;
    private JMenuItem remoteSettings;
    private JXDatePicker secondDateField;
    private JXDatePicker secondDateField1;
    public static JTextField selImei;
    private JMenuItem sendCommand;
    private JRadioButton setRadio;
    private JMenuItem smsATM;
    private JDialog smsATMDialog;
    private JRadioButton smsRadio;
    public static JLabel unsavedLabel;
    private JMenuItem updateDevice;

}
