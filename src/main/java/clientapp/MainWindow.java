/*
 * Builds and runs the client's main Swing window, which logs in to a host server and a database,
 * lists devices in a table and edits device configurations. The constructor loads the language
 * texts into the static language array, the operator names, the language files and the serial
 * ports before initComponents builds the components, because labels and combo models are read from
 * that state. A configuration form becomes a "%%%"-separated key=value string in
 * validateConfigAndFormString and goes back into the form through fillConfig; files, the connected
 * device and background threads feed these two paths. Many components and dialogs are static, so
 * other classes and the static show... helpers can reach them once the single instance exists.
 * Selected table rows drive popup actions that send calls, firmware, settings and commands through
 * HostConnection, and reports are fetched through DBHelper and exported to Excel or XML.
 */
package clientapp;

import channelserver.Device;
import gnu.io.CommPortIdentifier;
import gui.ChangeDialog;
import gui.CommandsReportDialog;
import gui.ExtensionFileFilter;
import gui.RawSmsDialog;
import gui.SavePassDialog;
import gui.SendCommandDialog;
import gui.SetComProgress;
import gui.ShowColumnsDialog;
import gui.SmsAtmDialog;
import gui.UpdDialog;
import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.FocusAdapter;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.util.function.Consumer;
import javax.swing.ButtonGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.ColorUIResource;
import javax.swing.table.DefaultTableCellRenderer;
import jxl.write.WriteException;
import org.jdesktop.swingx.JXDatePicker;
import reports.WriteExcel;
import reports.WriteXML;
import ui.BareBonesBrowserLaunch;
import ui.ComboboxRenderer;
import ui.ConfirmDialog;
import ui.DefaultTableHeaderCellRenderer;
import ui.InputDialog;
import ui.InvalidBorder;
import ui.RoundBorder;
import ui.VertHeaderRenderer;

/**
 * The main frame. It implements TableModelListener with an empty tableChanged, so it does nothing
 * when a model changes. Other classes reach its static components, dialogs and helpers directly,
 * and main keeps the instance in mw.
 */
public class MainWindow extends JFrame implements TableModelListener  {
    /**
     * The instance created in main. Static methods such as fillDelSet call instance handlers
     * through it, so they need main to have run first.
     */
    static MainWindow mw;
    /**
     * Host server address. It stays null until the constructor reads the client settings or the
     * settings tab saves new ones, and saving also copies it into HostConnection.IP.
     */
    public static InetAddress IP = null;
    /**
     * Host server port; 3000 until the client settings replace it. Saving the settings tab copies
     * it into HostConnection.PORT.
     */
    public static Integer PORT = 3000;
    private ArrayList<Device> devices = new ArrayList<Device>();
    /**
     * Reply wait in seconds, taken from the client settings or the refresh field. The same number
     * goes to HostConnection.setResponseWait and, when the settings tab is saved, to
     * DBHelper.setRefreshPeriod.
     */
    public static int seconds = 0;
    /**
     * Has a fixed size of 403 slots, so valid indexes are 0 to 402, and every slot starts as null.
     * Reading index 403 or above throws ArrayIndexOutOfBoundsException. If more text slots are
     * needed, enlarge this size first.
     */
    public static String[] language = new String[403];
    /**
     * Language names, meaning file names in lang/ without ".ini", with the selected one first.
     * langpics holds the matching icons at the same indexes, and both arrays feed the
     * ComboboxRenderer used by the two language boxes.
     */
    public String[] langs=null;
    /**
     * Name of the current language. It comes from the first line of selected.ini and is
     * overwritten by every setLanguage call, including the fallback call inside
     * setLanguage(String).
     */
    public static String selectedLang=null;
    String[] outport={"485","232","485+232"};
    String[] baudrates={"300","600","1200","2400","4800","9600","14400","19200","28800","38400","57600","115200","230400","460800","921600"};
    /**
     * Serial mode strings read by character position: index 0 is the data bits, index 2 the parity
     * letter and index 4 the stop bits, as validateConfigAndFormString parses them. modeHints
     * holds one hint per entry in this same order, and databitsBox2 is built from this array.
     */
    String[] modes={"7-E-1","7-O-1","8-E-1","8-N-1","8-O-1","8-N-2"};
    /**
     * Flow-control names built from the language file by setLanguage. The selected index, not the
     * text, is stored as "flow=", and fillConfig selects it again by index.
     */
    String[] flow=null;
    String[] modeHints=null;
    Integer action=null;

    /**
     * Serial port names for comBox, with a blank first entry so the box can show no port.
     */
    String[] coms=null;
    /**
     * Values of the "configuration=" key. getConfig picks one from the reserve-server boxes, and
     * fillConfig and validateConfigAndFormString switch on it to map server addresses and time
     * windows to keys.
     */
    public static final String FOURSERVERS = "4";
    public static final String TWOONESERVERS = "2+1";
    public static final String TWOTWOSERVERS = "2";
    String[] operators = null;
    private ComboboxRenderer rend;
    public static final boolean mainMode = true;
    /**
     * Current configuration file. formComponentShown stores an absolute path here, while
     * loadConfFromFile and saving store the file name; saveConfFileButtonActionPerformed uses it
     * as the suggested file, and newConfFileButtonActionPerformed empties it.
     */
    private String curFile = "";
    /**
     * Shown in the title after the language text, as setLanguage(String, boolean) sets it.
     */
    private final String version = "1.2";
    private ImageIcon[] langpics = null;
    /**
     * The thread started by instantConfButtonActionPerformed; a new one replaces it on each click.
     */
    private InstConfThread instConf = null ;
    /**
     * File filters for the open chooser. remoteSettingsActionPerformed picks one of the three
     * settings filters from the first selected row's type, and updateDeviceActionPerformed uses
     * firmFilter for ".bin" files.
     */
    FileFilter tc65Filter;
    FileFilter tu41Filter;
    FileFilter atm2Filter;
    FileFilter firmFilter;

    /**
     * Grey for the headings of disabled time rows and jLabel17; enColor is the normal colour. Both
     * are applied with setForeground.
     */
    private Color disColor = new Color(153,153,153);
    private Color enColor = new Color(88,99,105);
    public static BufferedImage logo;
    public static BufferedImage logo2;
    /**
     * Holds logo and logo2 in that order; an image that could not be read is still added, as null.
     */
    public static ArrayList<BufferedImage> logos = new ArrayList<BufferedImage>(2);
    /**
     * Date-only format for report file names. dtf includes the time and stamps the stale-data
     * label in showSqlConnLost.
     */
    static DateFormat df = DateFormat.getDateInstance();
    public static DateFormat dtf = DateFormat.getDateTimeInstance();
    public static final Color lButStartCol = new Color(250,250,250);
    public static final Color lButEndCol = new Color(210,210,210);
    /**
     * Icons are loaded from the pic folder relative to the working directory, so a program started
     * elsewhere shows them without images.
     */
    public static ImageIcon radio = new ImageIcon("pic\\radio.png");
    public static ImageIcon radioChecked = new ImageIcon("pic\\radioChecked.png");
    public static ImageIcon wait = new ImageIcon("pic\\10.gif");
    public static ImageIcon unchecked = new ImageIcon("pic\\uncheck.png");
    public static ImageIcon checked = new ImageIcon("pic\\check.png");
    public static ImageIcon left = new ImageIcon("pic\\left.png");
    public static ImageIcon right = new ImageIcon("pic\\right.png");
    public static SimpleDateFormat monthDateFormat = new SimpleDateFormat("MMMMMMMM yyyy");
    /**
     * Written in front of a saved configuration. Because it ends with "%%%", reading the file back
     * yields "version" and "paramsnumber" entries before the configuration keys, and both parsers
     * put them into the map along with the rest.
     */
    public static String versionPrefix = "version=0101%%%paramsnumber=49%%%";
    private static Thread checkNewThread;
    /**
     * Message lists read from sms/sms.ini; null when the constructor could not read them.
     * setLanguage(String, boolean) reads them again.
     */
    private HashMap<String, String[]> atmSms;
    /**
     * Target file or folder per IMEI, filled by loadSettingsActionPerformed when settings are
     * requested from devices.
     */
    public static HashMap<String, File> saveLoadedSettings = new HashMap<String, File>();
    public static boolean serv64 = false;
    /**
     * Width of devices table columns 0 to 18, one entry per abbreviation in updColumnsDisp. A
     * hidden column gets width 0 instead of its entry here.
     */
    static int[] devHeaderWidth = {100, 214, 30, 122, 24, 23, 122, 39, 28, 29, 13, 80, 80, 68, 45, 40, 20, 35, 21};
    /**
     * Settings-download progress window. loadSettingsActionPerformed creates it on first use and
     * adds rows to it later; updSettingsLoaded does nothing while it is null.
     */
    public static SetComProgress scp = null;
    public static CommandsReportDialog crd = null;
    private JFileChooser reportFileChooser;
    private JLabel accTimeLabel;
    private JLabel accTimeLabel1;
    private JLabel accTimeLabel2;
    private JLabel accTimeLabel3;
    private JLabel accessHeader;
    private JTabbedPane additionalPane;
    private JPanel additionalTab;
    private JLabel addrLabel;
    private JCheckBox addressCheck;
    private static JTextField afterField;
    private JLabel afterMin;
    private JLabel afterText;
    private JRadioButton allConnectionsRadio;
    /**
     * Access mode radios: alwaysRadio sends no time windows, timetableRadio uses hour:minute
     * windows, periodRadio uses period and duration in the first row, and callRadio sends no
     * windows but sets "onlycall". They share modeGroup.
     */
    private JRadioButton alwaysRadio;
    private JRadioButton anyCsdRadio;
    private JTextField balNumberField;
    private JLabel balNumberLabel;
    private JComboBox baudrateBox2;
    private JComboBox outportBox;
    private JLabel baudrateLabel2;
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
     * Static so other classes can reach it; the constructor sets its model to coms after
     * initComponents creates it empty.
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
    /**
     * Text of the shared confirmation dialog, set by prepareConfirm wrapped in html.
     */
    private static JLabel confMessage;
    private JButton confOk;
    private JTabbedPane configPane;
    /**
     * Shared confirmation dialog. prepareConfirm sets its text and title, ConfirmDialog.showDialog
     * shows it and returns what confOk or confCancel stored.
     */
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
    /**
     * The main device table. Code addresses its model by model index, converting view indexes with
     * convertRowIndexToModel before reading column 0 (IMEI), column 1 (description), column 15
     * (type text) and column 17 (protocol version).
     */
    public static JTable devicesTable;
    private JMenuItem editDevice;
    private JButton enterButton;
    /**
     * In the password prompt, enterRadio means the entered password is used for devices without a
     * stored one; notEnterRadio means those devices are skipped.
     */
    public static JRadioButton enterRadio;
    private JLabel errLabel;
    private static JLabel errMessage;
    private JButton errOk;
    /**
     * Shown by showError on the event thread with the message in html.
     */
    public static JDialog errorDialog;
    private JButton excelDevicesReportButton;
    private JDialog fileChooser;
    private JCheckBox firmCheck;
    private JRadioButton firmRadio;
    private JFileChooser firmwareFileChooser;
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
    /**
     * Shared password prompt. Its notSavedPanel part appears when only some selected devices lack
     * a stored service password, so the user can skip those instead of entering one.
     */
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
    /**
     * jRadioButton1 selects the virtual COM connection and jRadioButton2 the IP connection; the
     * isIp flags in saving and validation follow jRadioButton2.
     */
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
    /**
     * Covers the device table until login succeeds. showLogin toggles it, and its visibility tells
     * saveSysButtonActionPerformed whether a login has happened.
     */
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
    /**
     * Upper part of the password prompt with the count of devices lacking a password and the
     * enter/skip choice; hidden when no device has a stored one.
     */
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
    /**
     * When selected, the server password field is filled with a generated password and made
     * read-only.
     */
    public static JCheckBox randomBox;
    private JLabel rawSmsBut;
    private JDialog rawSmsDialog;
    private JTextField refreshField;
    private JLabel refreshLabel;
    /**
     * In the password prompt, asks to store the entered service password for the devices that had
     * none.
     */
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
    private JTextField s1PortField;
    private JTextField s1PortField1;
    private JTextField s1PortField2;
    private JTextField s1PortField3;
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
    /**
     * Number of servers, one to four. serv1Radio together with alwaysRadio and no reserve server
     * means general settings, as useGeneralSettings tests.
     */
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
    /**
     * Icon of the message progress window; smsSendingStarted sets it to the wait animation.
     */
    public static JLabel smsProgrIcon;
    public static JLabel smsProgrLabel;
    /**
     * Message progress window; hiding it calls CheckNewPassThread.stopProgress through its
     * component listener.
     */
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
    /**
     * Label of the password prompt that names how many devices lack a stored password.
     */
    public static JLabel unsavedLabel;
    private javax.swing.ButtonGroup updButtonGroup;
    private javax.swing.ButtonGroup updButtonGroup1;
    private JDialog updDialog;
    private JMenuItem updateDevice;
    /**
     * Adds a reserve address to server 1; useR1Box1 does the same for server 2. Their ticked
     * states choose the configuration code in getConfig.
     */
    private JCheckBox useR1Box;
    private JCheckBox useR1Box1;
    /**
     * Stale-data notice above the reports; showSqlConnLost shows it with a timestamp and
     * formComponentResized places it.
     */
    public static JLabel validDataLabel;
    /**
     * Virtual COM pairs shown as "host (port)". The saving thread splits the selected item at the
     * space to get both parts.
     */
    public static JComboBox virtComBox;
    private JLabel virtLabel;
    private JPanel virtPanel;
    private JTextPane virtualPane;
    private JDialog waitDialog;
    private JButton xmlDevicesReportButton;
;

         
    /**
     * Loads what the components need, then builds them. The order matters: setLanguage fills the
     * language array that initComponents reads for labels, loadOperators fills the operator list
     * the combo models are built from, and the language and port lists must exist before their
     * combo boxes are created.
     */
    public MainWindow()
    {   try {
            // A missing or unreadable image leaves logo null; the window still opens.
            logo = ImageIO.read(new File("pic\\logo.png"));
        } catch (IOException e) {
			e.printStackTrace();
		}
        try {
            logo2 = ImageIO.read(new File("pic\\fileIcon.png"));
        } catch (IOException e) {
			e.printStackTrace();
		}
        logos.add(logo);
        logos.add(logo2);
        // The first line of selected.ini is the language chosen last time. If the file cannot be
        // read, selectedLang stays null and the default below applies.
        String fileName = Writables.getAppDir() + "lang\\selected.ini";
        try (InputStream is  = new FileInputStream(fileName)) {
                InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                BufferedReader br=new BufferedReader(isr);
                selectedLang = br.readLine();
        } catch (IOException e){
        }
        try {
            String[] clientSettings = ParseFiles.getClientSettings();
            // The settings give the host, the port and the reply wait in seconds, in that order.
            // Without settings, IP stays null and PORT keeps 3000. The host is resolved last, so
            // a name that does not resolve still leaves the port and the wait applied.
            if (clientSettings != null) {
                PORT = Integer.parseInt(clientSettings[1]);
                seconds = Integer.parseInt(clientSettings[2]);//время ожидания на реализацию команды
                HostConnection.setResponseWait(seconds);
                IP = InetAddress.getByName(clientSettings[0]);
            }
        } catch (UnknownHostException e) {}
        
        loadOperators();
        File dir = new File("lang/");
        String[] langstemp = dir.list();
        // Started outside the program's folder, there is no lang folder and no language to list.
        if (langstemp == null) langstemp = new String[0];
        // With no stored choice the built-in default language name is used; setLanguage(String)
        // falls back to "english" itself if that file cannot be read.
        if(selectedLang == null) {
        	setLanguage("русский");            
        } else {
            // setLanguage(String) handles read errors itself. This catch prints other exceptions,
            // such as a line without a space, for which split(" ", 2)[1] throws.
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
            if(!langstemp[i].contains("selected")) {
                // Example: selectedLang "russian" and a listing english.ini, selected.ini,
                // russian.ini. english is added, selected.ini is skipped, and russian swaps with
                // index 0, giving [russian, english]. When the selected file is listed first the
                // list is still empty, so it is simply added. split(".ini") takes a regular
                // expression, so its dot matches any character.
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
        // langs and langpics keep the same order, so index i of one matches index i of the other.
        langs = new String[tempLangs.size()];
        langpics = new ImageIcon[tempLangpics.size()];
        tempLangs.toArray(langs);
        tempLangpics.toArray(langpics);
        try {
            // A failed read leaves atmSms null; setLanguage(String, boolean) reads the lists again
            // later.
            atmSms = ParseFiles.getListOfAtmSms("sms", "sms.ini");
        } catch (IOException ex) {
            atmSms = null;
        }
        ArrayList<String> comPorts = new ArrayList();
        // Lists the ports known to the gnu.io library; the loop keeps only those of serial type.
        Enumeration<CommPortIdentifier> portEnum = CommPortIdentifier.getPortIdentifiers();//проверка существования порта
        while (portEnum.hasMoreElements())
        {
          CommPortIdentifier portIdentifier = portEnum.nextElement();
          if(portIdentifier.getPortType() == CommPortIdentifier.PORT_SERIAL)
              comPorts.add(portIdentifier.getName());
        }
        // Example: ports COM1 and COM3 give {" ", "COM1", "COM3"}; with no serial ports the array
        // is just {" "}.
        coms = new String[comPorts.size() + 1];
        coms[0] = " ";
        for(int i = 1; i < coms.length; i++) {
            coms[i] = comPorts.get(i - 1);
        }
        
        
        // UIManager defaults reach components created afterwards, so these are set before
        // initComponents builds the window, its combo boxes and its file choosers.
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
        UIManager.put("JXMonthView.font", new Font("Arial", Font.PLAIN, 11));
        UIManager.put("JXMonthView.selectedBackground", new Color(22, 74, 138));
        UIManager.put("JXMonthView.selectedForeground", Color.WHITE);
        UIManager.put("JXMonthView.boxPaddingX", 1);
        UIManager.put("JXMonthView.boxPaddingY", 1);
        UIManager.put("JXMonthView.monthDownFileName", left);
        UIManager.put("JXMonthView.monthUpFileName", right);
 
        // These labels are read from language only after a language has been set above. Every
        // index used here must stay below the array size of 403.
        UIManager.put("FileChooser.cancelButtonText", language[1]);
        UIManager.put("FileChooser.lookInLabelText", language[292]);
        UIManager.put("FileChooser.fileNameLabelText", language[293]);
        UIManager.put("FileChooser.filesOfTypeLabelText", language[294]);
        UIManager.put("FileChooser.acceptAllFileFilterText", language[295]);
        UIManager.put("FileChooser.openButtonText", language[296]);
        UIManager.put("FileChooser.openDialogTitleText", language[296]);

        // 1092 x 683 is the size initComponents gives jLayeredPane4 and jTabbedPane1, so the
        // content area starts at the size those panes fill.
        this.getContentPane().setPreferredSize(new java.awt.Dimension(1092, 683));
        this.getContentPane().setMinimumSize(new java.awt.Dimension(1092, 683));
        initComponents();
        // Tabs are built as jPanel1, devices, servSetTab, settings and configuration. Removing
        // jPanel1 and servSetTab leaves devices at index 0, settings at 1 and configuration at 2,
        // the index main selects when a file is given on the command line.
        jTabbedPane1.remove(jPanel1);  
        jTabbedPane1.remove(servSetTab);
        // Set after building because initComponents creates comBox without a model of ports.
        comBox.setModel(new DefaultComboBoxModel(coms));
        tc65Filter = new ExtensionFileFilter("tc65",  new String[] {"tc65"});
        atm2Filter = new ExtensionFileFilter("atm2",  new String[] {"atm2"});
        tu41Filter = new ExtensionFileFilter("tu41",  new String[] {"tu41"});
        firmFilter = new ExtensionFileFilter("bin",   new String[] {"bin"});
        // additionalPane is built with four tabs, and setLanguage(String, boolean), run inside
        // initComponents, already removes tabs 3, 1 and 0, leaving the COM tab. Here the count is
        // then 1, index is 0 and nothing is removed. When the removal does run, removing the
        // highest index first keeps the lower indexes valid.
        int index = additionalPane.getTabCount() - 1;
        if(index > 0) {
            additionalPane.remove(3);
            additionalPane.remove(1);
            additionalPane.remove(0);
        }
}


    /**
     * Shows or hides devices table columns by abbreviation. Example: a list with "imei" and "conn"
     * gives column 0 width 100 and column 2 width 30, each pinned by equal minimum and maximum so
     * the user cannot resize it, while the other 17 columns get minimum, maximum and width 0.
     */
    public static void updColumnsDisp(ArrayList<String> list) {

        // columns[i] and abbrs[i] pair up, so abbrs[i] controls column i; both arrays and
        // devHeaderWidth must keep 19 entries in the same order as the table's columns.
        int[] columns = new int[] {0,1,2,3,4,5,6,7,8,9,10,11,
            12,13,14,15,16,17,18};
        String[] abbrs = new String[] {"imei", "descr", "conn", 
            "adress", "state", "server", "servadr", "firm", "hard", 
            "interf","sim", "phone1", "phone2", "time", "otap", 
            "dev", "delivery", "prot", "call"};
        for(int i = 0; i < columns.length; i++) {
            if(list.contains(abbrs[i])) {
                devicesTable.getColumnModel().getColumn(columns[i]).setMinWidth(devHeaderWidth[columns[i]]); 
                devicesTable.getColumnModel().getColumn(columns[i]).setMaxWidth(devHeaderWidth[columns[i]]);  
                devicesTable.getColumnModel().getColumn(columns[i]).setWidth(devHeaderWidth[columns[i]]);  
                devicesTable.getColumnModel().getColumn(columns[i]).setPreferredWidth(devHeaderWidth[columns[i]]);  
            } else {
                // Hiding sets preferred width and width before minimum and maximum, all to 0, so
                // the column collapses and cannot be dragged open again.
                devicesTable.getColumnModel().getColumn(columns[i]).setPreferredWidth(0);
                devicesTable.getColumnModel().getColumn(columns[i]).setWidth(0);
                devicesTable.getColumnModel().getColumn(columns[i]).setMinWidth(0); 
                devicesTable.getColumnModel().getColumn(columns[i]).setMaxWidth(0);   
            }
        }
    }


    @Override
    public void tableChanged(TableModelEvent e) {}


    /**
     * Starts the host connection thread and the database helper thread when the window first
     * opens, before any login takes place.
     */
    private void formWindowOpened(WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        // Calling connect to server thread
        new HostConnection().start();
        
        new DBHelper().start();
    }
//GEN-LAST:event_formWindowOpened

    private void serverPortFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_serverPortFieldActionPerformed
    }
//GEN-LAST:event_serverPortFieldActionPerformed

    
    private void formComponentShown(ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        // Read last user
        String[] name = ParseFiles.getLastUser();
        // getLastUser gives the last host login name at index 0 and the last database login name
        // at index 1, either of which can be null. The synthetic focus-lost calls fill the
        // matching saved passwords as if the user had left the name fields.
        if(name!=null){
            if(name[0]!=null) {
                nameField.setText(name[0]);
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
        // The last file path is absolute, written by rememberLastFile. A file that no longer
        // exists leaves the form as initComponents set it.
        if(lastFile!=null){
            File file = new File(lastFile);
            if(file.exists()){
                curFileLabel.setText(file.getName());
                // Unlike loadConfFromFile and saving, which keep only the file name, this keeps
                // the absolute path in curFile.
                curFile = file.getAbsolutePath();
                try {
                    try (InputStreamReader isr = new InputStreamReader(new FileInputStream(file),"UTF-8")) {
                        // The buffer holds the whole file (a char takes at least one byte), and
                        // the reads go on until the end. flip() sets the limit to the chars read,
                        // so toString() returns only those.
                        CharBuffer buffer = CharBuffer.allocate((int) file.length());
                        while (isr.read(buffer) > 0);
                        buffer.flip();
                        String content = buffer.toString();
                        // The -1 limit keeps trailing empty entries. A file ending in "%%%" yields
                        // a last entry with no "=", substring(0, -1) throws, and the catch below
                        // skips fillConfig, so nothing from the file is applied.
                        String[] conf = content.split("%%%",-1);
                        for(int i=0; i<conf.length; i++){
                            result.put(conf[i].substring(0, conf[i].indexOf("=")), conf[i].substring(conf[i].indexOf("=")+1));
                        }
                    }
                    // fillConfig runs only after every entry has parsed. Any failure while reading
                    // or parsing leaves the form unchanged and shows the read error.
                    fillConfig(result);
                } catch (Exception e){
                    showError(language[169], language[12]);
                }
            }
        }
    }
//GEN-LAST:event_formComponentShown

    private void devicesTableComponentShown(ComponentEvent evt) {//GEN-FIRST:event_devicesTableComponentShown
        
    }
//GEN-LAST:event_devicesTableComponentShown
    
    private void languageBox1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_languageBox1ActionPerformed
        // Reloads the texts for the chosen language, stores the choice in selected.ini, then
        // rebuilds the list so the chosen language moves to the front. fillLangs reads
        // selected.ini back, so the write must come before it.
        setLanguage(languageBox1.getSelectedItem().toString(), true);
        try (PrintWriter pw = new PrintWriter
                (new OutputStreamWriter(new FileOutputStream(Writables.getAppDir() + "lang\\selected.ini"), "UTF-8"))) {
            pw.println(languageBox1.getSelectedItem().toString());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        fillLangs();
        // The renderer is set again because fillLangs replaced rend with one built on the new
        // arrays.
        languageBox1.setModel(new DefaultComboBoxModel(langs));
        languageBox1.setRenderer(rend);
    }
//GEN-LAST:event_languageBox1ActionPerformed

    private void languageBox1PropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_languageBox1PropertyChange
        
    }
//GEN-LAST:event_languageBox1PropertyChange
    
    private void excelDevicesReportButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_excelDevicesReportButtonActionPerformed
        WriteExcel devicesRep = new WriteExcel();
        // The suggested name joins language[85] with the two picker dates formatted by df, inside
        // a Reports folder relative to the working directory.
        reportFileChooser.setSelectedFile(new File("Reports/" + language[85] + " " + df.format(firstDateField.getDate()) + 
                                               " - " + df.format(secondDateField.getDate()) + ".xls"));
        int returnVal = reportFileChooser.showDialog(this, language[90]);
        // If the chosen file exists and the user declines to overwrite it, the handler calls
        // itself to open the chooser again; cancelling the chooser ends that chain.
        if(returnVal == JFileChooser.APPROVE_OPTION){
            File file = reportFileChooser.getSelectedFile();
            if(file.exists()){
                prepareConfirm(language[178], language[179]);
                boolean res = ((ConfirmDialog)confirmDialog).showDialog();
                if(!res){excelDevicesReportButtonActionPerformed(evt); return;}
            }
            devicesRep.setOutputFile(file.getAbsolutePath());
            try {
                // The rows are taken from the report table's model as it is when the button is
                // pressed; a write error shows an error dialog and leaves nothing else changed
                // here.
                devicesRep.writeDevicesReport(((DevicesReportTableModel)devicesReportTable.getModel()).getData());
            } catch (IOException|WriteException ex) {
                showError(language[136], language[12]);
            }
        }
    }
//GEN-LAST:event_excelDevicesReportButtonActionPerformed

    private void firmwareFileChooserActionPerformed(ActionEvent evt) {//GEN-FIRST:event_firmwareFileChooserActionPerformed
        
    }
//GEN-LAST:event_firmwareFileChooserActionPerformed
            
    private void gprsToExcelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_gprsToExcelButtonActionPerformed
        WriteExcel gprsRep = new WriteExcel();
        // The dialog title serves as the suggested file name.
        reportFileChooser.setSelectedFile(new File(gprsReportDialog.getTitle() + ".xls"));
        int returnVal = reportFileChooser.showDialog(this, language[90]);
        if(returnVal == JFileChooser.APPROVE_OPTION){
            File file = reportFileChooser.getSelectedFile();
            if(file.exists()){
                prepareConfirm(language[178], language[179]);
                boolean res = ((ConfirmDialog)confirmDialog).showDialog();
                if(!res){gprsToExcelButtonActionPerformed(evt); return;}
            }
            gprsRep.setOutputFile(file.getAbsolutePath());
            try {
                // Passes the rows together with the model's getAllTime and getAllTraffic values.
                gprsRep.writeGPRSReport(((GPRSTableModel)gprsTable.getModel()).getData(),
                                        ((GPRSTableModel)gprsTable.getModel()).getAllTime(),
                                        ((GPRSTableModel)gprsTable.getModel()).getAllTraffic());
            } catch (IOException|WriteException ex) {
                showError(language[136], language[12]);
            }
        }
    }
//GEN-LAST:event_gprsToExcelButtonActionPerformed

