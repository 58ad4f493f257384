/*
 * Keeps one shared JDBC connection to the dispatcher database and runs all queued work on a single
 * worker thread. Public methods either run on the caller's thread (setDbParams with reconnect,
 * setIpPort, registerDevice, disconnect) or add a task to a FIFO queue. The worker polls that
 * queue and, while refreshing is on, reloads the devices table whenever nextRefresh has passed;
 * setting nextRefresh to 0 forces a reload on its next pass. Every use of the connection holds the
 * DBHelper class lock. Report results are handed to the Swing event thread, which fills a table
 * model and opens the matching dialog.
 */
package clientapp;

import channelserver.Device;
import gui.CommandsReportDialog;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.swing.SwingUtilities;
import reports.RemoteReportEntry;

/**
 * Client of the MySQL database that this program shares with the channel server (the schema is
 * db/schema.sql). The thread started by the main window runs the queued tasks (the login, the
 * reports, the writes) one after another and reloads the device table every refresh period.
 */
public class DBHelper extends Thread {
    /** -1 while waiting for the answer, 0 no connection, 1 connected. */
    public static volatile int loginResult = -1;

    /**
     * Set by setDbParams and setIpPort before connect reads them; a reconnect uses the latest
     * values.
     */
    private static String host, port, user, pass;
    /**
     * Shared by the worker and callers; read and replaced only while holding the class lock.
     */
    private static Connection conn;
    /**
     * 0 means unset, and refreshSeconds then falls back to the client settings.
     */
    private static volatile int refreshPeriod;
    private static volatile boolean refreshing;
    /**
     * Remembers the last refresh outcome, so showSqlConnLost is called once per loss and once per
     * recovery rather than on every attempt.
     */
    private static boolean lost;
    private static volatile long nextRefresh;
    /**
     * Drained by run one task at a time, so tasks finish in the order they were added.
     */
    private static final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();

    /**
     * Column k here (1-based) is result-set index k in device(). In getDevicesReport, which puts
     * registered first, it is r[k].
     */
    private static final String DEVICE_COLUMNS = "imei, ip, description, status, port, is_ip, server,"
            + " use_first_sim, phone1, phone2, otap, timetable, server_pass, tc65, delivery, firmware,"
            + " interface, hardware, enc_prot, dev_type, callback";

    @Override
    public void run() {
        while (true) {
            try {
                // The 100 ms timeout keeps the loop turning with an empty queue, so the refresh
                // time is still checked.
                Runnable task = tasks.poll(100, TimeUnit.MILLISECONDS);
                if (task != null) task.run();
                if (refreshing && System.currentTimeMillis() >= nextRefresh) {
                    // The next time is set before the reload starts. With a 30 s period, a reload
                    // begun at t is due again at t + 30000 ms, however long this one takes.
                    nextRefresh = System.currentTimeMillis() + 1000L * refreshSeconds();
                    refreshDevices();
                }
            } catch (InterruptedException e) {
                // An interrupt is the only way out of the loop; it ends the worker thread.
                return;
            } catch (RuntimeException e) {
                // A task that throws is printed and dropped, and the worker goes on with the next
                // one.
                e.printStackTrace();
            }
        }
    }

    /** The period set in the settings tab, else the one read from the client settings at start. */
    private static int refreshSeconds() {
        if (refreshPeriod > 0) return refreshPeriod;
        // Example: with no period set in the settings tab and MainWindow.seconds at 0, the reload
        // runs every 30 seconds.
        return MainWindow.seconds > 0 ? MainWindow.seconds : 30;
    }

    /**
     * params: host, port, user, password. Connects at once when reconnect is set (throwing on
     * failure), else in the background, leaving the answer in loginResult.
     */
    public static void setDbParams(String[] params, boolean reconnect) throws SQLException {
        // params[0] is the host and params[1] the port; both go through setIpPort.
        user = params[2];
        pass = params[3];
        setIpPort(params[0], params[1], reconnect);
        // With reconnect, connect runs on the caller's thread and its SQLException reaches the
        // caller, and loginResult is left unchanged. Without it, loginResult drops to -1 until the
        // queued attempt sets it to 1 or 0.
        if (!reconnect) {
            loginResult = -1;
            tasks.add(() -> {
                try {
                    connect();
                    loginResult = 1;
                } catch (SQLException e) {
                    loginResult = 0;
                }
            });
        }
    }

