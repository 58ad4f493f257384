package clientapp;

import gui.ChangeDialog;
import gui.CommandsReportDialog;
import gui.RawSmsDialog;
import gui.SavePassDialog;
import gui.SendCommandDialog;
import gui.SetComProgress;
import gui.ShowColumnsDialog;
import gui.SmsAtmDialog;
import gui.UpdDialog;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.event.TableModelListener;
import ui.ComboboxRenderer;

/**
 * Main application frame. setLanguage relabels its components, and it listens for table model
 * changes.
 */
public class MainWindow extends JFrame implements TableModelListener{
    
      /**
       * Shared text table, filled by setLanguage from the language file one line per slot. Slot
       * numbers are fixed positions that every label lookup depends on.
       */
      public static String[] language = new String[402];
      public static String selectedLang = null;
      /**
       * Rebuilt by every setLanguage call and null before the first.
       */
      String[] flow=null;
      String[] parity=null;
      private HashMap<String, String[]> atmSms;
      public static SetComProgress scp = null;
      public static CommandsReportDialog crd = null;
      private JFileChooser WHEREFILECHOOSER;
      private JLabel accTimeLabel;
      private JLabel accTimeLabel1;
      private JLabel accTimeLabel2;
      private JLabel accTimeLabel3;
      private JLabel accessHeader;
      private JTabbedPane additionalPane;
      private JPanel additionalTab;
      private JLabel addrLabel;
      private JCheckBox addressCheck;
      private JLabel afterMin;
      private JLabel afterText;
      private JRadioButton allConnectionsRadio;
      private JRadioButton alwaysRadio;
      private JRadioButton anyCsdRadio;
      private JLabel balNumberLabel;
      private JLabel baudrateLabel2;
      private JMenuItem callDevice;
      private JRadioButton callRadio;
      private JCheckBox callbackCheck;
      private JRadioButton callsRadio;
      private JCheckBox ccidCheck;
      private JDialog changeDialog;
      private JCheckBox changeServicePassBox;
      private JTextPane comPane;
      private JPanel comPanel;
      private JComboBox commandTypeCombo;
      private JRadioButton commandsRadio;
      private JButton confCancel;
      private JButton confOk;
      private JTabbedPane configPane;
      private JCheckBox connCheck;
      private JRadioButton connectionsRadio;
      private JCheckBox csdCheckBox;
      public static JLabel curLabel;
      private JComboBox databitsBox2;
      private JLabel databitsLabel2;
      private JLabel dbStatsLabel;
      private JLabel delPhoneText;
      private static JCheckBox delTimeCheck;
      private JMenuItem deleteDevice;
      private JLabel deliveryHeaderLabel;
      private static JCheckBox deliveryOn;
      private JCheckBox descrCheck;
      private JLabel descrLabel;
      private JCheckBox devCheck;
      private JLabel devStatsLabel;
      private JLabel deviceLabel;
      public static JDialog devicesReportDialog;
      public static JTable devicesReportTable;
      public static JTable devicesTable;
      private JMenuItem editDevice;
      private JButton enterButton;
      public static JRadioButton enterRadio;
      private JLabel errLabel;
      private JButton errOk;
      private JButton excelDevicesReportButton;
      private JCheckBox firmCheck;
      private JRadioButton firmRadio;
      private JRadioButton fixedCsdRadio;
      private JComboBox flowBox;
      private JLabel flowLabel;
      public static JButton formReportButton;
      public static JButton formReportButton1;
      private JLabel from1;
      private JLabel from2;
      private JLabel from3;
      private JLabel from4;
      private JLabel fromLabel;
      private JLabel fromLabel1;
      private JLabel genServIPLabel;
      private JLabel genServLabel;
      private JLabel genServPortLabel;
      private JPanel generalTab;
      public static JDialog gprsReportDialog;
      public static JTable gprsTable;
      private JButton gprsToExcelButton;
      private JButton gprsToXmlButton;
      private JLabel groupLabel;
      private JCheckBox imeiCheck;
      private JCheckBox includeInDel;
      public static JButton inputCancelButton;
      public static JButton inputOkButton;
      public static JDialog instantDialog;
      private JLabel ipLabel;
      private JLabel jLabel1;
      private JLabel jLabel10;
      private JLabel jLabel17;
      private JLabel jLabel19;
      private JLabel jLabel20;
      private JLabel jLabel21;
      private JLabel jLabel24;
      private JLabel jLabel27;
      private JLabel jLabel7;
      private JRadioButton jRadioButton1;
      private JRadioButton jRadioButton2;
      public static JTabbedPane jTabbedPane1;
      private JCheckBox licenseBox;
      private JButton licenseCancel;
      private JButton licenseOk;
      private static JTextPane licensePane;
      private JButton loadDevConfButton;
      private JMenuItem loadSettings;
      private JButton messOk;
      private JCheckBox modbusCheckBox;
      private JCheckBox modbusCheckBox1;
      private JLabel modbusDelayLabel;
      private JLabel modbusDelayLabel1;
      private JLabel modeHint;
      private JLabel modemLabel;
      private JLabel msLabel;
      private JLabel msLabel1;
      private JLabel mySqlIpLabel;
      private JLabel mySqlLabel;
      private JLabel mySqlPortLabel;
      private JLabel nameLabel;
      private JButton newConfFileButton;
      private JRadioButton newDevsRadio;
      private JLabel newServicePassLabel;
      public static JLabel noIrzConnLabel;
      public static JRadioButton notEnterRadio;
      private static JCheckBox onlineInfCheck;
      private JLabel opApnLabel;
      private JButton opCancelButton;
      private JButton opCreateButton;
      private JLabel opLoginLabel;
      private JLabel opNameLabel;
      private JLabel opPassLabel;
      private JButton openConfFileButton;
      private JButton operCreateButton;
      
