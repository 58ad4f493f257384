package clientapp;

import static clientapp.DeviceMenuTest.menu;
import static clientapp.DeviceMenuTest.report;
import static clientapp.DeviceMenuTest.rightClick;
import static clientapp.DeviceMenuTest.shown;
import static clientapp.GuiHarness.edt;
import static clientapp.GuiHarness.get;
import static clientapp.GuiHarness.later;
import static clientapp.GuiHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;
import java.util.Map;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;
import org.jdesktop.swingx.JXDatePicker;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** ATM SMS, raw SMS, commands and the TC65 update through the main window and the channel server's stand-in. */
class SmsCommandsTest {
    /**
     * IMEIs of the three devices: A on SIM 1, B on SIM 2 after the setup below, and T the TC65
     * device.
     */
    static final String A = "350000000000001", B = "350000000000002", T = "350000000000003";
    static MainWindow mw;

    /** The device menu test's devices, the second on SIM 2, the third a TC65 one. */
    @BeforeAll
    static void logIn() throws Exception {
        // Shares DeviceMenuTest's login, window and channel server, so the tests in this class run
        // against the same state.
        DeviceMenuTest.logIn();
        mw = DeviceMenuTest.mw;
        try (Connection c = HostFixture.db.connect(); Statement st = c.createStatement()) {
            // With use_first_sim = 0, an SMS to B must go to phone2. T gets tc65 = 1 and an empty
            // enc_prot.
            st.execute("UPDATE devices SET use_first_sim = 0, phone2 = '+79005550000' WHERE imei = '" + B + "'");
            st.execute("UPDATE devices SET tc65 = 1, enc_prot = '' WHERE imei = '" + T + "'");
        }
        DeviceTableModel devices = (DeviceTableModel) MainWindow.devicesTable.getModel();
        // The table model picks up database changes asynchronously. The tests below depend on the
        // TC65 and SIM 2 flags, so the setup waits until the model shows both.
        waitFor(() -> edt(() -> devices.getDevice(T).isTC65() && !devices.getDevice(B).useFirstSim()), 10000);
    }

    @AfterAll
    static void stop() throws Exception {
        // Closes the server that DeviceMenuTest started, once all tests here have run.
        DeviceMenuTest.server.close();
    }

    /**
     * Sets a named text component of a dialog on the event thread.
     */
    static void type(Object dialog, String field, String text) {
        edt(() -> ((JTextComponent) get(dialog, field)).setText(text));
    }

    static void click(Object dialog, String button) {
        edt(() -> ((AbstractButton) get(dialog, button)).doClick());
    }

    /**
     * Targets of the SMS actions (type 3) sent with the given text, in the order they were
     * written. The assertions expect the phones joined by semicolons, e.g.
     * "+79001112233;+79005550000".
     */
    static String sms(String text) {
        return HostFixture.rows("SELECT target FROM remote_actions WHERE type = 3 AND sent = '" + text + "' ORDER BY id");
    }

    @Test
    @SuppressWarnings("unchecked")
    void atmSmsGoesToThePhoneOfEachDevicesSimWithItsValueCheckedAndTheProgressCountsDown() {
        // The ATM SMS dialog for A and B. Its command list starts with RESET, and choosing
        // "PORT1=" shows a hint in the current language, here Russian.
        menu("smsATM", A, B);
        JDialog d = shown("smsATMDialog");
        JComboBox<?> commands = get(d, "commandBox");
        assertEquals("RESET", edt(() -> commands.getItemAt(0)));
        edt(() -> commands.setSelectedItem("PORT1="));
        assertTrue(edt(() -> ((JLabel) get(d, "hintLabel")).getText()).contains("Задаёт порт сервера 1"));

        // 70000 is above the largest port, 65535, so the value field is marked and the dialog
        // stays open.
        type(d, "valueField", "70000");
        click(d, "sendButton");
        assertTrue(HostFixture.marked(get(d, "valueField")));
        assertTrue(edt(() -> d.isVisible()));

        type(d, "valueField", "5000");
        click(d, "sendButton");
        JFrame progress = get(MainWindow.class, "smsProgressFrame");
        waitFor(() -> edt(() -> progress.isVisible()), 10000);
        // The progress label ends with the count; ": 1" appears while sending to the two devices,
        // before the frame hides.
        waitFor(() -> edt(() -> MainWindow.smsProgrLabel.getText()).endsWith(": 1"), 10000);
        waitFor(() -> edt(() -> !progress.isVisible()), 10000);
        assertFalse(edt(() -> d.isVisible()));
        // A gets its first phone, and B gets phone2 because it uses SIM 2.
        assertEquals("+79001112233;+79005550000", sms("PORT1=5000"));
        String report = report("smsRadio");
        assertTrue(report.contains("+79001112233;") && report.contains("+79005550000;"), report);

        // After switching the language box to English, the same command shows its English hint.
        // The dialog object is the same one opened before.
        edt(() -> ((JComboBox<String>) get(mw, "languageBox1")).setSelectedItem("english"));
        menu("smsATM", A);
        shown("smsATMDialog");
        edt(() -> commands.setSelectedItem("PORT1="));
        assertTrue(edt(() -> ((JLabel) get(d, "hintLabel")).getText()).contains("Sets the port of server 1"));
        edt(() -> d.setVisible(false));
    }

