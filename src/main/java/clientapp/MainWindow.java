package clientapp;

import channelserver.Device;
import gui.CommandsReportDialog;
import gui.SetComProgress;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;

import ui.ComboboxRenderer;

/**
 * The application's main frame. Because it implements TableModelListener, it must provide
 * tableChanged, which runs on each change of any table model it is registered with.
 */
public class MainWindow extends JFrame implements TableModelListener  {
    /**
     * This field is static, so it is one reference shared by the whole program, not one per
     * window. It is null until something assigns it.
     */
    static MainWindow mw;
    /**
     * Stays null until some code assigns an address. Check it before connecting.
     */
    public static InetAddress IP = null;
    /**
     * This is a boxed Integer, so it can be set to null. Unboxing a null value into an int throws
     * NullPointerException. It starts at 3000.
     */
    public static Integer PORT = 3000;
    private ArrayList<Device> devices = new ArrayList<Device>();
    public static int seconds = 0;
    /**
     * Has a fixed size of 402 slots, so valid indexes are 0 to 401, and every slot starts as null.
     * Reading index 402 or above throws ArrayIndexOutOfBoundsException. If more text slots are
     * needed, enlarge this size first.
     */
    public static String[] language = new String[402];
    public String[] langs=null;
    public static String selectedLang=null;
    /**
     * The order here is the order in which the choices are listed. Code that works by position
     * depends on it, so append new choices rather than inserting them.
     */
    String[] outport={"485","232","485+232"};
    /**
     * Rates are listed in ascending order, from 300 to 921600. They are strings, so each must be
     * parsed before it is used as a number.
     */
    String[] baudrates={"300","600","1200","2400","4800","9600","14400","19200","28800","38400","57600","115200","230400","460800","921600"};
    /**
     * Each entry is written as data bits, parity and stop bits. E means even parity, O odd and N
     * none. For example, "8-N-2" is eight data bits, no parity and two stop bits.
     */
    String[] modes={"7-E-1","7-O-1","8-E-1","8-N-1","8-O-1","8-N-2"};
    /**
     * This array and the next one start as null. Callers must not index into them until they have
     * been filled.
     */
    String[] flow=null;
    String[] parity=null;
    /**
     * A boxed Integer that starts as null. Unboxing it before it is assigned throws
     * NullPointerException.
     */
    Integer action=null;

    String[] coms=null;
    public static final String FOURSERVERS = "4";
    public static final String TWOONESERVERS = "2+1";
    /**
     * Despite the name, this constant holds "2", not "2+2". Code comparing against it must expect
     * the literal "2". Compare these strings with equals, not ==.
     */
    public static final String TWOTWOSERVERS = "2";
    String[] operators = null;
    private ComboboxRenderer rend;
    /**
     * A compile-time constant, so the compiler inlines it into every class that reads it and drops
     * any branch on it that can never run. After changing it, recompile every class that uses it,
     * not just this one.
     */
    public static final boolean mainMode = true;
    private String curFile = "";
    /**
     * A private final instance field, so it cannot change after construction.
     */
    private final String version = "1.2";
    private ImageIcon[] langpics = null;
    private InstConfThread instConf = null ;
    FileFilter tc65Filter;
    FileFilter tu41Filter;
    FileFilter atm2Filter;
    FileFilter firmFilter;