      /**
       * Loads lang/<lang>.ini into the shared language table, then relabels every component,
       * dialog and file-chooser default from it.
       */
      void setLanguage(String lang, boolean b) {
        // The selection is recorded before the file is opened, so it changes even if loading
        // fails.
        selectedLang=lang;
      
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            // A relative path with a backslash separator, resolved against the working directory.
            String fileName = "lang\\" + lang + ".ini";
            is = new FileInputStream(fileName);
            isr = new InputStreamReader(is,"UTF-8");
            br = new BufferedReader(isr);
            for (int i = 0; i < language.length; i++) {
                String s = br.readLine();
                if (s != null) {
                    // The slot comes from the line's position in the file, not from the text
                    // before the first space. For example, "  12 Open file " becomes "Open file"
                    // and lands in whatever slot its line number gives. Each non-empty line needs
                    // a space after trimming, or index 1 is out of bounds.
                    language[i] = s.trim().split(" ",2)[1];
                } else {
                    // When the file has fewer than 402 lines, the rest of the slots become empty
                    // strings. Lines past slot 401 are never read.
                    language[i] = "";
                }
            }
        } catch (IOException ex) {
            // If reading fails partway, the earlier slots hold the new language. Later slots keep
            // the previous language's text, or null on the first call. Relabelling below still
            // runs.
            ex.printStackTrace();
        }
        try {
            // Closed outermost first. Each reference is checked for null because any constructor
            // above may have failed.
            if (br != null) br.close();
            if (isr != null) isr.close();
            if (is != null) is.close();
        } catch (IOException ex) {
        }
        ((ShowColumnsDialog)showColumnsDialog).setLanguage();
        rawSmsBut.setText(language[60]);
        support.setText(language[395]);
        support1.setText(language[395]);
        support2.setText(language[395]);
        imeiCheck.setText(language[22]);
        descrCheck.setText(language[78]);
        connCheck.setText(language[253]);
        addressCheck.setText(language[254]);
        servAddressCheck.setText(language[256]);
        firmCheck.setText(language[95]);
        simCheck.setText(language[98]);
        phoneCheck.setText(language[157]);
        timeCheck.setText(language[209]);
        otapCheck.setText(language[128]);
        devCheck.setText(language[188]);
        ccidCheck.setText(language[239]);
        saveSearchSet.setText(language[210]);
        searchSetDialog.setTitle(language[240]);
        configPane.setTitleAt(0, language[108]);
        configPane.setTitleAt(1, language[109]);
        loadDevConfButton.setText("<html><br><div align=\"center\">"+language[166]+"</div></html>");
        saveButton.setText("<html><br><div align=\"center\">"+language[0]+"</div></html>");
        // drop the extra tabs so only the first one stays
        int index = additionalPane.getTabCount()-1;
        // Tabs 3, 1 and 0 are removed highest index first, so each removal leaves the lower
        // indices unchanged. Any count above one must be at least four. With exactly four tabs,
        // the survivor is the one first at index 2, and it takes language[57] below. On later
        // calls only one tab is left, so this block is skipped and switching language again is
        // harmless.
        if (index>0){
            additionalPane.remove(3); additionalPane.remove(1); additionalPane.remove(0);
        }
        additionalPane.setTitleAt(0, language[57]);
        includeInDel.setText(language[257]);
        virtualPane.setText("<html><font size=\"3\" face=\"Arial\" color=\"#586369\">" + language[142] + "</font></html>");
        virtLabel.setText(language[162]);
        portLabel.setText(language[25]);
        ipLabel.setText(language[46]);
        groupLabel.setText(language[24]);
        remoteSettings.setText(language[42]);
        callDevice.setText(language[186]);
        updateDevice.setText(language[91]);
        deleteDevice.setText(language[4]);
        editDevice.setText(language[3]);
        smsATM.setText(language[60]);
        setPass.setText(language[244]);
        sendCommand.setText(language[303]);
        loadSettings.setText(language[342]);
        