    @Test
    void rawSmsRefusesAnEmptyTextOrABadNumberAndSendsToAPhoneListAndHidingTheProgressStopsFollowing()
            throws Exception {
        // The raw SMS label reacts to a mouse release. The event goes through later instead of
        // edt, which lets the test go on to wait for the dialog.
        JLabel button = get(mw, "rawSmsBut");
        later(() -> button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_RELEASED,
                System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
        JDialog d = shown("rawSmsDialog");
        // A phone with no text marks the text area. A text with "12345" in the phone list marks
        // the phone field instead. In both cases the dialog stays open.
        type(d, "phonesField", "+79001234567");
        click(d, "sendButton");
        assertTrue(HostFixture.marked(get(d, "textArea")));
        type(d, "textArea", "Проверка связи");
        type(d, "phonesField", "+79001234567, 12345");
        click(d, "sendButton");
        assertTrue(HostFixture.marked(get(d, "phonesField")));
        assertTrue(edt(() -> d.isVisible()));

        // A list of three phones, one per line, to be loaded through the dialog's file chooser.
        File list = File.createTempFile("phones", ".txt");
        list.deleteOnExit();
        Files.write(list.toPath(), "+79010000001\n+79010000002\n+79010000003\n".getBytes(StandardCharsets.UTF_8));
        // The chooser is opened through later, and the test then waits for it to show before
        // selecting the file and approving it.
        later(() -> ((AbstractButton) get(d, "fileButton")).doClick());
        JFileChooser chooser = get(d, "phoneListChooser");
        waitFor(() -> edt(() -> chooser.isShowing()), 10000);
        edt(() -> {
            chooser.setSelectedFile(list);
            chooser.approveSelection();
        });
        waitFor(() -> edt(() -> ((JTextComponent) get(d, "phonesField")).getText()).contains("+79010000003"), 10000);
        click(d, "sendButton");

        JFrame progress = get(MainWindow.class, "smsProgressFrame");
        waitFor(() -> edt(() -> progress.isVisible()), 10000);
        edt(() -> progress.setVisible(false));
        // Hiding the progress frame must end the checkNewThread within 5 s. The sending itself
        // still completes, because all three phones must still show up in the database and in the
        // SMS report.
        waitFor(() -> !((Thread) get(MainWindow.class, "checkNewThread")).isAlive(), 5000);
        waitFor(() -> sms("Проверка связи").equals("+79010000001;+79010000002;+79010000003"), 10000);
        assertFalse(edt(() -> progress.isVisible()));
        assertTrue(report("smsRadio").contains("+79010000001;+79010000002;+79010000003;"));
    }

    @Test
    void aCommandGoesToEachSelectedDeviceAndShowsInItsCommandReport() {
        // A right-click on the TC65 device T leaves the sendCommand menu item disabled.
        rightClick(T);
        assertFalse(edt(() -> ((AbstractButton) get(mw, "sendCommand")).isEnabled()));
        // The dialog held before the menu is used; a new instance must appear and become visible,
        // so the old one cannot satisfy the wait.
        JDialog before = get(mw, "sendCommandDialog");
        menu("sendCommand", A, B);
        waitFor(() -> edt(() -> get(mw, "sendCommandDialog") != before
                && ((JDialog) get(mw, "sendCommandDialog")).isVisible()), 10000);
        JDialog d = get(mw, "sendCommandDialog");
        edt(() -> {
            ((JComboBox<?>) get(d, "kindBox")).setSelectedIndex(0);
            ((JComboBox<?>) get(d, "commandBox")).setSelectedItem("OUT1=1");
        });
        click(d, "sendButton");
        // Text 310 of the language table with its html tags stripped confirms the sending. The
        // commands table must then hold one gpio row per selected device, in id order.
        assertEquals(MainWindow.language[310], HostFixture.closeShown("messageDialog", "messageText").replaceAll("<[^>]+>", ""));
        assertEquals(A + " gpio OUT1=1;" + B + " gpio OUT1=1",
                HostFixture.rows("SELECT CONCAT(imei, ' ', kind, ' ', command) FROM commands ORDER BY id"));

        // Asks for A's commands report for today. It must list exactly the one command sent to A,
        // with OUT1=1 in column 1.
        rightClick(A);
        edt(() -> {
            ((AbstractButton) get(mw, "commandsRadio")).doClick();
            ((JComboBox<?>) get(mw, "commandTypeCombo")).setSelectedIndex(0);
            ((JXDatePicker) get(mw, "firstDateField1")).setDate(new Date());
            ((JXDatePicker) get(mw, "secondDateField1")).setDate(new Date());
            MainWindow.formReportButton1.doClick();
        });
        waitFor(() -> MainWindow.crd != null && edt(() -> MainWindow.crd.isVisible()), 10000);
        JTable t = get(MainWindow.crd, "table");
        assertEquals(1, edt(() -> t.getRowCount()));
        assertEquals("OUT1=1", edt(() -> t.getValueAt(0, 1)));
    }

    @Test
    void tc65UpdateChecksItsParametersAndGivesTheDeviceAFirmwareRow() {
        menu("updateDevice", T);
        JDialog d = shown("updDialog");
        // An ftp URL together with an empty APN marks both fields and keeps the dialog open. An
        // http URL with an APN is accepted.
        type(d, "urlField", "ftp://10.0.0.5/app.jad");
        click(d, "updateButton");
        assertTrue(HostFixture.marked(get(d, "urlField")));
        assertTrue(HostFixture.marked(get(d, "apnField")));
        assertTrue(edt(() -> d.isVisible()));

        type(d, "urlField", "http://10.0.0.5:8080/app.jad");
        type(d, "apnField", "internet");
        click(d, "updateButton");
        assertEquals(MainWindow.language[386], HostFixture.closeShown("messageDialog", "messageText").replaceAll("<[^>]+>", ""));
        // The update is stored as a remote action of type 1, with T as its target and the URL as
        // the sent value. The firmware report then lists T.
        assertEquals(T + " http://10.0.0.5:8080/app.jad",
                HostFixture.rows("SELECT CONCAT(target, ' ', sent) FROM remote_actions WHERE type = 1"));
        assertEquals(T + ";", report("firmRadio"));
    }

    /** An ATM SMS whose code line has no hint lines after it keeps an empty hint and the list whole. */
    @Test
    void anSmsWithoutHintLinesKeepsTheListWhole(@TempDir Path dir) throws Exception {
        // Code line [1] has no hint lines after its name in the language files, while [2] has two.
        // Both language files get the same content, so the result does not depend on which one is
        // read.
        Files.writeString(dir.resolve("sms.ini"), "[1]RESET\n[2]PORT1=\n");
        for (String lang : new String[] {"русский", MainWindow.selectedLang}) {
            Files.writeString(dir.resolve(lang + ".ini"), "[1]none\n[2]port\nSets the port.\nA number.\n");
        }
        // Each entry holds the code, its name and the hint. Hint lines are joined with "<br>", and
        // a code with no hint lines gets "". The next entry must still be read whole.
        Map<String, String[]> sms = ParseFiles.getListOfAtmSms(dir.toString(), "sms.ini");
        assertArrayEquals(new String[] {"RESET", "none", ""}, sms.get("[1]"));
        assertArrayEquals(new String[] {"PORT1=", "port", "Sets the port.<br>A number."}, sms.get("[2]"));
    }
}