    /** A new address of the database; with reconnect the connection moves to it now. */
    public static void setIpPort(String host, String port, boolean reconnect) throws SQLException {
        DBHelper.host = host;
        DBHelper.port = port;
        if (reconnect) connect();
    }

    public static void setRefreshPeriod(int seconds) {
        refreshPeriod = seconds;
    }

    private static synchronized void connect() throws SQLException {
        // The old connection is closed and a close failure ignored. conn is cleared before the new
        // attempt, so a failed connect leaves it null and the next connection() tries again.
        if (conn != null) {
            try {
                conn.close();
            } catch (SQLException e) {
            }
            conn = null;
        }
        // MariaDB driver URL for the dispatcher database; connectTimeout is 5000 ms, so an
        // unreachable host fails after about five seconds.
        conn = DriverManager.getConnection("jdbc:mariadb://" + host + ":" + port
                + "/dispatcher?connectTimeout=5000", user, pass);
    }

    /** The open connection, made again when it was lost. */
    private static Connection connection() throws SQLException {
        // isValid waits up to 2 seconds. Callers already hold the class lock, which is why this
        // method is not synchronized itself.
        if (conn == null || !conn.isValid(2)) connect();
        return conn;
    }

    public static synchronized void disconnect() throws SQLException {
        // Cleared first, so a device list already handed to the event thread is not applied after
        // the disconnect.
        refreshing = false;
        if (conn != null) {
            Connection c = conn;
            // conn is nulled before close, so it stays null even if close throws.
            conn = null;
            c.close();
        }
    }

    /** Drops the queued tasks and stops the device table's refreshing. */
    public static void forgetTasks() {
        // A task already running is not stopped; only the waiting ones are dropped.
        refreshing = false;
        tasks.clear();
    }

    /** Reloads the device table now and then every refresh period. */
    public static void startDeviceRefreshing() {
        lost = false;
        // 0 makes the worker reload on its next pass, within about 100 ms.
        nextRefresh = 0;
        refreshing = true;
    }