        additionalTab.setName(language[109]);
        generalTab.setName(language[108]);
        serverPanel.setName(language[110]);
        operatorLabel.setText(language[129]);
        virtPanel.setName(language[111]);
        comPanel.setName(language[57]);
        operCreateButton.setText(language[213]);
        servHeaderLabel.setText(language[203]);
        otapPanel.setName(language[128]);
        otapPane.setText("<html><font size=\"3\" face=\"Arial\" color=\"#586369\">" + language[133] + "</font></html>");
        otapLabel.setText(language[127]);
        modemLabel.setText(language[119]);
        jLabel1.setText(language[22]);
        descrLabel.setText("<html><div align=\"right\">" + language[23] + "</div></html>");
        ipLabel.setText(language[46]);
        callbackCheck.setText(language[399]);
        jRadioButton2.setText(language[35]);
        jRadioButton1.setText(language[36]);
        phone1Label.setText(language[101]);
        pinLabel3.setText(language[72]);
        comPane.setText("<html><font size=\"3\" face=\"Arial\" color=\"#586369\">" + language[130] + "</font></html>");
        modbusCheckBox.setText(language[153]);
        modbusDelayLabel.setText(language[155]);
        csdCheckBox.setText(language[161]);
        anyCsdRadio.setText(language[284]);
        fixedCsdRadio.setText(language[285]);
        outputLabel.setText(language[401]);
        baudrateLabel2.setText(language[61]);
        databitsLabel2.setText(language[252]);
        parity[0] = "7 " + language[62] + "<br>1 " + language[63] + "<br>" + language[67];
        parity[1] = "7 " + language[62] + "<br>1 " + language[63] + "<br>" + language[68];
        parity[2] = "8 " + language[62] + "<br>1 " + language[63] + "<br>" + language[67];
        parity[3] = "8 " + language[62] + "<br>1 " + language[63] + "<br>" + language[66];
        parity[4] = "8 " + language[62] + "<br>1 " + language[63] + "<br>" + language[68];
        parity[5] = "8 " + language[62] + "<br>2 " + language[63] + "<br>" + language[66];
        modeHint.setText("<html>"+ parity[databitsBox2.getSelectedIndex()] +"</html>");
        modbusDelayLabel.setText(language[155]);
        msLabel.setText(language[150]);
        openConfFileButton.setText("<html><br><div align=\"center\">"+language[163]+"</div></html>");
        saveConfFileButton.setText("<html><br><div align=\"center\">"+language[164]+"</div></html>");
        newConfFileButton.setText("<html><br><div align=\"center\">"+language[165]+"</div></html>");
        