    private void gprsToXmlButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_gprsToXmlButtonActionPerformed
        reportFileChooser.setSelectedFile(new File(gprsReportDialog.getTitle() + ".xml"));
        int returnVal = reportFileChooser.showDialog(this, language[90]);
        if(returnVal == JFileChooser.APPROVE_OPTION){
            File file = reportFileChooser.getSelectedFile();
            if(file.exists()){
                prepareConfirm(language[178], language[179]);
                boolean res = ((ConfirmDialog)confirmDialog).showDialog();
                if(!res){gprsToXmlButtonActionPerformed(evt); return;}
            }
            WriteXML.setOutputFile(file.getAbsolutePath());
            try {
                // The second argument is the text after the title's last space: a title "A B C"
                // gives "C", and a title with no space gives the whole title because lastIndexOf
                // returns -1 and substring starts at 0.
                WriteXML.writeGPRSReport(((GPRSTableModel)gprsTable.getModel()).getData(),
                                         gprsReportDialog.getTitle().substring(gprsReportDialog.getTitle().lastIndexOf(" ")+1),
                                         ((GPRSTableModel)gprsTable.getModel()).getAllTime(),
                                         ((GPRSTableModel)gprsTable.getModel()).getAllTraffic());
            } catch (FileNotFoundException ex) {
                showError(language[136], language[12]);
            }
        }
    }
//GEN-LAST:event_gprsToXmlButtonActionPerformed

    private void xmlDevicesReportButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_xmlDevicesReportButtonActionPerformed
        reportFileChooser.setSelectedFile(new File("Reports/" + language[85] + " " + df.format(firstDateField.getDate()) + 
                                               " - " + df.format(secondDateField.getDate()) + ".xml"));
        int returnVal = reportFileChooser.showDialog(this, language[90]);
        if(returnVal == JFileChooser.APPROVE_OPTION){
            File file = reportFileChooser.getSelectedFile();
            if(file.exists()){
                prepareConfirm(language[178], language[179]);
                boolean res = ((ConfirmDialog)confirmDialog).showDialog();
                if(!res){xmlDevicesReportButtonActionPerformed(evt); return;}
            }
            // WriteXML is used through static calls, so its output file is shared state and must
            // be set right before each write.
            WriteXML.setOutputFile(file.getAbsolutePath());
            try {
                WriteXML.writeDevicesReport(((DevicesReportTableModel)devicesReportTable.getModel()).getData());
            } catch (FileNotFoundException ex) {
                showError(language[136], language[12]);
            }
        }
    }
//GEN-LAST:event_xmlDevicesReportButtonActionPerformed

    private void simPhoneFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_simPhoneFieldActionPerformed
        
    }
//GEN-LAST:event_simPhoneFieldActionPerformed

        
    public static void smsSendingStarted(int left) {
        
        // language[281] must contain "..."; the count replaces the first occurrence. Example:
        // "Left: ... messages" with left 7 becomes "Left: 7 messages". Without "...", indexOf
        // returns -1 and substring(0, -1) throws.
        smsProgrLabel.setText(language[281].substring(0, language[281].indexOf("...")) + left + 
                                      language[281].substring(language[281].indexOf("...")+3));
        smsProgressFrame.setSize(smsProgressFrame.getPreferredSize());
        Dimension scr = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension window = smsProgressFrame.getSize();
        // Centres the window: a 1920 x 1080 screen and a 320 x 100 window give the location (800,
        // 490).
        smsProgressFrame.setLocation((scr.width-window.width)/2,(scr.height-window.height)/2);
        smsProgressFrame.setVisible(true);
        smsProgrIcon.setIcon(wait);
        
    }

    
    public static void setSmsProgress(String val) {
        // A value of "0" after trimming ends the progress through CheckNewPassThread; other values
        // update the label, and that update is posted to the event thread.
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

    
    /**
     * General settings apply only with one server, the alwaysRadio mode and no reserve for server
     * 1. In that case getConfig takes the address from the general fields and getTimes returns
     * null.
     */
    private boolean useGeneralSettings() {
        return serv1Radio.isSelected() && alwaysRadio.isSelected() && !useR1Box.isSelected();
    }

    
    
    class SaveConfThread implements Runnable{

        /**
         * Runs the save-to-device sequence off the event thread: validate the form, read the IMEI
         * from the connected device, register or update the device in the database and the table,
         * write the configuration and optionally change the service password. The finally block
         * covers every return and exception, hiding the wait dialog that saveButtonActionPerformed
         * shows.
         */
        @Override
        public void run() {
            try{
                resetBorders();
                // A null result means a check failed and has already marked its field or shown an
                // error.
                String[] formedConf = validateConfigAndFormString();
                System.out.println("ERROR5");
                if(formedConf==null) return;
                System.out.println("ERROR1");
                String description = descriptionArea.getText().trim();
                // Single quotes are dropped and the text is cut to 100 characters: a 130-character
                // description keeps its first 100.
                description = description.replace("'", "");
                if(description.length()>100) description = description.substring(0,100);
                String ip = ipField.getText().trim();
                String portText = portField.getText().trim();
                String pass = serverPassField.getText().trim();
                boolean deliver = includeInDel.isSelected();
                System.out.println("ERROR2");
                boolean isIp = false;
                if(jRadioButton2.isSelected()) isIp = true;
                System.out.println("ERROR3");
                String devPhone = simPhoneField.getText().trim();
                // The "+7" prefill counts as no number.
                if(devPhone.equals("+7")) devPhone = "";
                System.out.println("ERROR4");
                // With callback on, the device phone is checked with the flag false, which the
                // rest of the code passes for required fields; without callback it is checked with
                // true, the flag passed for unused servers.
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
                // A typed service password is used as it is; when the field is empty a stored
                // password for this IMEI is taken further down.
                if(!servicePassField.getText().isEmpty()){
                    System.out.println("ERROR8");
                    servicePass = servicePassField.getText();
                }
                // Get IMEI of connected device
                String imei;
                try {
                    // Blocks until the device answers. An interrupt ends the thread quietly, and
                    // finally still hides the wait dialog.
                    imei = DeviceConfig.getImei();
                    System.out.println("ERROR9 - " + imei);
                } catch (InterruptedException ex) {
                    return;
                }
                // A missing IMEI leads to one of two error texts: language[8] when
                // DeviceConfig.wrongpass is not set, language[185] when it is.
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
                // getServicePass returns one entry per IMEI passed in, so saved[0] belongs to this
                // device and is null when none is stored.
                String[] saved = ParseFiles.getServicePass(new String[]{imei});
                if(saved[0]!=null&&servicePass.isEmpty()) {
                    System.out.println("ERROR12");
                    servicePass = saved[0];
                }
                System.out.println("ERROR15");
                // The port stays 0 when the text is not a number; for a device already in the
                // table, 0 is replaced by its stored port below.
                int port = 0;
                // Getting port from virtual combo
                if(isIp){
                    try{
                        port = Integer.parseInt(portText);
                        System.out.println("ERROR14");
                    } catch (NumberFormatException ex){}
                } else {
                    Object selected = virtComBox.getSelectedItem();
                    if(selected==null) {
                        showValid(virtComBox, false);
                        System.out.println("ERROR13");
                        return;
                    }
                    String[] comPair = selected.toString().split(" ");
                    ip = comPair[0];
                    
                    // Example: the item "host (5001)" splits into "host" and "(5001)"; the port is
                    // the text between the first character and ")", giving 5001.
                    port = Integer.valueOf(comPair[1].substring(1, comPair[1].indexOf(")")));
                }

                System.out.println("ERROR16");
                Device dev = ((DeviceTableModel)devicesTable.getModel()).getDevice(imei);

                // Check for port already used in remote models
                
                if(isIp){
                    // The address is checked only in IP mode. For a device already in the table
                    // its IMEI is passed to checkAvailable as a third argument.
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
                // A new device gets tc65 true and an empty type; a known device keeps its own
                // values.
                boolean tc65 = true;
                String devType = "";
                String otap = "";
                if(otapField.getText()!=null) otap = otapField.getText().trim();

                System.out.println("ERROR20");
                // Empty form values fall back to what the table holds for this IMEI.
                if(dev != null){
                    if(description.isEmpty()) description = dev.getDescription();
                    if(ip.isEmpty()) ip = dev.getIP();
                    if(port==0) port = dev.getPort();
                    if(devPhone.isEmpty()) devPhone = dev.getPhone1();
                    tc65 = dev.isTC65();
                    devType = dev.getDevType();
                    boolean curSim = dev.useFirstSim();
                    System.out.println("ERROR21");
                    // The new entry keeps the old entry's status, SIM choice, hardware and
                    // encryption protocol and takes the rest from the form; formedConf[1] is the
                    // timetable text.
                    Device dev2 = new Device(imei,
                                       ip,
                                       ((description.isEmpty())?dev.getDescription():description),
                                       dev.getStatus(),
                                       port,
                                       isIp,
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
                    // The database is written only when isEqual reports a difference; the table
                    // row is refreshed in both cases.
                    if(!dev.isEqual(dev2)) DBHelper.editDevice(dev2, true);
                    ((DeviceTableModel)devicesTable.getModel()).updateRow(dev2);
                } else {
                    System.out.println("ERROR22");
                    // A new device starts with status 0, the first SIM and hardware "-".
                    dev = new Device(imei,
                             ip,
                             description,
                             0,
                             port,
                             isIp,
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
                        // A failed registration is printed, and the device is still added to the
                        // table.
                        DBHelper.registerDevice(dev, true);
                    } catch (Exception ex) {ex.printStackTrace();}
                    ((DeviceTableModel)devicesTable.getModel()).updateRow(dev);
                }
                try {
                    // The configuration goes to the device after the table and database are
                    // updated, so an interrupt here leaves those changes in place.
                    DeviceConfig.setConfiguration(servicePass, formedConf[0]);
                    System.out.println("ERROR24");
                    // The new password is set after the configuration. It replaces the stored
                    // password only when one was already stored for this IMEI.
                    if (changeServicePassBox.isSelected()){
                        DeviceConfig.setPass(servicePass,
                                            newServicePassField.getText().trim());
                        String[] savedNow = ParseFiles.getServicePass(new String[]{imei});
                        if(savedNow[0]!=null) ParseFiles.rememberServicePass(new String[]{imei}, newServicePassField.getText().trim());
                    }
                } catch (InterruptedException ex) {
                    System.out.println("ERROR23");
                    return;
                }
                // If the random box is selected, a fresh server password is generated for the next
                // save.
                randomBoxActionPerformed(new ActionEvent(randomBox, 0,""));
            } finally{
                System.out.println("ERROR25");
                waitDialog.setVisible(false);
                waitDialog.dispose();
            }
        }
    }


    /**
     * Checks the form and builds the configuration. Returns {configuration string, timetable
     * text}, or null when a check fails. The check groups run in order and stop at the first
     * failure; each valid... method calls resetBorders at its start, so stopping keeps the marks
     * the failing group set.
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

        // Overlap between windows is checked for two to four servers outside general settings and
        // call mode. In periodic mode the first row's fields are marked; in timetable mode an
        // error dialog is shown.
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
        // getOperator(name) yields {balance number, APN, user, password}, in the order the keys
        // balance1, apn1, username1 and pass1 below take them.
        String[] oper = ParseFiles.getOperator(operatorNameBox.getSelectedItem().toString());
        // operatorNameBox1 is hidden, but its selection still supplies the apn2, username2 and
        // pass2 values.
        String[] oper2 = ParseFiles.getOperator(operatorNameBox1.getSelectedItem().toString());
        String pass = serverPassField.getText().trim();
        String baudrate = baudrateBox2.getSelectedItem().toString();
        String outport = outportBox.getSelectedItem().toString();
        String mode = databitsBox2.getSelectedItem().toString();
        // Example: "8-N-1" gives data bits "8", stop bits "1" and parity 'N', which maps to 0;
        // "7-O-1" gives "7", "1" and parity 2.
        String databits = mode.substring(0, 1);
        String stopbits = mode.substring(4, 5);
        Integer parity;
        int par = mode.charAt(2);
        // 'N' gives parity 0 and 'E' parity 1. Every other character maps to 2.
        switch (par) {
            case 'N':
                parity = 0;
                break;
            case 'E':
                parity = 1;
                break;
            default:
                parity = 2;
                break;
        }

        String delay = modbusDelayField.getText().trim();
        String csddelay = modbusDelayField1.getText().trim();
        // The flow box index, 0 to 2, is stored rather than its text, so the order of the flow
        // array decides what each stored number selects.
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
        // times is null for general settings, the alwaysRadio mode and call mode; then the time
        // keys and the timetable stay empty.
        if (times != null) {
            // Periodic: the period comes from the first from-hour field (times[0]) and the
            // duration from the first to-hour field (times[2]); "30" and "5" give the timetable
            // "30.5".
            if (periodic) {
                period1 = times[0];
                duration1 = times[2];
                timetable = period1 + "." + duration1;
            } else {
                // Timetable: 08, 00, 18, 30 give "08:00" and "18:30", and the timetable
                // "08:00-18:30".
                time1 = times[0] + ":" + times[1];
                time2 = times[2] + ":" + times[3];
                timetable = time1 + "-" + time2;
                // Windows map to keys by configuration. In "2+1", start2/stop2 repeat window 1,
                // start3/stop3 take window 2 and start4/stop4 window 3. In "2", start2 repeats
                // window 1, start3 takes window 2 and start4 repeats it. In "4", start2 to start4
                // take windows 2 to 4. fillConfig reads them back by the same mapping.
                switch (config[0]) {
                    case TWOONESERVERS:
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
                    case TWOTWOSERVERS:
                        time11 = time1;
                        time12 = time2;
                        // This branch reads times[4] to times[7] without a length check, so it
                        // needs at least two windows in the times array.
                        time21 = times[4] + ":" + times[5];
                        time22 = times[6] + ":" + times[7];
                        time31 = time21;
                        time32 = time22;
                        break;
                    case FOURSERVERS:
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
                // Two empty fields produce ":", one character long, which is turned back into an
                // empty value.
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
        // getPhones and getCSD turn values shorter than three characters, such as the "+7"
        // prefill, into empty strings.
        String[] phone = getPhones();
        String[] csd = getCSD();
        boolean isIp = false;
        if (jRadioButton2.isSelected()) {
            isIp = true;
        }
        String otap = "";
        if (otapField.getText() != null) {
            otap = otapField.getText().trim();
        }

        int port = 0;
        if (isIp) {
            try {
                port = Integer.parseInt(portText);
            } catch (NumberFormatException e) {

            }
        } else {
            ip = "";
        }
        // onlycall is "+" in call mode and empty otherwise; fillConfig tests it for being
        // non-empty.
        String onlyCall = "";
        if (callRadio.isSelected()) {
            onlyCall = "+";
        }

        // res[0] lists the keys in a fixed order joined by "%%%"; fillConfig reads them back by
        // key, so the order does not matter there.
        String[] res = new String[2];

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
                "iptype=" + isIp,
                "csdmodbus=" + csdmodbus,
                "csdusermodbusdelay=" + csddelay,
                "anycsd=" + (anyCsdRadio.isSelected() ? "+" : "-"),
                "outport=" + outport
        );
        res[1] = timetable;
        return res;
    }


    /**
     * Joins the arguments with "%%%" between them and none after the last: ("a=1", "b=2") gives
     * "a=1%%%b=2". At least one argument is needed; with none, pars[-1] throws.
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
     * Unchecking hides and empties the delay, so a hidden value is not written as usermodbusdelay.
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
     * Returns the text after the last dot: "conf.tu41" gives "tu41"; "noext" gives "" and ".tc65"
     * gives "" because its only dot is at index 0.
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
     * Reads a "%%%"-separated key=value file into a map. The file is remembered as the last file
     * and named in curFileLabel before reading, so those change even if the read fails; a failure
     * shows an error and returns null.
     */
    private HashMap<String, String> loadConfFromFile(String filePath) {
        HashMap<String, String> result = new HashMap<>();
        File file = new File(filePath);
        ParseFiles.rememberLastFile(file.getAbsolutePath());
        curFileLabel.setText(file.getName());
        curFile = file.getName();
        try (InputStreamReader isr = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            // The buffer holds the whole file (a char takes at least one byte), and the reads go
            // on until the end.
            CharBuffer buffer = CharBuffer.allocate((int) file.length());
            while (isr.read(buffer) > 0);
            buffer.flip();
            String content = buffer.toString();
            // Without a limit, split drops trailing empty parts. The indexOf > 0 test skips parts
            // without "=" or starting with "=", so "a=1%%%junk%%%b=" gives {a=1, b=""}.
            String[] conf = content.split("%%%");

            for (int i = 0; i < conf.length; i++) {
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


    /**
     * Copies a configuration map into the form. It sets a control and then calls its handler with
     * a synthetic event, because setSelected does not run action handlers. Keys such as
     * configuration, ip2 to ip4, period, start1 and phone1 to phone4 are read without null checks,
     * so the map must contain them, as maps from saved configuration strings do.
     */
    private void fillConfig(HashMap<String, String> conf) {

        // The operator is matched on all four values; with no match the first entry is selected.
        String oper = ParseFiles.getOperator(conf.get("balance1"), conf.get("apn1"), conf.get("username1"), conf.get("pass1"));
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
        // Rebuilds the mode text: databits "8", parity "1" and stopbits "1" give "8-E-1". A
        // missing parity counts as N. Another parity value gives "8-1", which is not in the list,
        // and a non-editable combo box ignores an item it does not hold.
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
        // A missing flow key selects index 0.
        flowBox.setSelectedIndex(Integer.parseInt(conf.get("flow") == null ? "0" : conf.get("flow")));
        modbusDelayField.setText(conf.get("usermodbusdelay"));

        // Synthetic events make the handlers update the dependent controls
        if (conf.get("modbus") == null || conf.get("modbus").isEmpty()) {
            modbusCheckBox.setSelected(false);
            modbusCheckBoxItemStateChanged(new java.awt.event.ItemEvent(modbusCheckBox, 2, "olo", 2));
        } else {
            modbusCheckBox.setSelected(true);
            modbusCheckBoxItemStateChanged(new java.awt.event.ItemEvent(modbusCheckBox, 2, "olo", 2));
        };
        if (conf.get("csdmodbus") == null || conf.get("csdmodbus").isEmpty()) {
            modbusCheckBox1.setSelected(false);
            // This handler is called with null instead of an event. The CSD delay is loaded only
            // when csdmodbus is set; otherwise the handler clears modbusDelayField1.
            modbusCheckBox1ItemStateChanged(null);
        } else {
            modbusCheckBox1.setSelected(true);
            modbusCheckBox1ItemStateChanged(null);
            modbusDelayField1.setText(conf.get("csdusermodbusdelay"));
        };

        // parseBoolean returns false for null, so a map without iptype puts the form into virtual
        // COM mode.
        boolean ipType = Boolean.parseBoolean(conf.get("iptype"));
        if (ipType) {
            jRadioButton2.setSelected(true);
            jRadioButton2ActionPerformed(new java.awt.event.ActionEvent("olo", 2, "olo"));

        } else {
            jRadioButton1.setSelected(true);
            jRadioButton1ActionPerformed(new java.awt.event.ActionEvent("olo", 2, "olo"));

        };

        pinField3.setText(conf.get("pin1"));
        // Server fields per configuration. "2": ip1 is server 1, ip2 its reserve, ip3 server 2,
        // ip4 its reserve. "2+1": ip1 server 1, ip2 its reserve, ip3 server 2, ip4 server 3. "4":
        // ip1 to ip4 are servers 1 to 4.
        switch (conf.get("configuration")) {
            case TWOTWOSERVERS:
                s1IPField.setText(conf.get("ip1"));
                s1PortField.setText(conf.get("port1"));
                s1rIPField.setText(conf.get("ip2"));
                s1rPortField.setText(conf.get("port2"));
                s1IPField1.setText(conf.get("ip3"));
                s1PortField1.setText(conf.get("port3"));
                s1rIPField1.setText(conf.get("ip4"));
                s1rPortField1.setText(conf.get("port4"));
                // The reserve boxes are set before the server radio so serv2RadioActionPerformed
                // can enable useR1Box1 when useR1Box is ticked. serv1RadioActionPerformed clears
                // server 2's fields, so a configuration without ip3 ends with those empty.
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
            case TWOONESERVERS:
                s1IPField.setText(conf.get("ip1"));
                s1PortField.setText(conf.get("port1"));
                s1rIPField.setText(conf.get("ip2"));
                s1rPortField.setText(conf.get("port2"));
                s1IPField1.setText(conf.get("ip3"));
                s1PortField1.setText(conf.get("port3"));
                s1IPField2.setText(conf.get("ip4"));
                s1PortField2.setText(conf.get("port4"));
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
            case FOURSERVERS:
                s1IPField.setText(conf.get("ip1"));
                s1PortField.setText(conf.get("port1"));
                s1IPField1.setText(conf.get("ip2"));
                s1PortField1.setText(conf.get("port2"));
                s1IPField2.setText(conf.get("ip3"));
                s1PortField2.setText(conf.get("port3"));
                s1IPField3.setText(conf.get("ip4"));
                s1PortField3.setText(conf.get("port4"));
                // The highest filled address picks the server count. The radio handlers clear only
                // servers above the chosen count, which are empty here, so the filled fields keep
                // their values.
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

        // The mode comes from the keys in this order: a period means periodic, a start1 value
        // means timetable, an onlycall value means call mode, and otherwise the alwaysRadio mode.
        if (!conf.get("period").isEmpty()) {
            periodRadio.setSelected(true);
            // The periodic handler empties the time fields, so period and duration are written
            // after it.
            periodRadioActionPerformed(new java.awt.event.ActionEvent("olo", 2, "olo"));
            fromHourField1.setText(conf.get("period"));
            toHourField1.setText(conf.get("duration"));
        } else {
            // Restores the hour:minute layout before the mode is decided, so a periodic layout
            // from earlier does not remain.
            changeForTimetable();
            String t1 = conf.get("start1");
            String t2 = conf.get("stop1");
            String t11 = conf.get("start2");
            String t12 = conf.get("stop2");
            String t21 = conf.get("start3");
            String t22 = conf.get("stop3");
            String t31 = conf.get("start4");
            String t32 = conf.get("stop4");
            if (!t1.isEmpty()) {
                timetableRadio.setSelected(true);
                timetableRadioActionPerformed(new java.awt.event.ActionEvent("olo", 2, "olo"));
                switch (conf.get("configuration")) {
                    case TWOTWOSERVERS:
                        // For "2", window 2 comes from start3/stop3, where
                        // validateConfigAndFormString wrote it; start2 and start4 hold copies and
                        // are not read. A value "08:30" splits at ":" into "08" and "30".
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
                        }; break;
                    // For "2+1", windows 2 and 3 come from start3/stop3 and start4/stop4.
                    case TWOONESERVERS:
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
                    case FOURSERVERS:
                        // For "4", windows 2 to 4 come from start2/stop2, start3/stop3 and
                        // start4/stop4.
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
        // In general mode the general fields show ip1 and port1.
        if (useGeneralSettings()) {
            genServIPField.setText(conf.get("ip1"));
            genServPortField.setText(conf.get("port1"));
        }

        otapField.setText(conf.get("otap"));
        // anycsd "+" selects any-number mode. Otherwise fixed mode is set, and the CSD box is
        // ticked with the four numbers loaded when at least one of csd1 to csd4 is non-empty.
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
        // Without an outport key "485" is selected.
        if (conf.get("outport") != null) {
            outportBox.setSelectedItem(conf.get("outport"));
        } else {
            outportBox.setSelectedItem("485");
        };

        // An empty phone value leaves the field as it was, for example with the "+7" prefill from
        // newConfFileButtonActionPerformed.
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

        // Unticked so the loaded password stays as loaded; setSelected does not call
        // randomBoxActionPerformed.
        randomBox.setSelected(false);

        // Runs last so it sees the final server and mode radios.
        setGenAddressEnabled();
    }


    /**
     * Periodic layout: row 1's hour fields become period and duration, its minute fields and from
     * label are hidden, and rows 2 to 4 are disabled and emptied. This matches
     * validateConfigAndFormString, which reads the period from times[0] and the duration from
     * times[2].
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
        // changeForTimetable sets ":" first and takes its preferred size. Both start from the
        // preferred size, not the current size, so repeated calls do not add up.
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
     * Restores the timetable layout of row 1, with its from label, minute fields and ":"
     * separators, and enables rows 2 to 4. It empties row 1's hour fields and leaves the minute
     * fields as they are.
     */
    private void changeForTimetable() {
        accTimeLabel.setText(MainWindow.language[122]);
        from1.setEnabled(true);
        fromHourField1.setText("");
        fromMinuteField1.setVisible(true);
        jLabel14.setFont(new Font("Arial", Font.BOLD, 13));
        jLabel14.setText(":");
        jLabel14.setSize(jLabel14.getPreferredSize());

        toHourField1.setText("");
        toMinuteField1.setVisible(true);
        jLabel16.setFont(new Font("Arial", Font.BOLD, 13));;
        jLabel16.setText(":");
        jLabel16.setSize(jLabel16.getPreferredSize());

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
     * Disables and empties all four time rows and greys their headings; the alwaysRadio and call
     * handlers use it, as those modes send no windows.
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


    /**
     * Enables all four time rows; the periodic and timetable handlers call it before their layout
     * methods narrow it down.
     */
    private void enableTimes() {
        fromHourField1.setEnabled(true);
        fromMinuteField1.setEnabled(true);
        toHourField1.setEnabled(true);
        toMinuteField1.setEnabled(true);
        from1.setEnabled(true);
        to1.setEnabled(true);
        jLabel14.setEnabled(true);
        jLabel16.setEnabled(true);
        accTimeLabel.setForeground(enColor);

        fromHourField2.setEnabled(true);
        fromMinuteField2.setEnabled(true);
        toHourField2.setEnabled(true);
        toMinuteField2.setEnabled(true);
        from2.setEnabled(true);
        to2.setEnabled(true);
        jLabel15.setEnabled(true);
        jLabel18.setEnabled(true);
        accTimeLabel1.setForeground(enColor);

        fromHourField3.setEnabled(true);
        fromMinuteField3.setEnabled(true);
        toHourField3.setEnabled(true);
        toMinuteField3.setEnabled(true);
        from3.setEnabled(true);
        to3.setEnabled(true);
        jLabel22.setEnabled(true);
        jLabel23.setEnabled(true);
        accTimeLabel2.setForeground(enColor);

        fromHourField4.setEnabled(true);
        fromMinuteField4.setEnabled(true);
        toHourField4.setEnabled(true);
        toMinuteField4.setEnabled(true);
        from4.setEnabled(true);
        to4.setEnabled(true);
        jLabel25.setEnabled(true);
        jLabel26.setEnabled(true);
        accTimeLabel3.setForeground(enColor);
    }


    /**
     * Validates the five system fields, marking each bad one, then applies them. The host name
     * lookup and storing run on a separate thread, while the refresh period is applied at once and
     * the host connection is closed and the device table emptied right away, before that thread
     * ends.
     */
    private void saveSysButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveSysButtonActionPerformed
        final String ip = serverIPField.getText().trim();
        final String port = serverPortField.getText().trim();
        final String sqlIp = mySqlIpField.getText().trim();
        final String sqlPort = mySqlPortField.getText().trim();
        String secs = refreshField.getText().trim();

        showValid(serverIPField, true);
        showValid(serverPortField, true);
        showValid(mySqlIpField, true);
        showValid(mySqlPortField, true);
        showValid(refreshField, true);

        if (!Validation.isIP(ip, false) || !Validation.isPort(port, false)
                || !Validation.isIP(sqlIp, false) || !Validation.isPort(sqlPort, false)
                || !Validation.isSeconds(secs)) {

            if (!Validation.isIP(ip, false)) {
                showValid(serverIPField, false);
            }
            if (!Validation.isPort(port, false)) {
                showValid(serverPortField, false);
            }
            if (!Validation.isIP(sqlIp, false)) {
                showValid(mySqlIpField, false);
            }
            if (!Validation.isPort(sqlPort, false)) {
                showValid(mySqlPortField, false);
            }
            if (!Validation.isSeconds(secs)) {
                showValid(refreshField, false);
            }
            return;
        }

        seconds = Integer.parseInt(secs);
        HostConnection.setResponseWait(seconds);

        new Thread() {
            @Override
            public void run() {
                try {
                    // InetAddress.getByName may block on a name lookup; on this thread it does not
                    // hold up the window.
                    MainWindow.IP = InetAddress.getByName(ip);
                    MainWindow.PORT = Integer.parseInt(port);
                    HostConnection.IP = IP;
                    HostConnection.PORT = PORT;
                    try {//запомним ip, port и refresh seconds в файл
                        ParseFiles.rememberClientSettings(ip, port, "" + seconds);
                    } catch (IOException ex) {
                    }
                    ParseFiles.rememberDbParams(sqlIp, sqlPort);
                    DBHelper.setRefreshPeriod(seconds);
                    // The third argument is true when the login panel is hidden, that is after a
                    // login. A SQLException clears queued database work, closes the connection and
                    // shows the login panel again.
                    DBHelper.setIpPort(sqlIp, sqlPort, !loginPanel.isVisible());
                    showNoSqlConn(false);
                    HostConnection.wasConnectedOnce = false;
                } catch (UnknownHostException ex) {
                    showError(language[41], language[12]);
                } catch (SQLException e) {
                    DBHelper.forgetTasks();
                    try {
                        DBHelper.disconnect();
                    } catch (SQLException ex) {
                    }
                    showLogin(true);
                }
            }

        }.start();

        // The "saved" label is shown for 3 seconds on its own thread so the event thread is not
        // blocked; the label itself is changed on the event thread.
        new Thread() {
            @Override
            public void run() {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        settingsSavedLabel.setVisible(true);
                    }
                });
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                }
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        settingsSavedLabel.setVisible(false);
                    }
                });
            }
        }.start();
        HostConnection.disconnect();

        ((DeviceTableModel) devicesTable.getModel()).setDataVector(new ArrayList<>());//очистить таблицу девайсов
    }
//GEN-LAST:event_saveSysButtonActionPerformed

    private void tc65PanelComponentShown(ComponentEvent evt) {//GEN-FIRST:event_tc65PanelComponentShown
        // The CSD fields follow the CSD box; unticked fields get the "+7" prefill, which getCSD
        // stores as empty.
        if (csdCheckBox.isSelected()) {
            csdField1.setEnabled(true);
            csdField2.setEnabled(true);
            csdField3.setEnabled(true);
            csdField4.setEnabled(true);
        } else {
            csdField1.setEnabled(false);
            csdField1.setText("+7");
            csdField2.setEnabled(false);
            csdField2.setText("+7");
            csdField3.setEnabled(false);
            csdField3.setText("+7");
            csdField4.setEnabled(false);
            csdField4.setText("+7");
        }
    }
//GEN-LAST:event_tc65PanelComponentShown

    private void servSetTabComponentShown(ComponentEvent evt) {//GEN-FIRST:event_servSetTabComponentShown
        // Shows the saved client and database settings, or the loopback address with port 5009, a
        // 10-second refresh and database port 3306 when none are saved. A particular stored host
        // value is shown as the loopback address instead.
        String[] clientSettings = ParseFiles.getClientSettings();
        if (clientSettings != null) {
            serverIPField.setText(clientSettings[0]);
            if ("1.1.1.1".equals(clientSettings[0])) {
                serverIPField.setText("127.0.0.1");
            }
            serverPortField.setText(clientSettings[1]);
            refreshField.setText(clientSettings[2]);
        } else {
            serverIPField.setText("127.0.0.1");
            serverPortField.setText("5009");
            refreshField.setText("10");
        }
        String[] db = ParseFiles.getDbParams();
        if (db != null) {
            mySqlIpField.setText(db[0]);
            mySqlPortField.setText(db[1]);
        } else {
            mySqlIpField.setText("127.0.0.1");
            mySqlPortField.setText("3306");
        }
    }
//GEN-LAST:event_servSetTabComponentShown

    class LoadDevConfThread extends Thread {

        /**
         * The triggering event, passed on to newConfFileButtonActionPerformed.
         */
        ActionEvent evt;

        public LoadDevConfThread(ActionEvent evt) {
            this.evt = evt;
        }

        /**
         * Reads the connected device's configuration into the form: reset the form, read the IMEI,
         * choose the service password (typed first, then stored), pause 400 ms, read the
         * configuration and fill the form on the event thread. finally hides the wait dialog shown
         * by loadDevConfButtonActionPerformed.
         */
        @Override
        public void run() {
            try {
                resetBorders();
                String servicePass = "";
                if (!servicePassField.getText().isEmpty()) {
                    servicePass = servicePassField.getText();
                }

                // Resets the form to its defaults before anything is read from the device.
                newConfFileButtonActionPerformed(evt);
                String imei;
                try {
                    imei = DeviceConfig.getImei();
                    System.out.println(imei);
                } catch (InterruptedException e) {
                    return;
                }
                if (imei == null && !DeviceConfig.wrongpass) {
                    System.out.println("ERROR1");
                    showError(language[8], language[12]);
                    return;
                } else if (imei == null) {
                    System.out.println("ERROR2");
                    showError(language[185], language[12]);
                    return;
                }
                // getServicePass returns one entry per IMEI passed in, so saved[0] belongs to this
                // device and is null when none is stored.
                String[] saved = ParseFiles.getServicePass(new String[]{imei});
                if (saved[0] != null) {
                    System.out.println("ERROR3");
                    if (servicePass.isEmpty()) {
                        System.out.println("ERROR4");
                        servicePass = saved[0];
                    }
                }
                try {
                    Thread.sleep(400);
                } catch (InterruptedException ex) {
                    return;
                }
                HashMap<String, String> config;
                try {
                    config=DeviceConfig.getConfiguration(servicePass);
                    System.out.println("ERROR5");
                } catch (InterruptedException e) {
                    return;
                }
                // Three failure texts: language[322] when DeviceConfig.noFileFlag is set,
                // language[8] when wrongpass is not set, and language[185] otherwise.
                if (config == null && DeviceConfig.noFileFlag) {
                    showError(language[322], language[12]);
                    return;
                } else if (config == null && !DeviceConfig.wrongpass) {
                    showError(language[8], language[12]);
                    return;
                } else if (config == null) {
                    showError(language[185], language[12]);
                    return;
                }
                // fillConfig changes Swing components, so it is posted to the event thread.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        imeiField.setText(imei);
                        fillConfig(config);
                    }
                });
                try {
                    // The stored connection values are queued after fillConfig, and invokeLater
                    // runs tasks in the order posted, so they replace what fillConfig set for
                    // those fields.
                    Device dev = ((DeviceTableModel) devicesTable.getModel()).getDevice(imei);
                    if (dev != null) {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                descriptionArea.setText(dev.getDescription());
                                if (dev.isIp()) {
                                    jRadioButton2.setSelected(true);
                                    jRadioButton2ActionPerformed(new ActionEvent("olo", 2, "olo"));
                                } else {
                                    jRadioButton1.setSelected(true);
                                    jRadioButton1ActionPerformed(new ActionEvent("olo", 2, "olo"));
                                }
                                ipField.setText(dev.getIP());
                                portField.setText(dev.getPort().toString());
                                simPhoneField.setText(dev.getPhone1());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                waitDialog.setVisible(false);
            }
        }
    }


    private void imeiFieldInputMethodTextChanged(InputMethodEvent evt) {//GEN-FIRST:event_imeiFieldInputMethodTextChanged
        String imei = imeiField.getText().trim();
        if (!imei.isEmpty()) {
            Device dev = ((DeviceTableModel) devicesTable.getModel()).getDevice(imei);
            // An IMEI that is not in the device table leaves the form as it is.
            if (dev == null) return;
            // Description and connection type come from the table entry.
            descriptionArea.setText(dev.getDescription());
            if (!dev.isIp()) {
                jRadioButton1.setSelected(true);
                // These handlers ignore their event, so null is passed.
                jRadioButton1ActionPerformed(null);
            } else {
                jRadioButton2.setSelected(true);
                jRadioButton2ActionPerformed(null);
                ipField.setText(dev.getIP());
                portField.setText("" + dev.getPort());
            }
        }
    }
//GEN-LAST:event_imeiFieldInputMethodTextChanged

    private void editDeviceActionPerformed(ActionEvent evt) {//GEN-FIRST:event_editDeviceActionPerformed
        // Works on exactly one selected row; with none or several the handler ends here.
        int[] rows = devicesTable.getSelectedRows();
        if (rows.length != 1) {
            return;
        }
        if (devicesTable.getSelectedRow() < 0) {
            return;
        }
        // Clears the COM pair list and asks the host for free ports before the dialog opens.
        ChangeDialog.comPairs = null;
        comBox.setEnabled(true);
        virtComBox.setEnabled(true);
        HostConnection.getFreeComs();

        changeDialog.setSize(changeDialog.getPreferredSize());
        changeDialog.setLocationRelativeTo(jTabbedPane1);
        changeDialog.setVisible(true);
    }
//GEN-LAST:event_editDeviceActionPerformed

    private void deleteDeviceActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteDeviceActionPerformed
        int[] rows = devicesTable.getSelectedRows();
        if (rows == null) {
            return;
        }

        // View indexes are turned into model indexes before confirming, because sorting can make
        // the two differ.
        if (rows.length > 0) {
            for (int i = 0; i < rows.length; i++) {
                rows[i] = devicesTable.convertRowIndexToModel(rows[i]);
            }
            prepareConfirm(language[17], language[18]);
            boolean res = ((ConfirmDialog) confirmDialog).showDialog();
            if (res) {
                synchronized (devicesTable) {
                    ((DeviceTableModel) devicesTable.getModel()).hideRow(rows);
                    String[] imeis = new String[rows.length];
                    for (int i = 0; i < rows.length; i++) {
                        // IMEIs are read at the same model indexes after hideRow has run.
                        imeis[i] = devicesTable.getModel().getValueAt(rows[i], 0).toString();
                    }
                    DBHelper.removeDevices(imeis);
                }
            }
        }
        devicesTable.clearSelection();
    }