    private static void refreshDevices() {
        ArrayList<Device> list = new ArrayList<>();
        try {
            synchronized (DBHelper.class) {
                try (PreparedStatement ps = connection().prepareStatement(
                        "SELECT " + DEVICE_COLUMNS + " FROM devices ORDER BY registered, imei");
                     ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) list.add(device(rs));
                }
            }
        } catch (SQLException e) {
            if (!lost) MainWindow.showSqlConnLost(true);
            lost = true;
            return;
        }
        if (lost) MainWindow.showSqlConnLost(false);
        lost = false;
        SwingUtilities.invokeLater(() -> {
            // Checked again on the event thread, since disconnect or forgetTasks may have turned
            // refreshing off after the query.
            if (!refreshing) return;
            synchronized (MainWindow.devicesTable) {
                ((DeviceTableModel) MainWindow.devicesTable.getModel()).setDataVector(list);
            }
            MainWindow.curLabel.setText(DeviceTableModel.getCurText());
        });
    }

    private static Device device(ResultSet rs) throws SQLException {
        // The 15th constructor argument, online, comes from column 4 (status), and connection is
        // null. getObject with Integer.class keeps NULL as null, while getInt turns NULL into 0.
        return new Device(rs.getString(1), rs.getString(2), rs.getString(3), rs.getInt(4),
                rs.getObject(5, Integer.class), rs.getBoolean(6), rs.getObject(7, Integer.class),
                rs.getBoolean(8), rs.getString(9), rs.getString(10), rs.getString(11), rs.getString(12),
                rs.getString(13), rs.getBoolean(14), rs.getInt(4) != 0, null, rs.getBoolean(15),
                rs.getObject(16, Integer.class), rs.getString(17), rs.getString(18), rs.getString(19),
                rs.getString(20), rs.getBoolean(21));
    }

    /** Binds the device's fields in the order of DEVICE_COLUMNS, the IMEI last. */
    private static void bindDevice(PreparedStatement ps, Device d) throws SQLException {
        // Parameters 1 to 20 are DEVICE_COLUMNS 2 to 21. That fits the INSERT's column list and
        // the UPDATE's SET list, with the IMEI as the 21st for the INSERT value and the UPDATE's
        // WHERE.
        ps.setString(1, d.getIP());
        ps.setString(2, d.getDescription());
        ps.setInt(3, d.getStatus());
        ps.setObject(4, d.getPort());
        ps.setBoolean(5, d.isIp());
        ps.setObject(6, d.getServer());
        ps.setBoolean(7, d.useFirstSim());
        ps.setString(8, d.getPhone1());
        ps.setString(9, d.getPhone2());
        ps.setString(10, d.getOtap());
        ps.setString(11, d.getTimetable());
        ps.setString(12, d.getServerPass());
        ps.setBoolean(13, d.isTC65());
        ps.setBoolean(14, d.isDelivery());
        ps.setObject(15, d.getFirmware());
        ps.setString(16, d.getInterface());
        ps.setString(17, d.getHardware());
        ps.setString(18, d.getEncProt());
        ps.setString(19, d.getDevType());
        ps.setBoolean(20, d.isCallback());
        ps.setString(21, d.getImei());
    }

    /** Stores a new device; refresh reloads the device table next. */
    public static synchronized void registerDevice(Device dev, boolean refresh) throws Exception {
        // Runs on the caller's thread rather than the queue, so an SQL failure is thrown to the
        // caller.
        try (PreparedStatement ps = connection().prepareStatement("INSERT INTO devices (ip, description,"
                + " status, port, is_ip, server, use_first_sim, phone1, phone2, otap, timetable, server_pass, tc65,"
                + " delivery, firmware, interface, hardware, enc_prot, dev_type, callback, imei)"
                + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")) {
            bindDevice(ps, dev);
            ps.executeUpdate();
        }
        // Resetting the time makes the worker reload on its next pass.
        if (refresh) nextRefresh = 0;
    }

    /** Writes the changed device in the background; refresh reloads the device table next. */
    public static void editDevice(Device dev, boolean refresh) {
        // Queued behind earlier tasks; on failure an error dialog appears and no reload is forced.
        tasks.add(() -> {
            try {
                synchronized (DBHelper.class) {
                    try (PreparedStatement ps = connection().prepareStatement("UPDATE devices SET ip=?,"
                            + " description=?, status=?, port=?, is_ip=?, server=?, use_first_sim=?, phone1=?,"
                            + " phone2=?, otap=?, timetable=?, server_pass=?, tc65=?, delivery=?, firmware=?,"
                            + " interface=?, hardware=?, enc_prot=?, dev_type=?, callback=? WHERE imei=?")) {
                        bindDevice(ps, dev);
                        ps.executeUpdate();
                    }
                }
                if (refresh) nextRefresh = 0;
            } catch (SQLException e) {
                MainWindow.showError(MainWindow.language[321], MainWindow.language[12]);
            }
        });
    }

    /** Deletes the devices in the background, then reloads the device table. */
    public static void removeDevices(String[] imeis) {
        tasks.add(() -> {
            try {
                synchronized (DBHelper.class) {
                    // One statement is reused for each IMEI. The first failure ends the loop, so
                    // later IMEIs are not tried and no reload is forced.
                    try (PreparedStatement ps = connection().prepareStatement("DELETE FROM devices WHERE imei=?")) {
                        for (String imei : imeis) {
                            ps.setString(1, imei);
                            ps.executeUpdate();
                        }
                    }
                }
                // The reload is forced even for an empty IMEI array.
                nextRefresh = 0;
            } catch (SQLException e) {
                MainWindow.showError(MainWindow.language[321], MainWindow.language[12]);
            }
        });
    }

    /** A query in the background: its rows, each as the given columns' values, go to show. */
    private interface RowsShown {
        /**
         * Called on the Swing event thread with every row of a query.
         */
        void show(LinkedList<Object[]> rows);
    }

    private static void report(String sql, Object[] params, RowsShown shown) {
        tasks.add(() -> {
            LinkedList<Object[]> rows = new LinkedList<>();
            try {
                synchronized (DBHelper.class) {
                    try (PreparedStatement ps = connection().prepareStatement(sql)) {
                        // Values are bound in array order as parameters 1 to n, so each params
                        // array must follow the order of the ? marks in sql.
                        for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
                        try (ResultSet rs = ps.executeQuery()) {
                            int n = rs.getMetaData().getColumnCount();
                            while (rs.next()) {
                                Object[] row = new Object[n];
                                for (int i = 0; i < n; i++) {
                                    row[i] = rs.getObject(i + 1);
                                    // Some drivers return date-times as LocalDateTime; turning
                                    // them into Timestamp, a Date, lets text format them and lets
                                    // showGPRS cast them to Date.
                                    if (row[i] instanceof LocalDateTime) row[i] = Timestamp.valueOf((LocalDateTime) row[i]);
                                }
                                rows.add(row);
                            }
                        }
                    }
                }
            } catch (SQLException e) {
                MainWindow.showError(MainWindow.language[321], MainWindow.language[12]);
                // On failure shown is never called, so no report dialog opens.
                return;
            }
            SwingUtilities.invokeLater(() -> shown.show(rows));
        });
    }

    private static Timestamp time(Date d) {
        return new Timestamp(d.getTime());
    }

    /** Devices registered from one date up to the other (not included). */
    public static void getDevicesReport(Date from, Date to) {
        report("SELECT registered, " + DEVICE_COLUMNS + " FROM devices WHERE registered >= ? AND registered < ?"
                + " ORDER BY registered", new Object[]{time(from), time(to)}, rows -> {
            DevicesReportTableModel model = (DevicesReportTableModel) MainWindow.devicesReportTable.getModel();
            model.getData().clear();
            for (Object[] r : rows) {
                model.getData().add(new Object[]{text(r[0]), r[1], r[9], r[3], bool(r[14]) ? "+" : "-",
                        bool(r[21]) ? "+" : "-", address(r[2], r[5]), r[18], text(r[16]), r[17], r[20]});
            }
            model.fireTableDataChanged();
            MainWindow.resetDevicesReportHeader();
            showDialog(MainWindow.devicesReportDialog);
        });
    }

    /** Dates as MainWindow.dtf writes them, NULL as empty. */
    private static String text(Object o) {
        return o == null ? "" : o instanceof Date ? MainWindow.dtf.format((Date) o) : o.toString();
    }

    private static boolean bool(Object o) {
        // Drivers may return a flag as Boolean or as a number; a number counts as true when
        // nonzero, and null counts as false.
        return o instanceof Boolean ? (Boolean) o : o != null && ((Number) o).intValue() != 0;
    }

    private static String address(Object ip, Object port) {
        // Example: ip "a" with port 5 gives "a:5", with a null port just "a", and a null or empty
        // ip gives "".
        return ip == null || ip.toString().isEmpty() ? "" : ip + (port == null ? "" : ":" + port);
    }

    private static void showDialog(java.awt.Window dialog) {
        // Sizes the dialog to its content each time and centres it on the main window.
        dialog.setSize(dialog.getPreferredSize());
        dialog.setLocationRelativeTo(MainWindow.mw);
        dialog.setVisible(true);
    }

    /** Calls (0), firmware (1), settings (2) or SMS (3) sent from one date up to the other. */
    public static void getRemoteReport(Date from, Date to, int type) {
        // type is bound first, matching the first ? mark; from and to follow.
        report("SELECT date, target, sent, result FROM remote_actions WHERE type = ? AND date >= ? AND date < ?"
                + " ORDER BY date", new Object[]{type, time(from), time(to)}, rows -> {
            RemoteReportTableModel model = (RemoteReportTableModel) MainWindow.remoteReportTable.getModel();
            model.getData().clear();
            for (Object[] r : rows) {
                model.getData().add(new RemoteReportEntry(type, text(r[0]),
                        (String) r[1], (String) r[2], (String) r[3]));
            }
            // The second column header depends on the report type; it is set to false only for SMS
            // (3).
            MainWindow.set2HeaderImei(type != 3);
            model.fireTableDataChanged();
            MainWindow.resetRemoteHeader();
            showDialog(MainWindow.remoteDialog);
        });
    }

    /**
     * The LEFT JOIN keeps connections whose IMEI is no longer in devices, with a NULL description
     * that text shows as "". The string ends inside the WHERE clause, so callers append conditions
     * and ORDER BY after it.
     */
    private static final String GPRS_QUERY = "SELECT g.imei, g.server, g.start_time, g.end_time, g.traffic, g.ip,"
            + " d.description FROM gprs g LEFT JOIN devices d ON d.imei = g.imei"
            + " WHERE g.start_time >= ? AND g.start_time < ?";

    /** The GPRS connections of every device begun from one date up to the other. */
    public static void getAllConnectionsReport(Date from, Date to) {
        report(GPRS_QUERY + " ORDER BY g.start_time", new Object[]{time(from), time(to)},
                rows -> showGPRS(rows, ""));
    }

    /** The GPRS connections of one device begun from one date up to the other. */
    public static void getGPRSReport(Date from, Date to, String imei) {
        // The IMEI is the third parameter, matching the appended condition.
        report(GPRS_QUERY + " AND g.imei = ? ORDER BY g.start_time", new Object[]{time(from), time(to), imei},
                rows -> showGPRS(rows, " " + imei));
    }

    private static void showGPRS(LinkedList<Object[]> rows, String titleEnd) {
        GPRSTableModel model = (GPRSTableModel) MainWindow.gprsTable.getModel();
        model.getData().clear();
        for (Object[] r : rows) {
            // An open connection lasts until now.
            long end = r[3] == null ? System.currentTimeMillis() : ((Date) r[3]).getTime();
            // Duration in whole seconds, with integer division dropping the remainder. Example: a
            // start at 10:00:00 and an end at 10:02:30 give 150.
            model.getData().add(new Object[]{r[0], text(r[1]), text(r[2]), (end - ((Date) r[2]).getTime()) / 1000,
                    ((Number) r[4]).longValue(), text(r[3]), r[5], text(r[6])});
        }
        model.fireTableDataChanged();
        MainWindow.resetGPRSHeader();
        // titleEnd is "" for every device's report and a space plus the IMEI for a single device's
        // report.
        MainWindow.gprsReportDialog.setTitle(MainWindow.language[43] + titleEnd);
        showDialog(MainWindow.gprsReportDialog);
    }

    public static void getCommandGpioReport(Date from, Date to, String imei) {
        // The kind string must match the stored commands.kind value exactly, or the report comes
        // back empty.
        commandReport(from, to, imei, "gpio", 349);
    }

    public static void getCommandStateReport(Date from, Date to, String imei) {
        commandReport(from, to, imei, "state", 350);
    }

    public static void getCommandSettingsReport(Date from, Date to, String imei) {
        commandReport(from, to, imei, "settings", 351);
    }

    /** The commands of one kind sent to a device from one date up to the other, in MainWindow.crd. */
    private static void commandReport(Date from, Date to, String imei, String kind, int title) {
        report("SELECT date, command, answer FROM commands WHERE imei = ? AND kind = ? AND date >= ? AND date < ?"
                + " ORDER BY date", new Object[]{imei, kind, time(from), time(to)}, rows -> {
            // The dialog is made on first use and reused for every later command report.
            if (MainWindow.crd == null) MainWindow.crd = new CommandsReportDialog(MainWindow.mw, false);
            MainWindow.crd.setReport(MainWindow.language, title, imei, rows);
            showDialog(MainWindow.crd);
        });
    }
}
