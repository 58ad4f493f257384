/*
 * Tests the configuration tab's jobs on the modem in a fixed order that shares state: one
 * ModemLine answering for IMEI with service password 1111, one logged-in MainWindow, and the
 * devices rows the tests add. start logs in with an empty device table and selects the ModemLine's
 * port in comBox. The tests read back errors, save and reload a configuration, and change the
 * service password to 2468, which the last test relies on. They then check refusals and run
 * instant configuration. form returns the string a save would write.
 */
package clientapp;

import static clientapp.GuiHarness.edt;
import static clientapp.GuiHarness.get;
import static clientapp.GuiHarness.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import channelserver.Device;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.lang.reflect.Method;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import standin.ChannelServer;

/** The configuration tab's jobs on the modem: the stand-in modem, the stand-in server, MariaDB. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ModemJobsTest {
    static final String IMEI = "351234567890123";
    static ModemLine modem;
    static MainWindow mw;

    @BeforeAll
    static void start() throws Exception {
        // the port link exists before the window lists the ports
        modem = new ModemLine(IMEI, "1111");
        ChannelServer server = HostFixture.server();
        GuiHarness.cleanWorkDir();
        mw = GuiHarness.start(false);
        // Zero devices are expected, since HostFixture.server emptied the devices table.
        HostFixture.loggedIn(mw, server, 0);
        edt(() -> {
            MainWindow.jTabbedPane1.setSelectedIndex(1);
            MainWindow.comBox.setSelectedItem(modem.port);
        });
    }

    static void type(String field, String text) {
        edt(() -> ((JTextComponent) get(mw, field)).setText(text));
    }

    static String text(String field) {
        return edt(() -> ((JTextComponent) get(mw, field)).getText());
    }

    /** The form as validateConfigAndFormString makes it (null when the form is refused). */
    static String form() {
        return edt(() -> {
            // The method is private, so it is called by reflection on the event thread; the first
            // element of its result is the form string.
            Method m = MainWindow.class.getDeclaredMethod("validateConfigAndFormString");
            m.setAccessible(true);
            String[] res = (String[]) m.invoke(mw);
            return res == null ? null : res[0];
        });
    }

    static void fillForm() {
        HostFixture.click(mw, "newConfFileButton");
        type("genServIPField", "10.1.1.1");
        type("genServPortField", "7000");
        HostFixture.click(mw, "jRadioButton2");
        type("ipField", "10.2.0.5");
        type("portField", "5001");
        type("simPhoneField", "+79001234567");
        type("descriptionArea", "pump station");
        // 1111 matches the password the ModemLine was made with; tests after the change to 2468
        // type the new password over it.
        type("servicePassField", "1111");
    }

    /** Presses a button that shows the modal wait dialog and waits until it closes. */
    static void pressAndWait(String button) {
        JDialog wait = get(mw, "waitDialog");
        // The click goes through GuiHarness.later because a modal dialog opened inside doClick
        // would hold the call until the dialog closes.
        GuiHarness.later(() -> ((AbstractButton) get(mw, button)).doClick());
        // Waiting for the dialog to appear first keeps the second wait from passing before the job
        // has started.
        waitFor(() -> edt(() -> wait.isVisible()), 10000);
        waitFor(() -> edt(() -> !wait.isVisible()), 20000);
    }

    static String error() {
        return HostFixture.closeShown("errorDialog", "errMessage");
    }

    static String loadError(String servicePass) {
        type("servicePassField", servicePass);
        pressAndWait("loadDevConfButton");
        return error();
    }

    static Device row() {
        return edt(() -> ((DeviceTableModel) MainWindow.devicesTable.getModel()).getDevice(IMEI));
    }

    @Test
    @Order(1)
    void readingTellsWrongPasswordNoConfigurationAndNoAnswer() throws Exception {
        // A wrong password gives entry 185, the right one before any save gives 322, and a stopped
        // modem gives 8; the modem is started again for the later tests.
        assertEquals("<html>" + MainWindow.language[185] + "</html>", loadError("9999"));
        assertEquals("<html>" + MainWindow.language[322] + "</html>", loadError("1111"));
        modem.stopModem();
        assertEquals("<html>" + MainWindow.language[8] + "</html>", loadError("1111"));
        modem.startModem(IMEI, "1111");
    }

    @Test
    @Order(2)
    void savedConfigurationReadsBackWithTheRegisteredDevice() throws Exception {
        fillForm();
        String written = form();
        // the first operator of the shipped operators file
        assertTrue(written.startsWith("apn1=internet.mts.ru%%%username1=mts%%%pass1=mts%%%"), written);
        pressAndWait("saveButton");
        // Saving fills imeiField with the modem's IMEI and registers the device, which shows both
        // in the table model and in the devices row.
        assertEquals(IMEI, text("imeiField"));
        assertEquals("pump station", row().getDescription());
        assertEquals("pump station;10.2.0.5;5001", HostFixture.rows(
                "SELECT CONCAT_WS(';', description, ip, port) FROM devices WHERE imei='" + IMEI + "'"));

        // The fields are emptied so that the load below has to fill them again.
        HostFixture.click(mw, "newConfFileButton");
        type("descriptionArea", "");
        type("ipField", "");
        type("imeiField", "");
        pressAndWait("loadDevConfButton");
        assertEquals(written, form());
        assertEquals(IMEI, text("imeiField"));
        assertEquals("pump station", text("descriptionArea"));
        assertEquals("10.2.0.5", text("ipField"));
        assertEquals("5001", text("portField"));
        // an IMEI typed in that is not in the device table leaves the form as it is
        edt(() -> {
            JTextComponent imei = get(mw, "imeiField");
            imei.setText("350000000000777");
            // setText raises no input method events, so each listener on imeiField is handed one
            // by hand to make the window react as it would to typing.
            for (InputMethodListener l : imei.getInputMethodListeners()) {
                l.inputMethodTextChanged(new InputMethodEvent(imei, InputMethodEvent.INPUT_METHOD_TEXT_CHANGED, null, 0, null, null));
            }
        });
        assertEquals("pump station", text("descriptionArea"));
    }
    @Test
    @Order(3)
    void savingAgainUpdatesTheDeviceAndChangesTheServicePassword() throws Exception {
        fillForm();
        type("descriptionArea", "pump station 2");
        edt(() -> ((AbstractButton) get(mw, "changeServicePassBox")).setSelected(true));
        type("newServicePassField", "2468");
        pressAndWait("saveButton");
        // The box is cleared so that later saves do not change the password again.
        edt(() -> ((AbstractButton) get(mw, "changeServicePassBox")).setSelected(false));
        assertEquals("pump station 2", row().getDescription());
        // The database is polled because the row can change after the table does; devices holds
        // one row here, so the joined result is just its description.
        waitFor(() -> {
            try {
                return HostFixture.rows("SELECT description FROM devices").equals("pump station 2");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 10000);
        // The old password is now refused with entry 185.
        assertEquals("<html>" + MainWindow.language[185] + "</html>", loadError("1111"));
        type("servicePassField", "2468");
        pressAndWait("loadDevConfButton");
        assertFalse(edt(() -> ((JDialog) get(MainWindow.class, "errorDialog")).isVisible()));
        // s1IPField shows the address that fillForm typed into genServIPField.
        assertEquals("10.1.1.1", text("s1IPField"));
    }

    @Test
    @Order(4)
    void badPhoneOrAddressOfAnotherDeviceStopsSaving() throws Exception {
        // A second device is inserted straight into the database, and the wait gives the table
        // time to list it.
        HostFixture.device("350000000000009", "other", "", "10.9.9.9", 6000, true);
        waitFor(() -> edt(() -> MainWindow.devicesTable.getRowCount() == 2), 10000);
        fillForm();
        type("simPhoneField", "+7900");
        pressAndWait("saveButton");
        // The phone "+7900" is refused by marking simPhoneField.
        assertTrue(HostFixture.marked(get(mw, "simPhoneField")));

        fillForm();
        // The address and port of the other device are refused with entry 21, and the registered
        // device keeps 10.2.0.5.
        type("ipField", "10.9.9.9");
        type("portField", "6000");
        pressAndWait("saveButton");
        assertEquals("<html>" + MainWindow.language[21] + "</html>", error());
        assertEquals("10.2.0.5", row().getIP());
    }

    @Test
    @Order(5)
    void instantConfigurationWritesWithProgressAndStops() throws Exception {
        fillForm();
        type("genServIPField", "10.7.7.7");
        type("servicePassField", "2468");
        // The form is taken before the instant job so that the reload below can be compared with
        // it.
        String written = form();
        HostFixture.click(mw, "instantConfButton");
        assertEquals("<html>" + MainWindow.language[55] + "</html>", HostFixture.closeShown("messageDialog", "messageText"));
        assertFalse(edt(() -> MainWindow.instantDialog.isVisible()));
        assertEquals(100, (int) edt(() -> MainWindow.instantProgress.getValue()));
        HostFixture.click(mw, "newConfFileButton");
        pressAndWait("loadDevConfButton");
        assertEquals(written, form());

        // 1111 is no longer the service password, so the instant job ends with error 185.
        type("servicePassField", "1111");
        HostFixture.click(mw, "instantConfButton");
        assertEquals("<html>" + MainWindow.language[185] + "</html>", error());
        assertFalse(edt(() -> MainWindow.instantDialog.isVisible()));

        modem.stopModem();
        HostFixture.click(mw, "instantConfButton");
        waitFor(() -> edt(() -> MainWindow.instantDialog.isVisible()), 5000);
        HostFixture.click(mw, "stopInstant");
        // With the modem stopped, the pause gives any error time to appear; after stopInstant none
        // shows and the progress reads 0. The modem stays stopped after this last test.
        Thread.sleep(4000);
        assertFalse(edt(() -> ((JDialog) get(MainWindow.class, "errorDialog")).isVisible()));
        assertEquals(0, (int) edt(() -> MainWindow.instantProgress.getValue()));
    }
}