        serverPassLabel.setText("<html><div align=\"right\">" + language[59] + "</div></html>");
        servConfHeader.setText(language[223]);
        accessHeader.setText(language[224]);
        serv1Radio.setText(language[226] );
        serv2Radio.setText(language[227] );
        serv3Radio.setText(language[228] );
        serv4Radio.setText(language[229] );
        alwaysRadio.setText(language[137]);
        timetableRadio.setText(language[138]);
        periodRadio.setText(language[143]);
        callRadio.setText(language[144]);
        servNumLabel.setText(language[225]);
        sLabel.setText(language[110]);
        serv1Lab.setText(language[110]+" 1");
        s1IPLab.setText(language[37]);
        s1PortLab.setText(language[38]);
        accTimeLabel.setText(language[122]);
        from1.setText(language[94]);
        to1.setText(language[97]);
        jLabel17.setText(language[125]);
        useR1Box.setText(language[124]);
        s1rIPLab.setText(language[37]);
        s1rPortLab.setText(language[38]);
        serv1Lab1.setText(language[110]+" 2");
        s1IPLab1.setText(language[37]);
        s1PortLab1.setText(language[38]);
        accTimeLabel1.setText(language[122]);
        from2.setText(language[94]);
        to2.setText(language[97]);
        jLabel19.setText(language[125]);
        useR1Box1.setText(language[124]);
        s1rIPLab1.setText(language[37]);
        s1rPortLab1.setText(language[38]);
        serv1Lab2.setText(language[110]+" 3");
        s1IPLab2.setText(language[37]);
        s1PortLab2.setText(language[38]);
        accTimeLabel2.setText(language[122]);
        from3.setText(language[94]);
        to3.setText(language[97]);
        jLabel24.setText(language[125]);
        serv1Lab3.setText(language[110]+" 4");
        s1IPLab3.setText(language[37]);
        s1PortLab3.setText(language[38]);
        accTimeLabel3.setText(language[122]);
        from4.setText(language[94]);
        to4.setText(language[97]);
        jLabel27.setText(language[125]);
        modbusCheckBox1.setText(language[153]);
        modbusDelayLabel1.setText(language[155]);
        msLabel1.setText(language[150]);
        validDataLabel.setText(language[100]);
        noIrzConnLabel.setText(language[323]);
        fromLabel1.setText(language[94]);
        tillLabel1.setText(language[97]);
        formReportButton1.setText(language[126]);
        selDescrLabel.setText(language[78]);
        selImeiLabel.setText(language[22]);
        reportLabel1.setText(language[93]);
        // Like flowBox, replacing the model resets the command type selection to its first entry.
        commandTypeCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{language[349],language[350],language[351]}));
        deviceLabel.setText(language[132]);
        newDevsRadio.setText(language[74]);
        callsRadio.setText(language[197]);
        firmRadio.setText(language[198]);
        smsRadio.setText(language[99]);
        setRadio.setText(language[199]);
        allConnectionsRadio.setText(language[324]);
        commandsRadio.setText(language[309]);
        connectionsRadio.setText(language[324]);
        curLabel.setText(DeviceTableModel.getCurText());
        tillLabel.setText(language[97]);
        fromLabel.setText(language[94]);
        reportLabel.setText(language[93]);
        formReportButton.setText(language[126]);
        ((DeviceTableModel)devicesTable.getModel()).modelChanged();
        dbStatsLabel.setText(language[204]);
        devStatsLabel.setText(language[205]);
        setTitle(language[10]+" "+"1.2");
        jTabbedPane1.setTitleAt(0, language[13]);
        try {
            // If sms.ini cannot be read, atmSms and the SMS dialog keep whatever they held before,
            // and the error is dropped.
            atmSms = ParseFiles.getListOfAtmSms("sms","sms.ini");
            ((SmsAtmDialog)smsATMDialog).setLanguage(language,atmSms);
        } catch (IOException ex) {
            
        }
        ((RawSmsDialog)rawSmsDialog).setLanguage(language);
        ((ChangeDialog)changeDialog).setLanguage(language);
        
        addrLabel.setText("<html><div align=\"right\">" + language[200] + "</div></html>");
        jLabel20.setText(language[37]);
        jLabel21.setText(language[38]);
        refreshLabel.setText("<html><div align=\"right\">" + language[47] + "</div></html>");
        sekLabel.setText(language[201]);
        mySqlLabel.setText(language[314]);
        mySqlIpLabel.setText(language[37]);
        mySqlPortLabel.setText(language[38]);
        saveSysButton.setText(language[202]);
        settingsSavedLabel.setText(language[145]);
        waitDialog.setTitle(language[45]);
        devicesReportDialog.setTitle(language[39]);
        excelDevicesReportButton.setText(language[81]);
        xmlDevicesReportButton.setText(language[135]);
        ((DevicesReportTableModel)devicesReportTable.getModel()).modelChanged();
        remote2xmlButton.setText(language[135]);
        remote2excelButton.setText(language[81]);
        ((RemoteReportTableModel)remoteReportTable.getModel()).modelChanged();
        WHEREFILECHOOSER.setDialogTitle(language[90]);
        ((UpdDialog)updDialog).setLanguage(language);
        gprsReportDialog.setTitle(language[43]);
        gprsToExcelButton.setText(language[81]);
        gprsToXmlButton.setText(language[135]);
        ((GPRSTableModel)gprsTable.getModel()).modelChanged();
        csdCheckBox.setText(language[161]);
        
        // Installing a new DefaultComboBoxModel from an array selects its first item, so the flow
        // choice returns to index 0 on every language change.
        flow=new String[3];
        flow[0]=language[174];
        flow[1]=language[175];
        flow[2]=language[176];
        flowBox.setModel(new DefaultComboBoxModel<>(flow));
        flowLabel.setText(language[173]);
        // Six entries, one per databitsBox2 index, because modeHint indexes this array by the
        // selected position. Each entry is an HTML fragment split into three lines by <br>.
        parity=new String[6];
        parity[0]="7 "+language[62]+"<br>1 "+language[63]+"<br>"+language[67];
        parity[1]="7 "+language[62]+"<br>1 "+language[63]+"<br>"+language[68];
        parity[2]="8 "+language[62]+"<br>1 "+language[63]+"<br>"+language[67];
        parity[3]="8 "+language[62]+"<br>1 "+language[63]+"<br>"+language[66];
        parity[4]="8 "+language[62]+"<br>1 "+language[63]+"<br>"+language[68];
        parity[5]="8 "+language[62]+"<br>2 "+language[63]+"<br>"+language[66];
        
        instantDialog.setTitle(language[54]);
        
        sim1HeaderLabel.setText(language[9]);
        operatorNameLabel.setText(language[58]);
        genServIPLabel.setText(language[37]);
        genServPortLabel.setText(language[38]);
        randomBox.setText(language[65]);
        servicePassLabel.setText(language[49]);
        changeServicePassBox.setText(language[5]);
        newServicePassLabel.setText(language[50]);
        genServLabel.setText(language[110]);
        
        opNameLabel.setText(language[214]);
        balNumberLabel.setText(language[215]);
        opApnLabel.setText(language[29]);
        opLoginLabel.setText(language[30]);
        opPassLabel.setText(language[31]);
        operCreateDialog.setTitle(language[129]);
        opCreateButton.setText(language[213]);
        opCancelButton.setText(language[1]);
        confOk.setText(language[15]);
        confCancel.setText(language[16]);
        errLabel.setText(language[216]+":");
        errOk.setText(language[114]);
        messOk.setText(language[114]);
        unsavedLabel.setText(language[241]+" "+language[242]);
        enterRadio.setText(language[184]);
        notEnterRadio.setText(language[243]);
        inputOkButton.setText(language[114]);
        inputCancelButton.setText(language[1]);
        WHEREFILECHOOSER.setDialogTitle(language[90]);
        
        licenseBox.setText(language[234]);
        licenseOk.setText(language[235]);
        licenseCancel.setText(language[1]);
        licensePane.setText(ParseFiles.getLicenseText());
        
        ((SavePassDialog)savePassDialog).setLanguage(language);
        saveCheck.setText(language[238]);
        passLabel.setText(language[31]);
        nameLabel.setText(language[30]);
        servConnectLabel.setText(language[249]);
        sqlNameLabel.setText(language[30]);
        sqlPassLabel.setText(language[31]);
        servConnectLabel1.setText(language[316]);
        sqlSaveCheck.setText(language[238]);
        enterButton.setText(language[250]);
        
        deliveryOn.setText(language[259]);
        delPhoneText.setText("<html><div align=\"right\">"+language[267]+"</div></html>");
        delTimeCheck.setText(language[265]);
        jLabel7.setText(language[94]);
        jLabel10.setText(language[97]);
        afterText.setText("<html><div align=\"right\">"+language[262]+"</html>");
        afterMin.setText(language[154]);
        onlineInfCheck.setText(language[264]);
        deliveryHeaderLabel.setText(language[266]);
        saveDelSetBut.setText(language[202]);
        
        smsProgrLabel.setText(language[281]);
        smsProgressFrame.setTitle(language[282]);
        
        ((RawSmsDialog)rawSmsDialog).setLanguage(language);
        
        // Both dialogs are static and stay null until created elsewhere, so they are relabelled
        // only if they exist.
        if (scp!=null) scp.setLanguage(language);
        if (crd!=null) crd.setLanguage(language);
        
        // UIManager defaults only reach file choosers built or updated after this point.
        // WHEREFILECHOOSER gets its title set directly above for that reason.
        UIManager.put("FileChooser.cancelButtonText"   , language[1]);  
        UIManager.put("FileChooser.lookInLabelText",language[292]);
        UIManager.put("FileChooser.fileNameLabelText",language[293]);
        UIManager.put("FileChooser.filesOfTypeLabelText",language[294]);
        UIManager.put("FileChooser.acceptAllFileFilterText",language[295]);
        UIManager.put("FileChooser.openButtonText",language[296]);
        UIManager.put("FileChooser.openDialogTitleText",language[296]);
        
        ((SendCommandDialog)sendCommandDialog).setLanguage(language);
        
        // Column visibility is reapplied last, after every table model has been refreshed.
        updColumnsDisp(ParseFiles.getColumnsShown());
    }

