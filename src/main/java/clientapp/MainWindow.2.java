package clientapp;

import gnu.io.CommPortIdentifier;
import gui.ExtensionFileFilter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.ColorUIResource;
import ui.RoundBorder;

public class MainWindow extends JFrame implements TableModelListener
{
    //=========================== переменные интерфейса ========================
    public static InetAddress IP                = null;
    public static Integer PORT                     = 3000;
    public static int seconds                           = 0;
    public static String[] language                     = new String[402];
    public  String[] langs                  = null;
    public static String selectedLang                   = null;
    String[] coms                                       = null;
    private ImageIcon[] langpics                        = null;
    FileFilter tc65Filter, tu41Filter, atm2Filter, firmFilter;
    public static BufferedImage logo, logo2;
    public static ArrayList<BufferedImage> logos        = new ArrayList(2);
    public static ImageIcon left = new ImageIcon("pic\\left.png");
    public static ImageIcon right = new ImageIcon("pic\\right.png");
    private HashMap<String, String[]> atmSms            = null;
    
    /**
     * Pixel widths for the device table columns, one per column position, 19 in total.
     */
    static int[] devHeaderWidth = {100, 214, 30, 122, 24, 23, 122, 
        39, 28, 29, 13, 80, 80, 68, 45, 40, 20, 35, 21};

    private JTabbedPane additionalPane;
    public static JComboBox comBox;
    public static JTable devicesTable;
    private JPanel jPanel1;
    public static JTabbedPane jTabbedPane1;
    private JPanel servSetTab;
         
    public MainWindow()
    {   try {
            logo = ImageIO.read(new File("pic\\logo.png"));
        } catch (IOException e) {
			e.printStackTrace();
		}
        try {
            logo2 = ImageIO.read(new File("pic\\fileIcon.png"));
        } catch (IOException e) {
			e.printStackTrace();
		}
        // The list order is always logo then logo2. If a read failed, that field stays null and
        // null is added in its place, so the positions do not shift.
        logos.add(logo);
        logos.add(logo2);
        try{
        	    
                String fileName = Writables.getAppDir() + "lang\\selected.ini";
                InputStream is  = new FileInputStream(fileName);
                InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                BufferedReader br=new BufferedReader(isr);
                selectedLang = br.readLine();
        } catch (IOException e){
        }
        try {
            String[] temp = ParseFiles.getClientSettings();
            // The settings give the host, the port and the reply wait in seconds, in that order.
            // Without settings, IP stays null and PORT keeps 3000.
            if (temp != null) {
                IP = InetAddress.getByName(temp[0]);
                PORT = Integer.parseInt(temp[1]);
                seconds = Integer.parseInt(temp[2]);//время ожидания на реализацию команды
                HostConnection.setResponseWait(seconds);
            }
        } catch (UnknownHostException e) {}
        
        loadOperators();
        File dir = new File("lang/");
        String[] langstemp = dir.list();
        // This is null when selected.ini could not be read or its first line is missing, and a
        // fixed language is used instead.
        if(selectedLang == null) {
        	setLanguage("русский");            
        } else {
            try {
                setLanguage(selectedLang);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ArrayList<String> tempLangs = new ArrayList();
        ArrayList<ImageIcon> tempLangpics = new ArrayList();
        // the selected language is moved to the front of the list
        for(int i = 0; i < langstemp.length; i++) {
            // selected.ini shares the lang folder and is skipped so it never shows as a language.
            if(!langstemp[i].contains("selected")) {
                // When the saved language turns up after other entries, the current first entry is
                // copied to the end and the saved one takes its slot, so it is shown first. When
                // the list is still empty it lands at index 0 through the else branch anyway. The
                // icon list is moved the same way so names and icons keep the same indexes.
                if((langstemp[i].split(".ini")[0].equals(selectedLang)) && !tempLangs.isEmpty()) {
                    tempLangs.add(tempLangs.get(0));
                    tempLangpics.add(tempLangpics.get(0));
                    tempLangs.set(0, langstemp[i].split(".ini")[0]);
                    tempLangpics.set(0, new ImageIcon("pic\\" + tempLangs.get(0) + ".png"));
                } else {
                    tempLangs.add(langstemp[i].split(".ini")[0]);
                    tempLangpics.add(new ImageIcon("pic\\" + tempLangs.get(tempLangs.size() - 1) + ".png"));
                }
            }
        }
        langs = new String[tempLangs.size()];
        langpics = new ImageIcon[tempLangpics.size()];
        tempLangs.toArray(langs);
        tempLangpics.toArray(langpics);
        try {
            atmSms = ParseFiles.getListOfAtmSms("sms", "sms.ini");
        } catch (IOException ex) {
            // A null map means no SMS list could be read.
            atmSms = null;
        }
        ArrayList<String> comPorts = new ArrayList();
        Enumeration<CommPortIdentifier> portEnum = CommPortIdentifier.getPortIdentifiers();//проверка существования порта
        while (portEnum.hasMoreElements())
        {
          CommPortIdentifier portIdentifier = portEnum.nextElement();
          // Only serial ports are offered. Other port types are left out.
          if(portIdentifier.getPortType() == CommPortIdentifier.PORT_SERIAL)
              comPorts.add(portIdentifier.getName());
        }
        // Slot 0 holds a blank entry so the combo box can start with no port chosen. With two
        // serial ports found the array has 3 entries and port k sits at index k.
        coms = new String[comPorts.size() + 1];
        coms[0] = " ";
        for(int i = 1; i < coms.length; i++) {
            coms[i] = comPorts.get(i - 1);
        }
        
        
        UIManager.put("TabbedPane.contentBorderInsets", new java.awt.Insets(0, 0, 0, 0)); 
        UIManager.put("ToolTip.foreground", new Color(122, 121, 121));
        UIManager.put("ToolTip.background", new Color(242, 242, 242));
        UIManager.put("ToolTip.border", BorderFactory.createCompoundBorder(new RoundBorder(), 
                BorderFactory.createEmptyBorder(1, 2, 1, 2)));
        UIManager.put("ComboBox.Background",new Color(40, 40, 40));
        
    	UIManager.put("Button.defaultButtonFollowsFocus", Boolean.valueOf(true));
    	UIManager.put("Label.disabledForeground", new ColorUIResource(153, 153, 153));
        UIManager.put("ProgressBar.border", BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(164, 168, 169)),
                BorderFactory.createEmptyBorder(-1, -1, -1, -1)));
        UIManager.put("Separator.foreground", new Color(130, 130, 130));  
        UIManager.put("Button.margin", new Insets(4, 2, 4, 2));
        
        UIManager.put("JXMonthView.monthStringBackground", new Color(58, 118, 188));
        UIManager.put("JXMonthView.monthStringForeground", Color.WHITE);
        UIManager.put("JXMonthView.background", new Color(245, 245, 245));
        UIManager.put("JXMonthView.daysOfTheWeekForeground", new Color(70, 70, 70));
        UIManager.put("JXMonthView.font", new Font("Arial", 0,11));
        UIManager.put("JXMonthView.selectedBackground", new Color(22, 74, 138));
        UIManager.put("JXMonthView.selectedForeground", Color.WHITE);
        UIManager.put("JXMonthView.boxPaddingX", 1);
        UIManager.put("JXMonthView.boxPaddingY", 1);
        UIManager.put("JXMonthView.monthDownFileName", left);
        UIManager.put("JXMonthView.monthUpFileName", right);
 
        // These labels are read from language only after a language has been set above. Every
        // index used here must stay below the array size of 402.
        UIManager.put("FileChooser.cancelButtonText", language[1]);
        UIManager.put("FileChooser.lookInLabelText", language[292]);
        UIManager.put("FileChooser.fileNameLabelText", language[293]);
        UIManager.put("FileChooser.filesOfTypeLabelText", language[294]);
        UIManager.put("FileChooser.acceptAllFileFilterText", language[295]);
        UIManager.put("FileChooser.openButtonText", language[296]);
        UIManager.put("FileChooser.openDialogTitleText", language[296]);

        this.getContentPane().setPreferredSize(new java.awt.Dimension(1092, 683));
        this.getContentPane().setMinimumSize(new java.awt.Dimension(1092, 683));
        initComponents();
        // These tabs exist only after initComponents, so they are taken off after it runs.
        jTabbedPane1.remove(jPanel1);  
        jTabbedPane1.remove(servSetTab);
        comBox.setModel(new DefaultComboBoxModel(coms));
        tc65Filter = new ExtensionFileFilter("tc65",  new String[] {"tc65"});
        atm2Filter = new ExtensionFileFilter("atm2",  new String[] {"atm2"});
        tu41Filter = new ExtensionFileFilter("tu41",  new String[] {"tu41"});
        firmFilter = new ExtensionFileFilter("bin",   new String[] {"bin"});
        int index = additionalPane.getTabCount() - 1;
        if(index > 0) {
            // Tabs are removed from the highest index down, so each removal leaves the lower
            // indexes still pointing at the tabs they meant.
            additionalPane.remove(3);
            additionalPane.remove(1);
            additionalPane.remove(0);
        }
}

