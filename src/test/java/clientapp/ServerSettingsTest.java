package clientapp;

import static clientapp.GuiHarness.edt;
import static clientapp.GuiHarness.get;
import static clientapp.GuiHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.FocusEvent;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;
import standin.ChannelServer;

/** The settings tab: the addresses of both servers and the SMS delivery settings. */
class ServerSettingsTest {

    /**
     * Looks up a text field of the window by its component name, so the tests can address fields
     * by name.
     */
    private static JTextField field(MainWindow mw, String name) {
        return get(mw, name);
    }

    /**
     * Copies one direction of a relayed connection until that stream ends or fails. An IOException
     * only ends the copy. The thread is a daemon, so an open relay does not keep the JVM alive.
     */
    private static void pipe(Socket from, Socket to) {
        Thread t = new Thread(() -> {
            try {
                from.getInputStream().transferTo(to.getOutputStream());
            } catch (IOException e) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    @Test
    void addressesShownCheckedSavedAndBothConnectionsMove() throws Exception {
        ChannelServer first = HostFixture.server();
        ChannelServer second = HostFixture.server();
        HostFixture.device("350000000000001", "pump", "+79001112233", "10.0.0.1", 5000, true);
        // A second way to the database, counting the connections made through it.
        ServerSocket forward = new ServerSocket(0);
        AtomicInteger forwarded = new AtomicInteger();
        Thread t = new Thread(() -> {
            try {
                // The loop ends only when accept or the database connect throws. Since the relay
                // socket is never closed here, it lives until the JVM exits.
                while (true) {
                    Socket in = forward.accept();
                    Socket out = new Socket(HostFixture.db.host(), HostFixture.db.port());
                    forwarded.incrementAndGet();
                    pipe(in, out);
                    pipe(out, in);
                }
            } catch (IOException e) {
            }
        });
        t.setDaemon(true);
        t.start();
        MainWindow mw = GuiHarness.start();
        HostFixture.loggedIn(mw, first, 1);

        // Tab index 1 is the settings tab, and the fields are filled asynchronously after it is
        // selected. Waiting for the server port field avoids reading the others too early.
        edt(() -> MainWindow.jTabbedPane1.setSelectedIndex(1));
        waitFor(() -> edt(() -> field(mw, "serverPortField").getText()).equals("" + first.getPort()), 10000);
        assertEquals("127.0.0.1", edt(() -> field(mw, "serverIPField").getText()));
        assertEquals("" + HostFixture.db.port(), edt(() -> field(mw, "mySqlPortField").getText()));
        assertEquals("2", edt(() -> field(mw, "refreshField").getText()));

        HostFixture.settings(mw, "127.0.0.300", "" + second.getPort(), "127.0.0.1", "port", "2");
        assertTrue(HostFixture.marked(field(mw, "serverIPField")));
        assertTrue(HostFixture.marked(field(mw, "mySqlPortField")));
        assertFalse(HostFixture.marked(field(mw, "serverPortField")));
        assertEquals("" + first.getPort(), ParseFiles.getClientSettings()[1]);

        // All values are valid now, and the database port points at the relay rather than straight
        // at the database.
        HostFixture.settings(mw, "127.0.0.1", "" + second.getPort(), "127.0.0.1", "" + forward.getLocalPort(), "2");
        waitFor(() -> ParseFiles.getDbParams() != null
                && ("" + forward.getLocalPort()).equals(ParseFiles.getDbParams()[1]), 10000);
        assertEquals("" + second.getPort(), ParseFiles.getClientSettings()[1]);
        // The connection must move to the second server. GETDELIVERY answering "OK" then shows
        // that the program has also logged in there again.
        waitFor(() -> HostConnection.isConnected() && HostConnection.PORT == second.getPort(), 10000);
        // Logged in again on the new server: it answers requests that need a login.
        waitFor(() -> "OK".equals(HostConnection.request("GETDELIVERY")[0]), 10000);
        // A device row in the table plus at least one relayed connection shows the device list was
        // loaded through the new database port.
        waitFor(() -> forwarded.get() > 0 && edt(() -> MainWindow.devicesTable.getRowCount()) == 1, 20000);
        first.close();
        second.close();
    }

    @Test
    void deliverySettingsCheckedSentAndLoadedBack() throws Exception {
        ChannelServer server = HostFixture.server();
        MainWindow mw = GuiHarness.start();
        // Before a login the tab asks nothing, with or without a connection.
        JComponent tab = get(mw, "jPanel3");
        // Selects the tab and sends it a focus event. Focus gain is the event that would make the
        // tab load the delivery settings.
        Runnable open = () -> {
            MainWindow.jTabbedPane1.setSelectedIndex(1);
            tab.dispatchEvent(new FocusEvent(tab, FocusEvent.FOCUS_GAINED));
        };
        // Opened once with no connection and once after the server settings are set. After a
        // second of waiting, no error dialog may be showing, which means no request was attempted
        // before a login.
        edt(open);
        HostFixture.settings(mw, server);
        edt(open);
        Thread.sleep(1000);
        assertFalse(edt(() -> MainWindow.errorDialog.isVisible()));
        HostFixture.loggedIn(mw, server, 0);
        // Bad values: the phone list ends in "12", the start hour is 25, and the "after" value is
        // 1. The end time 18:00 is valid. Both check boxes are switched on only if they are off,
        // so the test does not depend on their starting state.
        edt(() -> {
            MainWindow.jTabbedPane1.setSelectedIndex(1);
            if (!((AbstractButton) get(mw, "deliveryOn")).isSelected()) HostFixture.click(mw, "deliveryOn");
            if (!((AbstractButton) get(mw, "delTimeCheck")).isSelected()) HostFixture.click(mw, "delTimeCheck");
            field(mw, "delPhoneField").setText("+79001234567,12");
            field(mw, "delTillHField").setText("18");
            field(mw, "delTillMField").setText("00");
            field(mw, "delSinceHField").setText("25");
            field(mw, "delSinceMField").setText("30");
            field(mw, "afterField").setText("1");
            HostFixture.click(mw, "saveDelSetBut");
        });
        for (String bad : new String[] {"delPhoneField", "delSinceHField", "afterField"}) {
            assertTrue(HostFixture.marked(field(mw, bad)), bad);
        }
        assertFalse(HostFixture.marked(field(mw, "delTillHField")));
        // A GETDELIVERY answer holding only its status element means the server has no delivery
        // settings stored, so the bad form sent nothing.
        assertEquals(0, HostConnection.request("GETDELIVERY").length - 1);

        // Fixes the three bad fields and toggles onlineInfCheck. The success message, text 263 of
        // the language table, is expected to be wrapped in html tags.
        edt(() -> {
            field(mw, "delPhoneField").setText("+79001234567,+79007654321");
            field(mw, "delSinceHField").setText("09");
            field(mw, "afterField").setText("45");
            HostFixture.click(mw, "onlineInfCheck");
            HostFixture.click(mw, "saveDelSetBut");
        });
        assertEquals("<html>" + MainWindow.language[263] + "</html>", HostFixture.closeShown("messageDialog", "messageText"));

        // Clearing the form and regaining focus forces a reload from the server. The values then
        // come back from the stored settings, not from the old field contents.
        edt(() -> {
            MainWindow.clearDelSet();
            tab.dispatchEvent(new FocusEvent(tab, FocusEvent.FOCUS_GAINED));
        });
        waitFor(() -> edt(() -> field(mw, "afterField").getText()).equals("45"), 10000);
        assertEquals("+79001234567,+79007654321", edt(() -> field(mw, "delPhoneField").getText()));
        assertEquals("09", edt(() -> field(mw, "delSinceHField").getText()));
        assertEquals("18", edt(() -> field(mw, "delTillHField").getText()));
        assertTrue(edt(() -> ((AbstractButton) get(mw, "onlineInfCheck")).isSelected()));
        assertTrue(edt(() -> ((AbstractButton) get(mw, "delTimeCheck")).isSelected()));
        server.close();
    }
}
