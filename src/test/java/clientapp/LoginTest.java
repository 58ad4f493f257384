/*
 * Drives the login panel of MainWindow against the ChannelServer from HostFixture.server and the
 * emptied test database, running the two tests in order. The first registers one device and stores
 * delivery settings for the account over a raw socket session. It then logs in with an empty, a
 * wrong and the right password, checks the device table, the delivery fields and the layout, and
 * restarts to find the remembered credentials with English texts. The second logs in against a
 * port with nothing listening.
 */
package clientapp;

import static clientapp.GuiHarness.edt;
import static clientapp.GuiHarness.get;
import static clientapp.GuiHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import standin.ChannelServer;

/** The login panel against the channel server's stand-in and the test database. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LoginTest {

    private static String text(MainWindow mw, String field) {
        return edt(() -> ((JTextField) get(mw, field)).getText());
    }

    /**
     * On the devices tab (statistics shown), the settings tab and both configuration tabs, each
     * label, button and box shows its whole text, and no control lies over another.
     */
    private static void wholeTexts(MainWindow mw) {
        // t runs from 0 to 3 and gives the main and configuration tab pairs (0,0), (1,0), (2,0)
        // and (2,1); the failure message ends in t to tell them apart.
        for (int tab = 0; tab < 4; tab++) {
            int t = tab;
            assertEquals(List.of(), edt(() -> {
                MainWindow.jTabbedPane1.setSelectedIndex(Math.min(t, 2));
                ((JTabbedPane) get(mw, "configPane")).setSelectedIndex(Math.max(t - 2, 0));
                // An empty list from cutOrCovered passes, and any entry fails the assertion.
                return GuiHarness.cutOrCovered(mw.getContentPane());
            }), MainWindow.language[13] + " " + t);
        }
    }

    @Test
    @Order(1)
    void loginFillsTableAndDeliveryAndIsRememberedForTheNextStart() throws Exception {
        ChannelServer server = HostFixture.server();
        HostFixture.device("350000000000001", "boiler room", "+79001112233", "10.0.0.1", 5000, true);
        // Delivery settings the server keeps for the account from an earlier session.
        try (Socket s = new Socket("127.0.0.1", server.getPort());
                PrintWriter w = new PrintWriter(s.getOutputStream(), true);
                BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream()))) {
            // Each request line is tab-separated and starts with a sequence number that the reply
            // echoes, as in "2\tOK" below; the login reply is read only to keep requests and
            // replies in step.
            w.println("1\tLOGIN\t" + HostFixture.USER + "\t" + HostFixture.PASS);
            r.readLine();
            // The test expects these values back as deliveryOn selected, the phone in
            // delPhoneField and 30 in afterField.
            w.println("2\tSETDELIVERY\t+\t+79005556677\t\t-\t30");
            assertEquals("2\tOK", r.readLine());
        }
        MainWindow mw = GuiHarness.start();
        HostFixture.settings(mw, server);

        HostFixture.login(mw, "", true);
        // An empty password marks only passField; nameField, which holds USER, stays unmarked.
        assertTrue(HostFixture.marked(get(mw, "passField")));
        assertFalse(HostFixture.marked(get(mw, "nameField")));

        HostFixture.login(mw, "wrong", true);
        assertEquals("<html>" + MainWindow.language[181] + "</html>", HostFixture.closeShown("errorDialog", "errMessage"));
        // The next login waits until enterButton is enabled again after the error.
        waitFor(() -> edt(() -> ((AbstractButton) get(mw, "enterButton")).isEnabled()), 10000);
        assertTrue(edt(() -> MainWindow.loginPanel.isVisible()));

        HostFixture.login(mw, HostFixture.PASS, true);
        waitFor(() -> edt(() -> !MainWindow.loginPanel.isVisible()
                && MainWindow.devicesTable.getRowCount() == 1), 20000);
        assertEquals("boiler room", edt(() -> MainWindow.devicesTable.getValueAt(0, 1)));
        // The delivery fields may fill later than the table, so they are polled.
        waitFor(() -> "+79005556677".equals(text(mw, "delPhoneField")), 10000);
        assertEquals("30", text(mw, "afterField"));
        assertTrue(edt(() -> ((AbstractButton) get(mw, "deliveryOn")).isSelected()));
        assertFalse(edt(() -> MainWindow.noConnLabel.isVisible()));
        // the texts fit in the language the program started in, Russian here, and in English below
        wholeTexts(mw);

        // The next start opens in English, so wholeTexts below checks the English texts.
        edt(() -> ((JComboBox<String>) get(mw, "languageBox1")).setSelectedItem("english"));
        MainWindow next = GuiHarness.start(false);
        // The first start logged in with remember set, so the new window comes up with the name,
        // both passwords and saveCheck filled in.
        waitFor(() -> HostFixture.USER.equals(text(next, "nameField")), 10000);
        assertEquals(HostFixture.PASS, text(next, "passField"));
        assertEquals(HostFixture.db.user(), text(next, "sqlNameField"));
        assertEquals(HostFixture.db.pass(), text(next, "sqlPassField"));
        assertTrue(edt(() -> ((AbstractButton) get(next, "saveCheck")).isSelected()));
        HostFixture.login(next, HostFixture.PASS, true);
        waitFor(() -> edt(() -> !MainWindow.loginPanel.isVisible() && MainWindow.devicesTable.getRowCount() == 1), 20000);
        wholeTexts(next);
        server.close();
    }

    @Test
    @Order(2)
    void withNoServerTheNoConnectionLabelShows() throws Exception {
        // Only the database setup is kept; the server is closed at once.
        HostFixture.server().close();
        int closed;
        // Binding port 0 and closing the socket yields a port with nothing listening on it, unless
        // another process takes the port in between.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        MainWindow mw = GuiHarness.start();
        HostFixture.settings(mw, "127.0.0.1", "" + closed, HostFixture.db.host(), "" + HostFixture.db.port(), "2");
        HostFixture.login(mw, HostFixture.PASS, false);
        waitFor(() -> edt(() -> MainWindow.noConnLabel.isVisible()), 20000);
        // Without a connection, the login panel stays up.
        assertTrue(edt(() -> MainWindow.loginPanel.isVisible()));
    }
}