    public static void updColumnsDisp(ArrayList<String> list) {

        // Column i pairs with abbrs[i] and devHeaderWidth[i], so all three need 19 entries in the
        // same order. The table needs at least 19 columns.
        int[] columns = new int[] {0,1,2,3,4,5,6,7,8,9,10,11,
            12,13,14,15,16,17,18};
        String[] abbrs = new String[] {"imei", "descr", "conn", 
            "adress", "state", "server", "servadr", "firm", "hard", 
            "interf","sim", "phone1", "phone2", "time", "otap", 
            "dev", "delivery", "prot", "call"};
        // A listed column gets min, max and preferred width all equal to its devHeaderWidth entry,
        // so it is fixed at that size. An unlisted one is squeezed to 0 width rather than removed,
        // so the column indexes stay the same for later calls.
        for(int i = 0; i < columns.length; i++) {
            if(list.contains(abbrs[i])) {
                devicesTable.getColumnModel().getColumn(columns[i]).setMinWidth(devHeaderWidth[columns[i]]); 
                devicesTable.getColumnModel().getColumn(columns[i]).setMaxWidth(devHeaderWidth[columns[i]]);  
                devicesTable.getColumnModel().getColumn(columns[i]).setWidth(devHeaderWidth[columns[i]]);  
                devicesTable.getColumnModel().getColumn(columns[i]).setPreferredWidth(devHeaderWidth[columns[i]]);  
            } else {
                devicesTable.getColumnModel().getColumn(columns[i]).setPreferredWidth(0);
                devicesTable.getColumnModel().getColumn(columns[i]).setWidth(0);
                devicesTable.getColumnModel().getColumn(columns[i]).setMinWidth(0); 
                devicesTable.getColumnModel().getColumn(columns[i]).setMaxWidth(0);   
            }
        }
    }

    @Override
    public void tableChanged(TableModelEvent e) {}
}
