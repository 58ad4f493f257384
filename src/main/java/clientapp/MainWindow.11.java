package clientapp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import ui.DefaultTableHeaderCellRenderer;
import ui.VertHeaderRenderer;

/**
 * Main frame. Its tables and the loaded language strings are static, so other classes reach them
 * without an instance.
 */
public class MainWindow extends JFrame implements TableModelListener{
    static MainWindow mw;
    
    /**
     * The length fixes how many lines setLanguage reads. Line i of the language file fills entry
     * i; lines past 402 are ignored.
     */
    public static String[] language = new String[402];
    
    public static String selectedLang = null;
    String[] flow, parity;

    private JRadioButton alwaysRadio;
    private JRadioButton callRadio;
    private JComboBox databitsBox2;
    public static JTable devicesReportTable;
    public static JTable devicesTable;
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
    public static JTable gprsTable;
    private JTextField ipField;
    private JRadioButton jRadioButton2;
    public static JTabbedPane jTabbedPane1;
    private JCheckBox modbusCheckBox;
    private JTextField modbusDelayField;
    private JComboBox operatorNameBox;
    private JComboBox operatorNameBox1;
    private JTextField otapField;
    private JTextField pinField3;
    private JTextField portField;
    public static JTable remoteReportTable;
    private JRadioButton serv1Radio;
    private JRadioButton serv2Radio;
    private JRadioButton serv3Radio;
    private JRadioButton serv4Radio;
    public static JTextField serverPassField;
    private JTextField toHourField1;
    private JTextField toHourField2;
    private JTextField toHourField3;
    private JTextField toHourField4;
    private JTextField toMinuteField1;
    private JTextField toMinuteField2;
    private JTextField toMinuteField3;
    private JTextField toMinuteField4;
    
   /**
   * Get time parameters of the selected time windows
   * @return String[] of from/to hours and minutes, or null if general settings, "always" or "call" mode is used.
   */ 
   private String[] getTimes(){
        // Each selected window adds four entries, in the order from-hour, from-minute, to-hour,
        // to-minute. For example, serv3Radio gives 12 entries, the third window at indexes 8 to
        // 11. Null is also returned when none of the serv radios is selected.
        String[] times = null;
        if (!useGeneralSettings() && !alwaysRadio.isSelected() && !callRadio.isSelected()){
            if (serv1Radio.isSelected()){
                times = new String[4];
                times [0] = fromHourField1.getText().trim();
                times [1] = fromMinuteField1.getText().trim();
                times [2] = toHourField1.getText().trim();
                times [3] = toMinuteField1.getText().trim();
            }else
            if (serv2Radio.isSelected()){
                times = new String[8];
                times [0] = fromHourField1.getText().trim();
                times [1] = fromMinuteField1.getText().trim();
                times [2] = toHourField1.getText().trim();
                times [3] = toMinuteField1.getText().trim();
                times [4] = fromHourField2.getText().trim();
                times [5] = fromMinuteField2.getText().trim();
                times [6] = toHourField2.getText().trim();
                times [7] = toMinuteField2.getText().trim();
            }else
            if (serv3Radio.isSelected()){
                times = new String[12];
                times [0] = fromHourField1.getText().trim();
                times [1] = fromMinuteField1.getText().trim();
                times [2] = toHourField1.getText().trim();
                times [3] = toMinuteField1.getText().trim();
                times [4] = fromHourField2.getText().trim();
                times [5] = fromMinuteField2.getText().trim();
                times [6] = toHourField2.getText().trim();
                times [7] = toMinuteField2.getText().trim();
                times [8] = fromHourField3.getText().trim();
                times [9] = fromMinuteField3.getText().trim();
                times [10] = toHourField3.getText().trim();
                times [11] = toMinuteField3.getText().trim();
            }else
            if (serv4Radio.isSelected()){
                times = new String[16];
                times [0] = fromHourField1.getText().trim();
                times [1] = fromMinuteField1.getText().trim();
                times [2] = toHourField1.getText().trim();
                times [3] = toMinuteField1.getText().trim();
                times [4] = fromHourField2.getText().trim();
                times [5] = fromMinuteField2.getText().trim();
                times [6] = toHourField2.getText().trim();
                times [7] = toMinuteField2.getText().trim();
                times [8] = fromHourField3.getText().trim();
                times [9] = fromMinuteField3.getText().trim();
                times [10] = toHourField3.getText().trim();
                times [11] = toMinuteField3.getText().trim();
                times [12] = fromHourField4.getText().trim();
                times [13] = fromMinuteField4.getText().trim();
                times [14] = toHourField4.getText().trim();
                times [15] = toMinuteField4.getText().trim();
            }
        }
        return times;
   }




