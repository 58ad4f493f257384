package clientapp;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Date;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;

import jxl.write.WriteException;
import reports.WriteExcel;

import ui.BareBonesBrowserLaunch;
import ui.ComboboxRenderer;
import ui.ConfirmDialog;
import ui.InputDialog;

/**
 * Main application frame. Event handlers here move values between Swing fields and the persisted
 * settings, and lay out the tabs by hand on resize.
 */
public class MainWindow extends JFrame implements TableModelListener {
	
	/** строки интерфейса, загруженные из языкового файла */
	public static String language[] = new String[402];
	/** список доступных языков интерфейса */
	public String[] langs=null;
	/** массив со всеми возможными значениями четности СОМ-порта */
	String[] parity=null;
	String[] operators=null;
	/** рендер для комбобоксов с выбором языка*/
	private ComboboxRenderer rend;
	
	/**
	 * Default-locale date format, used to build the default report file name.
	 */
	static DateFormat df = DateFormat.getDateInstance();
	private JFileChooser WHEREFILECHOOSER;
	private JCheckBox addressCheck;
	private JTextField balNumberField;
	private JCheckBox ccidCheck;
	private JTabbedPane configPane;
	public static JDialog confirmDialog;
	private JCheckBox connCheck;
	private JPanel curPanel;
	private JComboBox databitsBox2;
	private JCheckBox descrCheck;
	private JCheckBox devCheck;
	public static JTable devicesTable;
	private JButton enterButton;
	public static JRadioButton enterRadio;
	private JCheckBox firmCheck;
	private JTextField genServIPField;
	private JTextField genServPortField;
	private JCheckBox imeiCheck;
	public static JDialog inputDialog;
	public static JPasswordField inputField;
	public static JDialog instantDialog;
	public static JProgressBar instantProgress;
	private JLabel irzLabel;
	private JLabel irzLabel1;
	private JLabel irzLabel3;
	private JLayeredPane jLayeredPane1;
	private JLayeredPane jLayeredPane4;
	public static JScrollPane jScrollPane1;
	public static JTabbedPane jTabbedPane1;
	private JComboBox languageBox1;
	private JCheckBox licenseBox;
	private static JDialog licenseDialog;
	private JComboBox licenseLangBox;
	private JButton licenseOk;
	private JLabel modeHint;
	private JTextField nameField;
	private JTextField opApnField;
	private JTextField opLoginField;
	private JTextField opNameField;
	private JTextField opPassField;
	private JDialog operCreateDialog;
	private JComboBox operatorNameBox;
	private JCheckBox otapCheck;
	private JPasswordField passField;
	private JCheckBox phoneCheck;
	private JLabel radiofidLabel;
	private JLabel radiofidLabel1;
	private JLabel radiofidLabel3;
	public static JCheckBox randomBox;
	public static JCheckBox remBox;
	private JPanel report1Panel;
	private JPanel report1Panel1;
	private JPanel reportsPanel;
	private JTextField s1IPField;
	private JTextField s1IPField1;
	private JTextField s1IPField2;
	private JTextField s1IPField3;
	private JTextField s1rIPField1;
	private JTextField s1rPortField1;
	private JTextField s2PortField;
	private JTextField s2PortField1;
	private JTextField s2PortField2;
	private JTextField s2PortField3;
	private JCheckBox saveCheck;
	private JDialog savePassDialog;
	private JTextField searchField;
	private JDialog searchSetDialog;
	private JCheckBox servAddressCheck;
	private JPanel servHeaderPanel;
	private JPanel servSetInTab;
	public static JTextField serverPassField;
	private JCheckBox simCheck;
	private JTextField sqlNameField;
	private JPasswordField sqlPassField;
	private JCheckBox sqlSaveCheck;
	private JLabel support;
	private JLabel support1;
	private JLabel support2;
	private JCheckBox timeCheck;
	public static JLabel validDataLabel;
	