    private Color disColor = new Color(153,153,153);
    private Color enColor = new Color(88,99,105);
    public static BufferedImage logo;
    public static BufferedImage logo2;
    /**
     * The 2 is only the starting capacity. The list itself starts empty and grows past two
     * elements if more images are added.
     */
    public static ArrayList<BufferedImage> logos = new ArrayList<BufferedImage>(2);
    /**
     * DateFormat instances are not thread-safe, and both of these are static and shared. Use them
     * from one thread, or synchronize around them. They take the default locale at the time the
     * class is loaded.
     */
    static DateFormat df = DateFormat.getDateInstance();
    public static DateFormat dtf = DateFormat.getDateTimeInstance();
    /**
     * The start colour (250) is lighter than the end colour (210).
     */
    public static final Color lButStartCol = new Color(250,250,250);
    public static final Color lButEndCol = new Color(210,210,210);
    /**
     * Each path is resolved against the working directory when this class is initialized. If a
     * file is missing, ImageIcon does not throw. Instead the icon has no image and reports a width
     * and height of -1.
     */
    public static ImageIcon radio = new ImageIcon("pic\\radio.png");
    public static ImageIcon radioChecked = new ImageIcon("pic\\radioChecked.png");
    public static ImageIcon wait = new ImageIcon("pic\\10.gif");
    public static ImageIcon unchecked = new ImageIcon("pic\\uncheck.png");
    public static ImageIcon checked = new ImageIcon("pic\\check.png");
    public static ImageIcon left = new ImageIcon("pic\\left.png");
    public static ImageIcon right = new ImageIcon("pic\\right.png");
    /**
     * Four or more M letters give the full month name, followed by a four-digit year. It is a
     * shared static SimpleDateFormat, so the same single-thread rule applies as for the formats
     * above.
     */
    public static SimpleDateFormat monthDateFormat = new SimpleDateFormat("MMMMMMMM yyyy");
    /**
     * Holds key=value pairs, each ending with "%%%". This field is public, static and not final,
     * so any class can replace it at run time.
     */
    public static String versionPrefix = "version=0101%%%paramsnumber=49%%%";
    /**
     * Static, so at most one such thread is referenced across all windows.
     */
    private static Thread checkNewThread;
    /**
     * Never initialized here, so it is null until something assigns a map. Each key maps to a
     * whole String array.
     */
    private HashMap<String, String[]> atmSms;
    /**
     * One HashMap shared by every instance. A second put with the same key replaces the earlier
     * File. HashMap is not synchronized, so access from more than one thread needs outside
     * locking.
     */
    public static HashMap<String, File> saveLoadedSettings = new HashMap<String, File>();
    public static boolean serv64 = false;
    /**
     * Holds 19 entries whose total is 1133. Read by position, so adding or removing an entry
     * shifts every value after it to a different position.
     */
    static int[] devHeaderWidth = {100, 214, 30, 122, 24, 23, 122, 39, 28, 29, 13, 80, 80, 68, 45, 40, 20, 35, 21};
    /**
     * Both dialogs stay null until they are created. Check for null before using them.
     */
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
    /**
     * Static, so static methods can reach this field directly without an instance.
     */
    private static JTextField afterField;
    private JLabel afterMin;
    private JLabel afterText;
    private JRadioButton allConnectionsRadio;
    private JRadioButton alwaysRadio;
    private JRadioButton anyCsdRadio;
    private JTextField balNumberField;
    private JLabel balNumberLabel;
    private JComboBox baudrateBox2;
    private JComboBox baudrateBox3;
    private JLabel baudrateLabel2;
    /**
     * Each ButtonGroup allows at most one of its buttons to be selected at a time. Selecting a
     * button deselects the others in the same group.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    private JMenuItem callDevice;
    private JRadioButton callRadio;
    private JCheckBox callbackCheck;
    private JRadioButton callsRadio;
    private JCheckBox ccidCheck;
    private JDialog changeDialog;
    private JCheckBox changeServicePassBox;
    private JLabel clockLabel;
    private JLabel clockLabel1;
    private JLabel clockLabel2;
    private JLabel clockLabel3;
    /**
     * Public static components are shared by every MainWindow and can be reached from other
     * classes. They are null until the form is built. As with all Swing components, read and
     * change them only on the event dispatch thread.
     */
    public static JComboBox comBox;
    private JTextPane comPane;
    private JPanel comPanel;
    private JComboBox commandTypeCombo;
    private JRadioButton commandsRadio;
    public javax.swing.JDialog commandsReportDialog;
    private javax.swing.ButtonGroup conTypeGroup;
    private JPanel confButPanel;
    private JButton confCancel;
    private JLabel confIcon;
    private JLabel confIcon1;
    private static JLabel confMessage;
    private JButton confOk;
    private JTabbedPane configPane;
    public static JDialog confirmDialog;
    private JCheckBox connCheck;
    private JRadioButton connectionsRadio;
    private JCheckBox csdCheckBox;
    private JTextField csdField1;
    private JTextField csdField2;
    private JTextField csdField3;
    private JTextField csdField4;
    private javax.swing.ButtonGroup csdGroup;
    private JLabel csdNumberLabel;
    private JPanel csdPanel;
    private JSeparator csdSeparator;
    private JTextField curFileLabel;
    public static JLabel curLabel;
    private JPanel curPanel;
    private JPanel curPanel1;
    private JPanel curPanel2;
    private JComboBox databitsBox2;
    private JLabel databitsLabel2;
    private JLabel dbStatsLabel;
    private javax.swing.ButtonGroup delModeGroup;
    private JPanel delPanel;
    private static JTextField delPhoneField;
    private JLabel delPhoneText;
    public static JLabel delSetSavedLabel;
    private static JTextField delSinceHField;
    private static JTextField delSinceMField;
    private static JTextField delTillHField;
    private static JTextField delTillMField;
    private static JCheckBox delTimeCheck;
    private JMenuItem deleteDevice;
    private JLabel deliveryHeaderLabel;
    private static JCheckBox deliveryOn;
    private JPanel deliveryPanel;
    private JCheckBox descrCheck;
    private JLabel descrLabel;
    private JTextArea descriptionArea;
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
    private static JLabel errMessage;
    private JButton errOk;
    public static JDialog errorDialog;
    private JButton excelDevicesReportButton;
    private JDialog fileChooser;
    private JCheckBox firmCheck;
    private JRadioButton firmRadio;
    private JFileChooser firmwareFileChooser;
    /**
     * These date pickers come from the SwingX library, not from javax.swing.
     */
    private org.jdesktop.swingx.JXDatePicker firstDateField;
    private org.jdesktop.swingx.JXDatePicker firstDateField1;
    private JRadioButton fixedCsdRadio;
    private JComboBox flowBox;
    private JLabel flowLabel;
    public static javax.swing.JButton formReportButton;
    public static javax.swing.JButton formReportButton1;
    private JLabel from1;
    private JLabel from2;
    private JLabel from3;
    private JLabel from4;
    private JTextField fromHourField1;
    private JTextField fromHourField2;
    private JTextField fromHourField3;
    private JTextField fromHourField4;
    private JLabel fromLabel;
    private JLabel fromLabel1;
    private JTextField fromMinuteField1;
    private JTextField fromMinuteField2;
    private JTextField fromMinuteField3;
    private JTextField fromMinuteField4;
    private JTextField genServIPField;
    private JLabel genServIPLabel;
    private JLabel genServLabel;
    private JTextField genServPortField;
    private JLabel genServPortLabel;
    private JPanel generalPanel;
    private JPanel generalTab;
    private JPanel gerServPanel;
    public static javax.swing.JDialog gprsReportDialog;
    public static javax.swing.JTable gprsTable;
    private JButton gprsToExcelButton;
    private JButton gprsToXmlButton;
    private JLabel groupLabel;
    private javax.swing.ButtonGroup identGroup;
    private javax.swing.JCheckBox imeiCheck;
    public static javax.swing.JTextField imeiField;
    private javax.swing.ButtonGroup immedGroup;
    private JCheckBox includeInDel;
    public static JButton inputCancelButton;
    public static JDialog inputDialog;
    public static JPasswordField inputField;
    public static JButton inputOkButton;
    private JButton instantConfButton;
    public static JDialog instantDialog;
    public static JProgressBar instantProgress;
    private JTextField ipField;
    private JLabel ipLabel;
    private JLabel irzLabel;
    private JLabel irzLabel1;
    private JLabel irzLabel3;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel9;
    private JLayeredPane jLayeredPane1;
    private JLayeredPane jLayeredPane4;
    private JMenuItem jMenuItem1;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JPanel jPanel14;
    private JPanel jPanel15;
    private JPanel jPanel16;
    private JPanel jPanel17;
    private JPanel jPanel2;
    private JPanel jPanel20;
    private JPanel jPanel21;
    private JPanel jPanel22;
    private JPanel jPanel23;
    private JPanel jPanel26;
    private JPanel jPanel27;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel9;
    private JRadioButton jRadioButton1;
    private JRadioButton jRadioButton2;
    public static javax.swing.JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane5;
    public static JScrollPane jScrollPane6;
    private JScrollPane jScrollPane7;
    private static JScrollPane jScrollPane9;
    private JSeparator jSeparator1;
    private JSeparator jSeparator10;
    private JSeparator jSeparator11;
    private JSeparator jSeparator13;
    private JSeparator jSeparator4;
    private JSeparator jSeparator6;
    private JSeparator jSeparator7;
    private JSeparator jSeparator8;
    private JSeparator jSeparator9;
    public static JTabbedPane jTabbedPane1;
    private JComboBox languageBox1;
    private JCheckBox licenseBox;
    private JButton licenseCancel;
    private static JDialog licenseDialog;
    private JComboBox licenseLangBox;
    private JButton licenseOk;
    private static JTextPane licensePane;
    private JPanel licensePanel;
    private JButton loadDevConfButton;
    private JMenuItem loadSettings;
    public static JPanel loginPanel;
    private JButton messOk;
    public static JDialog messageDialog;
    private static JLabel messageText;
    private JCheckBox modbusCheckBox;
    private JCheckBox modbusCheckBox1;
    private JTextField modbusDelayField;
    private JTextField modbusDelayField1;
    private JLabel modbusDelayLabel;
    private JLabel modbusDelayLabel1;
    private javax.swing.ButtonGroup modeGroup;
    private JLabel modeHint;
    private JPanel modePanel;
    private JComboBox modemBox;
    private JLabel modemLabel;
    private JLabel msLabel;
    private JLabel msLabel1;
    private JTextField mySqlIpField;
    private JLabel mySqlIpLabel;
    private JLabel mySqlLabel;
    private JTextField mySqlPortField;
    private JLabel mySqlPortLabel;
    private JTextField nameField;
    private JLabel nameLabel;
    private JButton newConfFileButton;
    private JRadioButton newDevsRadio;
    private JTextField newServicePassField;
    private JLabel newServicePassLabel;
    public static JLabel noConnLabel;
    public static JLabel noIrzConnLabel;
    public static javax.swing.JRadioButton notEnterRadio;
    public static javax.swing.JPanel notSavedPanel;
    private static JCheckBox onlineInfCheck;
    private JTextField opApnField;
    private JLabel opApnLabel;
    private JButton opCancelButton;
    private JButton opCreateButton;
    private JTextField opLoginField;
    private JLabel opLoginLabel;
    private JTextField opNameField;
    private JLabel opNameLabel;
    private JTextField opPassField;
    private JLabel opPassLabel;
    private JFileChooser openConfFCh;
    private JButton openConfFileButton;
    private JButton operCreateButton;
    private JButton operCreateButton1;
    private JDialog operCreateDialog;
    private JPanel operCreatePanel;
    private javax.swing.JPopupMenu operPopup;
    private JLabel operatorLabel;
    private JComboBox operatorNameBox;
    private JComboBox operatorNameBox1;
    private JLabel operatorNameLabel;
    private JLabel operatorNameLabel1;
    private JPanel operatorPanel;
    private JCheckBox otapCheck;
    private JTextField otapField;
    private JLabel otapLabel;
    private JTextPane otapPane;
    private JPanel otapPanel;
    private JLabel outputLabel;
    private JPanel paramsPanel;
    private javax.swing.ButtonGroup passButtonGroup;
    private JPasswordField passField;
    private javax.swing.ButtonGroup passGroup;
    private JLabel passLabel;
    public static JPanel passPanel;
    private JRadioButton periodRadio;
    private JLabel phone1Label;
    private JLabel phone1Label1;
    private JCheckBox phoneCheck;
    private JTextField phoneField1;
    private JTextField phoneField2;
    private JTextField phoneField3;
    private JTextField phoneField4;
    private JTextField pinField3;
    private JTextField pinField4;
    private JLabel pinLabel3;
    private JLabel pinLabel4;
    private JTextField portField;
    private JLabel portLabel;
    public static javax.swing.JPopupMenu rPopUp;
    private JLabel radiofidLabel;
    private JLabel radiofidLabel1;
    private JLabel radiofidLabel3;
    public static JCheckBox randomBox;
    private JLabel rawSmsBut;
    private JDialog rawSmsDialog;
    private JTextField refreshField;
    private JLabel refreshLabel;
    public static JCheckBox remBox;
    private JButton remote2excelButton;
    private JButton remote2xmlButton;
    public static JDialog remoteDialog;
    public static JTable remoteReportTable;
    private JMenuItem remoteSettings;
    private JPanel report1Panel;
    private JPanel report1Panel1;
    private JPanel report2HeaderPanel;
    private javax.swing.ButtonGroup reportGroup;
    private JPanel reportHeaderPanel;
    private JLabel reportLabel;
    private JLabel reportLabel1;
    private JPanel reportsPanel;
    private JTextField s1IPField;
    private JTextField s1IPField1;
    private JTextField s1IPField2;
    private JTextField s1IPField3;
    private JLabel s1IPLab;
    private JLabel s1IPLab1;
    private JLabel s1IPLab2;
    private JLabel s1IPLab3;
    private JLabel s1PortLab;
    private JLabel s1PortLab1;
    private JLabel s1PortLab2;
    private JLabel s1PortLab3;
    private JTextField s1rIPField;
    private JTextField s1rIPField1;
    private JLabel s1rIPLab;
    private JLabel s1rIPLab1;
    private JTextField s1rPortField;
    private JTextField s1rPortField1;
    private JLabel s1rPortLab;
    private JLabel s1rPortLab1;
    private JTextField s2PortField;
    private JTextField s2PortField1;
    private JTextField s2PortField2;
    private JTextField s2PortField3;
    private JLabel sLabel;
    private JButton saveButton;
    private JCheckBox saveCheck;
    public static JFileChooser saveConfFCh;
    private JButton saveConfFileButton;
    private JLabel saveCurStateIc;
    private JButton saveDelSetBut;
    private JDialog savePassDialog;
    private JButton saveSearchSet;
    private JButton saveSysButton;
    private JScrollPane scrollPanes;
    private JLabel searchButton;
    private JTextField searchField;
    private JLabel searchSetButton;
    private JDialog searchSetDialog;
    private org.jdesktop.swingx.JXDatePicker secondDateField;
    private org.jdesktop.swingx.JXDatePicker secondDateField1;
    private JLabel sekLabel;
    private JLabel selDescrLabel;
    public static JTextArea selDescription;
    public static JTextField selImei;
    private JLabel selImeiLabel;
    private JMenuItem sendCommand;
    private JDialog sendCommandDialog;
    private JLabel serv1Lab;
    private JLabel serv1Lab1;
    private JLabel serv1Lab2;
    private JLabel serv1Lab3;
    private JRadioButton serv1Radio;
    private JRadioButton serv2Radio;
    private JRadioButton serv3Radio;
    private JRadioButton serv4Radio;
    private JCheckBox servAddressCheck;
    private JLabel servConfHeader;
    private JLabel servConnectLabel;
    private JLabel servConnectLabel1;
    private static JPanel servConnectPanel;
    private JLabel servHeaderLabel;
    private JPanel servHeaderPanel;
    private javax.swing.ButtonGroup servNumGroup;
    private JLabel servNumLabel;
    private JPanel servSetInTab;
    private JPanel servSetTab;
    private JPanel serverHeaderLabel;
    private JTextField serverIPField;
    private JPanel serverPanel;
    public static JTextField serverPassField;
    private JLabel serverPassLabel;
    private JTextField serverPortField;
    private JPasswordField servicePassField;
    private JLabel servicePassLabel;
    private JPanel servsPanel;
    private JMenuItem setPass;
    private JRadioButton setRadio;
    private JLabel settingsSavedLabel;
    private JLabel showColumnsBut;
    private JDialog showColumnsDialog;
    private JLabel sim1HeaderLabel;
    private JLabel sim1HeaderLabel1;
    private JCheckBox simCheck;
    private JTextField simPhoneField;
    private JTextField simPhoneField1;
    private javax.swing.ButtonGroup singleReportGroup;
    private JPanel singleServPanel;
    private JPanel singleServPanel1;
    private JPanel singleServPanel2;
    private JPanel singleServPanel3;
    private JMenuItem smsATM;
    private JDialog smsATMDialog;
    public static JLabel smsProgrIcon;
    public static JLabel smsProgrLabel;
    private static JFrame smsProgressFrame;
    private JRadioButton smsRadio;
    private static JPanel sqlConnectPanel;
    private JTextField sqlNameField;
    private JLabel sqlNameLabel;
    public static JLabel sqlNoConnLabel;
    private JPasswordField sqlPassField;
    private JLabel sqlPassLabel;
    private JCheckBox sqlSaveCheck;
    private JButton stopInstant;
    private JLabel support;
    private JLabel support1;
    private JLabel support2;
    private javax.swing.ButtonGroup sysConfButtonGroup;
    private javax.swing.ButtonGroup tc65Group;
    private JPanel tc65Panel;
    private JLabel telExample;
    private JLabel tillLabel;
    private JLabel tillLabel1;
    private JCheckBox timeCheck;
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
    private JLabel trafficWarning;
    public static JLabel unsavedLabel;
    private javax.swing.ButtonGroup updButtonGroup;
    private javax.swing.ButtonGroup updButtonGroup1;
    private JDialog updDialog;
    private JMenuItem updateDevice;
    private JCheckBox useR1Box;
    private JCheckBox useR1Box1;
    public static JLabel validDataLabel;
    public static JComboBox virtComBox;
    private JLabel virtLabel;
    private JPanel virtPanel;
    private JTextPane virtualPane;
    private JDialog waitDialog;
    private JButton xmlDevicesReportButton;
}