/**
 * Reads the saved language name, then builds the parallel name and icon arrays for the language
 * combo, with the saved language first.
 */
private void fillLangs(){
         InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            // Unlike the language list, this path is built on Writables.getAppDir().
            String fileName = Writables.getAppDir()+"lang\\selected.ini";
            is = new FileInputStream(fileName);
            isr = new InputStreamReader(is,"UTF-8");
            br = new BufferedReader(isr);
            // Only the first line is read. If the file cannot be opened, selectedLang keeps its
            // earlier value, which is null on first start.
            selectedLang = br.readLine();
        } catch (IOException ex) {
            
        }
        
        try {
            // The catch takes Exception rather than IOException, so a reader left null by a failed
            // open is passed over along with close errors.
            br.close();
            isr.close();
            is.close();
        } catch (Exception ex) {
        }
        File dir= new File("lang");
        // File.list gives no guaranteed order, so apart from the selected language at the front,
        // the order depends on the file system.
        String[] langstemp = dir.list();
        
        ArrayList<String> tempLangs = new ArrayList<>();
        ArrayList<ImageIcon> tempLangpics = new ArrayList<>();
        // the selected language is moved to the front of the list
        for (int i=0; i<langstemp.length; i++){
            // Any name containing "selected", including the selection file itself, is left out of
            // the list.
            if (!langstemp[i].contains("selected")){
                // split takes a regex, so the dot matches any character. For example, "de.ini"
                // becomes "de". A name is cut at the first "ini" that has another character before
                // it.
                if ((langstemp[i].split(".ini")[0]).equals(selectedLang) && !tempLangs.isEmpty()) {
                    // The current front entry moves to the end and the selected language takes
                    // index 0, so the combo shows it first. For example, with files de, en, fr and
                    // fr selected, the list goes from [de, en] to [fr, en, de]. If the selected
                    // file comes first, the else branch already puts it at index 0.
                    tempLangs.add(tempLangs.get(0));
                    // Icons are moved in step with names, so langs[i] and langpics[i] always
                    // describe the same language.
                    tempLangpics.add(tempLangpics.get(0));
                    tempLangs.set(0, langstemp[i].split(".ini")[0]);
                    // Icons come from pic\<name>.png, relative to the working directory.
                    tempLangpics.set(0, new ImageIcon("pic\\"+tempLangs.get(0)+".png"));
                } else {
                    tempLangs.add(langstemp[i].split(".ini")[0]);
                    tempLangpics.add(new ImageIcon("pic\\"+tempLangs.get(tempLangs.size()-1)+".png"));
                }
            }
        }
        langs = new String[tempLangs.size()];
        langpics = new ImageIcon[tempLangpics.size()];
        tempLangs.toArray(langs);
        tempLangpics.toArray(langpics);
         rend = new ComboboxRenderer(langpics, langs); 
    }
}