	/**
	 * The marks are reset to valid first, so each submit shows only the current errors. Balance,
	 * name and APN are required; login and password may be empty.
	 */
	private void opCreateButtonActionPerformed(ActionEvent evt) {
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
			// The combo model is rebuilt from operators after the reload, so the new entry appears
			// in the list.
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
		((InputDialog)inputDialog).setVisible(false);
	}
	
	private void genServIPFieldInputMethodTextChanged(InputMethodEvent evt) {
	}
	
	/**
	 * Mirrors the general server IP into the first server row when focus leaves the field.
	 */
	private void genServIPFieldFocusLost(FocusEvent evt) {
		s1IPField.setText(genServIPField.getText());
	}
	
	private void genServIPFieldActionPerformed(ActionEvent evt) {
	}
	
	private void genServIPFieldPropertyChange(PropertyChangeEvent evt) {
	}
	
	private void genServIPFieldVetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
	}
	
	/**
	 * Each flag clears one server row. The second row also clears its s1r IP and port fields.
	 */
	private void clearServers(boolean second, boolean third, boolean fourth) {
		if(second){
			s1IPField1.setText("");
			s2PortField1.setText("");
			s1rIPField1.setText("");
			s1rPortField1.setText("");
		}
		if(third){
			s1IPField2.setText("");
			s2PortField2.setText("");
		}
		if(fourth){
			s1IPField3.setText("");
			s2PortField3.setText("");
		}
	}
	
	private void formComponentHidden(ComponentEvent evt) {
	}
	
	private void genServPortFieldFocusLost(FocusEvent evt) {
		s2PortField.setText(genServPortField.getText());
	}
	
	private void stopInstantActionPerformed(ActionEvent evt) {
		instantDialog.setVisible(false);
	}
	
	private void instantDialogComponentShown(ComponentEvent evt) {
		// Progress restarts from zero each time the dialog is shown.
		instantProgress.setValue(0);
	}
	
	private void licenseBoxActionPerformed(ActionEvent evt) {
		// OK stays enabled only while the agreement box is ticked.
		if(licenseBox.isSelected()) {
			licenseOk.setEnabled(true);
		}
		else {
			licenseOk.setEnabled(false);
		}
	}
	
	private void licenseCancelActionPerformed(ActionEvent evt) {
		// Declining the license ends the whole application.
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
	
	/**
	 * The chosen language applies to this session even if writing selected.ini fails, because the
	 * error is only printed. The file is overwritten in UTF-8.
	 */
	private void licenseLangBoxActionPerformed(ActionEvent evt) {
		setLanguage(licenseLangBox.getSelectedItem().toString(), true);
		try(PrintWriter pw=new PrintWriter(new OutputStreamWriter(new FileOutputStream(Writables.getAppDir()+"lang\\selected.ini"), "UTF-8"))) {
			pw.println(licenseLangBox.getSelectedItem().toString());
		}
		catch(IOException ex) {
			ex.printStackTrace();
		}
		// Both language boxes get fresh models from the refilled langs, with the same renderer.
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
	
	/**
	 * Manual layout. With a content height of 600, a footer label of 20 and a reports panel of
	 * 100, the reports panel goes to y=455, validDataLabel to 435, and the footer labels to 552.
	 */
	private void formComponentResized(ComponentEvent evt) {
		int w=this.getContentPane().getSize().width, h=this.getHeight();
		jLayeredPane4.setPreferredSize(new Dimension(w,h));
		jLayeredPane4.setSize(jLayeredPane4.getPreferredSize());
		jTabbedPane1.setPreferredSize(new Dimension(w,h));
		jTabbedPane1.setSize(jTabbedPane1.getPreferredSize());
		// Centered horizontally. A width of 1000 and a panel of 800 give x=100.
		curPanel.setLocation((w-curPanel.getWidth())/2, curPanel.getLocation().y);
		// Right-aligned 50 px inside curPanel's right edge.
		languageBox1.setLocation(curPanel.getLocation().x+curPanel.getWidth()-languageBox1.getWidth()-50, languageBox1.getLocation().y);
		jLayeredPane1.setLocation(curPanel.getLocation().x, jLayeredPane1.getLocation().y);
		Dimension contSize=this.getContentPane().getSize();
		reportsPanel.setLocation(curPanel.getLocation().x+50, contSize.height-25-radiofidLabel.getHeight()-reportsPanel.getHeight());
		validDataLabel.setLocation(curPanel.getLocation().x, contSize.height-25-radiofidLabel.getHeight()-reportsPanel.getHeight()-20);
		jLayeredPane1.setSize(jScrollPane1.getPreferredSize().width, contSize.height-25-radiofidLabel.getHeight()-reportsPanel.getHeight()-20-13-curPanel.getHeight());
		jScrollPane1.setSize(jLayeredPane1.getSize());
		// When report1Panel is hidden, its height is handed to the device table area by moving the
		// reports down and growing the pane.
		if(!report1Panel.isVisible()) {
			reportsPanel.setLocation(reportsPanel.getLocation().x, reportsPanel.getLocation().y+report1Panel.getHeight());
			validDataLabel.setLocation(curPanel.getLocation().x, contSize.height-25-radiofidLabel.getHeight()-reportsPanel.getHeight()-20+report1Panel.getHeight());
			jLayeredPane1.setSize(jLayeredPane1.getWidth(), jLayeredPane1.getHeight()+report1Panel.getHeight());
			jScrollPane1.setSize(jLayeredPane1.getSize());
		}
		// sx puts the support link 30 px after the footer label. A label 120 wide gives sx=160.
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
		// Argument order must match the indexes read back in searchSetDialogComponentShown.
		ParseFiles.rememberSearchSettings(imeiCheck.isSelected(), descrCheck.isSelected(), connCheck.isSelected(),
				addressCheck.isSelected(), servAddressCheck.isSelected(), firmCheck.isSelected(), simCheck.isSelected(),
				phoneCheck.isSelected(), timeCheck.isSelected(), otapCheck.isSelected(), devCheck.isSelected(), ccidCheck.isSelected());
		searchSetDialog.setVisible(false);
	}
	
	private void searchButtonMouseClicked(MouseEvent evt) {
	}
	
	private void searchSetDialogComponentShown(ComponentEvent evt) {
		searchSetDialog.setSize(searchSetDialog.getPreferredSize());
		// s[0]..s[11] follow the argument order of rememberSearchSettings, so the array needs at
		// least 12 entries.
		boolean[] s=ParseFiles.getSearch();
		imeiCheck.setSelected(s[0]);
		descrCheck.setSelected(s[1]);
		connCheck.setSelected(s[2]);
		addressCheck.setSelected(s[3]);
		servAddressCheck.setSelected(s[4]);
		firmCheck.setSelected(s[5]);
		simCheck.setSelected(s[6]);
		phoneCheck.setSelected(s[7]);
		timeCheck.setSelected(s[8]);
		otapCheck.setSelected(s[9]);
		devCheck.setSelected(s[10]);
		ccidCheck.setSelected(s[11]);
	}
	
	private void searchFieldActionPerformed(ActionEvent evt) {
		// Synthetic event. The handler reads only searchField, so the event's own values do not
		// matter.
		searchButtonMouseReleased(new MouseEvent(searchField, 1, 0L, 1, 1, 1, 1, true));
	}
	
	private void opCancelButtonActionPerformed(ActionEvent evt) {
		operCreateDialog.setVisible(false);
	}
	
	private void notEnterRadioActionPerformed(ActionEvent evt) {
		// Without login the prompt is cleared and locked, and remembering is forced off.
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
		// While the box is ticked, the field holds a generated password and cannot be edited.
		// Unticking keeps the generated text but makes it editable.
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
		String name=nameField.getText().trim(), pass=new String(passField.getPassword()).trim(),
				sqlName=sqlNameField.getText().trim(), sqlPass=new String(sqlPassField.getPassword()).trim();
		// Every empty field is marked and nothing is attempted. Filled fields keep their previous
		// mark in this branch.
		if(name.isEmpty() || pass.isEmpty() || sqlName.isEmpty() || sqlPass.isEmpty()) {
			//если не все поля заполнены
			if(name.isEmpty()) showValid(nameField, false);
			if(pass.isEmpty()) showValid(passField, false);
			if(sqlName.isEmpty()) showValid(sqlNameField, false);
			if(sqlPass.isEmpty()) showValid(sqlPassField, false);
			return;
		}
		// Marks are reset to valid only once all four fields are filled.
		showValid(nameField, true);
		showValid(passField, true);
		showValid(sqlNameField, true);
		showValid(sqlPassField, true);
		try {
			// A failure to remember the last user is ignored, and login continues.
			ParseFiles.rememberLastUser(name, sqlName);
		} catch (IOException e) {
		}
		HostConnection.rememberLoginData(nameField.getText().trim(), new String(passField.getPassword()).trim());
		HostConnection.login(nameField.getText().trim(), new String(passField.getPassword()).trim(), true);
		String[] db=ParseFiles.getDbParams();
		if(db==null) {
			// Fallback host and port when no database parameters are saved.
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
				// Swing components are updated on the event thread. A result of 0 shows the
				// matching no-connection notice.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						enterButton.setEnabled(true);
						showNoSqlConn(DBHelper.loginResult==0);
						showNoIrzConn(HostConnection.loginResult==0);
						if (DBHelper.loginResult==1 && HostConnection.loginResult==3) {
							showLogin(false);
						}
					}
				});
				// Success needs DBHelper 1 and HostConnection 3. It is checked again here, so
				// device refresh and account saving run on this worker thread, not the event
				// thread.
				if (DBHelper.loginResult==1 && HostConnection.loginResult==3){
					HostConnection.getDeliverySet();
					//запускаем обновление списка устройств
					DBHelper.startDeviceRefreshing();
					//проверили необходимость запоминать логины/пароли
					if (saveCheck.isSelected()) {
						try {
							ParseFiles.rememberAccount(nameField.getText().trim(), new String(passField.getPassword()).trim());
						} catch (IOException e) {}
					}
					else {
						ParseFiles.deleteAccount(nameField.getText().trim());
					}
					if (sqlSaveCheck.isSelected()) {
						try {
							ParseFiles.rememberSqlAccount(sqlName.trim(), sqlPass);
						} catch (IOException e) {}
					}
					else {
						ParseFiles.deleteSqlAccount(sqlName.trim());
					}
				}
			};
		}.start();
	}
	
	private void nameFieldFocusLost(FocusEvent evt) {
		// Fills in a saved password for a known account and ticks the save box. An empty saved
		// value leaves the fields as they are.
		if (!nameField.getText().isEmpty()) {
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
	
	/**
	 * Toggles the statistics panels with a fixed 185 px shift. Hiding them moves the reports down
	 * and grows the scroll pane, the table and the layered pane by 185; showing them reverses
	 * this. validDataLabel stays 21 px above the reports panel.
	 */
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
		// An empty query leaves the current selection untouched.
		if (search.isEmpty()) return;
		devicesTable.clearSelection();
		Integer[] r=((DeviceTableModel)devicesTable.getModel()).search(search);
		selectRows(r);
		if (r.length>0) {
			// Matches are model indexes, so they are converted to view order before scrolling to
			// the first one.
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
		// Default name: language[13], the current date, and .xls.
		WHEREFILECHOOSER.setSelectedFile(new File(language[13]+" "+df.format(new Date())+".xls"));
		int returnVal=WHEREFILECHOOSER.showDialog(this, language[90]);
		if (returnVal==JFileChooser.APPROVE_OPTION) {
			File file=WHEREFILECHOOSER.getSelectedFile();
			// An existing file is overwritten only after confirmation. Declining writes nothing.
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
				// Write failures are reported in a dialog, not thrown.
				MainWindow.showError(language[136], language[12]);
			}
		}
	}
	
	private void databitsBox2ActionPerformed(ActionEvent evt) {
		// The hint comes from parity at the selected index, so the index must lie within parity.
		modeHint.setText("<html>"+parity[databitsBox2.getSelectedIndex()]+"</html>");
	}
}
