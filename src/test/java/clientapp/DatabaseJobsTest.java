/*
 * Drives the running main window against the test database. Each test writes rows with plain JDBC,
 * then acts through Swing components reached by field name, and checks the device table, dialogs
 * or exported xls and xml files. login starts the program once for the whole class, and devices
 * resets four tables before every test so that exactly two devices are listed. The order
 * annotations fix the run sequence, so window state such as the language chosen in the third test
 * carries into later tests. Clicks that may open a modal dialog are posted with later, which
 * leaves the test thread free to wait for the dialog and answer it.
 */
package clientapp;

import static clientapp.GuiHarness.edt;
import static clientapp.GuiHarness.get;
import static clientapp.GuiHarness.later;
import static clientapp.GuiHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import jxl.Sheet;
import jxl.Workbook;
import org.jdesktop.swingx.JXDatePicker;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import standin.ChannelServer;

/**
 * The database jobs through the main window: the device table, search, columns, delete, the
 * current state file, the reports and their files, against a MariaDB of the tests' own.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class DatabaseJobsTest {
    /**
     * Shared handle set once in login. sql and count open a fresh connection from it on every
     * call, and the first test stops and restarts it.
     */
    static TestDb db;
    /**
     * The single window started in login; every get(mw, ...) reads one of its fields by
     * reflection.
     */
    static MainWindow mw;
    /**
     * A and B are inserted before every test, while C is added only by the tests that need a third
     * device.
     */
    static final String A = "351111111111111", B = "352222222222222", C = "353333333333333";

    @BeforeAll
    static void login() throws Exception {
        // The server is fetched before the window starts because loggedIn needs it to complete the
        // login.
        ChannelServer server = HostFixture.server();
        db = HostFixture.db;
        // start cleans the working folder, accepts the licence if asked and returns only once the
        // window shows.
        mw = GuiHarness.start();
        HostFixture.loggedIn(mw, server, 0);
    }

    @BeforeEach
    void devices() throws Exception {
        // Clearing these tables stops rows left by an earlier test from reaching later ones.
        // Examples are the device deleted in the fourth test and the report rows added in the
        // sixth and seventh tests.
        sql("DELETE FROM devices");
        sql("DELETE FROM gprs");
        sql("DELETE FROM remote_actions");
        sql("DELETE FROM commands");
        device(A, "boiler room", "2024-03-01 10:00:00");
        device(B, "pump station", "2024-03-02 23:30:00");
        // The program fills the table from the database on its own, so the test polls for up to
        // ten seconds instead of reading it at once.
        waitFor(() -> rows() == 2, 10000);
    }

    static void sql(String sql, Object... params) throws Exception {
        try (Connection c = db.connect(); PreparedStatement ps = c.prepareStatement(sql)) {
            // JDBC parameters are numbered from 1, hence i + 1. Timestamps are passed as strings,
            // and converting them is left to the driver and database.
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            ps.execute();
        }
    }

    static void device(String imei, String description, String registered) throws Exception {
        sql("INSERT INTO devices (imei, description, ip, port, phone1, registered, enc_prot) VALUES (?,?,?,?,?,?,?)",
                imei, description, "10.0.0." + imei.charAt(2), 4000, "+7900" + imei.substring(8), registered, "2.1");
    }

    static JTable table() {
        return MainWindow.devicesTable;
    }

    static int rows() {
        // The row count is read on the event thread because the table and its model belong to
        // Swing.
        return edt(() -> table().getRowCount());
    }

    /**
     * The argument is appended raw after FROM, so callers can pass a table name followed by a
     * WHERE clause.
     */
    static int count(String where) throws Exception {
        try (Connection c = db.connect(); Statement st = c.createStatement();
             ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM " + where)) {
            // COUNT(*) always yields one row, so next() is not checked.
            rs.next();
            return rs.getInt(1);
        }
    }

    static void release(JComponent c) {
        // Builds a left-button release at (1,1) in the component's own coordinates. It is posted
        // with later so that a modal dialog it opens does not block the test thread.
        later(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
                1, 1, 1, false, MouseEvent.BUTTON1)));
    }

    static void click(String button) {
        // get throws IllegalArgumentException when the window has no field of that name.
        AbstractButton b = get(mw, button);
        later(b::doClick);
    }

    static void confirm(boolean yes) {
        // The dialog reference is taken before waiting. The method returns only after the dialog
        // has both shown and closed, so the next step never races it.
        JDialog confirm = MainWindow.confirmDialog;
        waitFor(confirm::isShowing, 5000);
        click(yes ? "confOk" : "confCancel");
        waitFor(() -> !confirm.isShowing(), 5000);
    }

    /** Answers the report file chooser with a new file of the given name. */
    static File saveAs(String name) throws Exception {
        JFileChooser chooser = get(mw, "reportFileChooser");
        // A new temp folder on each call means the file cannot exist beforehand, so a non-zero
        // length shows that the program wrote it.
        File f = Files.createTempDirectory("rep").resolve(name).toFile();
        waitFor(chooser::isShowing, 5000);
        edt(() -> {
            chooser.setSelectedFile(f);
            chooser.approveSelection();
        });
        waitFor(() -> f.length() > 0, 10000);
        // A non-zero length may still mean a half-written file; the short pause lets the writer
        // finish before the file is parsed.
        Thread.sleep(300);
        return f;
    }

    static String xls(File f) throws Exception {
        // Only the first sheet is read. Cells are joined by '|' and rows by newline, so assertions
        // such as A + "|boiler room|" match adjacent cells.
        Workbook w = Workbook.getWorkbook(f);
        Sheet s = w.getSheet(0);
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < s.getRows(); r++) {
            for (int c = 0; c < s.getColumns(); c++) sb.append(s.getCell(c, r).getContents()).append('|');
            sb.append('\n');
        }
        w.close();
        return sb.toString();
    }

    static Date day(String d) throws Exception {
        // Parses to local midnight of that day, the value the date pickers receive.
        return new SimpleDateFormat("yyyy-MM-dd").parse(d);
    }

    @Test
    @Order(1)
    void deviceTableFollowsTheDatabaseAndItsConnection() throws Exception {
        JLabel cur = MainWindow.curLabel;
        // The label must start with the localized text followed by " 2", the number of devices
        // seeded.
        assertTrue(edt(() -> cur.getText()).startsWith(MainWindow.language[69] + " 2"));
        assertEquals("boiler room", edt(() -> table().getModel().getValueAt(0, 1)));
        sql("UPDATE devices SET description='boiler room 2' WHERE imei=?", A);
        device(C, "gate", "2024-03-03 09:00:00");
        // The edit and the insert go straight to the database, so the window must pick up both:
        // three rows, plus the new description in row 0.
        waitFor(() -> rows() == 3 && "boiler room 2".equals(edt(() -> table().getModel().getValueAt(0, 1))), 10000);

        JLabel valid = get(mw, "validDataLabel");
        // Losing the database must show the warning label and disable the table within fifteen
        // seconds.
        db.stop();
        try {
            waitFor(() -> edt(() -> valid.isVisible() && !table().isEnabled()), 15000);
            assertTrue(edt(() -> valid.getText()).startsWith(MainWindow.language[100]));
        } finally {
            // Restarting in finally keeps the database up for later tests even when an assertion
            // above fails.
            db.restart();
        }
        // Once the database is back, the label must hide and the table must become enabled again.
        waitFor(() -> edt(() -> !valid.isVisible() && table().isEnabled()), 15000);
    }

    @Test
    @Order(2)
    void searchSelectsMatchesInTheTickedColumnsOnly() throws Exception {
        JDialog settings = get(mw, "searchSetDialog");
        release(get(mw, "searchSetButton"));
        waitFor(() -> edt(() -> settings.isShowing()), 5000);
        String[] checks = {"imeiCheck", "descrCheck", "connCheck", "addressCheck", "servAddressCheck", "firmCheck",
            "simCheck", "phoneCheck", "timeCheck", "otapCheck", "devCheck", "ccidCheck"};
        edt(() -> {
            // Ticks only descrCheck and clears the other eleven boxes, so only descriptions are
            // searched.
            for (String c : checks) ((JCheckBox) get(mw, c)).setSelected(c.equals("descrCheck"));
        });
        click("saveSearchSet");
        waitFor(() -> !settings.isShowing(), 5000);

        JTextField search = get(mw, "searchField");
        edt(() -> {
            // "PUMP" matches "pump station" regardless of case, so exactly B's row is selected.
            search.setText("PUMP");
            search.postActionEvent();
        });
        waitFor(() -> edt(() -> table().getSelectedRowCount() == 1), 5000);
        assertEquals(B, edt(() -> table().getValueAt(table().getSelectedRow(), 0)));
        edt(() -> {
            // The first six digits of A's IMEI would match in the IMEI column, but that column is
            // unticked, so nothing may be selected.
            search.setText(A.substring(0, 6));
            search.postActionEvent();
        });
        // Nothing observable changes when no row is selected, so a fixed pause stands in for a
        // wait.
        Thread.sleep(300);
        assertEquals(0, (int) edt(() -> table().getSelectedRowCount()));

        release(get(mw, "searchSetButton"));
        waitFor(() -> edt(() -> settings.isShowing()), 5000);
        // Reopening the dialog shows that the saved ticks were kept.
        assertTrue(edt(() -> ((JCheckBox) get(mw, "descrCheck")).isSelected()));
        assertFalse(edt(() -> ((JCheckBox) get(mw, "imeiCheck")).isSelected()));
        edt(() -> settings.setVisible(false));
    }

    @Test
    @Order(3)
    void columnsDialogHidesShowsAndRemembersColumns() throws Exception {
        JDialog dialog = get(mw, "showColumnsDialog");
        // Box index 1 corresponds to table column 1, the description column in these tests.
        JCheckBox[] boxes = get(dialog, "boxes");
        release(get(mw, "showColumnsBut"));
        waitFor(() -> edt(() -> dialog.isShowing()), 5000);
        edt(() -> boxes[1].setSelected(false));
        later(((AbstractButton) get(dialog, "okButton"))::doClick);
        waitFor(() -> !dialog.isShowing(), 5000);
        // A hidden column stays in the column model with width 0.
        assertEquals(0, (int) edt(() -> table().getColumnModel().getColumn(1).getWidth()));
        // The program's column settings file in the working folder must no longer list "descr".
        assertFalse(Files.readAllLines(new File("serv\\columns.ini").toPath()).contains("descr"));

        release(get(mw, "showColumnsBut"));
        waitFor(() -> edt(() -> dialog.isShowing()), 5000);
        assertFalse(edt(() -> boxes[1].isSelected()));
        edt(() -> boxes[1].setSelected(true));
        later(((AbstractButton) get(dialog, "okButton"))::doClick);
        waitFor(() -> !dialog.isShowing(), 5000);
        assertTrue(edt(() -> table().getColumnModel().getColumn(1).getWidth()) > 0);

        // Another language relabels the columns and the dialog's ticks.
        Object before = edt(() -> table().getColumnModel().getColumn(1).getHeaderValue());
        JComboBox<String> languages = get(mw, "languageBox1");
        // Switching language must relabel both the header and box 1 with entry 78 of the new
        // language array.
        edt(() -> languages.setSelectedItem("english"));
        assertNotEquals(before, edt(() -> table().getColumnModel().getColumn(1).getHeaderValue()));
        assertEquals(MainWindow.language[78], edt(() -> table().getColumnModel().getColumn(1).getHeaderValue()));
        assertEquals(MainWindow.language[78], edt(() -> boxes[1].getText()));
    }

    @Test
    @Order(4)
    void deleteRemovesDevicesOnlyAfterConfirmation() throws Exception {
        HostFixture.select(A);
        click("deleteDevice");
        // Cancelling leaves everything in place. Absence of change cannot be waited for, hence the
        // fixed 1.5 second pause before checking both the database and the table.
        confirm(false);
        Thread.sleep(1500);
        assertEquals(2, count("devices"));
        assertEquals(2, rows());

        HostFixture.select(A);
        click("deleteDevice");
        // After confirming, the table drops to one row and B is left in row 0.
        confirm(true);
        waitFor(() -> rows() == 1, 5000);
        assertEquals(B, edt(() -> table().getValueAt(0, 0)));
        // The database row may disappear after the table updates, so the count is polled, and a
        // failing query counts as not yet deleted.
        waitFor(() -> {
            try {
                return count("devices WHERE imei='" + A + "'") == 0;
            } catch (Exception e) {
                return false;
            }
        }, 5000);
    }

    @Test
    @Order(5)
    void saveIconWritesTheDeviceTable() throws Exception {
        // The save icon opens the report file chooser. The sheet's header row must begin with the
        // IMEI and description headings, followed by one row per device.
        release(get(mw, "saveCurStateIc"));
        String text = xls(saveAs("state.xls"));
        assertTrue(text.startsWith(MainWindow.language[22] + "|" + MainWindow.language[78] + "|"));
        assertTrue(text.contains(A + "|boiler room|") && text.contains(B + "|pump station|"), text);
    }

    /** Chooses the radio and dates and presses the report button; the dialog shows. */
    static void report(String radio, String from, String to, JDialog dialog) throws Exception {
        // Both date pickers and the radio are set in one event-thread task, so the report button
        // sees a consistent choice.
        JXDatePicker first = get(mw, "firstDateField"), second = get(mw, "secondDateField");
        Date d1 = day(from), d2 = day(to);
        edt(() -> {
            ((AbstractButton) get(mw, radio)).setSelected(true);
            first.setDate(d1);
            second.setDate(d2);
        });
        click("formReportButton");
        waitFor(dialog::isShowing, 10000);
    }

    static void close(JDialog dialog) {
        edt(() -> dialog.setVisible(false));
    }

    @Test
    @Order(6)
    void reportsByDatesShowAndExportTheirRows() throws Exception {
        // C is registered after the range used below, so it must be left out of the new-devices
        // report.
        device(C, "gate", "2024-03-04 00:30:00");
        String[] types = {"callsRadio", "firmRadio", "setRadio", "smsRadio"};
        // For each of the four action types there is one row inside the report range and one
        // "late" row dated after the range's end day. Type 3 targets a phone number instead of A.
        for (int t = 0; t < 4; t++) {
            sql("INSERT INTO remote_actions (type, date, target, sent, result) VALUES (?,?,?,?,?)",
                    t, "2024-03-02 12:00:00", t == 3 ? "+79001112233" : A, "sent " + t, "done " + t);
            sql("INSERT INTO remote_actions (type, date, target, sent, result) VALUES (?,?,?,?,?)",
                    t, "2024-03-04 00:10:00", B, "late " + t, "done");
        }
        // A's session lasts 1:30:00 with traffic 2048 and lies inside the range; B's session lies
        // before the range and must not appear.
        sql("INSERT INTO gprs (imei, server, ip, start_time, end_time, traffic) VALUES (?,1,'10.1.1.1',?,?,2048)",
                A, "2024-03-02 08:00:00", "2024-03-02 09:30:00");
        sql("INSERT INTO gprs (imei, server, ip, start_time, end_time, traffic) VALUES (?,1,'10.1.1.2',?,?,10)",
                B, "2024-02-28 08:00:00", "2024-02-28 08:01:00");

        // End before start: both date fields are marked and no report runs.
        JXDatePicker first = get(mw, "firstDateField");
        // The end date is set three days before the start date, so the program marks the first
        // field pink and opens no dialog.
        edt(() -> ((AbstractButton) get(mw, "newDevsRadio")).setSelected(true));
        edt(() -> {
            first.setDate(new Date());
            ((JXDatePicker) get(mw, "secondDateField")).setDate(new Date(System.currentTimeMillis() - 3 * 86400000L));
        });
        click("formReportButton");
        waitFor(() -> edt(() -> Color.PINK.equals(first.getBackground())), 5000);
        assertFalse(MainWindow.devicesReportDialog.isShowing());

        // New devices: A and B from the 1st to the 3rd (the end date counts), not C.
        report("newDevsRadio", "2024-03-01", "2024-03-02", MainWindow.devicesReportDialog);
        assertEquals(2, (int) edt(() -> MainWindow.devicesReportTable.getRowCount()));
        click("excelDevicesReportButton");
        String x = xls(saveAs("new.xls"));
        assertTrue(x.contains(A + "|") && x.contains(B + "|") && !x.contains(C), x);
        click("xmlDevicesReportButton");
        String xml = Files.readString(saveAs("new.xml").toPath());
        assertTrue(xml.contains("<imei>" + A + "</imei>") && xml.contains("pump station") && !xml.contains(C), xml);
        close(MainWindow.devicesReportDialog);

        for (int t = 0; t < 4; t++) {
            // Each type must yield only its in-range row, and column 1 holds the target.
            report(types[t], "2024-03-02", "2024-03-03", MainWindow.remoteDialog);
            assertEquals(1, (int) edt(() -> MainWindow.remoteReportTable.getRowCount()));
            assertEquals(t == 3 ? "+79001112233" : A, edt(() -> MainWindow.remoteReportTable.getValueAt(0, 1)));
            click("remote2excelButton");
            x = xls(saveAs("remote" + t + ".xls"));
            assertTrue(x.contains("sent " + t + "|done " + t) && !x.contains("late"), x);
            click("remote2xmlButton");
            xml = Files.readString(saveAs("remote" + t + ".xml").toPath());
            assertTrue(xml.contains("<sent>sent " + t + "</sent>") && !xml.contains("late"), xml);
            // The xml carries an imei element for types 0 to 2 and none for type 3, whose target
            // is a phone number.
            assertEquals(t != 3, xml.contains("<imei>"));
            close(MainWindow.remoteDialog);
        }

        // The wide range covers only A's session, exported with server 1, duration 1:30:00 and
        // traffic 2048.
        report("allConnectionsRadio", "2024-03-01", "2024-03-05", MainWindow.gprsReportDialog);
        assertEquals(1, (int) edt(() -> MainWindow.gprsTable.getRowCount()));
        click("gprsToExcelButton");
        x = xls(saveAs("all.xls"));
        assertTrue(x.contains(A + "|1|") && x.contains("1:30:00|2048|") && !x.contains(B), x);
        close(MainWindow.gprsReportDialog);
    }

    @Test
    @Order(7)
    void oneDeviceReportsConnectionsAndCommands() throws Exception {
        // A has two sessions on the report day, of 10 minutes and 30 seconds, with 1000 and 500
        // bytes. B's session must be excluded because the report is for A alone.
        sql("INSERT INTO gprs (imei, server, ip, start_time, end_time, traffic) VALUES (?,2,'10.1.1.1',?,?,1000)",
                A, "2024-03-02 08:00:00", "2024-03-02 08:10:00");
        sql("INSERT INTO gprs (imei, server, ip, start_time, end_time, traffic) VALUES (?,2,'10.1.1.1',?,?,500)",
                A, "2024-03-02 20:00:00", "2024-03-02 20:00:30");
        sql("INSERT INTO gprs (imei, server, ip, start_time, end_time, traffic) VALUES (?,2,'10.1.1.9',?,?,7)",
                B, "2024-03-02 08:00:00", "2024-03-02 08:10:00");
        String[] kinds = {"gpio", "state", "settings"};
        // One command of each kind for A and one gpio command for B, so every kind's report for A
        // has exactly one row.
        for (String k : kinds) {
            sql("INSERT INTO commands (date, imei, kind, command, answer) VALUES (?,?,?,?,?)",
                    "2024-03-02 10:00:00", A, k, k + " command", k + " answer");
        }
        sql("INSERT INTO commands (date, imei, kind, command, answer) VALUES (?,?,?,?,?)",
                "2024-03-02 10:00:00", B, "gpio", "other", "x");

        // One row selected by a click fills the selected device's IMEI.
        Rectangle cell = edt(() -> {
            for (int r = 0; r < table().getRowCount(); r++) if (table().getValueAt(r, 0).equals(A)) return table().getCellRect(r, 0, true);
            return null;
        });
        later(() -> table().dispatchEvent(new MouseEvent(table(), MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1)));
        waitFor(() -> edt(() -> A.equals(MainWindow.selImei.getText())), 5000);

        // This second pair of pickers belongs to the single-device reports; both are set to the
        // same day.
        JXDatePicker first = get(mw, "firstDateField1"), second = get(mw, "secondDateField1");
        Date d = day("2024-03-02");
        edt(() -> {
            first.setDate(d);
            second.setDate(d);
            ((AbstractButton) get(mw, "connectionsRadio")).setSelected(true);
        });
        click("formReportButton1");
        waitFor(MainWindow.gprsReportDialog::isShowing, 10000);
        GPRSTableModel gprs = (GPRSTableModel) MainWindow.gprsTable.getModel();
        assertEquals(2, gprs.getRowCount());
        // The two sessions total 600 + 30 = 630 seconds and 1000 + 500 = 1500 bytes.
        assertEquals(630, gprs.getAllTime());
        assertEquals(1500, gprs.getAllTraffic());
        assertTrue(MainWindow.gprsReportDialog.getTitle().endsWith(" " + A));
        click("gprsToExcelButton");
        String x = xls(saveAs("gprs.xls"));
        // The sheet shows the total as 0:10:30 and leaves out B's address 10.1.1.9.
        assertTrue(x.contains("0:10:30|") && x.contains("1500|") && !x.contains("10.1.1.9"), x);
        click("gprsToXmlButton");
        String xml = Files.readString(saveAs("gprs.xml").toPath());
        // The xml puts the IMEI and total traffic in attributes and the per-row duration, such as
        // 0:00:30 for the second session, in elements.
        assertTrue(xml.contains("imei=\"" + A + "\"") && xml.contains("allTraffic=\"1500\"")
                && xml.contains("<duration>0:00:30</duration>"), xml);
        close(MainWindow.gprsReportDialog);

        edt(() -> ((AbstractButton) get(mw, "commandsRadio")).setSelected(true));
        for (int k = 0; k < 3; k++) {
            int kind = k;
            // Combo index k selects the kind. The dialog title must contain language entry 349 +
            // k, and its column 2 shows that kind's answer.
            edt(() -> ((JComboBox<?>) get(mw, "commandTypeCombo")).setSelectedIndex(kind));
            click("formReportButton1");
            // crd is null until the first commands report, hence the null check before reading it.
            waitFor(() -> MainWindow.crd != null && MainWindow.crd.isShowing()
                    && MainWindow.crd.getTitle().contains(MainWindow.language[349 + kind]), 10000);
            JTable t = get(MainWindow.crd, "table");
            assertEquals(1, (int) edt(() -> t.getRowCount()));
            assertEquals(kinds[k] + " answer", edt(() -> t.getValueAt(0, 2)));
            close(MainWindow.crd);
        }
    }
}
