/*
 * Drives the device table's right-click menu against a channel server that HostFixture starts with
 * three registered devices, and checks each job through the dialog it opens, the database rows it
 * leaves and the remote report panel. The helpers chain together: menu selects rows and
 * right-clicks so the popup sets which items are enabled, then posts the item's click with later,
 * because the handler may block in a modal dialog. shown, choose and password then wait for that
 * dialog, file chooser or password prompt and answer it on the event thread. The tests run in
 * @Order and depend on each other: passwords stored in test 3 are used in tests 4 and 5, and test
 * 6 closes the server for good.
 */
package clientapp;

import static clientapp.GuiHarness.edt;
import static clientapp.GuiHarness.get;
import static clientapp.GuiHarness.later;
import static clientapp.GuiHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gui.SetComProgress;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.jdesktop.swingx.JXDatePicker;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import standin.ChannelServer;

/** The device menu's jobs that go through the channel server's stand-in. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DeviceMenuTest {
    /**
     * Device identifiers that tests pass to HostFixture.select; logIn registers each one with its
     * own description, phone and address.
     */
    static final String A = "350000000000001", B = "350000000000002", C = "350000000000003";
    /**
     * Shared by every test; test 6 closes it, so no server job can follow that test.
     */
    static ChannelServer server;
    static MainWindow mw;

    @BeforeAll
    static void logIn() throws Exception {
        // The devices are registered and the server is running before the program starts and logs
        // in.
        server = HostFixture.server();
        HostFixture.device(A, "boiler", "+79001112233", "10.0.0.1", 5000, true);
        HostFixture.device(B, "pump", "+79004445566", "10.0.0.2", 5000, true);
        HostFixture.device(C, "gate", "+79007778899", "10.0.0.3", 5000, true);
        mw = GuiHarness.start();
        HostFixture.loggedIn(mw, server, 3);
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
    }

    /** Right-clicks the first of the selected devices, as the user opens the device menu. */
    static void rightClick(String... imeis) {
        HostFixture.select(imeis);
        edt(() -> {
            JTable t = MainWindow.devicesTable;
            // Row index times row height, plus 2, lands inside the selected row; for example, row
            // 1 with a height of 16 gives y = 18, at x = 5.
            int y = t.getSelectedRow() * t.getRowHeight() + 2;
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, y, 1,
                    false, MouseEvent.BUTTON3));
            // Only the items' enabled states set by the popup's handler are needed, so the popup
            // is hidden again and items are clicked through doClick.
            MainWindow.rPopUp.setVisible(false);
        });
    }

    /** Chooses an item of the device menu for the devices; it may open a modal dialog. */
    static void menu(String item, String... imeis) {
        rightClick(imeis);
        JMenuItem i = get(mw, item);
        // A disabled item would make doClick do nothing, so the test fails here by the item's name
        // instead of timing out later.
        assertTrue(edt(() -> i.isEnabled()), item);
        // Posted, not run with invokeAndWait, because a modal dialog opened by the item would
        // block this thread until it closed.
        later(i::doClick);
    }

    static <T extends JDialog> T shown(String dialog) {
        T d = get(mw, dialog);
        // The dialog is shown by the click posted in menu, so it may take a moment to appear.
        waitFor(() -> edt(() -> d.isVisible()), 10000);
        return d;
    }

    static void choose(String chooser, File f) {
        JFileChooser c = get(mw, chooser);
        waitFor(() -> edt(() -> c.isShowing()), 10000);
        edt(() -> {
            c.setSelectedFile(f);
            // approveSelection closes the chooser as if the user pressed its approve button, so
            // the waiting handler goes on with f.
            c.approveSelection();
        });
    }

    /** Answers the service password prompt: a password (remembered or not), skip, or cancel. */
    static void password(String pass, boolean remember, boolean skip, boolean cancel) {
        waitFor(() -> edt(() -> MainWindow.inputDialog.isVisible()), 10000);
        edt(() -> {
            // When skip is set, pass and remember are not used.
            if (skip) {
                MainWindow.notEnterRadio.doClick();
            } else {
                MainWindow.enterRadio.doClick();
                MainWindow.inputField.setText(pass);
                MainWindow.remBox.setSelected(remember);
            }
            (cancel ? MainWindow.inputCancelButton : MainWindow.inputOkButton).doClick();
        });
    }

    /** The rows of a remote report (0 calls, 1 firmware, 2 settings) made through the report panel. */
    static String report(String radio) {
        edt(() -> {
            ((AbstractButton) get(mw, radio)).setSelected(true);
            ((JXDatePicker) get(mw, "firstDateField")).setDate(new Date());
            ((JXDatePicker) get(mw, "secondDateField")).setDate(new Date());
            MainWindow.formReportButton.doClick();
        });
        waitFor(() -> edt(() -> MainWindow.remoteDialog.isVisible()), 10000);
        return edt(() -> {
            StringBuilder b = new StringBuilder();
            JTable t = MainWindow.remoteReportTable;
            // Column 1 of each row is joined with a trailing ';'; for example, two rows give
            // "X;Y;".
            for (int r = 0; r < t.getRowCount(); r++) b.append(t.getValueAt(r, 1)).append(';');
            // Hidden so that the next call waits for the dialog to show again.
            MainWindow.remoteDialog.setVisible(false);
            return b.toString();
        });
    }

    @Test
    @Order(1)
    void editDeviceChangesDescriptionAndAddressAndRefusesAUsedOne() throws Exception {
        menu("editDevice", A);
        JDialog d = shown("changeDialog");
        edt(() -> {
            ((JTextField) get(d, "descrField")).setText("boiler room");
            ((JTextField) get(d, "ipField")).setText("10.0.0.9");
            ((JTextField) get(d, "portField")).setText("6000");
            ((AbstractButton) get(d, "okButton")).doClick();
        });
        // The change reaches the database asynchronously, so the test polls until the row matches.
        waitFor(() -> HostFixture.rows("SELECT CONCAT(description, ' ', ip, ':', port) FROM devices WHERE imei = '" + A + "'")
                .equals("boiler room 10.0.0.9:6000"), 10000);
        waitFor(() -> edt(() -> "boiler room".equals(MainWindow.devicesTable.getValueAt(0, 1))), 10000);

        menu("editDevice", B);
        // The field holds the same dialog object, so d keeps pointing at it.
        shown("changeDialog");
        edt(() -> {
            ((JTextField) get(d, "ipField")).setText("10.0.0.9");
            ((JTextField) get(d, "portField")).setText("6000");
            ((AbstractButton) get(d, "okButton")).doClick();
        });
        // After the refusal the dialog stays open, so the same fields are used again below.
        assertEquals("<html>" + MainWindow.language[21] + "</html>", HostFixture.closeShown("errorDialog", "errMessage"));

        JComboBox<?> pairs = get(d, "comBox");
        edt(() -> ((AbstractButton) get(d, "comRadio")).doClick());
        // The port list fills after the radio switches mode, so the test waits for its items
        // before choosing one.
        waitFor(() -> edt(() -> pairs.getItemCount()) == 8, 10000);
        edt(() -> {
            pairs.setSelectedIndex(0);
            ((AbstractButton) get(d, "okButton")).doClick();
        });
        // Choosing the first port stores that address with is_ip 0 instead of the IP address typed
        // before.
        waitFor(() -> HostFixture.rows("SELECT CONCAT(ip, ':', port, ' ', is_ip) FROM devices WHERE imei = '" + B + "'")
                .equals("127.0.0.1:4001 0"), 10000);
        // A successful save closes the dialog; the refused one did not.
        assertFalse(edt(() -> d.isVisible()));
    }

    @Test
    @Order(2)
    void callReachesEachSelectedDeviceAndShowsInTheCallsReport() throws Exception {
        menu("callDevice", A, C);
        // The call is sent to A and C only; the rows, ordered by target, list their two phone
        // numbers.
        assertEquals("<html>" + MainWindow.language[364] + "</html>", HostFixture.closeShown("messageDialog", "messageText"));
        assertEquals("+79001112233;+79007778899",
                HostFixture.rows("SELECT sent FROM remote_actions WHERE type = 0 ORDER BY target"));
        String calls = report("callsRadio");
        assertTrue(calls.contains(A) && calls.contains(C) && !calls.contains(B), calls);
    }

    @Test
    @Order(3)
    void servicePasswordDialogStoresAndForgets() {
        // Both B and C get the same password 1234, and A gets none.
        menu("setPass", B, C);
        JDialog d = shown("savePassDialog");
        edt(() -> {
            ((JTextField) get(d, "passField")).setText("1234");
            ((AbstractButton) get(d, "saveButton")).doClick();
        });
        menu("setPass", B);
        shown("savePassDialog");
        // Deleting with only B selected clears B's password and leaves C's, so A and B read back
        // null.
        edt(() -> ((AbstractButton) get(d, "deleteButton")).doClick());
        assertArrayEquals(new String[] {null, null, "1234"}, ParseFiles.getServicePass(new String[] {A, B, C}));
    }

    @Test
    @Order(4)
    void firmwareAndSettingsUseStoredPasswordsAndAskForTheOthers() throws Exception {
        File bin = File.createTempFile("firmware", ".bin");
        Files.write(bin.toPath(), new byte[] {1, 2, 3});
        // B has no password and is skipped; C goes with its stored one.
        menu("updateDevice", B, C);
        choose("openConfFCh", bin);
        password(null, false, true, false);
        assertEquals("<html>" + MainWindow.language[341] + "</html>", HostFixture.closeShown("messageDialog", "messageText"));
        menu("updateDevice", B);
        choose("openConfFCh", bin);
        // With only B selected, cancelling sends nothing, so the type 1 rows below hold a single
        // entry.
        password("9999", false, false, true);
        String firmware = report("firmRadio");
        assertTrue(firmware.contains(C) && !firmware.contains(B), firmware);
        // One row of "3 bytes", matching the three-byte file, shows that only C's send was
        // recorded.
        assertEquals("3 bytes", HostFixture.rows("SELECT sent FROM remote_actions WHERE type = 1"));

        File conf = File.createTempFile("remote", ".atm2");
        Files.write(conf.toPath(), (MainWindow.versionPrefix + "apn=internet%%%").getBytes(StandardCharsets.UTF_8));
        menu("remoteSettings", A, C);
        choose("openConfFCh", conf);
        // A has no stored password, so the prompt asks for one; remember saves 5678 for A, which
        // the next assertion reads back.
        password("5678", true, false, false);
        assertEquals("<html>" + MainWindow.language[365] + "</html>", HostFixture.closeShown("messageDialog", "messageText"));
        assertEquals("5678", ParseFiles.getServicePass(new String[] {A})[0]);
        String settings = report("setRadio");
        assertTrue(settings.contains(A) && settings.contains(C) && !settings.contains(B), settings);
    }

    @Test
    @Order(5)
    void loadSettingsWritesEachDeviceFileAndShowsTheState() throws Exception {
        File dir = Files.createTempDirectory("loaded").toFile();
        // cancelled at the password prompt, the chooser takes files again for saving
        menu("loadSettings", A, B);
        choose("saveConfFCh", dir);
        // Cancelling here checks that the chooser's selection mode is restored, since it was
        // switched to pick a folder.
        password("9999", false, false, true);
        JFileChooser chooser = get(mw, "saveConfFCh");
        assertEquals(JFileChooser.FILES_AND_DIRECTORIES, (int) edt(() -> chooser.getFileSelectionMode()));
        menu("loadSettings", A, B, C);
        choose("saveConfFCh", dir);
        // A and C go with their stored passwords (5678 and 1234), and 9999 is typed at the prompt
        // for B.
        password("9999", false, false, false);
        // Two of the three devices complete: A and C have files below, and B has none.
        waitFor(() -> MainWindow.scp != null && edt(() -> MainWindow.scp.getCompleteCount()) == 2, 20000);
        String expected = MainWindow.versionPrefix + "apn=internet%%%";
        assertEquals(expected, new String(Files.readAllBytes(new File(dir, A + ".atme").toPath()), StandardCharsets.UTF_8));
        assertEquals(expected, new String(Files.readAllBytes(new File(dir, C + ".atme").toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(dir, B + ".atme").exists());
        SetComProgress scp = MainWindow.scp;
        // Row 1 is B, the second selected device.
        assertEquals(MainWindow.language[332], edt(() -> ((JTable) get(scp, "table")).getValueAt(1, 2)));
        assertEquals(MainWindow.language[328] + " 2/3", edt(() -> scp.getTitle()));
    }

    @Test
    @Order(6)
    void serverItemsAreOffWhileTheServerIsDown() throws Exception {
        server.close();
        // Waits for the client to notice the lost connection before it opens the menu.
        waitFor(() -> !HostConnection.isConnected(), 10000);
        rightClick(A);
        for (String item : new String[] {"editDevice", "callDevice", "remoteSettings", "updateDevice", "loadSettings"}) {
            assertFalse(edt(() -> ((JMenuItem) get(mw, item)).isEnabled()), item);
        }
    }
}
