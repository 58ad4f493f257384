package clientapp;

import static clientapp.GuiHarness.edt;
import static clientapp.GuiHarness.get;
import static clientapp.GuiHarness.waitFor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import standin.ChannelServer;
import ui.InvalidBorder;

/**
 * The channel server's stand-in on a free port and the test database, with the steps the host
 * jobs share: the settings tab's addresses and the login.
 */
final class HostFixture {
    static final String USER = "operator", PASS = "secret";
    static TestDb db;

    private HostFixture() {
    }

    /** The test database, emptied, and a stand-in that knows operator/secret. */
    static ChannelServer server() throws Exception {
        db = TestDb.start();
        try (Connection c = db.connect(); Statement st = c.createStatement()) {
            for (String t : new String[] {"devices", "remote_actions", "commands", "gprs"}) st.execute("DELETE FROM " + t);
        }
        File accounts = File.createTempFile("accounts", ".txt");
        accounts.deleteOnExit();
        Files.write(accounts.toPath(), (USER + "=" + PASS + "\n").getBytes(StandardCharsets.UTF_8));
        ChannelServer s = new ChannelServer(0, accounts.getPath(), db.host(), db.port(), db.user(), db.pass());
        s.start();
        return s;
    }

    /** A device row as the program registers it: IMEI, description, phone 1, IP, port, IP mode. */
    static void device(String imei, String descr, String phone, String ip, int port, boolean isIp) throws Exception {
        try (Connection c = db.connect(); PreparedStatement ps = c.prepareStatement(
                "INSERT INTO devices (imei, description, phone1, ip, port, is_ip, enc_prot) VALUES (?, ?, ?, ?, ?, ?, '1.0')")) {
            ps.setString(1, imei);
            ps.setString(2, descr);
            ps.setString(3, phone);
            ps.setString(4, ip);
            ps.setInt(5, port);
            ps.setBoolean(6, isIp);
            ps.executeUpdate();
        }
    }

    /** The first column of each row the query gives, joined by ';'. */
    static String rows(String sql) {
        StringBuilder b = new StringBuilder();
        try (Connection c = db.connect(); Statement st = c.createStatement(); ResultSet r = st.executeQuery(sql)) {
            while (r.next()) b.append(b.length() > 0 ? ";" : "").append(r.getString(1));
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return b.toString();
    }

    /** Types the addresses into the settings tab and saves them. */
    static void settings(MainWindow mw, String ip, String port, String sqlIp, String sqlPort, String seconds) {
        edt(() -> {
            MainWindow.jTabbedPane1.setSelectedIndex(1);
            ((JTextField) get(mw, "serverIPField")).setText(ip);
            ((JTextField) get(mw, "serverPortField")).setText(port);
            ((JTextField) get(mw, "mySqlIpField")).setText(sqlIp);
            ((JTextField) get(mw, "mySqlPortField")).setText(sqlPort);
            ((JTextField) get(mw, "refreshField")).setText(seconds);
            click(mw, "saveSysButton");
            MainWindow.jTabbedPane1.setSelectedIndex(0);
        });
    }

    /** Points the program at the stand-in and the test database. */
    static void settings(MainWindow mw, ChannelServer s) {
        settings(mw, "127.0.0.1", "" + s.getPort(), db.host(), "" + db.port(), "2");
        waitFor(() -> HostConnection.isConnected() && HostConnection.PORT == s.getPort(), 10000);
    }

    /** Fills the login panel (remember boxes as given) and presses the enter button. */
    static void login(MainWindow mw, String pass, boolean remember) {
        edt(() -> {
            ((JTextField) get(mw, "nameField")).setText(USER);
            ((JTextField) get(mw, "passField")).setText(pass);
            ((JTextField) get(mw, "sqlNameField")).setText(db.user());
            ((JTextField) get(mw, "sqlPassField")).setText(db.pass());
            ((AbstractButton) get(mw, "saveCheck")).setSelected(remember);
            ((AbstractButton) get(mw, "sqlSaveCheck")).setSelected(remember);
            click(mw, "enterButton");
        });
    }

    /** Logs in with the right accounts and waits for the device table. */
    static void loggedIn(MainWindow mw, ChannelServer s, int devices) {
        settings(mw, s);
        login(mw, PASS, false);
        waitFor(() -> edt(() -> !MainWindow.loginPanel.isVisible()
                && MainWindow.devicesTable.getRowCount() == devices), 20000);
    }

    static void click(MainWindow mw, String button) {
        edt(() -> ((AbstractButton) get(mw, button)).doClick());
    }

    /** Selects the device table rows of these IMEIs. */
    static void select(String... imeis) {
        edt(() -> {
            MainWindow.devicesTable.clearSelection();
            for (int row = 0; row < MainWindow.devicesTable.getRowCount(); row++) {
                for (String imei : imeis) {
                    if (MainWindow.devicesTable.getValueAt(row, 0).equals(imei)) {
                        MainWindow.devicesTable.addRowSelectionInterval(row, row);
                    }
                }
            }
        });
    }

    static boolean marked(JComponent c) {
        Border b = edt(() -> c.getBorder());
        return b instanceof InvalidBorder || b instanceof CompoundBorder
                && ((CompoundBorder) b).getOutsideBorder() instanceof InvalidBorder;
    }

    /** Waits for the dialog (error or message), returns its text and closes it. */
    static String closeShown(String dialog, String label) {
        JDialog d = get(MainWindow.class, dialog);
        waitFor(() -> edt(() -> d.isVisible()), 20000);
        String text = edt(() -> ((JLabel) get(MainWindow.class, label)).getText());
        edt(() -> d.setVisible(false));
        return text;
    }
}