//GEN-LAST:event_deleteDeviceActionPerformed

    private void updateDeviceActionPerformed(ActionEvent evt) {//GEN-FIRST:event_updateDeviceActionPerformed
        // Sends new firmware. The selected rows must agree on whether column 15 equals
        // language[189]; a mix shows an error. Rows that match open UpdDialog; other rows get a
        // firmware file read and sent with one service password per device.
        int[] rows = devicesTable.getSelectedRows();
        if (rows == null) {
            return;
        }
        boolean tc65First = false;
        if (rows.length > 0) {
            for (int i = 0; i < rows.length; i++) {
                rows[i] = devicesTable.convertRowIndexToModel(rows[i]);
            }
            tc65First = devicesTable.getModel().getValueAt(rows[0], 15).equals(language[189]);
            for (int i = 1; i < rows.length; i++) {
                if (devicesTable.getModel().getValueAt(rows[i], 15).equals(language[189]) != tc65First) {
                    showError(language[2], language[12]);
                    return;
                }
            }
        }
        if (tc65First) {
            updDialog.setSize(updDialog.getPreferredSize());
            updDialog.setLocationRelativeTo(jTabbedPane1);
            updDialog.setModal(true);
            updDialog.setVisible(true);

        } else {
            String[] imeis = new String[rows.length];
            for (int i = 0; i < imeis.length; i++) {
                imeis[i] = devicesTable.getModel().getValueAt(rows[i], 0).toString();
            }
            openConfFCh.setFileFilter(firmFilter);
            openConfFCh.setVisible(true);
            int returnVal = openConfFCh.showOpenDialog(this);

            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = openConfFCh.getSelectedFile();
                try (InputStream is = new FileInputStream(file)) {
                    // Reads the file into one array sized by available(), with a single read call.
                    byte[] b = new byte[is.available()];
                    is.read(b);

                    String[] saved = ParseFiles.getServicePass(imeis);
                    // Counts devices with no stored password. If only some lack one, the prompt
                    // shows the skip choice preselected; if none has one, the password field is
                    // enabled and the choice is hidden.
                    int notSaved = 0;
                    for (int i = 0; i < saved.length; i++) {
                        if (saved[i] == null) {
                            notSaved++;
                        }
                    }
                    if (notSaved > 0) {
                        if (notSaved != imeis.length) {
                            unsavedLabel.setText(language[241] + " "
                                    + notSaved + " " + language[242]);
                            notSavedPanel.setVisible(true);
                            notEnterRadio.setSelected(true);
                            notEnterRadioActionPerformed(new ActionEvent(notSavedPanel, 0, ""));
                            inputDialog.setPreferredSize(new Dimension(500, 265));
                            inputDialog.setSize(inputDialog.getPreferredSize());
                        } else {
                            notSavedPanel.setVisible(false);
                            enterRadio.setSelected(true);
                            enterRadioActionPerformed(new ActionEvent(notSavedPanel, 0, ""));
                            inputDialog.setPreferredSize(new Dimension(500, 170));
                            inputDialog.setSize(inputDialog.getPreferredSize());
                        }

                        String pass = showInput(language[218]);
                        if (((InputDialog) inputDialog).getCancel()) {
                            return;
                        }
                        int j = 0;
                        if (enterRadio.isSelected()) {
                            String[] newIms = new String[notSaved];
                            for (int i = 0; i < saved.length; i++) {
                                if (saved[i] == null) {
                                    saved[i] = pass;
                                    newIms[j] = imeis[i];
                                    j++;
                                }
                            }
                            if (remBox.isSelected()) {
                                ParseFiles.rememberServicePass(newIms, pass);
                            }
                        } else {
                            // Example: IMEIs [A, B, C], saved [p, null, q]. Entering x gives saved
                            // [p, x, q] and, with remBox, stores x for B. Skipping gives imeis [A,
                            // C] and saved [p, q, q], whose first two entries pair with A and C.
                            String[] ims = new String[imeis.length - notSaved];
                            j = 0;
                            for (int i = 0; i < imeis.length; i++) {
                                if (saved[i] != null) {
                                    ims[j] = imeis[i];
                                    // The passwords move along, so saved[j] stays the password of ims[j].
                                    saved[j] = saved[i];
                                    j++;
                                }
                            }
                            imeis = ims;
                        }
                    }

                    HostConnection.firmwareATM(imeis, b, saved);

                } catch (IOException ex) {
                    showError(language[169], language[12]);
                }
            }
        }
    }