   /**
    * @param args the command line arguments
    */

   public static void main(String[] args) {
       EventQueue.invokeLater(new Runnable() {
           @Override
           public void run() {
                // The import runs before the window is built. A failed import is only printed, and
                // startup goes on.
                if(Writables.needImportWritables())
                    try {
                        Writables.importWritables();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                mw = new MainWindow();
                // The license prompt is shown after construction but before the window becomes
                // visible.
                if (ParseFiles.askLicense()) showLicense();
                Dimension scr = Toolkit.getDefaultToolkit().getScreenSize();
                Dimension window = mw.getSize();
                // Centres the frame using its size at this point, so the constructor must already
                // have sized it. For example, a 1920x1080 screen and an 800x600 window give a
                // location of (560, 240).
                mw.setLocation((scr.width - window.width)/2, (scr.height - window.height)/2);                
                mw.setVisible(true);
                if (args != null && args.length != 0){
                    try {
                        // Each char up to U+00FF becomes one byte, and those bytes are decoded
                        // again with the platform charset. Chars above U+00FF become '?'.
                        args[0] = new String(args[0].getBytes("ISO-8859-1"), Charset.defaultCharset());
                        mw.loadConfFromFile(args[0]);
                        jTabbedPane1.setSelectedIndex(2);
                    } catch (UnsupportedEncodingException ex) {
                        
                    }
                }
           }
       });
   }
    
    /**
    * Time params validation
    * check cross times and min/max/multi
    * @param periodic check for periodic format
    * @return false, if times cross or not match |min/max/multi| 
    */
   private boolean validTimes(boolean periodic){
       String[] times = getTimes();
       if (!periodic )
           return !Validation.crossTimes(times);
           else {
           // The default of 2 also covers serv1Radio and serv2Radio.
           int servCount = 2;
           if (serv3Radio.isSelected()) servCount = 3;
           if (serv4Radio.isSelected()) servCount = 4;
           // Only the first window's hour texts are checked here, and unlike getTimes they are
           // passed untrimmed.
           return Validation.isPeriodAndDuration(fromHourField1.getText(), toHourField1.getText(), servCount);
       }
   }
   
   /**
    * General server primary validation
    * @return true if server IP and port are OK
    */
   private boolean validGenServer(){
       boolean passed = true;
       // Clears marks left by an earlier check. Every failing field is marked; the check does not
       // stop at the first failure.
       resetBorders();
       
       if (!Validation.isIP(genServIPField.getText().trim(), false)){
           showValid(genServIPField, false);
           passed = false;
       }
       
       if (!Validation.isPort(genServPortField.getText().trim(), false)){
           showValid(genServPortField, false);
           passed = false;
       }
       
       return passed;
   }
   
    /**
    * General param primary validation
    * @return true if common general params are OK
    */
    private boolean validGenParams(){
        boolean passed = true;
        resetBorders();
        String pin = pinField3.getText().trim(),
                pass = serverPassField.getText().trim();
        if (!Validation.isPin(pin)){
            showValid(pinField3, false);
            passed = false;
        }
        if (!Validation.isPassword(pass, true)){
            showValid(serverPassField, false);
            passed = false;
        }
        // Both operator boxes must have a selection, or toString throws.
        System.out.println(operatorNameBox.getSelectedItem().toString());
        System.out.println(operatorNameBox1.getSelectedItem().toString());
        return passed;
    }
   
    /**
     * Additional params primary validation
     * @return true if params is OK
     */
    private boolean validAddParams(){
        boolean passed = true;
        
        String ip = ipField.getText().trim(),
               port = portField.getText().trim(),
               mode = databitsBox2.getSelectedItem().toString();
               mode.substring(0, 1);
               mode.substring(4, 5);
               // The selected mode text must be at least four characters long. Char 3 maps 'N' to
               // 0, 'E' to 1 and anything else to 2.
               int par = mode.charAt(3); 
               Integer parity;
               switch (par){
                   case 'N': parity = 0; break;
                   case 'E': parity = 1; break;
                   default: parity = 2;
               } 
        String delay = modbusDelayField.getText().trim(),
               modbus = "";
        if (modbusCheckBox.isSelected()) modbus = "+";
        
        // Runs after the values are read but before any field is marked, so only this call's
        // failures show.
        resetBorders();
        
        String otap = "";
                if (otapField.getText() != null){
                    otap = otapField.getText().trim();
                }
        // IP and port are checked only when jRadioButton2 is selected; otherwise they are not
        // validated.
        if (jRadioButton2.isSelected()){
            if (!Validation.isIP(ip, true)){
                showValid(ipField, false);
                passed = false;
            }
            if (!Validation.isPort(port, true)){
                showValid(portField, false);
                passed = false;
            }
        }
        if (!Validation.isOTAP(otap)){
            showValid(otapField, false);
            passed = false;
        }
        // With the Modbus box ticked, an empty delay fails even if isDelay accepts it.
        if (!Validation.isDelay(delay)
                || (modbus.equals("+") && delay.isEmpty())){
            showValid(modbusDelayField, false);
            passed = false;
        }
        return passed;
    }
   
   /**
    * Setting localisation
    * @param lang - String name of localisation file
    */
    final void setLanguage(String lang){
        selectedLang = lang;
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
    try {
        // A relative path, resolved against the working directory.
        String fileName = "lang\\"+lang+".ini";
        is = new FileInputStream(fileName);
        isr = new InputStreamReader(is, "UTF-8");
        br = new BufferedReader(isr);
        // each line holds "<key> <text>"; missing lines become empty strings
        for (int i = 0; i < language.length; i++) {
            String s = br.readLine();
            if (s == null) language[i] = "";
            else{
                // The limit of 2 keeps spaces inside the text and drops the leading key. A
                // non-empty line with no space throws ArrayIndexOutOfBoundsException, which is not
                // caught by the IOException fallback.
                language[i] = s.trim().split(" ", 2)[1];
            }
        }
    } catch (IOException ex) {
        ex.printStackTrace();
        // Entries already filled by the failed read stay until this retry overwrites them, and
        // selectedLang becomes "english".
        setLanguage("english");
        return;
    }
    
        // Built from the language table just loaded, so these labels follow the selected language.
        parity = new String[6];
        parity[0] = "7 " + language[0x3E] + "<br>1 " + language[0x3F] + "<br>" + language[0x43];
        parity[1] = "7 " + language[0x3E] + "<br>1 " + language[0x3F] + "<br>" + language[0x44];
        parity[2] = "8 " + language[0x3E] + "<br>1 " + language[0x3F] + "<br>" + language[0x43];
        parity[3] = "8 " + language[0x3E] + "<br>1 " + language[0x3F] + "<br>" + language[0x42];
        parity[4] = "8 " + language[0x3E] + "<br>1 " + language[0x3F] + "<br>" + language[0x44];        
        parity[5] = "8 " + language[0x3E] + "<br>2 " + language[0x3F] + "<br>" + language[0x42];

        flow = new String[3];
        flow[0] = language[0xAE];
        flow[1] = language[0xAF];
        flow[2] = language[0xB0];
        // Reached only after a successful read. Closing br also closes isr and is, so the later
        // closes have no further effect.
        try {
            br.close();
            isr.close();
            is.close();
        } catch (IOException ex) {
        }
    }
     
    /**
     * Set devicesTable selection
     * @param rows 
     */
    public static void selectRows(final Integer[] rows) {
        // Runs later on the event thread. The caller's array is overwritten with view indexes when
        // this task runs.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < rows.length; i++) {
                    // Entries are model indexes and are converted because the table view may be
                    // sorted or filtered. A null entry throws on unboxing.
                    rows[i] = devicesTable.convertRowIndexToView(rows[i]);
                    // Adds to the current selection instead of replacing it.
                    devicesTable.getSelectionModel().addSelectionInterval(rows[i], rows[i]);
                }
            }
        });
    }


        
    /**
    * set HEADER settings
    */
    public static void resetDevicesReportHeader(){
        // Runs on the caller's thread, so it must be called on the event thread.
        devicesReportTable.getTableHeader().setBackground(new Color(0xA0,0xA6,0xAA));
        devicesReportTable.getTableHeader().setForeground(Color.WHITE);
        devicesReportTable.getTableHeader().setFont(new Font("Arial", 0, 12));   
        // One width per column, so the table needs at least 11 columns or getColumn throws.
        int[] width2 = {110, 97, 97, 247, 37,   37, 122, 80, 80, 65, 70};
        devicesReportTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        for (int i = 0; i < width2.length; i++){
            devicesReportTable.getColumnModel().getColumn(i).setPreferredWidth(width2[i]);
        } 
        devicesReportTable.getTableHeader().setResizingAllowed(false);
        // Renderers below are assigned by column position. Blocking reordering keeps each position
        // pointing at the same column.
        devicesReportTable.getTableHeader().setReorderingAllowed(false);
        devicesReportTable.getColumnModel().getColumn(4).setHeaderRenderer(new VertHeaderRenderer());
        devicesReportTable.getColumnModel().getColumn(5).setHeaderRenderer(new VertHeaderRenderer());
        DefaultTableCellRenderer centerRenderer2 = new DefaultTableCellRenderer();
        centerRenderer2.setHorizontalAlignment( JLabel.CENTER );
        for (int i = 0; i< devicesReportTable.getColumnModel().getColumnCount(); i++){
           devicesReportTable.getColumnModel().getColumn(i).setCellRenderer(centerRenderer2);
        }
        DefaultTableHeaderCellRenderer dth2 = new DefaultTableHeaderCellRenderer();
        dth2.setFont(new Font("Arial", Font.BOLD, 12));
        // Together with columns 4 and 5 above, this covers every column from 0 to 10.
        int[] hor2 = {0,1,2,3,6,7,8,9,10};
        for (int i = 0; i < hor2.length; i++){ 
           devicesReportTable.getColumnModel().getColumn(hor2[i]).setHeaderRenderer(dth2);
        }
    } 
   
    /**
    * set HEADER settings
    */
    public static void resetGPRSHeader(){
        // Unlike the other header resets, this runs directly on the caller's thread.
        gprsTable.getTableHeader().setBackground(new Color(0xA0,0xA6,0xAA));
        gprsTable.getTableHeader().setForeground(Color.WHITE);
        gprsTable.getTableHeader().setFont(new Font("Arial", 0, 12));   
        // The table needs at least 8 columns.
        int[] width3 = {  105, 57, 131, 71, 60, 131, 98, 150};
        gprsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        for (int i = 0; i < width3.length; i++){
            gprsTable.getColumnModel().getColumn(i).setPreferredWidth(width3[i]);
        } 
        gprsTable.getTableHeader().setResizingAllowed(false);
        gprsTable.getTableHeader().setReorderingAllowed(false);
        DefaultTableCellRenderer centerRenderer3 = new DefaultTableCellRenderer();
        centerRenderer3.setHorizontalAlignment( JLabel.CENTER );
        for (int i = 0; i< gprsTable.getColumnModel().getColumnCount(); i++){
           gprsTable.getColumnModel().getColumn(i).setCellRenderer(centerRenderer3);
        }
        DefaultTableHeaderCellRenderer dth3 = new DefaultTableHeaderCellRenderer();
        dth3.setFont(new Font("Arial", Font.BOLD, 12));
        for (int i = 0; i< gprsTable.getColumnModel().getColumnCount(); i++){
           gprsTable.getColumnModel().getColumn(i).setHeaderRenderer(dth3);
        }
        gprsTable.setRowSelectionAllowed(false);
    }

    /**
    * Reset Devices Table graphic;
    **/
    public static void resetDevicesTable(){
        // Deferred to the event thread. Column indexes up to 18 require at least 19 columns.
        SwingUtilities.invokeLater(new Runnable() {
             @Override
             public void run() {
                 devicesTable.getColumnModel().getColumn(2).setHeaderRenderer(new VertHeaderRenderer());
                 devicesTable.getColumnModel().getColumn(4).setHeaderRenderer(new VertHeaderRenderer());
                 devicesTable.getColumnModel().getColumn(5).setHeaderRenderer(new VertHeaderRenderer());
                 devicesTable.getColumnModel().getColumn(7).setHeaderRenderer(new VertHeaderRenderer());
                 devicesTable.getColumnModel().getColumn(8).setHeaderRenderer(new VertHeaderRenderer());
                 devicesTable.getColumnModel().getColumn(9).setHeaderRenderer(new VertHeaderRenderer());
                 devicesTable.getColumnModel().getColumn(10).setHeaderRenderer(new VertHeaderRenderer());
                 devicesTable.getColumnModel().getColumn(15).setHeaderRenderer(new VertHeaderRenderer());
                 devicesTable.getColumnModel().getColumn(16).setHeaderRenderer(new VertHeaderRenderer());
                 devicesTable.getColumnModel().getColumn(17).setHeaderRenderer(new VertHeaderRenderer());
                 devicesTable.getColumnModel().getColumn(18).setHeaderRenderer(new VertHeaderRenderer());

                 // These columns together with the vertical ones cover 0 to 18, so each header
                 // gets exactly one of the two renderers.
                 int[] hor = {0,1,3, 6, 11, 12, 13, 14};
                 DefaultTableHeaderCellRenderer  dth = new DefaultTableHeaderCellRenderer();
                 dth.setFont(new Font("Arial", Font.BOLD, 12));
                 DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
                 centerRenderer.setHorizontalAlignment( JLabel.CENTER );
                 for (int i = 0; i< devicesTable.getColumnModel().getColumnCount(); i++){
                 // Column 4 keeps its own cell renderer.
                 if (i!=4)  devicesTable.getColumnModel().getColumn(i).setCellRenderer(centerRenderer);
                 }
                 for (int i = 0; i < hor.length; i++){ 
                     devicesTable.getColumnModel().getColumn(hor[i]).setHeaderRenderer(dth);
                 }
                 
                 devicesTable.getTableHeader().setBackground(new Color(0xA0,0xA6,0xAA));
                 devicesTable.getTableHeader().setForeground(Color.WHITE);
                 devicesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            }
         });
    }
    
    public static void resetNewDevsHeader(){
        SwingUtilities.invokeLater(new Runnable() {
             @Override
             public void run() {
                DefaultTableHeaderCellRenderer dth5 = new DefaultTableHeaderCellRenderer();
                dth5.setFont(new Font("Arial", Font.BOLD, 12));
                DefaultTableCellRenderer centerRenderer5 = new DefaultTableCellRenderer();
                centerRenderer5.setHorizontalAlignment( JLabel.CENTER );
            }
        });  
    }
   
   /**
    * set HEADER settings
    */
    public static void resetRemoteHeader(){
        SwingUtilities.invokeLater(new Runnable() {
             @Override
             public void run() {
                remoteReportTable.getTableHeader().setBackground(new Color(0xA0,0xA6,0xAA));
                 remoteReportTable.getTableHeader().setForeground(Color.WHITE);
                 remoteReportTable.getTableHeader().setFont(new Font("Arial", 0, 12));   
                 // The table needs at least 4 columns.
                 int[] width4 = {  131, 105, 247, 201};
                 remoteReportTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                 for (int i = 0; i < width4.length; i++){
                     remoteReportTable.getColumnModel().getColumn(i).setPreferredWidth(width4[i]);
                 } 
                 DefaultTableCellRenderer centerRenderer4 = new DefaultTableCellRenderer();
                 centerRenderer4.setHorizontalAlignment( JLabel.CENTER );
                 for (int i = 0; i< remoteReportTable.getColumnModel().getColumnCount(); i++){
                    remoteReportTable.getColumnModel().getColumn(i).setCellRenderer(centerRenderer4);
                 }
                DefaultTableHeaderCellRenderer dth4 = new DefaultTableHeaderCellRenderer();
                dth4.setFont(new Font("Arial", Font.BOLD, 12));
                for (int i = 0; i< remoteReportTable.getColumnModel().getColumnCount(); i++){
                    remoteReportTable.getColumnModel().getColumn(i).setHeaderRenderer(dth4);
                }
            }
        });  
    }
}