//GEN-LAST:event_updateDeviceActionPerformed


    private void devicesTableMouseClicked(MouseEvent evt) 
    {

        // Clicks are ignored while the table is disabled, as showSqlConnLost leaves it when the
        // database connection is lost.
        if (!devicesTable.isEnabled()) return;     
        
        if (evt.getButton() == MouseEvent.BUTTON3) 
        { 
          // This only sets a baseline from the connection state. When rows are selected and the
          // server is connected, the right-click block further down sets these items again.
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
        
        // The clicked view row comes from the y position: with rows 16 pixels high, y = 40 gives
        // row 2. Clicks below the last row end here.
        int row = evt.getY()/devicesTable.getRowHeight();
        if (row >= devicesTable.getRowCount() || row < 0){
            return;
        }

        // If selected row is not in previous selected rows.
        int[] rows=devicesTable.getSelectedRows();
        boolean clickedRowSelected=false;
        for (int i=0;i<rows.length;i++){
            if (rows[i]==row){
                clickedRowSelected=true;
                break;
            }
        }
        // A click outside the current selection without Ctrl makes the clicked row the single
        // selection and shows its IMEI and description.
        if (!clickedRowSelected && !evt.isControlDown()){
              devicesTable.clearSelection();
              devicesTable.changeSelection(row,0,false,false);               
                selImei.setText(devicesTable.getModel().getValueAt(devicesTable.convertRowIndexToModel(row),0).toString());
                selDescription.setText(devicesTable.getModel().getValueAt(devicesTable.convertRowIndexToModel(row), 1).toString());
        }
        int[] r = devicesTable.getSelectedRows(); 
         // Only r[0] is converted here; the loop below converts the other entries.
         if (r.length>0) r[0] = devicesTable.convertRowIndexToModel(r[0]);
        if (r.length == 1){        
                selImei.setText(devicesTable.getModel().getValueAt(r[0],0).toString());
                selDescription.setText(devicesTable.getModel().getValueAt(r[0], 1).toString());
                formReportButton1.setEnabled(true);
        }else{
                selImei.setText("");
                selDescription.setText("");
                formReportButton1.setEnabled(false);
        }
        // Nothing is selected, e.g. the only selected row was deselected with Ctrl.
        if (r.length == 0) return;
        // tc65 holds the first row's type; sameType turns false when a later row differs.
        boolean tc65,sameType=true;
        if ( devicesTable.getModel().getValueAt(r[0], 15).toString().equals(language[189])) {
             tc65 = true; 
        }else{
             tc65 = false;
        }   
        
        // Commands need protocol version 1.0 or later.
        String prot=devicesTable.getModel().getValueAt(r[0], 17).toString();
        // A protocol "major.minor" counts as major*1000 + minor: "1.0" gives 1000 and passes,
        // "0.9" gives 9 and fails, "1.12" gives 1012. The text must contain a dot, or substring(0,
        // -1) throws.
        boolean canSendCommands=!tc65 && !prot.isEmpty() && (Integer.valueOf(prot.substring(0, prot.indexOf(".")))*1000 + Integer.valueOf(prot.substring(prot.indexOf(".")+1)) >= 1000);

        for (int i=1;i<r.length; i++){
                r[i] = devicesTable.convertRowIndexToModel(r[i]);
                boolean curTC65;
                if ( devicesTable.getModel().getValueAt(r[i], 15).toString().equals(language[189])) {
                     curTC65 = true;
                }else{
                     curTC65 = false;
                }
                    if (tc65 != curTC65) sameType = false;

            prot=devicesTable.getModel().getValueAt(r[i], 17).toString();                
            canSendCommands = canSendCommands && !curTC65 && !prot.isEmpty() && 
                    (Integer.valueOf(prot.substring(0, prot.indexOf(".")))*1000 + Integer.valueOf(prot.substring(prot.indexOf(".")+1)) >= 1000);
        }
       
        // Режим доступности кнопок дистанционных настроек
        if(canSendCommands){
            commandsRadio.setEnabled(true);
        }else{
            commandsRadio.setEnabled(false);
            connectionsRadio.setSelected(true);
            connectionsRadioActionPerformed(null);
        }
        
        // Если нажата правая кнопка
        if (evt.getButton() == MouseEvent.BUTTON3 && !HostConnection.isConnected()){
            // While the server is down the items keep the baseline set above.
            rPopUp.show(devicesTable,evt.getX(),evt.getY());
            return;
        }
        // With the host connected the items follow the selection: editing needs one row, mixed
        // types turn off the type-specific items, and sending commands and loading settings follow
        // canSendCommands.
        if (evt.getButton() == MouseEvent.BUTTON3){ 
            if(r.length>1) {
                editDevice.setEnabled(false);
            }else{
                editDevice.setEnabled(true);
            }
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
        // Asks the host to call the selected devices, by IMEI.
        int[] rows = devicesTable.getSelectedRows();
        if (rows == null || rows.length == 0) return;
        for (int i=0;i<rows.length;i++){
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
        // The report type comes from the first row's entryType, 0 to 3, the same numbers
        // formReportButtonActionPerformed passes; an empty report makes getFirst throw
        // NoSuchElementException.
        switch(((RemoteReportTableModel)remoteReportTable.getModel()).getData().getFirst().entryType){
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
        // The name holds one date when both pickers format to the same day, and the range
        // otherwise.
        if (!df.format(firstDateField.getDate()).equals(df.format(secondDateField.getDate()))){
            reportFileChooser.setSelectedFile(new File("Reports/" + type + " " + df.format(firstDateField.getDate())
                    + " - " + df.format(secondDateField.getDate()) + ".xls"));
        }else{
            reportFileChooser.setSelectedFile(new File("Reports/" + type + " " + df.format(firstDateField.getDate()) + ".xls"));
        }
        int returnVal = reportFileChooser.showDialog(this, language[90]);
        if (returnVal == JFileChooser.APPROVE_OPTION){
            File file = reportFileChooser.getSelectedFile();
            // Ask before overwriting, choose again if refused.
            if (file.exists()){
                prepareConfirm(language[178], language[179]);
                boolean res = ((ConfirmDialog)confirmDialog).showDialog();
                if (!res){
                    remote2excelButtonActionPerformed(evt);
                    return;
                }
            }
            remoteRep.setOutputFile(file.getAbsolutePath());
            try{
                // The header text of column 1 is passed along with the rows.
                remoteRep.writeRemoteReport(((RemoteReportTableModel)remoteReportTable.getModel()).getData(),
                        remoteReportTable.getModel().getColumnName(1));
            }catch(IOException | WriteException ex){
                showError(language[136], language[12]);
            }
        }
    }


    private void remote2xmlButtonActionPerformed(ActionEvent evt) 
    {
        String type = "";
        // Same type lookup as the Excel export; the name here holds the range even for one day,
        // and the flag passed is whether column 1's header equals language[77].
        switch(((RemoteReportTableModel)remoteReportTable.getModel()).getData().getFirst().entryType){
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
        reportFileChooser.setSelectedFile(new File("Reports/" + type + " " + df.format(firstDateField.getDate()) + " - "
                + df.format(secondDateField.getDate()) + ".xml"));
        int returnVal = reportFileChooser.showDialog(this, language[90]);
        if (returnVal == JFileChooser.APPROVE_OPTION){
            File file = reportFileChooser.getSelectedFile();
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
                WriteXML.writeRemoteReport(((RemoteReportTableModel)remoteReportTable.getModel()).getData(),
                        remoteReportTable.getModel().getColumnName(1).equals(language[77]));
            }catch(FileNotFoundException ex){
                showError(language[136], language[12]);
            }
        }
    }


    private void remoteSettingsActionPerformed(ActionEvent evt) 
    {
        // Sends a settings file to the selected devices. The file filter follows the first row:
        // the language[189] type, the tu41 check, or the third filter. Rows are compared only on
        // the language[189] test, so rows that differ in the tu41 check still pass together.
        int[] rows = devicesTable.getSelectedRows();
        if (rows == null || rows.length < 1) return;
        String[] imeis = new String[rows.length];
        for (int i=0;i<rows.length;i++){
            rows[i] = devicesTable.convertRowIndexToModel(rows[i]);
        }
        boolean tc65First = devicesTable.getModel().getValueAt(rows[0], 15).equals(language[189]);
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
            byte[] b = new byte[is.available()];
            is.read(b);
            // Password handling matches updateDeviceActionPerformed: stored passwords are used,
            // and missing ones are entered once or their devices are skipped.
            String[] saved = ParseFiles.getServicePass(imeis);
            int notSaved = 0;
            for (int i=0;i<saved.length;i++){
                if (saved[i] == null) notSaved++;
            }
            // Ask for a service password for devices that have none saved.
            if (notSaved > 0){
                if (notSaved != imeis.length){
                    unsavedLabel.setText(language[241] + " " + notSaved + " " + language[242]);
                    notSavedPanel.setVisible(true);
                    notEnterRadio.setSelected(true);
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
                if (((InputDialog)inputDialog).getCancel()) return;
                int j = 0;
                if (enterRadio.isSelected()){
                    String[] newIms = new String[notSaved];
                    for (int i=0;i<saved.length;i++){
                        if (saved[i] == null){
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
                            // The passwords move along, so saved[j] stays the password of ims[j].
                            saved[j] = saved[i];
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
        // Empties the new password and enables its field only while the box is ticked.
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
        smsATMDialog.setModal(true);
        smsATMDialog.setVisible(true);
    }


    private void rPopUpComponentShown(ComponentEvent evt) {                                      


    }
                                     

    private void formReportButton1ActionPerformed(ActionEvent evt) {                                                  
        String imei = selImei.getText();
        // A report needs a 15-digit IMEI in selImei, which the table fills for a single selection.
        if(!imei.matches("\\d{15}")){
            return;
        }
        Date from = firstDateField1.getDate();
        // The end is moved forward by 24 hours (86,400,000 ms) so the last picked day lies inside
        // the range. Connections are reported, or one of three command reports chosen by the combo
        // index 0 to 2.
        Date to = new Date(secondDateField1.getDate().getTime() + 24*60*60*1000);
        if (connectionsRadio.isSelected()){
            DBHelper.getGPRSReport(from,to,imei);
        }else{
            switch(commandTypeCombo.getSelectedIndex()){
                case 0:
                    DBHelper.getCommandGpioReport(from,to,imei);
                    break;
                case 1:
                    DBHelper.getCommandStateReport(from,to,imei);
                    break;
                case 2:
                    DBHelper.getCommandSettingsReport(from,to,imei);
                    break;
            }
        }
    }
             

    private void formReportButtonActionPerformed(ActionEvent evt) {
    Date from = firstDateField.getDate();
    Date to = secondDateField.getDate();
    // The end date is moved forward by one day as in the single-device report. The remote report
    // numbers 0 to 3 match the entryType cases the exports use for their file names.
    to=new Date(to.getTime()+24*60*60*1000);
            
            if (newDevsRadio.isSelected()){
                if (!repDatesValid()) return;
                    DBHelper.getDevicesReport(from,to);
            }else if (callsRadio.isSelected()){
                if (!repDatesValid()) return;
                    DBHelper.getRemoteReport(from, to,0);
            }else if (firmRadio.isSelected()){
                if (!repDatesValid()) return;
                    DBHelper.getRemoteReport(from, to,1);
            }else if (setRadio.isSelected()){
                if (!repDatesValid()) return;
                    DBHelper.getRemoteReport(from, to,2);
            }else if (smsRadio.isSelected()){
                if (!repDatesValid()) return;                
                    DBHelper.getRemoteReport(from, to,3);
            }else if (allConnectionsRadio.isSelected()){
                if (!repDatesValid()) return;
                    DBHelper.getAllConnectionsReport(from, to);
            }            
    }
                                               

    private void radiofidLabelMouseClicked(MouseEvent evt)                                           
    {                                               
        // Opens this footer link in the system browser through BareBonesBrowserLaunch.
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
        inputField.setText("");
        ((InputDialog)inputDialog).setCancel(true);
    }


    
    private void fileChooserComponentShown(ComponentEvent evt) {                                           

    }

	
	
	private void opCreateButtonActionPerformed(ActionEvent evt) {
		// The balance number is validated and name and APN must be non-empty; login and password
		// are optional. After saving, operators is reloaded and operatorNameBox gets a new model,
		// while operatorNameBox1 keeps its old one.
		String name=opNameField.getText().trim();
		String balance=balNumberField.getText().trim();
		String apn=opApnField.getText().trim();
		String login=opLoginField.getText().trim();
		String pass=opPassField.getText().trim();
		showValid(balNumberField, true);
		showValid(opNameField, true);
		showValid(opApnField, true);
		boolean valid=true;
		if(!Validation.isBalance(balance, false)) {
			valid=false;
			showValid(balNumberField, false);
		}
		if(name.isEmpty()) {
			valid=false;
			showValid(opNameField, false);
		}
		if(apn.isEmpty()) {
			valid=false;
			showValid(opApnField, false);
		}
		if(valid) {
			ParseFiles.rememberOperator(name, balance, apn, login, pass);
			operCreateDialog.setVisible(false);
			loadOperators();
			operatorNameBox.setModel(new DefaultComboBoxModel<String>(operators));
		}
	}

	
	private void radiofidLabel3MouseClicked(MouseEvent evt) {
		BareBonesBrowserLaunch.openURL("http://www.maker-site.example/");
	}

	
	private void irzLabel3MouseClicked(MouseEvent evt) {
		BareBonesBrowserLaunch.openURL("http://www.router-maker.example/");
	}

	
	private void inputOkButtonActionPerformed(ActionEvent evt) {
		((InputDialog)inputDialog).setResult(new String(inputField.getPassword()).trim());
		inputField.setText("");
		inputDialog.setVisible(false);
	}

	
	private void genServIPFieldInputMethodTextChanged(InputMethodEvent evt) {
	}

	
	private void genServIPFieldFocusLost(FocusEvent evt) {
		// Copies the general address into server 1's field. getConfig reads the general field
		// itself in general mode, and this keeps server 1 in step when general mode is left.
		s1IPField.setText(genServIPField.getText());
	}

	
	private void genServIPFieldActionPerformed(ActionEvent evt) {
	}

	
	private void genServIPFieldPropertyChange(PropertyChangeEvent evt) {
	}

	
	private void genServIPFieldVetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
	}

	
	private void clearServers(boolean second, boolean third, boolean fourth) {
		// second clears server 2 with its reserve; third and fourth clear servers 3 and 4.
		if(second){
			s1IPField1.setText("");
			s1PortField1.setText("");
			s1rIPField1.setText("");
			s1rPortField1.setText("");
		}
		if(third){
			s1IPField2.setText("");
			s1PortField2.setText("");
		}
		if(fourth){
			s1IPField3.setText("");
			s1PortField3.setText("");
		}
	}

	
	private void formComponentHidden(ComponentEvent evt) {
	}

	
	private void genServPortFieldFocusLost(FocusEvent evt) {
		s1PortField.setText(genServPortField.getText());
	}

	
	private void stopInstantActionPerformed(ActionEvent evt) {
		// Hides the progress dialog; the InstConfThread started with it is not stopped here.
		instantDialog.setVisible(false);
	}

	
	private void instantDialogComponentShown(ComponentEvent evt) {
		instantProgress.setValue(0);
	}

	
	private void licenseBoxActionPerformed(ActionEvent evt) {
		if(licenseBox.isSelected()) {
			licenseOk.setEnabled(true);
		}
		else {
			licenseOk.setEnabled(false);
		}
	}

	
	private void licenseCancelActionPerformed(ActionEvent evt) {
		// Declining the license ends the program.
		System.exit(0);
	}

	
	private void licenseOkActionPerformed(ActionEvent evt) {
		ParseFiles.licenseAsked();
		licenseDialog.setVisible(false);
	}

	
	private void inputFieldActionPerformed(ActionEvent evt) {
		inputOkButtonActionPerformed(evt);
	}

	
	private void inputDialogWindowClosed(WindowEvent evt) {
		inputField.setText("");
	}

	
	private void dbStatsLabelMouseClicked(MouseEvent evt) {
	}

	
	private void devStatsLabelMouseClicked(MouseEvent evt) {
	}

	
	private void firstDateFieldActionPerformed(ActionEvent evt) {
	}

	
	private void licenseLangBoxActionPerformed(ActionEvent evt) {
		// Same as languageBox1ActionPerformed, but both language boxes get the rebuilt list.
		setLanguage(licenseLangBox.getSelectedItem().toString(), true);
		try(PrintWriter pw=new PrintWriter(new OutputStreamWriter(new FileOutputStream(Writables.getAppDir()+"lang\\selected.ini"), "UTF-8"))) {
			pw.println(licenseLangBox.getSelectedItem().toString());
		}
		catch(IOException ex) {
			ex.printStackTrace();
		}
		fillLangs();
		licenseLangBox.setModel(new DefaultComboBoxModel<>(langs));
		licenseLangBox.setRenderer(rend);
		languageBox1.setModel(new DefaultComboBoxModel<>(langs));
		languageBox1.setRenderer(rend);
	}

	
	private void licenseLangBoxPropertyChange(PropertyChangeEvent evt) {
	}

	
	private void saveCurStateIcMouseClicked(MouseEvent evt) {
	}

	
	private void formComponentResized(ComponentEvent evt) {
		// Lays the window out again for the new size. Example with a 1092 x 683 content area:
		// curPanel, 1000 wide, goes to x 46; languageBox1 to 46 + 1000 - 130 - 50 = 866;
		// reportsPanel to y 683 - 25 - 20 - 210 = 428 with 20-pixel footers. h is the frame
		// height, which includes its border, while contSize is the content area.
		int w=this.getContentPane().getSize().width, h=this.getHeight();
		jLayeredPane4.setPreferredSize(new Dimension(w,h));
		jLayeredPane4.setSize(jLayeredPane4.getPreferredSize());
		jTabbedPane1.setPreferredSize(new Dimension(w,h));
		jTabbedPane1.setSize(jTabbedPane1.getPreferredSize());
		curPanel.setLocation((w-curPanel.getWidth())/2, curPanel.getLocation().y);
		languageBox1.setLocation(curPanel.getLocation().x+curPanel.getWidth()-languageBox1.getWidth()-50, languageBox1.getLocation().y);
		jLayeredPane1.setLocation(curPanel.getLocation().x, jLayeredPane1.getLocation().y);
		Dimension contSize=this.getContentPane().getSize();
		reportsPanel.setLocation(curPanel.getLocation().x+50, contSize.height-25-radiofidLabel.getHeight()-reportsPanel.getHeight());
		validDataLabel.setLocation(curPanel.getLocation().x, contSize.height-25-radiofidLabel.getHeight()-reportsPanel.getHeight()-20);
		// The table area fills the space between curPanel and validDataLabel: 683 - 25 - 20 - 210
		// - 20 - 13 - 30 = 365 in that example.
		jLayeredPane1.setSize(jScrollPane1.getPreferredSize().width, contSize.height-25-radiofidLabel.getHeight()-reportsPanel.getHeight()-20-13-curPanel.getHeight());
		jScrollPane1.setSize(jLayeredPane1.getSize());
		// With the statistics panel hidden, reportsPanel and the label move down by its height and
		// the table grows by the same amount, as dbStatsLabelMouseReleased does.
		if(!report1Panel.isVisible()) {
			reportsPanel.setLocation(reportsPanel.getLocation().x, reportsPanel.getLocation().y+report1Panel.getHeight());
			validDataLabel.setLocation(curPanel.getLocation().x, contSize.height-25-radiofidLabel.getHeight()-reportsPanel.getHeight()-20+report1Panel.getHeight());
			jLayeredPane1.setSize(jLayeredPane1.getWidth(), jLayeredPane1.getHeight()+report1Panel.getHeight());
			jScrollPane1.setSize(jLayeredPane1.getSize());
		}
		// Footers sit at y = 683 - 20 - 28 = 635 in that example, the right link at x = 1092 - 200
		// - 10 = 882 and the support link at x = 10 + 200 + 30 = 240.
		int x=10, y=contSize.height-radiofidLabel.getHeight()-28, ix=contSize.width-irzLabel.getSize().width-10, sx=10+radiofidLabel.getSize().width+30;
		radiofidLabel.setLocation(x, y);
		irzLabel.setLocation(ix, y);
		support.setLocation(sx, y+2);
		servHeaderPanel.setLocation((w-servHeaderPanel.getWidth())/2, servHeaderPanel.getLocation().y);
		servSetInTab.setLocation((w-servSetInTab.getWidth())/2, servSetInTab.getLocation().y);
		radiofidLabel1.setLocation(x, y);
		irzLabel1.setLocation(ix, y);
		support1.setLocation(sx, y+2);
		configPane.setLocation((w-configPane.getWidth())/2, configPane.getLocation().y);
		radiofidLabel3.setLocation(x, y);
		irzLabel3.setLocation(ix, y);
		support2.setLocation(sx, y+2);
	}

	
	private void searchSetButtonMouseClicked(MouseEvent evt) {
	}

	
	private void devCheckActionPerformed(ActionEvent evt) {
	}

	
	private void saveSearchSetActionPerformed(ActionEvent evt) {
		// The arguments follow the order searchSetDialogComponentShown reads searchFlags back.
		ParseFiles.rememberSearchSettings(imeiCheck.isSelected(), descrCheck.isSelected(), connCheck.isSelected(),
				addressCheck.isSelected(), servAddressCheck.isSelected(), firmCheck.isSelected(), simCheck.isSelected(),
				phoneCheck.isSelected(), timeCheck.isSelected(), otapCheck.isSelected(), devCheck.isSelected(), ccidCheck.isSelected());
		searchSetDialog.setVisible(false);
	}

	
	private void searchButtonMouseClicked(MouseEvent evt) {
	}

	
	private void searchSetDialogComponentShown(ComponentEvent evt) {
		searchSetDialog.setSize(searchSetDialog.getPreferredSize());
		// searchFlags[0]..searchFlags[11] follow the argument order of rememberSearchSettings, so
		// the array needs at least 12 entries.
		boolean[] searchFlags=ParseFiles.getSearch();
		imeiCheck.setSelected(searchFlags[0]);
		descrCheck.setSelected(searchFlags[1]);
		connCheck.setSelected(searchFlags[2]);
		addressCheck.setSelected(searchFlags[3]);
		servAddressCheck.setSelected(searchFlags[4]);
		firmCheck.setSelected(searchFlags[5]);
		simCheck.setSelected(searchFlags[6]);
		phoneCheck.setSelected(searchFlags[7]);
		timeCheck.setSelected(searchFlags[8]);
		otapCheck.setSelected(searchFlags[9]);
		devCheck.setSelected(searchFlags[10]);
		ccidCheck.setSelected(searchFlags[11]);
	}

	
	private void searchFieldActionPerformed(ActionEvent evt) {
		// Enter in the search field runs the same search as releasing the search label.
		searchButtonMouseReleased(new MouseEvent(searchField, 1, 0L, 1, 1, 1, 1, true));
	}

	
	private void opCancelButtonActionPerformed(ActionEvent evt) {
		operCreateDialog.setVisible(false);
	}

	
	private void notEnterRadioActionPerformed(ActionEvent evt) {
		// Skipping disables the password field and the remember box, and unticks the box so
		// nothing gets stored.
		inputField.setText("");
		inputField.setEnabled(false);
		remBox.setEnabled(false);
		remBox.setSelected(false);
	}

	
	private void enterRadioActionPerformed(ActionEvent evt) {
		inputField.setEnabled(true);
		remBox.setEnabled(true);
	}

	
	private void setPassActionPerformed(ActionEvent evt) {
		savePassDialog.setSize(savePassDialog.getPreferredSize());
		savePassDialog.setModal(true);
		savePassDialog.setVisible(true);
	}

	
	private void savePassDialogComponentShown(ComponentEvent evt) {
	}

	
	private void randomBoxActionPerformed(ActionEvent evt) {
		// The field shows a password from Pass.generate(4, 16) and stays read-only while the box
		// is ticked.
		if(randomBox.isSelected()) {
			serverPassField.setEditable(false);
			serverPassField.setText(Pass.generate(4, 16));
		}
		else {
			serverPassField.setEditable(true);
		}
	}

	
	private void servConnectLabelMouseClicked(MouseEvent evt) {
	}

	
	private void enterButtonActionPerformed(ActionEvent evt) {
		// Logs in to the host and the database together. All four fields are required; login names
		// are remembered, the host login starts, and database parameters default to the loopback
		// address on port 3306. A background thread polls every 200 ms until both login results
		// differ from -1, then updates the panels on the event thread.
		String name=nameField.getText().trim(), pass=new String(passField.getPassword()).trim(),
				sqlName=sqlNameField.getText().trim(), sqlPass=new String(sqlPassField.getPassword()).trim();
		if(name.isEmpty() || pass.isEmpty() || sqlName.isEmpty() || sqlPass.isEmpty()) {
			//если не все поля заполнены
			if(name.isEmpty()) showValid(nameField, false);
			if(pass.isEmpty()) showValid(passField, false);
			if(sqlName.isEmpty()) showValid(sqlNameField, false);
			if(sqlPass.isEmpty()) showValid(sqlPassField, false);
			return;
		}
		showValid(nameField, true);
		showValid(passField, true);
		showValid(sqlNameField, true);
		showValid(sqlPassField, true);
		try {
			ParseFiles.rememberLastUser(name, sqlName);
		} catch (IOException e) {
		}
		HostConnection.rememberLoginData(nameField.getText().trim(), new String(passField.getPassword()).trim());
		HostConnection.login(nameField.getText().trim(), new String(passField.getPassword()).trim(), true);
		String[] db=ParseFiles.getDbParams();
		if(db==null) {
			db=new String[]{"127.0.0.1", "3306"};
		}
		//запущена система соединения для MySQL БД
		enterButton.setEnabled(false);
		try {
			DBHelper.setDbParams(new String[]{db[0], db[1], sqlName, sqlPass}, false);
			showNoSqlConn(false);
		} catch (SQLException ex) {
			showNoSqlConn(true);
		}
		new Thread(){
			@Override
			public void run() {
				//ожидается прогресс асинхронного получения результата авторизации
				while(DBHelper.loginResult==-1 || HostConnection.loginResult==-1){
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {}
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						enterButton.setEnabled(true);
						showNoSqlConn(DBHelper.loginResult==0);
						showNoIrzConn(HostConnection.loginResult==0);
						// Database result 1 together with host result 3 hides the login panel.
						if (DBHelper.loginResult==1 && HostConnection.loginResult==3) {
							showLogin(false);
						}
					}
				});
				// The same test is repeated off the event thread to fetch delivery settings, start
				// device refreshing and store or delete the saved accounts according to the two
				// save boxes.
				if (DBHelper.loginResult==1 && HostConnection.loginResult==3){
					HostConnection.getDeliverySet();
					//запускаем обновление списка устройств
					DBHelper.startDeviceRefreshing();
					//проверили необходимость запоминать логины/пароли
					if (saveCheck.isSelected()) {
						try {
							ParseFiles.rememberAccount(nameField.getText().trim(), new String(passField.getPassword()).trim());
						} catch (IOException e) {
							showError(language[222], language[12]);
						}
					}
					else {
						ParseFiles.deleteAccount(nameField.getText().trim());
					}
					if (sqlSaveCheck.isSelected()) {
						try {
							ParseFiles.rememberSqlAccount(sqlName.trim(), sqlPass);
						} catch (IOException e) {
							showError(language[222], language[12]);
						}
					}
					else {
						ParseFiles.deleteSqlAccount(sqlName.trim());
					}
				}
			};
		}.start();
	}

	
	private void nameFieldFocusLost(FocusEvent evt) {
		if (!nameField.getText().isEmpty()) {
			// getAccountPass returns an empty string for unknown names; a stored password fills
			// the field and ticks the save box.
			String pass=ParseFiles.getAccountPass(nameField.getText().trim());
			if (!pass.isEmpty()) {
				passField.setText(pass);
				saveCheck.setSelected(true);
			}
		}
	}

	
	private void passFieldActionPerformed(ActionEvent evt) {
		enterButtonActionPerformed(evt);
	}

	
	private void loginPanelComponentShown(ComponentEvent evt) {
	}

	
	private void jPanel13ComponentHidden(ComponentEvent evt) {
	}

	
	private void jPanel13ComponentShown(ComponentEvent evt) {
		enterRadio.setSelected(true);
	}

	
	private void dbStatsLabelMouseReleased(MouseEvent evt) {
		//toggle
		if (report1Panel.isVisible()) {
			report1Panel.setVisible(false);
			report1Panel1.setVisible(false);
			Point r=reportsPanel.getLocation(); r.y+=185;
			reportsPanel.setLocation(r);
			validDataLabel.setLocation(curPanel.getLocation().x, r.y-21);
			jScrollPane1.setSize(jScrollPane1.getWidth(), jScrollPane1.getHeight()+185);
			devicesTable.setSize(devicesTable.getWidth(), devicesTable.getHeight()+185);
			jLayeredPane1.setSize(jLayeredPane1.getWidth(), jLayeredPane1.getHeight()+185);
		}
		else {
			report1Panel.setVisible(true);
			report1Panel1.setVisible(true);
			Point r=reportsPanel.getLocation(); r.y-=185;
			reportsPanel.setLocation(r);
			validDataLabel.setLocation(curPanel.getLocation().x, r.y-21);
			jScrollPane1.setSize(jScrollPane1.getWidth(), jScrollPane1.getHeight()-185);
			devicesTable.setSize(devicesTable.getWidth(), devicesTable.getHeight()-185);
			jLayeredPane1.setSize(jLayeredPane1.getWidth(), jLayeredPane1.getHeight()-185);
		}
	}

	
	private void devStatsLabelMouseReleased(MouseEvent evt) {
		dbStatsLabelMouseReleased(evt);
	}

	
	private void searchButtonMouseReleased(MouseEvent evt) {
		String search=searchField.getText().trim();
		if (search.isEmpty()) return;
		devicesTable.clearSelection();
		// search returns model indexes. selectRows converts them in place later on the event
		// thread, so r[0] is still a model index here and is converted for scrolling.
		Integer[] r=((DeviceTableModel)devicesTable.getModel()).search(search);
		selectRows(r);
		if (r.length>0) {
			devicesTable.scrollRectToVisible(new Rectangle(devicesTable.getCellRect(devicesTable.convertRowIndexToView
					(r[0]), 0, true)));
		}
	}

	
	private void searchSetButtonMouseReleased(MouseEvent evt) {
		searchSetDialog.setSize(searchSetDialog.getPreferredSize());
		searchSetDialog.setLocationRelativeTo(this);
		searchSetDialog.setVisible(true);
	}

	
	private void saveCurStateIcMouseReleased(MouseEvent evt) {
		// Saves the current device list to Excel, suggesting "<text> <date>.xls" in the working
		// directory and asking before overwriting.
		reportFileChooser.setSelectedFile(new File(language[13]+" "+df.format(new Date())+".xls"));
		int returnVal=reportFileChooser.showDialog(this, language[90]);
		if (returnVal==JFileChooser.APPROVE_OPTION) {
			File file=reportFileChooser.getSelectedFile();
			if (file.exists()) {
				MainWindow.prepareConfirm(language[178], language[179]);
				boolean res=((ConfirmDialog)MainWindow.confirmDialog).showDialog();
				if (!res) {
					//пользователь не подтвердил перезапись
					saveCurStateIcMouseClicked(evt);
					return;
				}
			}
			//в противном случае продолжаем
			WriteExcel cur=new WriteExcel();
			cur.setOutputFile(file.getAbsolutePath());
			try {
				cur.writeCurrentReport(DeviceTableModel.devices);
			} catch (IOException | WriteException ex) {
				MainWindow.showError(language[136], language[12]);
			}
		}
	}

	
	private void databitsBox2ActionPerformed(ActionEvent evt) {
		// The hint comes from modeHints at the selected index, so the index must lie within modeHints.
		modeHint.setText("<html>"+modeHints[databitsBox2.getSelectedIndex()]+"</html>");
	}


    /**
     * Validates the delivery form and stores the delivery settings.
     */
    private void saveDelSetButActionPerformed(ActionEvent evt) {

        boolean valid = true;
        // Checks run only with delivery on. The offline delay must be 2 to 10080 minutes, 10080
        // being seven days of 1440 minutes; "1" or "abc" mark the field.
        if (deliveryOn.isSelected()) {
            if (delTimeCheck.isSelected()) {
                if (!Validation.isTime(delSinceHField.getText(), delSinceMField.getText(), false)) {
                    showValid(delSinceHField, false);
                    showValid(delSinceMField, false);
                    valid = false;
                }
                if (!Validation.isTime(delTillHField.getText(), delTillMField.getText(), false)) {
                    showValid(delTillHField, false);
                    showValid(delTillMField, false);
                    valid = false;
                }
            }

            // Numbers are comma-separated and checked one at a time; the first bad one marks the
            // field and ends the loop.
            String delPhoneStrings[] = delPhoneField.getText().trim().split(",");
            for (String n : delPhoneStrings) {
                if (!Validation.isPhone(n.trim(), false)) {
                    showValid(delPhoneField, false);
                    valid = false;
                    break;
                }
            }

            try {
                int offlineMinutes = Integer.parseInt(afterField.getText().trim());
                if (offlineMinutes < 2 || offlineMinutes > 10080) {
                    throw new NumberFormatException();
                }
            } catch (NumberFormatException e) {
                showValid(afterField, false);
                valid = false;
            }
        }
        if (!valid) {
            return;
        }

        // Five values in the order fillDelSet reads them: on flag, phones, time window, online
        // flag, minutes.
        LinkedList<String> set = new LinkedList<>();
        if (deliveryOn.isSelected()) {
            set.add("+");
        } else {
            set.add("-");
        }

        set.add(delPhoneField.getText());

        if (delTimeCheck.isSelected()) {
            // The window is written as till, then since: till 08:00 and since 20:00 give
            // "08:00-20:00", and fillDelSet splits it back in that order.
            String timeWindow = delTillHField.getText() + ":" + delTillMField.getText()
                    + "-" + delSinceHField.getText() + ":" + delSinceMField.getText();
            set.add(timeWindow);
        } else {
            set.add("");
        }

        if (onlineInfCheck.isSelected()) {
            set.add("+");
        } else {
            set.add("-");
        }

        set.add(afterField.getText());

        HostConnection.setDeliverySet(set);

    }


    private void delPanelComponentShown(ComponentEvent evt) {
    }


    /**
     * Mirrors the delivery-enabled checkbox onto the delivery controls.
     */
    private void deliveryOnActionPerformed(ActionEvent evt) {

        if (deliveryOn.isSelected()) {
            delPhoneField.setEnabled(true);
            delTimeCheck.setEnabled(true);
            afterField.setEnabled(true);
            onlineInfCheck.setEnabled(true);
            afterMin.setEnabled(true);
            telExample.setEnabled(true);
            // The time fields then follow delTimeCheck's current state.
            delTimeCheckActionPerformed(evt);
        } else {
            delPhoneField.setEnabled(false);

            delTimeCheck.setEnabled(false);

            afterField.setEnabled(false);
            onlineInfCheck.setEnabled(false);
            afterMin.setEnabled(false);
            telExample.setEnabled(false);
            // Unticked so delTimeCheckActionPerformed disables the time fields.
            delTimeCheck.setSelected(false);
            delTimeCheckActionPerformed(evt);
        }
    }


    /**
     * Mirrors the time-limit checkbox onto the delivery-time fields.
     */
    private void delTimeCheckActionPerformed(ActionEvent evt) {

        if (delTimeCheck.isSelected()) {
            delSinceHField.setEnabled(true);
            delSinceMField.setEnabled(true);
            delTillHField.setEnabled(true);
            delTillMField.setEnabled(true);
        } else {
            delSinceHField.setEnabled(false);
            delSinceMField.setEnabled(false);
            delTillHField.setEnabled(false);
            delTillMField.setEnabled(false);
        }

    }


    private void servSetTabFocusGained(FocusEvent evt) {
        //when focused, loads delivery settings
        HostConnection.getDeliverySet();
    }


    /**
     * Prepares and shows the raw-message dialog.
     */
    private void rawSmsButMouseReleased(MouseEvent evt) {

        rawSmsDialog.setSize(rawSmsDialog.getPreferredSize());
        rawSmsDialog.setLocationRelativeTo(this);
        rawSmsDialog.setModal(true);

        rawSmsDialog.setVisible(true);
        rawSmsBut.setForeground(new Color(134, 134, 134));
    }


    /**
     * Stops the progress handling when the progress window is hidden.
     */
    private void smsProgressFrameComponentHidden(ComponentEvent evt) {

        CheckNewPassThread.stopProgress();
    }


    /**
     * Applies the hover colour to the raw-message button.
     */
    private void rawSmsButMouseEntered(MouseEvent evt) {
        rawSmsBut.setForeground(new Color(134, 134, 134));
    }


    /**
     * Restores the normal colour of the raw-message button.
     */
    private void rawSmsButMouseExited(MouseEvent evt) {
        rawSmsBut.setForeground(new Color(157, 157, 157));
    }


    /**
     * Applies the pressed state to the raw-message button.
     */
    private void rawSmsButMousePressed(MouseEvent evt) {
        rawSmsBut.setForeground(new Color(112, 112, 112));
    }


    private void afterFieldActionPerformed(ActionEvent evt) {
    }


    /**
     * Prepares and shows the device command sending dialog.
     */
    private void sendCommandActionPerformed(ActionEvent evt) {

        // Collects the distinct protocol versions of the selected rows from column 17 for the
        // dialog. A new dialog replaces the field, so setLanguage later relabels this latest one.
        ArrayList<String> protVers = new ArrayList<String>();
        int r[] = devicesTable.getSelectedRows();
        for (int i = 0; i < r.length; i++) {
            r[i] = devicesTable.convertRowIndexToModel(r[i]);
            if (!protVers.contains(devicesTable.getModel().getValueAt(r[i], 17).toString())) {
                protVers.add(devicesTable.getModel().getValueAt(r[i], 17).toString());
            }
        }
        sendCommandDialog = new SendCommandDialog(this, true, protVers);
        sendCommandDialog.setSize(sendCommandDialog.getPreferredSize());
        sendCommandDialog.setLocationRelativeTo(this);

        sendCommandDialog.setVisible(true);
    }


    private void secondDateFieldActionPerformed(ActionEvent evt) {
    }


    private void mySqlPortFieldActionPerformed(ActionEvent evt) {
    }


    private void servConnectLabel1MouseClicked(MouseEvent evt) {
    }


    private void nameFieldActionPerformed(ActionEvent evt) {

    }


    private void sqlPassFieldActionPerformed(ActionEvent evt) {
    }


    private void sqlNameFieldActionPerformed(ActionEvent evt) {
    }


    /**
     * Fills the MySQL password when a saved login is entered.
     */
    private void sqlNameFieldFocusLost(FocusEvent evt) {

        if (!sqlNameField.getText().isEmpty()) {
            String pass = ParseFiles.getSqlAccountPass(sqlNameField.getText().trim());
            if (!pass.isEmpty()) {
                sqlPassField.setText(pass);
                sqlSaveCheck.setSelected(true);
            }
        }
    }


    /**
     * Shows the column selection dialog for the device table.
     */
    private void showColumnsButMouseReleased(MouseEvent evt) {
        showColumnsDialog.setSize(showColumnsDialog.getPreferredSize());
        showColumnsDialog.setLocationRelativeTo(this);
        showColumnsDialog.setVisible(true);
    }


    /**
     * Requests the settings of the selected devices and tracks them in the progress window.
     */
    private void loadSettingsActionPerformed(ActionEvent evt) {

        // Several devices save into a folder, one device into "<IMEI>.atme". Devices without a
        // stored password get the entered one or are dropped. The rows go to the SetComProgress
        // window, created on first use and extended afterwards, and the request to the host
        // follows. The chooser is set back to files and folders at the end.
        int[] rows = devicesTable.getSelectedRows();
        if (rows == null || rows.length < 1) {
            return;
        }
        for (int i = 0; i < rows.length; i++) {
            rows[i] = devicesTable.convertRowIndexToModel(rows[i]);
        }
        if (rows.length > 1) {
            saveConfFCh.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        } else {
            saveConfFCh.setSelectedFile(new File(devicesTable.getModel().getValueAt(rows[0], 0).toString() + ".atme"));
        }
        saveConfFCh.setVisible(true);
        int returnVal = saveConfFCh.showDialog(this, MainWindow.language[210]);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File f = saveConfFCh.getSelectedFile();

            ArrayList<String[]> tableModel = new ArrayList<>();
            int notSaved = 0;
            ArrayList<String[]> imPass = new ArrayList<>();
            for (int i = 0; i < rows.length; i++) {
                String[] pair = new String[2];
                pair[0] = devicesTable.getModel().getValueAt(rows[i], 0).toString();

                pair[1] = ParseFiles.getServicePass(new String[]{pair[0]})[0];
                imPass.add(pair);
                if (pair[1] == null) {
                    notSaved++;
                }
            }

            // some devices have no stored service password: ask for one
            if (notSaved > 0) {
                if (notSaved != rows.length) {
                    MainWindow.unsavedLabel.setText(language[241]
                            + " " + notSaved + " " + language[242]);
                    MainWindow.notSavedPanel.setVisible(true);
                    MainWindow.notEnterRadio.setSelected(true);
                    MainWindow.this.notEnterRadioActionPerformed(new ActionEvent(MainWindow.notSavedPanel, 0, ""));
                    MainWindow.inputDialog.setPreferredSize(new Dimension(500, 265));
                    MainWindow.inputDialog.setSize(MainWindow.inputDialog.getPreferredSize());
                } else {
                    MainWindow.notSavedPanel.setVisible(false);
                    MainWindow.enterRadio.setSelected(true);
                    MainWindow.this.enterRadioActionPerformed(new ActionEvent(MainWindow.notSavedPanel, 0, ""));
                    MainWindow.inputDialog.setPreferredSize(new Dimension(500, 170));
                    MainWindow.inputDialog.setSize(MainWindow.inputDialog.getPreferredSize());
                }
                String inpPass = showInput(MainWindow.language[218]);
                // Cancelling returns before any request is sent, with the chooser's default mode
                // restored as below.
                if (((InputDialog) MainWindow.inputDialog).getCancel()) {
                    saveConfFCh.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                    return;
                }
                int j = 0;

                if (MainWindow.enterRadio.isSelected()) {
                    String[] newIms = new String[notSaved];
                    for (int i = 0; i < rows.length; i++) {
                        if (imPass.get(i)[1] == null) {
                            imPass.get(i)[1] = inpPass;
                            newIms[j] = imPass.get(i)[0];
                            j++;
                        }
                    }

                    if (MainWindow.remBox.isSelected()) {
                        ParseFiles.rememberServicePass(newIms, inpPass);
                    }
                } else {//notenter
                    // Skipping drops the pairs without a password; removing through the iterator
                    // keeps the loop valid while the list shrinks.
                    Iterator<String[]> it = imPass.iterator();
                    while (it.hasNext()) {
                        if (it.next()[1] == null) {
                            it.remove();
                        }
                    }

                }
            }

            for (String[] imP : imPass) {
                String[] row = new String[4];
                row[0] = imP[0];
                // getDevice must find the IMEI, which here comes from the table itself.
                row[1] = ((DeviceTableModel) devicesTable.getModel()).getDevice(imP[0]).getDescription();
                row[2] = language[326];
                row[3] = "";
                tableModel.add(row);
                // The chosen file or folder is recorded for the IMEI.
                saveLoadedSettings.put(row[0], f);
            }
            if (MainWindow.scp == null) {
                MainWindow.scp = new SetComProgress(tableModel);
                MainWindow.scp.setLocationRelativeTo(this);
                scp.setIconImage(MainWindow.logo);
                scp.setVisible(true);
            } else {
                MainWindow.scp.addData(tableModel);
            }
            // Title example: 2 of 5 done gives "<text> 2/5".
            MainWindow.scp.setTitle(MainWindow.language[328]
                    + " " + MainWindow.scp.getCompleteCount() + "/" + MainWindow.scp.getAllCount());

            HostConnection.getDevSettings(imPass);

        }
        saveConfFCh.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    }


    /**
     * Enables the command type selection.
     */
    private void commandsRadioActionPerformed(ActionEvent evt) {
        commandTypeCombo.setEnabled(true);
    }


    /**
     * Disables the command type selection.
     */
    private void connectionsRadioActionPerformed(ActionEvent evt) {
        commandTypeCombo.setEnabled(false);
    }


    private void allConnectionsRadioActionPerformed(ActionEvent evt) {
    }


    /**
     * Opens the support website.
     */
    private void supportMouseClicked(MouseEvent evt) {
        BareBonesBrowserLaunch.openURL("http://support.example/contact/");
    }


    /**
     * Highlights the support link on mouse hover.
     */
    private void supportMouseEntered(MouseEvent evt) {
        support.setForeground(new Color(68, 79, 85));
        support.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }


    /**
     * Restores the support link after mouse leave.
     */
    private void supportMouseExited(MouseEvent evt) {
        support.setForeground(new Color(88, 99, 105));
        support.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }


    /**
     * Highlights the label on mouse hover.
     */
    private void radiofidLabelMouseEntered(MouseEvent evt) {
        radiofidLabel.setForeground(new Color(68, 79, 85));
        radiofidLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }


    /**
     * Restores the label after mouse leave.
     */
    private void radiofidLabelMouseExited(MouseEvent evt) {
        radiofidLabel.setForeground(new Color(88, 99, 105));
        radiofidLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }


    /**
     * Highlights the label on mouse hover.
     */
    private void irzLabelMouseEntered(MouseEvent evt) {
        irzLabel.setForeground(new Color(68, 79, 85));
        irzLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }


    /**
     * Restores the label after mouse leave.
     */
    private void irzLabelMouseExited(MouseEvent evt) {
        irzLabel.setForeground(new Color(88, 99, 105));
        irzLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }


    /**
     * Opens the support website from the duplicate link.
     */
    private void support1MouseClicked(MouseEvent evt) {
        BareBonesBrowserLaunch.openURL("http://support.example/contact/");
    }


    /**
     * Highlights the duplicate support link on mouse hover.
     */
    private void support1MouseEntered(MouseEvent evt) {
        support1.setForeground(new Color(68, 79, 85));
        support1.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }


    /**
     * Restores the duplicate support link after mouse leave.
     */
    private void support1MouseExited(MouseEvent evt) {
        support1.setForeground(new Color(88, 99, 105));
        support1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }


    /**
     * Highlights the label on mouse hover.
     */
    private void radiofidLabel1MouseEntered(MouseEvent evt) {
        radiofidLabel1.setForeground(new Color(68, 79, 85));
        radiofidLabel1.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }


    /**
     * Restores the label after mouse leave.
     */
    private void radiofidLabel1MouseExited(MouseEvent evt) {
        radiofidLabel1.setForeground(new Color(88, 99, 105));
        radiofidLabel1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }


    /**
     * Highlights the label on mouse hover.
     */
    private void irzLabel1MouseEntered(MouseEvent evt) {
        irzLabel1.setForeground(new Color(68, 79, 85));
        irzLabel1.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }


    /**
     * Restores the label after mouse leave.
     */
    private void irzLabel1MouseExited(MouseEvent evt) {
        irzLabel1.setForeground(new Color(88, 99, 105));
        irzLabel1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }


    /**
     * Opens the support website from the third support link.
     */
    private void support2MouseClicked(MouseEvent evt) {
        BareBonesBrowserLaunch.openURL("http://support.example/contact/");
    }


    /**
     * Highlights the third support link on mouse hover.
     */
    private void support2MouseEntered(MouseEvent evt) {
        support2.setForeground(new Color(68, 79, 85));
        support2.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }


    /**
     * Restores the third support link after mouse leave.
     */
    private void support2MouseExited(MouseEvent evt) {
        support2.setForeground(new Color(88, 99, 105));
        support2.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }


    /**
     * Highlights the label on mouse hover.
     */
    private void radiofidLabel3MouseEntered(MouseEvent evt) {
        radiofidLabel3.setForeground(new Color(68, 79, 85));
        radiofidLabel3.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }


    /**
     * Restores the label after mouse leave.
     */
    private void radiofidLabel3MouseExited(MouseEvent evt) {
        radiofidLabel3.setForeground(new Color(88, 99, 105));
        radiofidLabel3.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }


    /**
     * Highlights the label on mouse hover.
     */
    private void irzLabel3MouseEntered(MouseEvent evt) {
        irzLabel3.setForeground(new Color(68, 79, 85));
        irzLabel3.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }


    /**
     * Restores the label after mouse leave.
     */
    private void irzLabel3MouseExited(MouseEvent evt) {
        irzLabel3.setForeground(new Color(88, 99, 105));
        irzLabel3.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }


    private void inputFieldKeyTyped(KeyEvent evt) {
    }


    /**
     * Trims the input password field to the accepted length.
     */
    private void inputFieldKeyReleased(java.awt.event.KeyEvent evt) {
        // Example: "12345" becomes "1234"; four characters is the limit.
        if (inputField.getPassword().length > 4) {
            inputField.setText(new String(Arrays.copyOf(inputField.getPassword(), 4)));
        }
    }


    private void serverIPFieldActionPerformed(ActionEvent evt) {

    }


    private void modemBoxPropertyChange(PropertyChangeEvent evt) {

    }


    private void saveConfFileButtonActionPerformed(ActionEvent evt) {

        // Saves the form to a file as versionPrefix followed by the configuration string, e.g.
        // "version=0101%%%paramsnumber=49%%%apn1=...". Validation runs first, so nothing is
        // written for an invalid form.
        String formedConf[] = validateConfigAndFormString();
        if (formedConf == null) {
            return;
        }

        if (curFile != null && !curFile.isEmpty()) {
            saveConfFCh.setSelectedFile(new File(curFile));
        } else {
            saveConfFCh.setSelectedFile(new File("configuration.tc65"));
        }
        saveConfFCh.setVisible(true);
        int returnVal = saveConfFCh.showDialog(this, MainWindow.language[210]);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = saveConfFCh.getSelectedFile();

            // A declined overwrite reopens the chooser by calling this handler again.
            if (file.exists()) {
                MainWindow.prepareConfirm(MainWindow.language[178], MainWindow.language[179]);
                boolean res = ((ConfirmDialog) MainWindow.confirmDialog).showDialog();
                if (!res) {
                    // overwrite declined: let the user choose another file
                    saveConfFileButtonActionPerformed(evt);
                    return;
                }
            }

            try {
                // createNewFile does nothing for an existing file; the stream then truncates it.
                file.createNewFile();
                try (OutputStream os = new FileOutputStream(file);
                        OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8")) {
                    osw.write(versionPrefix);
                    osw.write(formedConf[0]);
                    curFile = file.getName();
                    curFileLabel.setText(curFile);
                    ParseFiles.rememberLastFile(file.getAbsolutePath());
                }
            } catch (IOException ex) {
                MainWindow.showError(MainWindow.language[168], MainWindow.language[12]);
            }
        }
    }


    private void newConfFileButtonActionPerformed(ActionEvent evt) {
        // Resets the form to defaults: one server, the alwaysRadio mode, empty addresses and
        // times, "+7" in phone fields, 9600 baud 8-N-1 on output 485, IP mode and CSD off.
        // Handlers run with synthetic events so dependent controls follow; initComponents calls
        // this with null.
        resetBorders();
        serv1Radio.setSelected(true);
        serv1RadioActionPerformed(new ActionEvent("olo",2,"olo"));
        alwaysRadio.setSelected(true);
        genServIPField.setText("");
        genServPortField.setText("");

        s1IPField.setText("");
        s1PortField.setText("");
        fromHourField1.setText("");
        fromMinuteField1.setText("");
        toHourField1.setText("");
        toMinuteField1.setText("");
        phoneField1.setText("+7");
        s1rIPField.setText("");
        s1rPortField.setText("");
        useR1Box.setSelected(false);
        alwaysRadioActionPerformed(new ActionEvent("olo",2,"olo"));
        changeForTimetable();

        s1IPField1.setText("");
        s1PortField1.setText("");
        fromHourField2.setText("");
        fromMinuteField2.setText("");
        toHourField2.setText("");
        toMinuteField2.setText("");
        phoneField2.setText("+7");
        s1rIPField1.setText("");
        s1rPortField1.setText("");
        useR1Box1.setSelected(false);
        s1IPField2.setText("");
        s1PortField2.setText("");
        fromHourField3.setText("");
        fromMinuteField3.setText("");
        toHourField3.setText("");
        toMinuteField3.setText("");
        phoneField3.setText("+7");

        s1IPField3.setText("");
        s1PortField3.setText("");
        fromHourField4.setText("");
        fromMinuteField4.setText("");
        toHourField4.setText("");
        toMinuteField4.setText("");
        phoneField4.setText("+7");

        operatorNameBox.setSelectedIndex(0);
        simPhoneField.setText("+7");
        pinField3.setText("");

        outportBox.setSelectedItem("485");
        baudrateBox2.setSelectedItem("9600");
        databitsBox2.setSelectedItem("8-N-1");
        flowBox.setSelectedIndex(0);
        modbusCheckBox.setSelected(false);
        modbusCheckBoxItemStateChanged(new ItemEvent(modbusCheckBox,2,"olo",2));
        modbusDelayField.setText("");
        modbusCheckBox1.setSelected(false);
        modbusCheckBox1ItemStateChanged(null);
        modbusDelayField1.setText("");

        otapField.setText("");
        randomBox.setSelected(false);

        serverPassField.setText("");
        curFile = "";
        curFileLabel.setText(curFile);
        imeiField.setText("");
        descriptionArea.setText("");
        includeInDel.setSelected(false);
        jRadioButton2.setSelected(true);
        jRadioButton2ActionPerformed(new ActionEvent("olo",2,"olo"));
        jRadioButton1.setSelected(false);

        csdCheckBox.setSelected(false);
        csdCheckBoxActionPerformed(new ActionEvent("olo",2,"olo"));

        csdField1.setText("+7");
        csdField2.setText("+7");
        csdField3.setText("+7");
        csdField4.setText("+7");
        serv1RadioActionPerformed(new ActionEvent("olo",2,"olo"));
        alwaysRadioActionPerformed(new ActionEvent("olo",2,"olo"));

        useR1Box.setEnabled(false);
        s1rIPField.setEnabled(false);
        s1rPortField.setEnabled(false);
    }


    private void saveButtonActionPerformed(ActionEvent evt) {
        // The save thread starts first; the modal wait dialog then blocks this handler until the
        // thread's finally hides it.
        new Thread(new SaveConfThread()).start();
            waitDialog.setSize(waitDialog.getPreferredSize());
            waitDialog.setLocationRelativeTo(jTabbedPane1);
            waitDialog.setVisible(true);
    }


    private void openConfFileButtonActionPerformed(ActionEvent evt) {
        resetBorders();
       openConfFCh.setFileFilter(new ExtensionFileFilter("TC65, TU41", new String[] { "tc65", "tu41"}));
       openConfFCh.setVisible(true);
       int returnVal = openConfFCh.showOpenDialog(this);
       // The form is cleared first, as for reading from the device, so it shows the file alone. A
       // null or empty result from loadConfFromFile is reported as an error and the form is not
       // filled.
       if (returnVal == JFileChooser.APPROVE_OPTION) {
            newConfFileButtonActionPerformed(evt);
            File file = openConfFCh.getSelectedFile();
            HashMap<String, String> result = loadConfFromFile(file.getAbsolutePath());
            if(result == null || result.isEmpty())
                showError(language[248], language[12]);
            else {
                String FileExt = getFileExtension(file);
                if(FileExt != ""){
                    // A "tu41" or "tc65" extension selects the matching modem type; other
                    // extensions select the default type.
                    switch (FileExt) {
                        case "tu41":
                        modemBox.setSelectedItem("TU41");
                        break;
                        case "tc65":
                        modemBox.setSelectedItem("TC65");
                        break;
                        default:
                        modemBox.setSelectedItem("TC65");
                        break;
                    }
                }
                fillConfig(result);
            }

        }
    }


    private void loadDevConfButtonActionPerformed(ActionEvent evt) {
        // Same pattern as saving: the reading thread starts, then the modal wait dialog blocks
        // until the thread hides it.
        new LoadDevConfThread(evt).start();
            waitDialog.setSize(waitDialog.getPreferredSize());
            waitDialog.setLocationRelativeTo(jTabbedPane1);
            waitDialog.setVisible(true);
    }


    private void virtPanelComponentShown(ComponentEvent evt) {
    }


    private void jRadioButton1ActionPerformed(ActionEvent evt) {
        // Virtual COM mode: asks the host for free ports, hides the IP fields and empties the
        // port.
        ChangeDialog.comPairs = null;
        comBox.setEnabled(true);
        virtComBox.setEnabled(true);
        HostConnection.getFreeComs();
        portField.setVisible(false);
        ipField.setVisible(false);
        portField.setText(null);
        ipLabel.setVisible(false);
        portLabel.setVisible(false);
        virtComBox.setVisible(true);
    }


    private void jRadioButton2ActionPerformed(ActionEvent evt) {
        // IP mode: shows and empties both IP fields and hides the COM box.
        portField.setVisible(true);
        ipField.setVisible(true);
        ipField.setText("");
        portField.setText("");
        portLabel.setVisible(true);
        ipLabel.setVisible(true);
        virtComBox.setVisible(false);
    }


    private void anyCsdRadioItemStateChanged(ItemEvent evt) {
        // Any-number mode locks the fields at "+7", which getCSD turns into empty values.
        if(anyCsdRadio.isSelected()) {
            csdField1.setEnabled(false);
            csdField2.setEnabled(false);
            csdField3.setEnabled(false);
            csdField4.setEnabled(false);
            csdField1.setText("+7");
            csdField2.setText("+7");
            csdField3.setText("+7");
            csdField4.setText("+7");
        }
    }


    private void fixedCsdRadioItemStateChanged(ItemEvent evt) {
        if(fixedCsdRadio.isSelected()) {
            csdField1.setEnabled(true);
            csdField2.setEnabled(true);
            csdField3.setEnabled(true);
            csdField4.setEnabled(true);
        }
    }


    private void modbusCheckBox1ActionPerformed(ActionEvent evt) { }


    private void modbusCheckBox1ItemStateChanged(ItemEvent evt) {
        // Unticking empties and disables the CSD delay field.
        if(modbusCheckBox1.isSelected()) modbusDelayField1.setEnabled(true);
        else {
            modbusDelayField1.setText("");
            modbusDelayField1.setEnabled(false);
        }
    }


    private void csdCheckBoxActionPerformed(ActionEvent evt) { }


    private void csdCheckBoxItemStateChanged(ItemEvent evt) {
        if(csdCheckBox.isSelected()) {
            csdField1.setEnabled(true);
            csdField2.setEnabled(true);
            csdField3.setEnabled(true);
            csdField4.setEnabled(true);
            modbusCheckBox1.setEnabled(true);
            fixedCsdRadio.setEnabled(true);
            anyCsdRadio.setEnabled(true);
            fixedCsdRadio.setSelected(true);
        } else {
            // Any-number mode would stay in the saved configuration with CSD off.
            fixedCsdRadio.setSelected(true);
            csdField1.setEnabled(false);
            csdField1.setText("+7");
            csdField2.setEnabled(false);
            csdField2.setText("+7");
            csdField3.setEnabled(false);
            csdField3.setText("+7");
            csdField4.setEnabled(false);
            csdField4.setText("+7");
            fixedCsdRadio.setEnabled(false);
            anyCsdRadio.setEnabled(false);
            modbusCheckBox1.setSelected(false);
            modbusCheckBox1ItemStateChanged(evt);
            modbusCheckBox1.setEnabled(false);
        }
    }


    private void useR1Box1ActionPerformed(ActionEvent evt) {
        // Unticking empties and disables server 2's reserve fields.
        setGenAddressEnabled();
        if(useR1Box1.isSelected()) {
            s1rIPField1.setEnabled(true);
            s1rPortField1.setEnabled(true);
            s1rIPLab1.setEnabled(true);
            s1rPortLab1.setEnabled(true);
        } else {
            s1rIPField1.setEnabled(false);
            s1rPortField1.setEnabled(false);
            s1rIPField1.setText("");
            s1rPortField1.setText("");
            s1rIPLab1.setEnabled(false);
            s1rPortLab1.setEnabled(false);
        }
    }


    private void useR1BoxActionPerformed(ActionEvent evt) {
        setGenAddressEnabled();
        // Ticking enables useR1Box1 only when two servers are chosen. Unticking also unticks,
        // locks and empties server 2's reserve, since that reserve is offered only with server
        // 1's.
        if(useR1Box.isSelected()) {
            s1rIPField.setEnabled(true);
            s1rPortField.setEnabled(true);
            s1rIPLab.setEnabled(true);
            s1rPortLab.setEnabled(true);
            if(serv2Radio.isSelected()) useR1Box1.setEnabled(true);
        } else {
            s1rIPField.setEnabled(false);
            s1rPortField.setEnabled(false);
            s1rIPField.setText("");
            s1rPortField.setText("");
            s1rIPLab.setEnabled(false);
            s1rPortLab.setEnabled(false);
            if(useR1Box1.isEnabled()) {
                useR1Box1.setEnabled(false);
                useR1Box1.setSelected(false);
                s1rIPLab1.setEnabled(false);
                s1rIPField1.setEnabled(false);
                s1rIPField1.setText("");
                s1rPortLab1.setEnabled(false);
                s1rPortField1.setEnabled(false);
                s1rPortField1.setText("");
            }
        }
    }


    private void callRadioActionPerformed(ActionEvent evt) {
        // Call mode: the timetable layout is restored first, then all windows are disabled and
        // emptied.
        setGenAddressEnabled();
        changeForTimetable();
        clearDisableTimes();
    }


    private void periodRadioActionPerformed(ActionEvent evt) {
        // enableTimes runs before changeForPeriodic, which then disables rows 2 to 4.
        setGenAddressEnabled();
        enableTimes();
        changeForPeriodic();
    }


    private void timetableRadioActionPerformed(ActionEvent evt) {
        setGenAddressEnabled();
        enableTimes();
        changeForTimetable();
    }


    private void alwaysRadioActionPerformed(ActionEvent evt) {
        setGenAddressEnabled();
        clearDisableTimes();
    }


    private void serv4RadioActionPerformed(ActionEvent evt) {
        // Four servers allow neither the alwaysRadio mode, which switches to timetable, nor
        // reserve servers; both reserve boxes are unticked and their handlers empty the fields.
        setGenAddressEnabled();
        if(serv4Radio.isSelected()) {
            singleServPanel.setVisible(true);
            singleServPanel1.setVisible(true);
            singleServPanel2.setVisible(true);
            singleServPanel3.setVisible(true);

            if(alwaysRadio.isSelected()) {
                timetableRadio.setSelected(true);
                timetableRadioActionPerformed(new ActionEvent("olo",2,"3"));
            }
            alwaysRadio.setEnabled(false);

            useR1Box.setEnabled(false);
            useR1Box1.setEnabled(false);
            useR1Box.setSelected(false);
            useR1Box1.setSelected(false);
            useR1BoxActionPerformed(evt);
            useR1Box1ActionPerformed(evt);
        }
    }


    private void serv3RadioActionPerformed(ActionEvent evt) {
        // Three servers: server 4 hidden and emptied, server 2's reserve off, server 1's reserve
        // allowed.
        setGenAddressEnabled();
        if(serv3Radio.isSelected()) {
            singleServPanel.setVisible(true);
            singleServPanel1.setVisible(true);
            singleServPanel2.setVisible(true);
            singleServPanel3.setVisible(false);

            if(alwaysRadio.isSelected()) {
                timetableRadio.setSelected(true);
                timetableRadioActionPerformed(new ActionEvent("olo",2,"3"));
            }
            alwaysRadio.setEnabled(false);

            useR1Box1.setEnabled(false);
            useR1Box1.setSelected(false);
            useR1Box1ActionPerformed(evt);
            useR1Box.setEnabled(true);
            clearServers(false,false,true);
        }
    }


    private void serv2RadioActionPerformed(ActionEvent evt) {
        // Two servers: servers 3 and 4 hidden and emptied; server 2's reserve is allowed when
        // server 1 has one.
        setGenAddressEnabled();
        if(serv2Radio.isSelected()) {
            singleServPanel.setVisible(true);
            singleServPanel1.setVisible(true);
            singleServPanel2.setVisible(false);
            singleServPanel3.setVisible(false);

            if(alwaysRadio.isSelected()){
                timetableRadio.setSelected(true);
                timetableRadioActionPerformed(new ActionEvent("olo",2,"3"));
            }
            alwaysRadio.setEnabled(false);
            useR1Box.setEnabled(true);
            if(useR1Box.isSelected()) useR1Box1.setEnabled(true);
            clearServers(false,true,true);
        }
    }


    private void serv1RadioActionPerformed(ActionEvent evt) {
        // One server: the other servers are hidden and emptied, and the alwaysRadio mode is
        // available again.
        setGenAddressEnabled();
        if(serv1Radio.isSelected()) {
            singleServPanel.setVisible(true);
            singleServPanel1.setVisible(false);
            singleServPanel2.setVisible(false);
            singleServPanel3.setVisible(false);

            useR1Box.setEnabled(true);
            alwaysRadio.setEnabled(true);
            clearServers(true,true,true);
        }
    }


    private void instantConfButtonActionPerformed(ActionEvent evt) {

        // Validates the form and writes it to the device through InstConfThread while the progress
        // dialog is shown. The service password is the typed one or empty.
        String[] formedConf = validateConfigAndFormString();
        if (formedConf==null) return;

        String servicePass = "";
        if(servicePassField.getText().isEmpty())
        {
            servicePass = "";
        } else servicePass = servicePassField.getText();
        instConf = new InstConfThread(servicePass,formedConf[0]);
        instConf.start();
            instantDialog.setSize(instantDialog.getPreferredSize());
            instantDialog.setLocationRelativeTo(jTabbedPane1);
            instantDialog.setTitle(language[230]);
            instantDialog.setVisible(true);
    }


    private void operCreateButton1ActionPerformed(ActionEvent evt) {
    }


    private void simPhoneField1ActionPerformed(ActionEvent evt) {
    }


    public static void updSettingsLoaded(String imei, String state, String path, boolean complete) {
        // Updates a row of the progress window on the event thread; nothing happens while the
        // window does not exist.
        if(scp != null) SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        scp.updState(imei, state, path, complete);
                    }
                });
    }


    public static void fillDelSet(LinkedList<String> res) {
        // Fills the delivery form from five values in the order saveDelSetButActionPerformed
        // writes them. It calls handlers on the instance in mw, so main must have created it.
        // Example window "08:00-20:00": till 08:00, since 20:00.
        Iterator<String> it = res.iterator();
        deliveryOn.setSelected(it.next().equals("+"));
        delPhoneField.setText(it.next());
        String timeWindow = it.next();
        if(timeWindow != null && !timeWindow.isEmpty()) {
            delTimeCheck.setSelected(true);
            String[] st = timeWindow.split("-");
            delTillHField.setText(st[0].split(":")[0]);
            delTillMField.setText(st[0].split(":")[1]);
            delSinceHField.setText(st[1].split(":")[0]);
            delSinceMField.setText(st[1].split(":")[1]);
            mw.delTimeCheckActionPerformed(null);
        }
        onlineInfCheck.setSelected(it.next().equals("+"));
        // Runs after the checkboxes are set so the enabled states match them.
        mw.deliveryOnActionPerformed(new ActionEvent(onlineInfCheck, 0, null));
        afterField.setText(it.next());
    }


    public static void clearDelSet() {
        deliveryOn.setSelected(false);
        delPhoneField.setText("");
        delTimeCheck.setSelected(false);
        delTillHField.setText("");
        delTillMField.setText("");
        delSinceHField.setText("");
        delSinceMField.setText("");
        onlineInfCheck.setSelected(false);
        afterField.setText("");
    }


    public static void showLogin(boolean show) {
        // Showing the login panel also empties the device table, resets the status label and hides
        // the stale-data label.
        servConnectPanel.setVisible(show);
        sqlConnectPanel.setVisible(show);
        loginPanel.setVisible(show);
        if(show) {
            ((DeviceTableModel)devicesTable.getModel()).
                    setDataVector(new ArrayList<>());
            curLabel.setText(language[71]);
            validDataLabel.setVisible(false);
        }
    }


    public static void startRefreshing() {
                checkNewThread = new CheckNewPassThread();
                checkNewThread.start();
    }


    private void setGenAddressEnabled() {
        // In general mode the general fields are editable and server 1's are not. When the general
        // IP is empty it takes server 1's values; otherwise server 1's fields take the general
        // ones. Outside general mode the general fields are emptied and locked.
        if(!useGeneralSettings()){
            genServIPField.setText("");
            genServPortField.setText("");
            genServIPField.setEnabled(false);
            genServPortField.setEnabled(false);
            s1IPField.setEditable(true);
            s1PortField.setEditable(true);
            phoneField1.setEnabled(true);
            jLabel17.setForeground(enColor);
        } else {
            genServIPField.setEnabled(true);
            genServPortField.setEnabled(true);
            s1IPField.setEditable(false);
            s1PortField.setEditable(false);
            if (genServIPField.getText().isEmpty()) {
                genServIPField.setText(s1IPField.getText());
                genServPortField.setText(s1PortField.getText());
            }
            else {
                s1IPField.setText(genServIPField.getText());
                s1PortField.setText(genServPortField.getText());
            }
            phoneField1.setEnabled(false);
            jLabel17.setForeground(disColor);
        }
    }


/**
 * Fills operators from oper.ini in the working directory. If
 * the file cannot be opened or read, the IOException is swallowed and operators keeps a single
 * empty entry.
 */
public void loadOperators(){
    // One blank entry until the file is read; when the file exists, operators holds its names and
    // no blank entry.
    operators = new String[1];
    operators[0] = "";
    // new File("").getAbsolutePath() is the working directory.
    final String fileName = new File("").getAbsolutePath() + "/oper.ini";
    try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"))) {
    String oper;
    int index = 0;
    // oper.ini grows with each operator saved, so the names are not counted.
    ArrayList<String> op = new ArrayList<>();
    String[] operator;
        while((oper = br.readLine()) != null){
            // operator name starts after a 9-character prefix and ends at the first ';'
            operator = oper.split(";");
            op.add(operator[0].substring(9));
            ++index;
        }
        operators = new String[index];
        for (int i = 0; (i < op.size()) && (op.get(i) != null); i++){
             operators[i]= op.get(i);
        }
        } catch (IOException ex) { }
}

    
   /**
   * Get time parameters of the selected time windows
   * @return String[] of from/to hours and minutes, or null if general settings, "always" or "call" mode is used.
   */ 
   private String[] getTimes(){
        // Four entries per window, in order from hour, from minute, to hour, to minute: two
        // servers give 8 entries, four give 16.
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
       // Runs on the event thread: writable files are imported first, the window is built, the
       // license is shown if needed, then the window is centred and shown. A first argument is
       // read as a configuration file and the configuration tab, index 2, is selected.
       EventQueue.invokeLater(new Runnable() {
           @Override
           public void run() {
                if(Writables.needImportWritables())
                    try {
                        Writables.importWritables();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                mw = new MainWindow();
                if (ParseFiles.askLicense()) showLicense();
                Dimension scr = Toolkit.getDefaultToolkit().getScreenSize();
                Dimension window = mw.getSize();
                mw.setLocation((scr.width - window.width)/2, (scr.height - window.height)/2);                
                mw.setVisible(true);
                if (args != null && args.length != 0){
                    try {
                        // Reinterprets the argument's characters as ISO-8859-1 bytes and decodes
                        // them with the default charset.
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
       // Timetable mode tests the windows for overlap; periodic mode checks period and duration
       // against the server count, 2 unless three or four servers are chosen.
       String[] times = getTimes();
       if (!periodic )
           return !Validation.crossTimes(times);
           else {
           int servCount = 2;
           if (serv3Radio.isSelected()) servCount = 3;
           if (serv4Radio.isSelected()) servCount = 4;
           return Validation.isPeriodAndDuration(fromHourField1.getText(), toHourField1.getText(), servCount);
       }
   }

   
   /**
    * General server primary validation
    * @return true if server IP and port are OK
    */
   private boolean validGenServer(){
       // Checks the general IP and port, marking each bad one.
       boolean passed = true;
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
        // Checks the PIN and the server password, marking each bad one.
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
        System.out.println(operatorNameBox.getSelectedItem().toString());
        System.out.println(operatorNameBox1.getSelectedItem().toString());
        return passed;
    }

   
    /**
     * Additional params primary validation
     * @return true if params is OK
     */
    private boolean validAddParams(){
        // IP and port are checked in IP mode only; the OTAP value is checked in both modes; the
        // modbus delay must be valid and, with modbus on, non-empty.
        boolean passed = true;
        
        String ip = ipField.getText().trim(),
               port = portField.getText().trim();
        String delay = modbusDelayField.getText().trim(),
               modbus = "";
        if (modbusCheckBox.isSelected()) modbus = "+";
        
        resetBorders();
        
        String otap = "";
                if (otapField.getText() != null){
                    otap = otapField.getText().trim();
                }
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
        // Fills the language array, modeHints and flow and touches no component, so the
        // constructor can call it before initComponents.
        selectedLang = lang;
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
    try {
        String fileName = "lang/"+lang+".ini";
        is = new FileInputStream(fileName);
        isr = new InputStreamReader(is, "UTF-8");
        br = new BufferedReader(isr);
        // each line holds "<key> <text>"; missing lines become empty strings
        for (int i = 0; i < language.length; i++) {
            String s = br.readLine();
            if (s == null) language[i] = "";
            else{
                // Line i becomes slot i and the key before the first space is dropped. Example:
                // "12 Error text" gives "Error text".
                language[i] = s.trim().split(" ", 2)[1];
            }
        }
    } catch (IOException ex) {
        ex.printStackTrace();
        // Entries already filled by the failed read stay until this retry overwrites them, and
        // selectedLang becomes "english". A failed "english" is not retried.
        if (!lang.equals("english")) setLanguage("english");
        return;
    } finally {
        // Closed on every path, the failed ones too. Closing br also closes isr and is, so the
        // later closes have no further effect.
        try {
            if (br != null) br.close();
            if (isr != null) isr.close();
            if (is != null) is.close();
        } catch (IOException ex) {
        }
    }
    
        // The third line of each hint follows the parity letter of modes at the same index:
        // language[66] for N, [67] for E, [68] for O.
        modeHints = new String[6];
        modeHints[0] = "7 " + language[62] + "<br>1 " + language[63] + "<br>" + language[67];
        modeHints[1] = "7 " + language[62] + "<br>1 " + language[63] + "<br>" + language[68];
        modeHints[2] = "8 " + language[62] + "<br>1 " + language[63] + "<br>" + language[67];
        modeHints[3] = "8 " + language[62] + "<br>1 " + language[63] + "<br>" + language[66];
        modeHints[4] = "8 " + language[62] + "<br>1 " + language[63] + "<br>" + language[68];        
        modeHints[5] = "8 " + language[62] + "<br>2 " + language[63] + "<br>" + language[66];

        flow = new String[3];
        flow[0] = language[174];
        flow[1] = language[175];
        flow[2] = language[176];
    }

     
    /**
     * Set devicesTable selection
     * @param rows 
     */
    public static void selectRows(final Integer[] rows) {
        // Row indexes arrive as model indexes; the array is converted to view indexes in place, on
        // the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < rows.length; i++) {
                    rows[i] = devicesTable.convertRowIndexToView(rows[i]);
                    devicesTable.getSelectionModel().addSelectionInterval(rows[i], rows[i]);
                }
            }
        });
    }



        
    /**
    * set HEADER settings
    */
    public static void resetDevicesReportHeader(){
        // Runs on the caller's thread. Eleven widths for columns 0 to 10; columns 4 and 5 get
        // vertical headers, the others listed in hor2 bold horizontal ones.
        devicesReportTable.getTableHeader().setBackground(new Color(0xA0,0xA6,0xAA));
        devicesReportTable.getTableHeader().setForeground(Color.WHITE);
        devicesReportTable.getTableHeader().setFont(new Font("Arial", Font.PLAIN, 12));   
        int[] width2 = {110, 97, 97, 247, 37,   37, 122, 80, 80, 65, 70};
        devicesReportTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        for (int i = 0; i < width2.length; i++){
            devicesReportTable.getColumnModel().getColumn(i).setPreferredWidth(width2[i]);
        } 
        devicesReportTable.getTableHeader().setResizingAllowed(false);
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
        int[] hor2 = {0,1,2,3,6,7,8,9,10};
        for (int i = 0; i < hor2.length; i++){ 
           devicesReportTable.getColumnModel().getColumn(hor2[i]).setHeaderRenderer(dth2);
        }
    }
 
   
    /**
    * set HEADER settings
    */
    public static void resetGPRSHeader(){
        // Like resetDevicesReportHeader, this runs directly on the caller's thread.
        gprsTable.getTableHeader().setBackground(new Color(0xA0,0xA6,0xAA));
        gprsTable.getTableHeader().setForeground(Color.WHITE);
        gprsTable.getTableHeader().setFont(new Font("Arial", Font.PLAIN, 12));   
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
        SwingUtilities.invokeLater(new Runnable() {
             @Override
             public void run() {
                 // Vertical headers go to columns 2, 4, 5, 7 to 10 and 15 to 18, bold horizontal
                 // ones to 0, 1, 3, 6 and 11 to 14; together these cover columns 0 to 18.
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

                 int[] hor = {0,1,3, 6, 11, 12, 13, 14};
                 DefaultTableHeaderCellRenderer  dth = new DefaultTableHeaderCellRenderer();
                 dth.setFont(new Font("Arial", Font.BOLD, 12));
                 DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
                 centerRenderer.setHorizontalAlignment( JLabel.CENTER );
                 // Column 4 keeps its own cell renderer; the other columns are centred.
                 for (int i = 0; i< devicesTable.getColumnModel().getColumnCount(); i++){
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
                // Four widths for columns 0 to 3; cells are centred and headers bold.
                remoteReportTable.getTableHeader().setBackground(new Color(0xA0,0xA6,0xAA));
                 remoteReportTable.getTableHeader().setForeground(Color.WHITE);
                 remoteReportTable.getTableHeader().setFont(new Font("Arial", Font.PLAIN, 12));   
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

      
      void setLanguage(String lang, boolean b) {
        // Reloads the language array and relabels the window and its dialogs. Unlike
        // setLanguage(String), a read error only prints the trace, and the components are
        // relabelled with whatever the array holds. The components must exist, so this runs from
        // initComponents onward.
        selectedLang=lang;
      
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            String fileName = "lang/" + lang + ".ini";
            is = new FileInputStream(fileName);
            isr = new InputStreamReader(is,"UTF-8");
            br = new BufferedReader(isr);
            for (int i = 0; i < language.length; i++) {
                String s = br.readLine();
                if (s != null) {
                    language[i] = s.trim().split(" ",2)[1];
                } else {
                    // When the file has fewer than 403 lines, the rest of the slots become empty
                    // strings. Lines past slot 402 are never read.
                    language[i] = "";
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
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
        // configPane tab 0 is the general tab and tab 1 the additional tab.
        configPane.setTitleAt(0, language[108]);
        configPane.setTitleAt(1, language[109]);
        loadDevConfButton.setText("<html><br><div align=\"center\">"+language[166]+"</div></html>");
        saveButton.setText("<html><br><div align=\"center\">"+language[0]+"</div></html>");
        // drop the extra tabs so only one stays
        int index = additionalPane.getTabCount()-1;
        if (index>0){
            additionalPane.remove(3); additionalPane.remove(1); additionalPane.remove(0);
        }
        // After the removal, tab 0 is the COM tab.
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
        modemLabel.setText("<html>" + language[119] + "</html>");
        jLabel1.setText(language[22]);
        descrLabel.setText("<html><div align=\"right\">" + language[23] + "</div></html>");
        ipLabel.setText(language[46]);
        callbackCheck.setText(language[399]);
        jRadioButton2.setText(language[35]);
        jRadioButton1.setText(language[36]);
        phone1Label.setText("<html>" + language[101] + "</html>");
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
        // Made here too: a failed setLanguage(String) leaves it null.
        modeHints = new String[6];
        modeHints[0] = "7 " + language[62] + "<br>1 " + language[63] + "<br>" + language[67];
        modeHints[1] = "7 " + language[62] + "<br>1 " + language[63] + "<br>" + language[68];
        modeHints[2] = "8 " + language[62] + "<br>1 " + language[63] + "<br>" + language[67];
        modeHints[3] = "8 " + language[62] + "<br>1 " + language[63] + "<br>" + language[66];
        modeHints[4] = "8 " + language[62] + "<br>1 " + language[63] + "<br>" + language[68];
        modeHints[5] = "8 " + language[62] + "<br>2 " + language[63] + "<br>" + language[66];
        // Refreshes the hint for the current mode with the new texts; databitsBox2's index must
        // lie within modeHints.
        modeHint.setText("<html>"+ modeHints[databitsBox2.getSelectedIndex()] +"</html>");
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
        // The three command types at indexes 0 to 2, as the switch in
        // formReportButton1ActionPerformed reads them.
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
        // The title is the language text followed by version.
        setTitle(language[10]+" "+version);
        jTabbedPane1.setTitleAt(0, language[13]);
        try {
            // The message lists are read again; if that fails, SmsAtmDialog keeps its old texts.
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
        reportFileChooser.setDialogTitle(language[90]);
        ((UpdDialog)updDialog).setLanguage(language);
        gprsReportDialog.setTitle(language[43]);
        gprsToExcelButton.setText(language[81]);
        gprsToXmlButton.setText(language[135]);
        ((GPRSTableModel)gprsTable.getModel()).modelChanged();
        csdCheckBox.setText(language[161]);
        
        flow=new String[3];
        flow[0]=language[174];
        flow[1]=language[175];
        flow[2]=language[176];
        flowBox.setModel(new DefaultComboBoxModel<>(flow));
        flowLabel.setText(language[173]);
        modeHints=new String[6];
        modeHints[0]="7 "+language[62]+"<br>1 "+language[63]+"<br>"+language[67];
        modeHints[1]="7 "+language[62]+"<br>1 "+language[63]+"<br>"+language[68];
        modeHints[2]="8 "+language[62]+"<br>1 "+language[63]+"<br>"+language[67];
        modeHints[3]="8 "+language[62]+"<br>1 "+language[63]+"<br>"+language[66];
        modeHints[4]="8 "+language[62]+"<br>1 "+language[63]+"<br>"+language[68];
        modeHints[5]="8 "+language[62]+"<br>2 "+language[63]+"<br>"+language[66];
        
        instantDialog.setTitle(language[54]);
        
        sim1HeaderLabel.setText(language[9]);
        operatorNameLabel.setText(language[58]);
        genServIPLabel.setText(language[37]);
        genServPortLabel.setText(language[38]);
        randomBox.setText(language[65]);
        servicePassLabel.setText("<html>" + language[49] + "</html>");
        changeServicePassBox.setText(language[5]);
        newServicePassLabel.setText("<html>" + language[50] + "</html>");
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
        reportFileChooser.setDialogTitle(language[90]);
        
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
        
        // Open progress and report windows are relabelled too.
        if (scp!=null) scp.setLanguage(language);
        if (crd!=null) crd.setLanguage(language);
        
        // UIManager defaults only reach file choosers built or updated after this point.
        // reportFileChooser gets its title set directly above for that reason.
        UIManager.put("FileChooser.cancelButtonText"   , language[1]);  
        UIManager.put("FileChooser.lookInLabelText",language[292]);
        UIManager.put("FileChooser.fileNameLabelText",language[293]);
        UIManager.put("FileChooser.filesOfTypeLabelText",language[294]);
        UIManager.put("FileChooser.acceptAllFileFilterText",language[295]);
        UIManager.put("FileChooser.openButtonText",language[296]);
        UIManager.put("FileChooser.openDialogTitleText",language[296]);
        
        ((SendCommandDialog)sendCommandDialog).setLanguage(language);
        
        // Column widths are applied again at the end, from the stored list of shown columns.
        updColumnsDisp(ParseFiles.getColumnsShown());
    }


private void fillLangs(){
         // Rereads selected.ini and rebuilds langs, langpics and the renderer with the selected
         // language first, the same way the constructor does.
         InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            String fileName = Writables.getAppDir()+"lang\\selected.ini";
            is = new FileInputStream(fileName);
            isr = new InputStreamReader(is,"UTF-8");
            br = new BufferedReader(isr);
            selectedLang = br.readLine();
        } catch (IOException ex) {
            
        }
        
        try {
            br.close();
            isr.close();
            is.close();
        } catch (Exception ex) {
        }
        File dir= new File("lang");
        String[] langstemp = dir.list();
        
        ArrayList<String> tempLangs = new ArrayList<>();
        ArrayList<ImageIcon> tempLangpics = new ArrayList<>();
        // the selected language is moved to the front of the list
        for (int i=0; i<langstemp.length; i++){
            if (!langstemp[i].contains("selected")){
                if ((langstemp[i].split(".ini")[0]).equals(selectedLang) && !tempLangs.isEmpty()) {
                    tempLangs.add(tempLangs.get(0));
                    tempLangpics.add(tempLangpics.get(0));
                    tempLangs.set(0, langstemp[i].split(".ini")[0]);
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


    public static void showLicense() {
        // Centres the license dialog, scrolls it to the top and reloads the license text before
        // showing it.
        Dimension scr = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension window = licenseDialog.getPreferredSize();
        jScrollPane9.getVerticalScrollBar().setValue(0);
        licenseDialog.setBounds((scr.width - window.width) / 2, (scr.height - window.height) / 2, window.width, window.height);
        licensePane.setText(ParseFiles.getLicenseText());
        licenseDialog.setVisible(true);
    }


    public static void showError(String message, String title) {
        // Posted to the event thread so background threads can call it; the dialog is sized to its
        // preferred size and placed over the first frame.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                errorDialog.setSize(errorDialog.getPreferredSize());
                errMessage.setText("<html>" + message + "</html>");
                errorDialog.setTitle(title);
                errorDialog.setLocationRelativeTo(getFrames()[0]);
                errorDialog.setVisible(true);
            }
        });
    }


    public static void showValid(JComponent c, boolean valid) {
        // Marks a component invalid or valid by its border. Combo boxes get a plain border, other
        // components a padded compound one. For an invalid component it walks up the parents and
        // selects the tab holding it in every tabbed pane on the way.
        boolean combo = true;

        // A failed cast shows that the component is not a combo box.
        try {
            JComboBox j = (JComboBox) c;
        } catch (Exception e) {
            combo = false;
        }

        if (!valid) {
            if (!combo) {
                c.setBorder(BorderFactory.createCompoundBorder(new InvalidBorder(), BorderFactory.createEmptyBorder(1, 5, 1, 5)));
            } else {
                c.setBorder(new InvalidBorder(true));
            }
        } else {
            if (!combo) {
                c.setBorder(BorderFactory.createCompoundBorder(new RoundBorder(), BorderFactory.createEmptyBorder(1, 5, 1, 5)));
            } else {
                c.setBorder(new RoundBorder());
            }
        }
        if (!valid) {
            // select every tab on the way up so the invalid component becomes visible
            Container parent = c.getParent();
            Container panel = null;
            while (parent != null) {
                boolean tab = true;
                JTabbedPane tp = null;
                try {
                    tp = (JTabbedPane) parent;
                } catch (Exception e) {
                    tab = false;
                }
                // Trace: a server field sits in singleServPanel, serverPanel and generalTab, so
                // configPane selects generalTab; further up jTabbedPane1 selects jPanel4.
                if (tab) {
                    tp.setSelectedComponent(panel);
                }
                panel = parent;
                parent = parent.getParent();
            }
        }
    }


    public static void showNoSqlConn(boolean show) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                sqlNoConnLabel.setVisible(show);
            }
        });
    }


    public static void showNoIrzConn(boolean show) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                noConnLabel.setVisible(show);
            }
        });
    }


    public static void showSqlConnLost(boolean show) {
        // Shows or hides the stale-data notice. The time is written only when the label goes from
        // hidden to shown, so repeated calls keep the first time. While shown, reports are off and
        // the table is cleared and disabled; on hiding, the single-device report returns if one
        // row was selected.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (show && !validDataLabel.isVisible()) {
                    validDataLabel.setText(MainWindow.language[100] + " " + dtf.format(new Date()));
                }
                validDataLabel.setVisible(show);
                formReportButton.setEnabled(!show);
                if (show) {
                    formReportButton1.setEnabled(!show);
                } else if (devicesTable.getSelectedRowCount() == 1) {
                    formReportButton1.setEnabled(!show);
                }
                devicesTable.clearSelection();
                devicesTable.setEnabled(!show);
            }
        });
    }


    public static void showMessage(String message, String title) {
        // Unlike showError, this runs on the caller's thread.
        messageDialog.setSize(messageDialog.getPreferredSize());
        messageText.setText("<html>" + message + "</html>");
        messageDialog.setTitle(title);
        messageDialog.setLocationRelativeTo(getFrames()[0]);
        messageDialog.setVisible(true);
    }


    public static String showInput(String title) {
        // Shows the modal prompt and returns what the OK or cancel handler stored.
        inputDialog.setTitle(title);
        inputDialog.setSize(inputDialog.getPreferredSize());
        inputDialog.setLocationRelativeTo(getFrames()[0]);
        return ((InputDialog) inputDialog).showDialog();
    }


    public static void prepareConfirm(String message, String header) {
        // Only prepares the dialog; the caller then calls ConfirmDialog.showDialog.
        confirmDialog.setSize(confirmDialog.getPreferredSize());
        confMessage.setText("<html>" + message + "</html>");
        confirmDialog.setTitle(header);
        confirmDialog.setLocationRelativeTo(getFrames()[0]);
    }


    private boolean repDatesValid() {
        // Both pickers must hold valid dates and the end must not be before the start; faulty
        // pickers turn pink.
        if (!firstDateField.isEditValid()) {
            firstDateField.setBackground(Color.PINK);
            return false;
        }
        if (!secondDateField.isEditValid()) {
            secondDateField.setBackground(Color.PINK);
            return false;
        }
        firstDateField.setBackground(Color.WHITE);
        secondDateField.setBackground(Color.WHITE);
        Date from = firstDateField.getDate();
        Date to = secondDateField.getDate();
        if (to.before(from)) {
            secondDateField.setBackground(Color.PINK);
            firstDateField.setBackground(Color.PINK);
            return false;
        } else {
            return true;
        }
    }


    private boolean validServConf() {
        // Checks the server form. use2, use3 and use4 tell whether servers 2, 3 and 4 are used; an
        // unused server's address and port are checked with the flag true. Example: three servers
        // give use2 and use3 true and use4 false, so server 4 may stay empty.
        boolean passed = true;
        boolean use2 = serv2Radio.isSelected() || serv3Radio.isSelected() || serv4Radio.isSelected();
        boolean use3 = serv3Radio.isSelected() || serv4Radio.isSelected();
        boolean use4 = serv4Radio.isSelected();

        if (!Validation.isIP(s1IPField.getText().trim(), false)) {
            passed = false;
            showValid(s1IPField, false);
        }
        if (!Validation.isIP(s1IPField1.getText().trim(), !use2)) {
            passed = false;
            showValid(s1IPField1, false);
        }
        if (!Validation.isIP(s1IPField2.getText().trim(), !use3)) {
            passed = false;
            showValid(s1IPField2, false);
        }
        if (!Validation.isIP(s1IPField3.getText().trim(), !use4)) {
            passed = false;
            showValid(s1IPField3, false);
        }

        if (useR1Box.isSelected()) {
            if (!Validation.isIP(s1rIPField.getText().trim(), false)) {
                passed = false;
                showValid(s1rIPField, false);
            }
            if (!Validation.isPort(s1rPortField.getText().trim(), false)) {
                passed = false;
                showValid(s1rPortField, false);
            }
        }
        if (useR1Box1.isSelected()) {
            if (!Validation.isIP(s1rIPField1.getText().trim(), false)) {
                passed = false;
                showValid(s1rIPField1, false);
            }
            if (!Validation.isPort(s1rPortField1.getText().trim(), false)) {
                passed = false;
                showValid(s1rPortField1, false);
            }
        }

        if (!Validation.isPort(s1PortField.getText().trim(), false)) {
            passed = false;
            showValid(s1PortField, false);
        }
        if (!Validation.isPort(s1PortField1.getText().trim(), !use2)) {
            passed = false;
            showValid(s1PortField1, false);
        }
        if (!Validation.isPort(s1PortField2.getText().trim(), !use3)) {
            passed = false;
            showValid(s1PortField2, false);
        }
        if (!Validation.isPort(s1PortField3.getText().trim(), !use4)) {
            passed = false;
            showValid(s1PortField3, false);
        }

        // Overlapping addresses mark every server field and show an error.
        if (Validation.hostsCross(
                s1IPField.getText(), s1PortField.getText(), s1rIPField.getText(), s1rPortField.getText(),
                s1IPField1.getText(), s1PortField1.getText(), s1rIPField1.getText(), s1rPortField1.getText(),
                s1IPField2.getText(), s1PortField2.getText(),
                s1IPField3.getText(), s1PortField3.getText())) {
            passed = false;
            showValid(s1IPField, false);
            showValid(s1PortField, false);
            showValid(s1rIPField, false);
            showValid(s1rPortField, false);
            showValid(s1IPField1, false);
            showValid(s1PortField1, false);
            showValid(s1rIPField1, false);
            showValid(s1rPortField1, false);
            showValid(s1IPField2, false);
            showValid(s1PortField2, false);
            showValid(s1IPField3, false);
            showValid(s1PortField3, false);
            showError(language[402], language[12]);
        }

        if (csdCheckBox.isSelected()) {
            // csdField1 is checked with the flag false in fixed mode and true in any-number mode;
            // the other numbers are checked with true.
            if (!Validation.isPhone(csdField1.getText().trim(), anyCsdRadio.isSelected())) {
                showValid(csdField1, false);
                passed = false;
            }
            if (!Validation.isPhone(csdField2.getText().trim(), true)) {
                showValid(csdField2, false);
                passed = false;
            }
            if (!Validation.isPhone(csdField3.getText().trim(), true)) {
                showValid(csdField3, false);
                passed = false;
            }
            if (!Validation.isPhone(csdField4.getText().trim(), true)) {
                showValid(csdField4, false);
                passed = false;
            }
        }

        // Time rows are checked only in the timetable and periodic modes; periodic checks row 1's
        // two hour fields as one pair.
        if (!alwaysRadio.isSelected() && !callRadio.isSelected()) {
            boolean periodic = periodRadio.isSelected();
            if (periodic) {
                if (!Validation.isTime(fromHourField1.getText().trim(), toHourField1.getText().trim(), periodic)) {
                    passed = false;
                    showValid(fromHourField1, false);
                    showValid(toHourField1, false);
                }
            } else {
                if (!Validation.isTime(fromHourField1.getText().trim(), fromMinuteField1.getText().trim(), periodic)) {
                    passed = false;
                    showValid(fromHourField1, false);
                    showValid(fromMinuteField1, false);
                }
                if (!Validation.isTime(toHourField1.getText().trim(), toMinuteField1.getText().trim(), periodic)) {
                    passed = false;
                    showValid(toHourField1, false);
                    showValid(toMinuteField1, false);
                }
                if (serv2Radio.isSelected() || serv3Radio.isSelected() || serv4Radio.isSelected()) {
                    if (!Validation.isTime(fromHourField2.getText().trim(), fromMinuteField2.getText().trim(), periodic)) {
                        passed = false;
                        showValid(fromHourField2, false);
                        showValid(fromMinuteField2, false);
                    }
                    if (!Validation.isTime(toHourField2.getText().trim(), toMinuteField2.getText().trim(), periodic)) {
                        passed = false;
                        showValid(toHourField2, false);
                        showValid(toMinuteField2, false);
                    }
                }
                if (serv3Radio.isSelected() || serv4Radio.isSelected()) {
                    if (!Validation.isTime(fromHourField3.getText().trim(), fromMinuteField3.getText().trim(), periodic)) {
                        passed = false;
                        showValid(fromHourField3, false);
                        showValid(fromMinuteField3, false);
                    }
                    if (!Validation.isTime(toHourField3.getText().trim(), toMinuteField3.getText().trim(), periodic)) {
                        passed = false;
                        showValid(toHourField3, false);
                        showValid(toMinuteField3, false);
                    }
                }
                if (serv4Radio.isSelected()) {
                    if (!Validation.isTime(fromHourField4.getText().trim(), fromMinuteField4.getText().trim(), periodic)) {
                        passed = false;
                        showValid(fromHourField4, false);
                        showValid(fromMinuteField4, false);
                    }
                    if (!Validation.isTime(toHourField4.getText().trim(), toMinuteField4.getText().trim(), periodic)) {
                        passed = false;
                        showValid(toHourField4, false);
                        showValid(toMinuteField4, false);
                    }
                }
            }
        }

        // Outside call mode the four phones are checked with the flag true; in call mode phone 1
        // gets false and phones 2 to 4 follow the server count.
        if (!callRadio.isSelected()) {
            if (!Validation.isPhone(phoneField1.getText().trim(), true)) {
                showValid(phoneField1, false);
                passed = false;
            }
            if (!Validation.isPhone(phoneField2.getText().trim(), true)) {
                showValid(phoneField2, false);
                passed = false;
            }
            if (!Validation.isPhone(phoneField3.getText().trim(), true)) {
                showValid(phoneField3, false);
                passed = false;
            }
            if (!Validation.isPhone(phoneField4.getText().trim(), true)) {
                showValid(phoneField4, false);
                passed = false;
            }
        } else {
            if (!Validation.isPhone(phoneField1.getText().trim(), false)) {
                showValid(phoneField1, false);
                passed = false;
            }
            if (!Validation.isPhone(phoneField2.getText().trim(), !use2)) {
                showValid(phoneField2, false);
                passed = false;
            }
            if (!Validation.isPhone(phoneField3.getText().trim(), !use3)) {
                showValid(phoneField3, false);
                passed = false;
            }
            if (!Validation.isPhone(phoneField4.getText().trim(), !use4)) {
                showValid(phoneField4, false);
                passed = false;
            }
        }

        if (!Validation.checkNotEquals(
                phoneField1.getText().trim(),
                phoneField2.getText().trim(),
                phoneField3.getText().trim(),
                phoneField4.getText().trim())) {
            showError(language[156], language[12]);
            passed = false;
        }

        return passed;
    }


    /**
     * Sets the visibility of the panel and its direct children, not deeper ones.
     */
    private void visiblePanel(JPanel panel, boolean setVisible) {
        panel.setVisible(setVisible);
        Component[] c = panel.getComponents();
        for (int i = 0; i < c.length; i++) {
            c[i].setVisible(setVisible);
        }
    }


    private String[] getConfig() {
        // Builds {code, ip1, port1, ip2, port2, ip3, port3, ip4, port4}. Both reserves: "2" with
        // server 1, its reserve, server 2, its reserve. No reserve: "4" with servers 1 to 4. One
        // reserve: "2+1", with the server that has the reserve first, then its reserve, the other
        // server and server 3. General mode: "4" with the general address and the rest empty.
        String[] config = new String[9];
        if (!useGeneralSettings()) {
            if (useR1Box.isSelected() && useR1Box1.isSelected()) {
                config[0] = TWOTWOSERVERS;
                config[1] = s1IPField.getText();
                config[2] = s1PortField.getText();
                config[3] = s1rIPField.getText();
                config[4] = s1rPortField.getText();
                config[5] = s1IPField1.getText();
                config[6] = s1PortField1.getText();
                config[7] = s1rIPField1.getText();
                config[8] = s1rPortField1.getText();
            } else if (!useR1Box.isSelected() && !useR1Box1.isSelected()) {
                config[0] = FOURSERVERS;
                config[1] = s1IPField.getText();
                config[2] = s1PortField.getText();
                config[3] = s1IPField1.getText();
                config[4] = s1PortField1.getText();
                config[5] = s1IPField2.getText();
                config[6] = s1PortField2.getText();
                config[7] = s1IPField3.getText();
                config[8] = s1PortField3.getText();
            } else {
                config[0] = TWOONESERVERS;
                if (useR1Box.isSelected()) {
                    config[1] = s1IPField.getText();
                    config[2] = s1PortField.getText();
                    config[3] = s1rIPField.getText();
                    config[4] = s1rPortField.getText();
                    config[5] = s1IPField1.getText();
                    config[6] = s1PortField1.getText();
                    config[7] = s1IPField2.getText();
                    config[8] = s1PortField2.getText();
                } else {
                    config[1] = s1IPField1.getText();
                    config[2] = s1PortField1.getText();
                    config[3] = s1rIPField1.getText();
                    config[4] = s1rPortField1.getText();
                    config[5] = s1IPField.getText();
                    config[6] = s1PortField.getText();
                    config[7] = s1IPField2.getText();
                    config[8] = s1PortField2.getText();
                }
            }
        } else {
            config[0] = FOURSERVERS;
            config[1] = genServIPField.getText();
            config[2] = genServPortField.getText();
            config[3] = config[4] = config[5] = config[6] = config[7] = config[8] = "";
        }
        return config;
    }


    private String[] getPhones() {
        String[] phone = new String[4];
        phone[0] = phoneField1.getText().trim();
        phone[1] = phoneField2.getText().trim();
        phone[2] = phoneField3.getText().trim();
        phone[3] = phoneField4.getText().trim();
        for (int i = 0; i < 4; i++) {
            // Example: "+7" has two characters and becomes "".
            if (phone[i].length() < 3) {
                phone[i] = "";
            }
        }
        return phone;
    }


    private String[] getCSD() {
        String[] csd = new String[4];
        csd[0] = csdField1.getText();
        csd[1] = csdField2.getText();
        csd[2] = csdField3.getText();
        csd[3] = csdField4.getText();
        for (int i = 0; i < 4; i++) {
            if (csd[i].length() < 3) {
                csd[i] = "";
            }
        }
        return csd;
    }


    private void resetBorders() {
        // Puts the normal border back on the validated fields and hides jPanel1.
        showValid(genServIPField, true);
        showValid(genServPortField, true);

        showValid(operatorNameBox, true);
        showValid(simPhoneField, true);

        showValid(fromHourField1, true);
        showValid(toHourField1, true);

        showValid(newServicePassField, true);

        showValid(ipField, true);
        showValid(portField, true);

        showValid(refreshField, true);

        showValid(pinField3, true);

        showValid(serverPassField, true);

        showValid(operatorNameBox, true);
        showValid(databitsBox2, true);

        showValid(ipField, true);
        showValid(portField, true);

        showValid(otapField, true);
        showValid(modbusDelayField, true);

        showValid(s1IPField, true);
        showValid(s1IPField1, true);
        showValid(s1IPField2, true);
        showValid(s1IPField3, true);

        showValid(s1rIPField, true);
        showValid(s1rPortField, true);
        showValid(s1rIPField1, true);
        showValid(s1rPortField1, true);
        showValid(s1PortField, true);
        showValid(s1PortField1, true);
        showValid(s1PortField2, true);
        showValid(s1PortField3, true);

        showValid(csdField1, true);
        showValid(csdField2, true);
        showValid(csdField3, true);
        showValid(csdField4, true);

        showValid(fromHourField1, true);
        showValid(toHourField1, true);
        showValid(fromHourField1, true);
        showValid(fromMinuteField1, true);
        showValid(fromHourField2, true);
        showValid(fromMinuteField2, true);
        showValid(toHourField2, true);
        showValid(toMinuteField2, true);
        showValid(fromHourField3, true);
        showValid(fromMinuteField3, true);
        showValid(toHourField3, true);
        showValid(toMinuteField3, true);
        showValid(fromHourField4, true);
        showValid(fromMinuteField4, true);
        showValid(toHourField4, true);
        showValid(toMinuteField4, true);

        showValid(phoneField1, true);
        showValid(phoneField2, true);
        showValid(phoneField3, true);
        showValid(phoneField4, true);

        showValid(callbackCheck, true);

        jPanel1.setVisible(false);
    }

    /**
     * Builds the window's components and joins their handlers.
     * The main frame holds jTabbedPane1: devices (with the login panel over it), settings and
     * configuration; jPanel1 and servSetTab are taken off again by the constructor. Components sit
     * in null layouts at fixed bounds; formComponentResized moves the ones it names.
     */
    private void initComponents() {
        // Closing the frame ends the program.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        getContentPane().setLayout(null);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });
        // formComponentShown restores the last user and configuration file; formComponentResized
        // lays the window out again.
        onComponent(this, this::formComponentShown, null, this::formComponentResized);

        jLayeredPane4 = put(getContentPane(), new JLayeredPane(), 0, 0, 1092, 683);
        jTabbedPane1 = put(jLayeredPane4, new JTabbedPane(), 0, 0, 1092, 683);
        // Tab order: jPanel1, devices, servSetTab, settings, configuration; the constructor
        // removes the two untitled ones.
        jPanel1 = tab(jTabbedPane1, "");
        // the devices tab layers the login panel over the table
        JLayeredPane devicesTab = new JLayeredPane();
        devicesTab.setOpaque(true);
        // Tab titles and several labels read language here, so the array must be filled before
        // this runs.
        jTabbedPane1.addTab(language[13], devicesTab);
        servSetTab = tab(jTabbedPane1, "");
        jPanel3 = tab(jTabbedPane1, language[203]);
        jPanel4 = tab(jTabbedPane1, language[172]);

        // devices tab: the login panel lies over the table until the login succeeds
        loginPanel = put(devicesTab, panel(), 0, 40, 1092, 590);
        // PALETTE_LAYER lies above the default layer, so the login panel covers the table.
        devicesTab.setLayer(loginPanel, JLayeredPane.PALETTE_LAYER);
        servConnectPanel = put(loginPanel, panel(), 336, 70, 420, 130);
        servConnectLabel = put(servConnectPanel, new JLabel(), 10, 5, 400, 22);
        nameLabel = put(servConnectPanel, new JLabel(), 10, 35, 120, 24);
        nameField = put(servConnectPanel, new JTextField(), 140, 35, 270, 24);
        passLabel = put(servConnectPanel, new JLabel(), 10, 65, 120, 24);
        passField = put(servConnectPanel, new JPasswordField(), 140, 65, 270, 24);
        saveCheck = put(servConnectPanel, new JCheckBox(), 140, 95, 130, 24);
        noConnLabel = put(servConnectPanel, new JLabel(language[323]), 270, 95, 150, 24);
        sqlConnectPanel = put(loginPanel, panel(), 336, 210, 420, 130);
        servConnectLabel1 = put(sqlConnectPanel, new JLabel(), 10, 5, 400, 22);
        sqlNameLabel = put(sqlConnectPanel, new JLabel(), 10, 35, 120, 24);
        sqlNameField = put(sqlConnectPanel, new JTextField(), 140, 35, 270, 24);
        sqlPassLabel = put(sqlConnectPanel, new JLabel(), 10, 65, 120, 24);
        sqlPassField = put(sqlConnectPanel, new JPasswordField(), 140, 65, 270, 24);
        sqlSaveCheck = put(sqlConnectPanel, new JCheckBox(), 140, 95, 130, 24);
        sqlNoConnLabel = put(sqlConnectPanel, new JLabel(language[315]), 270, 95, 150, 24);
        enterButton = put(loginPanel, new JButton(), 476, 360, 140, 30);
        noConnLabel.setVisible(false);
        sqlNoConnLabel.setVisible(false);
        languageBox1 = put(devicesTab, new JComboBox(), 866, 6, 130, 24);
        noIrzConnLabel = put(devicesTab, new JLabel(), 46, 40, 300, 20);
        noIrzConnLabel.setVisible(false);
        curPanel = put(devicesTab, panel(), 46, 5, 1000, 30);
        curLabel = put(curPanel, new JLabel(), 0, 4, 210, 22);
        rawSmsBut = put(curPanel, new JLabel(), 215, 4, 110, 22);
        showColumnsBut = put(curPanel, new JLabel(language[335]), 330, 4, 65, 22);
        saveCurStateIc = put(curPanel, new JLabel(language[81]), 400, 4, 110, 22);
        searchField = put(curPanel, new JTextField(), 515, 3, 110, 24);
        searchButton = put(curPanel, new JLabel(language[211]), 630, 4, 50, 22);
        searchSetButton = put(curPanel, new JLabel(language[240]), 685, 4, 130, 22);
        jLayeredPane1 = put(devicesTab, new JLayeredPane(), 46, 40, 1000, 330);
        // The table model is created here; code elsewhere reaches it through
        // devicesTable.getModel().
        devicesTable = new JTable(new DeviceTableModel());
        jScrollPane1 = put(jLayeredPane1, new JScrollPane(devicesTable), 0, 0, 1000, 330);
        jScrollPane1.setPreferredSize(new Dimension(1000, 330));
        validDataLabel = put(devicesTab, new JLabel(), 46, 375, 600, 20);
        validDataLabel.setVisible(false);
        // the footer lies above the reports panel, which moves over it when the statistics are hidden
        radiofidLabel = footer(devicesTab, "www.vendor-one.example");
        irzLabel = footer(devicesTab, "www.vendor-two.example");
        support = footer(devicesTab, "");
        reportsPanel = put(devicesTab, panel(), 96, 395, 900, 210);
        dbStatsLabel = put(reportsPanel, new JLabel(), 0, 0, 440, 22);
        devStatsLabel = put(reportsPanel, new JLabel(), 460, 0, 440, 22);
        report1Panel = put(reportsPanel, panel(), 0, 25, 440, 185);
        reportLabel = put(report1Panel, new JLabel(), 10, 5, 420, 20);
        reportGroup = new ButtonGroup();
        newDevsRadio = radio(report1Panel, reportGroup, 10, 30, 200);
        callsRadio = radio(report1Panel, reportGroup, 10, 52);
        firmRadio = radio(report1Panel, reportGroup, 10, 74, 200);
        smsRadio = radio(report1Panel, reportGroup, 10, 96);
        setRadio = radio(report1Panel, reportGroup, 10, 118, 200);
        allConnectionsRadio = radio(report1Panel, reportGroup, 10, 140);
        newDevsRadio.setSelected(true);
        fromLabel = put(report1Panel, new JLabel(), 220, 30, 60, 24);
        firstDateField = put(report1Panel, new JXDatePicker(new Date()), 280, 30, 150, 24);
        tillLabel = put(report1Panel, new JLabel(), 220, 60, 60, 24);
        secondDateField = put(report1Panel, new JXDatePicker(new Date()), 280, 60, 150, 24);
        formReportButton = put(report1Panel, new JButton(), 278, 145, 162, 28);
        report1Panel1 = put(reportsPanel, panel(), 460, 25, 440, 185);
        reportLabel1 = put(report1Panel1, new JLabel(), 10, 5, 200, 20);
        deviceLabel = put(report1Panel1, new JLabel(), 210, 5, 220, 20);
        selImeiLabel = put(report1Panel1, new JLabel(), 10, 30, 90, 24);
        selImei = put(report1Panel1, new JTextField(), 100, 30, 140, 24);
        selImei.setEditable(false);
        selDescrLabel = put(report1Panel1, new JLabel(), 10, 60, 90, 24);
        selDescription = new JTextArea();
        selDescription.setEditable(false);
        put(report1Panel1, new JScrollPane(selDescription), 100, 60, 140, 50);
        singleReportGroup = new ButtonGroup();
        connectionsRadio = radio(report1Panel1, singleReportGroup, 10, 118);
        commandsRadio = radio(report1Panel1, singleReportGroup, 10, 140, 102);
        connectionsRadio.setSelected(true);
        // Commands stay disabled until a click selects rows that support them.
        commandsRadio.setEnabled(false);
        commandTypeCombo = put(report1Panel1, new JComboBox(), 113, 140, 164, 24);
        commandTypeCombo.setEnabled(false);
        fromLabel1 = put(report1Panel1, new JLabel(), 250, 30, 40, 24);
        firstDateField1 = put(report1Panel1, new JXDatePicker(new Date()), 290, 30, 140, 24);
        tillLabel1 = put(report1Panel1, new JLabel(), 250, 60, 40, 24);
        secondDateField1 = put(report1Panel1, new JXDatePicker(new Date()), 290, 60, 140, 24);
        formReportButton1 = put(report1Panel1, new JButton(), 278, 145, 162, 28);
        // Enabled by a click once exactly one row is selected.
        formReportButton1.setEnabled(false);

        // settings tab
        servHeaderPanel = put(jPanel3, panel(), 246, 10, 600, 30);
        servHeaderLabel = put(servHeaderPanel, new JLabel(), 0, 4, 600, 22);
        servSetInTab = put(jPanel3, panel(), 246, 50, 600, 520);
        addrLabel = put(servSetInTab, new JLabel(), 0, 10, 180, 24);
        jLabel20 = put(servSetInTab, new JLabel(), 190, 10, 80, 24);
        serverIPField = put(servSetInTab, new JTextField(), 270, 10, 140, 24);
        jLabel21 = put(servSetInTab, new JLabel(), 420, 10, 60, 24);
        serverPortField = put(servSetInTab, new JTextField(), 480, 10, 80, 24);
        refreshLabel = put(servSetInTab, new JLabel(), 0, 40, 180, 24);
        refreshField = put(servSetInTab, new JTextField(), 190, 40, 60, 24);
        sekLabel = put(servSetInTab, new JLabel(), 255, 40, 40, 24);
        mySqlLabel = put(servSetInTab, new JLabel(), 0, 70, 180, 24);
        mySqlIpLabel = put(servSetInTab, new JLabel(), 190, 70, 80, 24);
        mySqlIpField = put(servSetInTab, new JTextField(), 270, 70, 140, 24);
        mySqlPortLabel = put(servSetInTab, new JLabel(), 420, 70, 60, 24);
        mySqlPortField = put(servSetInTab, new JTextField(), 480, 70, 80, 24);
        saveSysButton = put(servSetInTab, new JButton(), 440, 105, 120, 28);
        settingsSavedLabel = put(servSetInTab, new JLabel(), 190, 105, 240, 24);
        settingsSavedLabel.setVisible(false);
        delPanel = put(servSetInTab, panel(), 0, 150, 600, 330);
        deliveryHeaderLabel = put(delPanel, new JLabel(), 0, 5, 400, 22);
        deliveryOn = put(delPanel, new JCheckBox(), 0, 35, 400, 24);
        delPhoneText = put(delPanel, new JLabel(), 0, 65, 180, 24);
        delPhoneField = put(delPanel, new JTextField(), 190, 65, 370, 24);
        telExample = put(delPanel, new JLabel(language[261]), 190, 90, 370, 20);
        delTimeCheck = put(delPanel, new JCheckBox(), 0, 115, 210, 24);
        jLabel7 = put(delPanel, new JLabel(), 220, 115, 40, 24);
        delTillHField = put(delPanel, new JTextField(), 260, 115, 30, 24);
        delTillMField = put(delPanel, new JTextField(), 295, 115, 30, 24);
        jLabel10 = put(delPanel, new JLabel(), 340, 115, 40, 24);
        delSinceHField = put(delPanel, new JTextField(), 380, 115, 30, 24);
        delSinceMField = put(delPanel, new JTextField(), 415, 115, 30, 24);
        onlineInfCheck = put(delPanel, new JCheckBox(), 0, 145, 400, 24);
        afterText = put(delPanel, new JLabel(), 0, 175, 320, 24);
        afterField = put(delPanel, new JTextField(), 330, 175, 50, 24);
        afterMin = put(delPanel, new JLabel(), 385, 175, 50, 24);
        saveDelSetBut = put(delPanel, new JButton(), 440, 210, 120, 28);
        radiofidLabel1 = footer(jPanel3, "www.vendor-one.example");
        irzLabel1 = footer(jPanel3, "www.vendor-two.example");
        support1 = footer(jPanel3, "");

        // configuration tab: file and device buttons above the general and additional tabs
        openConfFileButton = put(jPanel4, new JButton(), 46, 5, 120, 56);
        saveConfFileButton = put(jPanel4, new JButton(), 170, 5, 120, 56);
        newConfFileButton = put(jPanel4, new JButton(), 294, 5, 120, 56);
        loadDevConfButton = put(jPanel4, new JButton(), 418, 5, 120, 56);
        saveButton = put(jPanel4, new JButton(), 542, 5, 120, 56);
        instantConfButton = put(jPanel4, new JButton(language[117]), 666, 5, 100, 56);
        curFileLabel = put(jPanel4, new JTextField(), 776, 5, 270, 24);
        curFileLabel.setEditable(false);
        modemLabel = put(jPanel4, new JLabel(), 776, 31, 90, 30);
        comBox = put(jPanel4, new JComboBox(), 870, 35, 108, 24);
        modemBox = put(jPanel4, new JComboBox(new String[]{"TC65", "TU41"}), 982, 35, 64, 24);
        configPane = put(jPanel4, new JTabbedPane(), 46, 65, 1000, 530);
        generalTab = tab(configPane, "");
        additionalTab = tab(configPane, "");

        jLabel1 = put(generalTab, new JLabel(), 10, 8, 100, 24);
        imeiField = put(generalTab, new JTextField(), 110, 8, 150, 24);
        descrLabel = put(generalTab, new JLabel(), 10, 36, 100, 24);
        descriptionArea = new JTextArea();
        put(generalTab, new JScrollPane(descriptionArea), 110, 36, 150, 40);
        phone1Label = put(generalTab, new JLabel(), 10, 78, 100, 30);
        simPhoneField = put(generalTab, new JTextField(), 110, 80, 150, 24);
        groupLabel = put(generalTab, new JLabel(), 270, 8, 150, 24);
        conTypeGroup = new ButtonGroup();
        jRadioButton2 = radio(generalTab, conTypeGroup, 270, 32);
        jRadioButton1 = radio(generalTab, conTypeGroup, 270, 56, 300);
        ipLabel = put(generalTab, new JLabel(), 500, 8, 80, 24);
        ipField = put(generalTab, new JTextField(), 580, 8, 120, 24);
        portLabel = put(generalTab, new JLabel(), 710, 8, 50, 24);
        portField = put(generalTab, new JTextField(), 760, 8, 60, 24);
        virtComBox = put(generalTab, new JComboBox(), 580, 56, 240, 24);
        includeInDel = put(generalTab, new JCheckBox(), 500, 80, 320, 24);
        callbackCheck = put(generalTab, new JCheckBox(), 830, 8, 160, 24);

        serverPanel = put(generalTab, panel(), 0, 110, 700, 390);
        servConfHeader = put(serverPanel, new JLabel(), 10, 0, 200, 22);
        servNumLabel = put(serverPanel, new JLabel(), 10, 24, 160, 22);
        servNumGroup = new ButtonGroup();
        serv1Radio = radio(serverPanel, servNumGroup, 170, 24, 105);
        serv2Radio = radio(serverPanel, servNumGroup, 280, 24, 130);
        serv3Radio = radio(serverPanel, servNumGroup, 415, 24, 130);
        serv4Radio = radio(serverPanel, servNumGroup, 545, 24, 150);
        accessHeader = put(serverPanel, new JLabel(), 10, 48, 115, 22);
        modeGroup = new ButtonGroup();
        alwaysRadio = radio(serverPanel, modeGroup, 125, 48, 155);
        timetableRadio = radio(serverPanel, modeGroup, 280, 48, 135);
        periodRadio = radio(serverPanel, modeGroup, 415, 48, 130);
        callRadio = radio(serverPanel, modeGroup, 545, 48, 150);
        sLabel = put(serverPanel, new JLabel(), 10, 74, 80, 22);
        genServLabel = put(serverPanel, new JLabel(), 90, 74, 70, 22);
        genServIPLabel = put(serverPanel, new JLabel(), 160, 74, 80, 22);
        genServIPField = put(serverPanel, new JTextField(), 240, 74, 120, 22);
        genServPortLabel = put(serverPanel, new JLabel(), 370, 74, 50, 22);
        genServPortField = put(serverPanel, new JTextField(), 420, 74, 60, 22);
        singleServPanel = put(serverPanel, panel(), 0, 100, 700, 70);
        serv1Lab = put(singleServPanel, new JLabel(), 10, 0, 75, 22);
        s1IPLab = put(singleServPanel, new JLabel(), 85, 0, 75, 22);
        s1IPField = put(singleServPanel, new JTextField(), 160, 0, 120, 22);
        s1PortLab = put(singleServPanel, new JLabel(), 290, 0, 40, 22);
        s1PortField = put(singleServPanel, new JTextField(), 330, 0, 60, 22);
        useR1Box = put(singleServPanel, new JCheckBox(), 400, 0, 160, 22);
        accTimeLabel = put(singleServPanel, new JLabel(), 10, 24, 145, 22);
        from1 = put(singleServPanel, new JLabel(), 155, 24, 35, 22);
        fromHourField1 = put(singleServPanel, new JTextField(), 190, 24, 30, 22);
        jLabel14 = put(singleServPanel, new JLabel(":"), 222, 24, 10, 22);
        fromMinuteField1 = put(singleServPanel, new JTextField(), 232, 24, 30, 22);
        to1 = put(singleServPanel, new JLabel(), 270, 24, 30, 22);
        toHourField1 = put(singleServPanel, new JTextField(), 300, 24, 30, 22);
        jLabel16 = put(singleServPanel, new JLabel(":"), 332, 24, 10, 22);
        toMinuteField1 = put(singleServPanel, new JTextField(), 342, 24, 30, 22);
        jLabel17 = put(singleServPanel, new JLabel(), 380, 24, 60, 22);
        phoneField1 = put(singleServPanel, new JTextField(), 160, 48, 120, 22);
        s1rIPLab = put(singleServPanel, new JLabel(), 445, 24, 75, 22);
        s1rIPField = put(singleServPanel, new JTextField(), 520, 24, 120, 22);
        s1rPortLab = put(singleServPanel, new JLabel(), 445, 48, 75, 22);
        s1rPortField = put(singleServPanel, new JTextField(), 520, 48, 60, 22);
        singleServPanel1 = put(serverPanel, panel(), 0, 172, 700, 70);
        serv1Lab1 = put(singleServPanel1, new JLabel(), 10, 0, 75, 22);
        s1IPLab1 = put(singleServPanel1, new JLabel(), 85, 0, 75, 22);
        s1IPField1 = put(singleServPanel1, new JTextField(), 160, 0, 120, 22);
        s1PortLab1 = put(singleServPanel1, new JLabel(), 290, 0, 40, 22);
        s1PortField1 = put(singleServPanel1, new JTextField(), 330, 0, 60, 22);
        useR1Box1 = put(singleServPanel1, new JCheckBox(), 400, 0, 160, 22);
        accTimeLabel1 = put(singleServPanel1, new JLabel(), 10, 24, 145, 22);
        from2 = put(singleServPanel1, new JLabel(), 155, 24, 35, 22);
        fromHourField2 = put(singleServPanel1, new JTextField(), 190, 24, 30, 22);
        jLabel15 = put(singleServPanel1, new JLabel(":"), 222, 24, 10, 22);
        fromMinuteField2 = put(singleServPanel1, new JTextField(), 232, 24, 30, 22);
        to2 = put(singleServPanel1, new JLabel(), 270, 24, 30, 22);
        toHourField2 = put(singleServPanel1, new JTextField(), 300, 24, 30, 22);
        jLabel18 = put(singleServPanel1, new JLabel(":"), 332, 24, 10, 22);
        toMinuteField2 = put(singleServPanel1, new JTextField(), 342, 24, 30, 22);
        jLabel19 = put(singleServPanel1, new JLabel(), 380, 24, 60, 22);
        phoneField2 = put(singleServPanel1, new JTextField(), 160, 48, 120, 22);
        s1rIPLab1 = put(singleServPanel1, new JLabel(), 445, 24, 75, 22);
        s1rIPField1 = put(singleServPanel1, new JTextField(), 520, 24, 120, 22);
        s1rPortLab1 = put(singleServPanel1, new JLabel(), 445, 48, 75, 22);
        s1rPortField1 = put(singleServPanel1, new JTextField(), 520, 48, 60, 22);
        singleServPanel2 = put(serverPanel, panel(), 0, 244, 700, 70);
        serv1Lab2 = put(singleServPanel2, new JLabel(), 10, 0, 75, 22);
        s1IPLab2 = put(singleServPanel2, new JLabel(), 85, 0, 75, 22);
        s1IPField2 = put(singleServPanel2, new JTextField(), 160, 0, 120, 22);
        s1PortLab2 = put(singleServPanel2, new JLabel(), 290, 0, 40, 22);
        s1PortField2 = put(singleServPanel2, new JTextField(), 330, 0, 60, 22);
        accTimeLabel2 = put(singleServPanel2, new JLabel(), 10, 24, 145, 22);
        from3 = put(singleServPanel2, new JLabel(), 155, 24, 35, 22);
        fromHourField3 = put(singleServPanel2, new JTextField(), 190, 24, 30, 22);
        jLabel22 = put(singleServPanel2, new JLabel(":"), 222, 24, 10, 22);
        fromMinuteField3 = put(singleServPanel2, new JTextField(), 232, 24, 30, 22);
        to3 = put(singleServPanel2, new JLabel(), 270, 24, 30, 22);
        toHourField3 = put(singleServPanel2, new JTextField(), 300, 24, 30, 22);
        jLabel23 = put(singleServPanel2, new JLabel(":"), 332, 24, 10, 22);
        toMinuteField3 = put(singleServPanel2, new JTextField(), 342, 24, 30, 22);
        jLabel24 = put(singleServPanel2, new JLabel(), 380, 24, 60, 22);
        phoneField3 = put(singleServPanel2, new JTextField(), 160, 48, 120, 22);
        singleServPanel3 = put(serverPanel, panel(), 0, 316, 700, 70);
        serv1Lab3 = put(singleServPanel3, new JLabel(), 10, 0, 75, 22);
        s1IPLab3 = put(singleServPanel3, new JLabel(), 85, 0, 75, 22);
        s1IPField3 = put(singleServPanel3, new JTextField(), 160, 0, 120, 22);
        s1PortLab3 = put(singleServPanel3, new JLabel(), 290, 0, 40, 22);
        s1PortField3 = put(singleServPanel3, new JTextField(), 330, 0, 60, 22);
        accTimeLabel3 = put(singleServPanel3, new JLabel(), 10, 24, 145, 22);
        from4 = put(singleServPanel3, new JLabel(), 155, 24, 35, 22);
        fromHourField4 = put(singleServPanel3, new JTextField(), 190, 24, 30, 22);
        jLabel25 = put(singleServPanel3, new JLabel(":"), 222, 24, 10, 22);
        fromMinuteField4 = put(singleServPanel3, new JTextField(), 232, 24, 30, 22);
        to4 = put(singleServPanel3, new JLabel(), 270, 24, 30, 22);
        toHourField4 = put(singleServPanel3, new JTextField(), 300, 24, 30, 22);
        jLabel26 = put(singleServPanel3, new JLabel(":"), 332, 24, 10, 22);
        toMinuteField4 = put(singleServPanel3, new JTextField(), 342, 24, 30, 22);
        jLabel27 = put(singleServPanel3, new JLabel(), 380, 24, 60, 22);
        phoneField4 = put(singleServPanel3, new JTextField(), 160, 48, 120, 22);

        sim1HeaderLabel = put(generalTab, new JLabel(), 710, 110, 280, 22);
        operatorNameLabel = put(generalTab, new JLabel(), 710, 134, 100, 22);
        // Both operator boxes start from the same operators array, each with its own model.
        operatorNameBox = put(generalTab, new JComboBox(new DefaultComboBoxModel<String>(operators)), 810, 134, 170, 22);
        operatorNameBox1 = put(generalTab, new JComboBox(new DefaultComboBoxModel<String>(operators)), 810, 158, 170, 22);
        // The second operator box is hidden; its selection still feeds the apn2, username2 and
        // pass2 keys.
        operatorNameBox1.setVisible(false);
        operatorLabel = put(generalTab, new JLabel(), 710, 158, 100, 22);
        operCreateButton = put(generalTab, new JButton(), 810, 158, 170, 24);
        pinLabel3 = put(generalTab, new JLabel(), 710, 186, 100, 22);
        pinField3 = put(generalTab, new JTextField(), 810, 186, 80, 22);
        serverPassLabel = put(generalTab, new JLabel(), 710, 208, 100, 30);
        serverPassField = put(generalTab, new JTextField(), 810, 214, 170, 22);
        randomBox = put(generalTab, new JCheckBox(), 810, 238, 170, 22);
        servicePassLabel = put(generalTab, new JLabel(), 710, 260, 100, 30);
        servicePassField = put(generalTab, new JPasswordField(), 810, 266, 80, 22);
        changeServicePassBox = put(generalTab, new JCheckBox(), 710, 290, 270, 22);
        newServicePassLabel = put(generalTab, new JLabel(), 710, 312, 100, 45);
        newServicePassField = put(generalTab, new JTextField(), 810, 314, 80, 22);
        newServicePassLabel.setEnabled(false);
        newServicePassField.setEnabled(false);

        // the additional tab: four inner tabs, of which the constructor keeps comPanel
        additionalPane = put(additionalTab, new JTabbedPane(), 0, 0, 995, 500);
        virtPanel = tab(additionalPane, language[111]);
        virtualPane = put(virtPanel, new JTextPane(), 10, 10, 500, 60);
        virtualPane.setContentType("text/html");
        virtualPane.setEditable(false);
        virtLabel = put(virtPanel, new JLabel(), 10, 80, 200, 22);
        otapPanel = tab(additionalPane, language[128]);
        otapPane = put(otapPanel, new JTextPane(), 10, 10, 500, 60);
        otapPane.setContentType("text/html");
        otapPane.setEditable(false);
        otapLabel = put(otapPanel, new JLabel(), 10, 80, 150, 22);
        otapField = put(otapPanel, new JTextField(), 160, 80, 150, 22);
        comPanel = tab(additionalPane, language[57]);
        comPane = put(comPanel, new JTextPane(), 10, 10, 600, 50);
        comPane.setContentType("text/html");
        comPane.setEditable(false);
        baudrateLabel2 = put(comPanel, new JLabel(), 10, 70, 150, 22);
        // Baud rates offered in the form; fillConfig selects a stored rate only if it is among
        // them.
        baudrateBox2 = put(comPanel, new JComboBox(new String[]{"1200", "2400", "4800", "9600", "19200", "38400", "57600", "115200"}), 160, 70, 100, 22);
        databitsLabel2 = put(comPanel, new JLabel(), 10, 98, 150, 22);
        databitsBox2 = put(comPanel, new JComboBox(modes), 160, 98, 100, 22);
        modeHint = put(comPanel, new JLabel(), 270, 90, 200, 54);
        flowLabel = put(comPanel, new JLabel(), 10, 150, 150, 22);
        flowBox = put(comPanel, new JComboBox(), 160, 150, 210, 22);
        outputLabel = put(comPanel, new JLabel(), 10, 178, 150, 22);
        // Outputs offered in the form; fillConfig selects the stored one when it is among them.
        outportBox = put(comPanel, new JComboBox(new String[]{"232", "485"}), 160, 178, 100, 22);
        modbusCheckBox = put(comPanel, new JCheckBox(), 10, 206, 150, 22);
        modbusDelayLabel = put(comPanel, new JLabel(), 160, 206, 120, 22);
        modbusDelayField = put(comPanel, new JTextField(), 280, 206, 60, 22);
        msLabel = put(comPanel, new JLabel(), 345, 206, 40, 22);
        tc65Panel = tab(additionalPane, "TC65");
        csdCheckBox = put(tc65Panel, new JCheckBox(), 10, 10, 250, 22);
        csdGroup = new ButtonGroup();
        anyCsdRadio = radio(tc65Panel, csdGroup, 10, 34);
        fixedCsdRadio = radio(tc65Panel, csdGroup, 10, 58);
        csdField1 = put(tc65Panel, new JTextField(), 30, 82, 120, 22);
        csdField2 = put(tc65Panel, new JTextField(), 160, 82, 120, 22);
        csdField3 = put(tc65Panel, new JTextField(), 290, 82, 120, 22);
        csdField4 = put(tc65Panel, new JTextField(), 420, 82, 120, 22);
        modbusCheckBox1 = put(tc65Panel, new JCheckBox(), 10, 110, 150, 22);
        modbusDelayLabel1 = put(tc65Panel, new JLabel(), 160, 110, 120, 22);
        modbusDelayField1 = put(tc65Panel, new JTextField(), 280, 110, 60, 22);
        msLabel1 = put(tc65Panel, new JLabel(), 345, 110, 40, 22);
        radiofidLabel3 = footer(jPanel4, "www.maker-site.example");
        irzLabel3 = footer(jPanel4, "www.router-maker.example");
        support2 = footer(jPanel4, "");
        // Created after the constructor's UIManager defaults, so they pick up those texts.
        reportFileChooser = new JFileChooser();
        openConfFCh = new JFileChooser();
        saveConfFCh = new JFileChooser();

        // the popup menu of the device table
        rPopUp = new JPopupMenu();
        // Popup items appear in the order they are created.
        editDevice = menuItem(this::editDeviceActionPerformed);
        deleteDevice = menuItem(this::deleteDeviceActionPerformed);
        updateDevice = menuItem(this::updateDeviceActionPerformed);
        callDevice = menuItem(this::callDeviceActionPerformed);
        remoteSettings = menuItem(this::remoteSettingsActionPerformed);
        smsATM = menuItem(this::smsATMActionPerformed);
        setPass = menuItem(this::setPassActionPerformed);
        sendCommand = menuItem(this::sendCommandActionPerformed);
        loadSettings = menuItem(this::loadSettingsActionPerformed);

        // the small dialogs filled and shown by the static show... methods
        errorDialog = dialog(new JDialog(this, false), 420, 170);
        errLabel = put(errorDialog.getContentPane(), new JLabel(), 10, 10, 390, 22);
        errMessage = put(errorDialog.getContentPane(), new JLabel(), 10, 35, 390, 60);
        errOk = put(errorDialog.getContentPane(), new JButton(), 300, 100, 100, 26);
        messageDialog = dialog(new JDialog(this, false), 420, 150);
        messageText = put(messageDialog.getContentPane(), new JLabel(), 10, 10, 390, 60);
        messOk = put(messageDialog.getContentPane(), new JButton(), 300, 80, 100, 26);
        // ConfirmDialog and InputDialog are modal, so their showDialog calls wait for an answer.
        confirmDialog = dialog(new ConfirmDialog(this, true), 420, 150);
        confMessage = put(confirmDialog.getContentPane(), new JLabel(), 10, 10, 390, 60);
        confOk = put(confirmDialog.getContentPane(), new JButton(), 190, 80, 100, 26);
        confCancel = put(confirmDialog.getContentPane(), new JButton(), 300, 80, 100, 26);
        inputDialog = dialog(new InputDialog(this, true), 500, 170);
        jPanel13 = new JPanel(new BorderLayout());
        inputDialog.setContentPane(jPanel13);
        // notSavedPanel sits at the top and passPanel in the middle; the callers size the dialog
        // 265 high with the upper part shown and 170 without it.
        notSavedPanel = panel();
        notSavedPanel.setPreferredSize(new Dimension(490, 85));
        jPanel13.add(notSavedPanel, BorderLayout.NORTH);
        unsavedLabel = put(notSavedPanel, new JLabel(), 10, 5, 470, 22);
        passGroup = new ButtonGroup();
        enterRadio = radio(notSavedPanel, passGroup, 10, 30);
        notEnterRadio = radio(notSavedPanel, passGroup, 10, 55);
        passPanel = panel();
        jPanel13.add(passPanel, BorderLayout.CENTER);
        inputField = put(passPanel, new JPasswordField(), 10, 10, 150, 24);
        remBox = put(passPanel, new JCheckBox(language[245]), 170, 10, 310, 24);
        inputOkButton = put(passPanel, new JButton(), 250, 45, 110, 26);
        inputCancelButton = put(passPanel, new JButton(), 370, 45, 110, 26);
        licenseDialog = dialog(new JDialog(this, language[231], true), 620, 520);
        // Closing through the window frame is blocked, leaving the accept and cancel buttons.
        licenseDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        licenseLangBox = put(licenseDialog.getContentPane(), new JComboBox(), 460, 10, 140, 24);
        licensePane = new JTextPane();
        licensePane.setEditable(false);
        jScrollPane9 = put(licenseDialog.getContentPane(), new JScrollPane(licensePane), 10, 40, 590, 360);
        licenseBox = put(licenseDialog.getContentPane(), new JCheckBox(), 10, 405, 590, 24);
        licenseOk = put(licenseDialog.getContentPane(), new JButton(), 380, 440, 105, 28);
        licenseOk.setEnabled(false);
        licenseCancel = put(licenseDialog.getContentPane(), new JButton(), 495, 440, 105, 28);
        // Modal, so showing it blocks the handler that showed it until the worker thread hides it.
        waitDialog = dialog(new JDialog(this, true), 260, 100);
        put(waitDialog.getContentPane(), new JLabel(wait), 10, 10, 230, 40);
        instantDialog = dialog(new JDialog(this, false), 400, 130);
        instantProgress = put(instantDialog.getContentPane(), new JProgressBar(), 10, 15, 370, 24);
        stopInstant = put(instantDialog.getContentPane(), new JButton(language[56]), 280, 50, 100, 26);
        operCreateDialog = dialog(new JDialog(this, true), 420, 250);
        opNameLabel = put(operCreateDialog.getContentPane(), new JLabel(), 10, 10, 190, 22);
        opNameField = put(operCreateDialog.getContentPane(), new JTextField(), 200, 10, 200, 22);
        balNumberLabel = put(operCreateDialog.getContentPane(), new JLabel(), 10, 36, 190, 22);
        balNumberField = put(operCreateDialog.getContentPane(), new JTextField(), 200, 36, 200, 22);
        opApnLabel = put(operCreateDialog.getContentPane(), new JLabel(), 10, 62, 190, 22);
        opApnField = put(operCreateDialog.getContentPane(), new JTextField(), 200, 62, 200, 22);
        opLoginLabel = put(operCreateDialog.getContentPane(), new JLabel(), 10, 88, 190, 22);
        opLoginField = put(operCreateDialog.getContentPane(), new JTextField(), 200, 88, 200, 22);
        opPassLabel = put(operCreateDialog.getContentPane(), new JLabel(), 10, 114, 190, 22);
        opPassField = put(operCreateDialog.getContentPane(), new JTextField(), 200, 114, 200, 22);
        opCreateButton = put(operCreateDialog.getContentPane(), new JButton(), 150, 150, 140, 26);
        opCancelButton = put(operCreateDialog.getContentPane(), new JButton(), 300, 150, 100, 26);
        searchSetDialog = dialog(new JDialog(this, true), 300, 400);
        // Twelve boxes in the order of searchFlags and rememberSearchSettings.
        JCheckBox[] checks = new JCheckBox[12];
        for (int i = 0; i < checks.length; i++) {
            checks[i] = put(searchSetDialog.getContentPane(), new JCheckBox(), 10, 10 + 24 * i, 270, 22);
        }
        imeiCheck = checks[0];
        descrCheck = checks[1];
        connCheck = checks[2];
        addressCheck = checks[3];
        servAddressCheck = checks[4];
        firmCheck = checks[5];
        simCheck = checks[6];
        phoneCheck = checks[7];
        timeCheck = checks[8];
        otapCheck = checks[9];
        devCheck = checks[10];
        ccidCheck = checks[11];
        saveSearchSet = put(searchSetDialog.getContentPane(), new JButton(), 170, 310, 110, 26);

        // the dialogs of their own classes
        showColumnsDialog = new ShowColumnsDialog(this, true);
        smsATMDialog = new SmsAtmDialog(this, true);
        rawSmsDialog = new RawSmsDialog(this, true);
        changeDialog = new ChangeDialog(this, true);
        savePassDialog = new SavePassDialog(this, true);
        updDialog = new UpdDialog(this, true);
        // Built with an empty list so setLanguage can relabel it before the first command dialog
        // is opened.
        sendCommandDialog = new SendCommandDialog(this, true, new ArrayList<String>());

        // the report dialogs
        devicesReportDialog = dialog(new JDialog(this, false), 1000, 500);
        devicesReportTable = new JTable(new DevicesReportTableModel());
        jScrollPane2 = put(devicesReportDialog.getContentPane(), new JScrollPane(devicesReportTable), 10, 10, 965, 400);
        excelDevicesReportButton = put(devicesReportDialog.getContentPane(), new JButton(), 685, 420, 140, 28);
        xmlDevicesReportButton = put(devicesReportDialog.getContentPane(), new JButton(), 835, 420, 140, 28);
        remoteDialog = dialog(new JDialog(this, false), 720, 500);
        remoteReportTable = new JTable(new RemoteReportTableModel());
        jScrollPane5 = put(remoteDialog.getContentPane(), new JScrollPane(remoteReportTable), 10, 10, 685, 400);
        remote2excelButton = put(remoteDialog.getContentPane(), new JButton(), 405, 420, 140, 28);
        remote2xmlButton = put(remoteDialog.getContentPane(), new JButton(), 555, 420, 140, 28);
        gprsReportDialog = dialog(new JDialog(this, false), 860, 500);
        gprsTable = new JTable(new GPRSTableModel());
        jScrollPane6 = put(gprsReportDialog.getContentPane(), new JScrollPane(gprsTable), 10, 10, 825, 400);
        gprsToExcelButton = put(gprsReportDialog.getContentPane(), new JButton(), 545, 420, 140, 28);
        gprsToXmlButton = put(gprsReportDialog.getContentPane(), new JButton(), 695, 420, 140, 28);
        smsProgressFrame = new JFrame();
        smsProgressFrame.getContentPane().setLayout(null);
        smsProgressFrame.setPreferredSize(new Dimension(320, 100));
        smsProgrIcon = put(smsProgressFrame.getContentPane(), new JLabel(), 10, 10, 40, 40);
        smsProgrLabel = put(smsProgressFrame.getContentPane(), new JLabel(), 60, 10, 240, 40);

        // handlers
        onMouse(devicesTable, this::devicesTableMouseClicked, null, null, null, null);
        onMouse(dbStatsLabel, null, null, this::dbStatsLabelMouseReleased, null, null);
        onMouse(devStatsLabel, null, null, this::devStatsLabelMouseReleased, null, null);
        onMouse(rawSmsBut, null, this::rawSmsButMousePressed, this::rawSmsButMouseReleased, this::rawSmsButMouseEntered, this::rawSmsButMouseExited);
        onMouse(saveCurStateIc, null, null, this::saveCurStateIcMouseReleased, null, null);
        onMouse(searchButton, null, null, this::searchButtonMouseReleased, null, null);
        onMouse(searchSetButton, null, null, this::searchSetButtonMouseReleased, null, null);
        onMouse(showColumnsBut, null, null, this::showColumnsButMouseReleased, null, null);
        onMouse(radiofidLabel, this::radiofidLabelMouseClicked, null, null, this::radiofidLabelMouseEntered, this::radiofidLabelMouseExited);
        onMouse(irzLabel, this::irzLabelMouseClicked, null, null, this::irzLabelMouseEntered, this::irzLabelMouseExited);
        onMouse(support, this::supportMouseClicked, null, null, this::supportMouseEntered, this::supportMouseExited);
        onMouse(radiofidLabel1, this::radiofidLabel1MouseClicked, null, null, this::radiofidLabel1MouseEntered, this::radiofidLabel1MouseExited);
        onMouse(irzLabel1, this::irzLabel1MouseClicked, null, null, this::irzLabel1MouseEntered, this::irzLabel1MouseExited);
        onMouse(support1, this::support1MouseClicked, null, null, this::support1MouseEntered, this::support1MouseExited);
        onMouse(radiofidLabel3, this::radiofidLabel3MouseClicked, null, null, this::radiofidLabel3MouseEntered, this::radiofidLabel3MouseExited);
        onMouse(irzLabel3, this::irzLabel3MouseClicked, null, null, this::irzLabel3MouseEntered, this::irzLabel3MouseExited);
        onMouse(support2, this::support2MouseClicked, null, null, this::support2MouseEntered, this::support2MouseExited);
        onFocus(nameField, null, this::nameFieldFocusLost);
        onFocus(sqlNameField, null, this::sqlNameFieldFocusLost);
        onFocus(genServIPField, null, this::genServIPFieldFocusLost);
        onFocus(genServPortField, null, this::genServPortFieldFocusLost);
        // the settings tab fills its fields when it is shown or focused
        jPanel3.setFocusable(true);
        onFocus(jPanel3, this::servSetTabFocusGained, null);
        onComponent(jPanel3, this::servSetTabComponentShown, null, null);
        onComponent(tc65Panel, this::tc65PanelComponentShown, null, null);
        onComponent(jPanel13, this::jPanel13ComponentShown, null, null);
        onComponent(instantDialog, this::instantDialogComponentShown, null, null);
        onComponent(searchSetDialog, this::searchSetDialogComponentShown, null, null);
        onComponent(smsProgressFrame, null, this::smsProgressFrameComponentHidden, null);
        inputDialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent evt) {
                inputDialogWindowClosed(evt);
            }
        });
        inputField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                inputFieldKeyReleased(evt);
            }
        });
        imeiField.addInputMethodListener(new InputMethodListener() {
            @Override
            public void inputMethodTextChanged(InputMethodEvent evt) {
                imeiFieldInputMethodTextChanged(evt);
            }

            @Override
            public void caretPositionChanged(InputMethodEvent evt) {
            }
        });
        anyCsdRadio.addItemListener(this::anyCsdRadioItemStateChanged);
        fixedCsdRadio.addItemListener(this::fixedCsdRadioItemStateChanged);
        csdCheckBox.addItemListener(this::csdCheckBoxItemStateChanged);
        modbusCheckBox.addItemListener(this::modbusCheckBoxItemStateChanged);
        modbusCheckBox1.addItemListener(this::modbusCheckBox1ItemStateChanged);
        alwaysRadio.addActionListener(this::alwaysRadioActionPerformed);
        callRadio.addActionListener(this::callRadioActionPerformed);
        periodRadio.addActionListener(this::periodRadioActionPerformed);
        timetableRadio.addActionListener(this::timetableRadioActionPerformed);
        serv1Radio.addActionListener(this::serv1RadioActionPerformed);
        serv2Radio.addActionListener(this::serv2RadioActionPerformed);
        serv3Radio.addActionListener(this::serv3RadioActionPerformed);
        serv4Radio.addActionListener(this::serv4RadioActionPerformed);
        jRadioButton1.addActionListener(this::jRadioButton1ActionPerformed);
        jRadioButton2.addActionListener(this::jRadioButton2ActionPerformed);
        useR1Box.addActionListener(this::useR1BoxActionPerformed);
        useR1Box1.addActionListener(this::useR1Box1ActionPerformed);
        changeServicePassBox.addActionListener(this::changeServicePassBoxActionPerformed);
        randomBox.addActionListener(this::randomBoxActionPerformed);
        databitsBox2.addActionListener(this::databitsBox2ActionPerformed);
        commandsRadio.addActionListener(this::commandsRadioActionPerformed);
        connectionsRadio.addActionListener(this::connectionsRadioActionPerformed);
        formReportButton.addActionListener(this::formReportButtonActionPerformed);
        formReportButton1.addActionListener(this::formReportButton1ActionPerformed);
        deliveryOn.addActionListener(this::deliveryOnActionPerformed);
        delTimeCheck.addActionListener(this::delTimeCheckActionPerformed);
        saveDelSetBut.addActionListener(this::saveDelSetButActionPerformed);
        saveSysButton.addActionListener(this::saveSysButtonActionPerformed);
        enterButton.addActionListener(this::enterButtonActionPerformed);
        passField.addActionListener(this::passFieldActionPerformed);
        searchField.addActionListener(this::searchFieldActionPerformed);
        enterRadio.addActionListener(this::enterRadioActionPerformed);
        notEnterRadio.addActionListener(this::notEnterRadioActionPerformed);
        inputField.addActionListener(this::inputFieldActionPerformed);
        inputOkButton.addActionListener(this::inputOkButtonActionPerformed);
        inputCancelButton.addActionListener(this::inputCancelButtonActionPerformed);
        errOk.addActionListener(this::errOkActionPerformed);
        messOk.addActionListener(this::messOkActionPerformed);
        confOk.addActionListener(this::confOkActionPerformed);
        confCancel.addActionListener(this::confCancelActionPerformed);
        licenseBox.addActionListener(this::licenseBoxActionPerformed);
        licenseOk.addActionListener(this::licenseOkActionPerformed);
        licenseCancel.addActionListener(this::licenseCancelActionPerformed);
        stopInstant.addActionListener(this::stopInstantActionPerformed);
        operCreateButton.addActionListener(this::operCreateButtonActionPerformed);
        opCreateButton.addActionListener(this::opCreateButtonActionPerformed);
        opCancelButton.addActionListener(this::opCancelButtonActionPerformed);
        saveSearchSet.addActionListener(this::saveSearchSetActionPerformed);
        openConfFileButton.addActionListener(this::openConfFileButtonActionPerformed);
        saveConfFileButton.addActionListener(this::saveConfFileButtonActionPerformed);
        newConfFileButton.addActionListener(this::newConfFileButtonActionPerformed);
        loadDevConfButton.addActionListener(this::loadDevConfButtonActionPerformed);
        saveButton.addActionListener(this::saveButtonActionPerformed);
        instantConfButton.addActionListener(this::instantConfButtonActionPerformed);
        excelDevicesReportButton.addActionListener(this::excelDevicesReportButtonActionPerformed);
        xmlDevicesReportButton.addActionListener(this::xmlDevicesReportButtonActionPerformed);
        remote2excelButton.addActionListener(this::remote2excelButtonActionPerformed);
        remote2xmlButton.addActionListener(this::remote2xmlButtonActionPerformed);
        gprsToExcelButton.addActionListener(this::gprsToExcelButtonActionPerformed);
        gprsToXmlButton.addActionListener(this::gprsToXmlButtonActionPerformed);

        // the language boxes list the files of lang/, the current language first
        rend = new ComboboxRenderer(langpics, langs);
        languageBox1.setModel(new DefaultComboBoxModel(langs));
        languageBox1.setRenderer(rend);
        licenseLangBox.setModel(new DefaultComboBoxModel(langs));
        licenseLangBox.setRenderer(rend);
        // Listeners are added after the models are set, so setting the models here does not run
        // the language handlers.
        languageBox1.addActionListener(this::languageBox1ActionPerformed);
        licenseLangBox.addActionListener(this::licenseLangBoxActionPerformed);

        // Labels are set now that the components exist; this call also trims the additional tabs
        // to one.
        setLanguage(selectedLang, true);
        // Default form, delivery controls and login panel, in that order, before the frame is
        // packed.
        newConfFileButtonActionPerformed(null);
        deliveryOnActionPerformed(null);
        showLogin(true);
        pack();
    }

    /** Adds c to parent at the given bounds and returns it. */
    private static <T extends Component> T put(Container parent, T c, int x, int y, int w, int h) {
        // With a null layout in the parent, these bounds decide where c appears.
        c.setBounds(x, y, w, h);
        parent.add(c);
        return c;
    }

    /** A panel whose children sit at their own bounds. */
    private static JPanel panel() {
        // Null layout: children stay at their own bounds.
        return new JPanel(null);
    }

    private static JPanel tab(JTabbedPane pane, String title) {
        JPanel p = panel();
        pane.addTab(title, p);
        return p;
    }

    private static JRadioButton radio(Container parent, ButtonGroup group, int x, int y) {
        // Default width 130; radios are 22 pixels high.
        return radio(parent, group, x, y, 130);
    }

    private static JRadioButton radio(Container parent, ButtonGroup group, int x, int y, int w) {
        JRadioButton r = put(parent, new JRadioButton(), x, y, w, 22);
        group.add(r);
        return r;
    }

    /** A footer link of a tab; formComponentResized places it. */
    private static JLabel footer(Container parent, String text) {
        // Starts at 10, 600 until the first resize moves it.
        JLabel l = put(parent, new JLabel(text), 10, 600, 200, 20);
        l.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        return l;
    }

    private JMenuItem menuItem(ActionListener handler) {
        // Adds the item to rPopUp, so the popup order follows the order of the calls.
        JMenuItem item = new JMenuItem();
        item.addActionListener(handler);
        rPopUp.add(item);
        return item;
    }

    private static <T extends JDialog> T dialog(T d, int w, int h) {
        // Null layout and a fixed preferred size; callers size the dialogs from getPreferredSize
        // before showing them.
        d.getContentPane().setLayout(null);
        d.setPreferredSize(new Dimension(w, h));
        d.setSize(w, h);
        return d;
    }

    /** Joins the mouse handlers that are given (null for none). */
    private static void onMouse(Component c, Consumer<MouseEvent> clicked, Consumer<MouseEvent> pressed,
            Consumer<MouseEvent> released, Consumer<MouseEvent> entered, Consumer<MouseEvent> exited) {
        // The adapter method forwards an event only when its consumer is not null.
        c.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (clicked != null) clicked.accept(e);
            }

            @Override
            public void mousePressed(MouseEvent e) {
                if (pressed != null) pressed.accept(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (released != null) released.accept(e);
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                if (entered != null) entered.accept(e);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                if (exited != null) exited.accept(e);
            }
        });
    }

    private static void onFocus(Component c, Consumer<FocusEvent> gained, Consumer<FocusEvent> lost) {
        // Same pattern for focus gained and lost.
        c.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if (gained != null) gained.accept(e);
            }

            @Override
            public void focusLost(FocusEvent e) {
                if (lost != null) lost.accept(e);
            }
        });
    }

    private static void onComponent(Component c, Consumer<ComponentEvent> shown, Consumer<ComponentEvent> hidden,
            Consumer<ComponentEvent> resized) {
        // Same pattern for shown, hidden and resized events.
        c.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                if (shown != null) shown.accept(e);
            }

            @Override
            public void componentHidden(ComponentEvent e) {
                if (hidden != null) hidden.accept(e);
            }

            @Override
            public void componentResized(ComponentEvent e) {
                if (resized != null) resized.accept(e);
            }
        });
    }
}
