package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A STAND-IN for the channel server, the host that commands the modems. It is not that server: it
 * lets the client run on one machine. It checks accounts from a file, does each request's work
 * from its input and records the work as rows of the shared database (database dispatcher), which
 * the client's reports read. No modem is commanded.
 *
 * Start: java -cp target/clientapp-1.2.jar standin.ChannelServer PORT ACCOUNTS-FILE DB-HOST DB-PORT DB-USER DB-PASS
 * The accounts file holds one account a line: name=password.
 *
 * PROTOCOL. Plain text over TCP, UTF-8, one message a line, fields separated by TAB; file contents
 * in Base64; lists joined by ','.
 *   client request: ID TAB VERB [TAB ARG]...     (ID: a number the client increases per request)
 *   server answer:  ID TAB OK [TAB FIELD]...  or  ID TAB ERR TAB TEXT
 *   server event:   0 TAB EVENT [TAB FIELD]...   (unsolicited)
 * Every verb but LOGIN needs a logged-in connection.
 * Verbs:
 *   LOGIN name pass                 -> OK, or ERR when the account is unknown or the password wrong
 *   SMS phones text(Base64)         -> OK count; then sends the SMS one by one, each a row of
 *                                      remote_actions (type 3, the phone), followed by the event
 *                                      SMSLEFT count-still-to-send (the last one SMSLEFT 0)
 *   COMMAND imeis kind command      -> OK count; kind gpio, state or settings; each device a row of
 *                                      commands (its answer empty: no modem answers here)
 *   UPDTC65 imeis url apn user pass -> OK count; each device a row of remote_actions (type 1, the url)
 *   FREECOMS                        -> OK ip:port,...  the virtual COM pairs of this host (ports
 *                                      4001-4008) that no device of the database uses
 *   CALL imei                       -> OK; records a call to the device's phone, of SIM 1 or 2 as
 *                                      it uses (remote_actions type 0, sent: the phone)
 *   SETTINGS imei pass tc65 file    -> OK; keeps the settings file (tc65 1 or 0) as the device's
 *                                      settings, without its version header, and records it
 *                                      (type 2, sent: the settings)
 *   FIRMWARE imei pass file         -> OK; records the firmware (type 1, sent: its size)
 *   GETSETTINGS imei pass           -> OK file  the settings last sent to the device, or ERR
 *   GETDELIVERY                     -> OK [on phones window online after]  the account's SMS
 *                                      delivery settings, no fields when none are kept
 *   SETDELIVERY on phones window online after -> OK; keeps them for the account
 * The IMEI of CALL, SETTINGS, FIRMWARE and GETSETTINGS must be a device of the database; the
 * service password (pass) of SETTINGS and FIRMWARE must not be empty.
 */
public class ChannelServer extends Thread {
    private final ServerSocket server;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final String accountsFile;
    private final String dbUrl, dbUser, dbPass;
    private Connection db;
    /** Settings last sent to each device, by IMEI. */
    private final Map<String, String> settings = new ConcurrentHashMap<>();
    /** SMS delivery settings of each account. */
    private final Map<String, String[]> delivery = new ConcurrentHashMap<>();

    public ChannelServer(int port, String accountsFile, String dbHost, int dbPort, String dbUser, String dbPass)
            throws IOException {
        this.server = new ServerSocket(port);
        this.accountsFile = accountsFile;
        this.dbUrl = "jdbc:mariadb://" + dbHost + ":" + dbPort + "/dispatcher";
        this.dbUser = dbUser;
        this.dbPass = dbPass;
        setDaemon(true);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 6) {
            System.err.println("usage: standin.ChannelServer PORT ACCOUNTS-FILE DB-HOST DB-PORT DB-USER DB-PASS");
            System.exit(2);
        }
        ChannelServer s = new ChannelServer(Integer.parseInt(args[0]), args[1], args[2],
                Integer.parseInt(args[3]), args[4], args[5]);
        System.out.println("channel server stand-in listening on port " + s.getPort());
        s.run();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Stops listening and drops the open connections. */
    public void close() throws IOException {
        server.close();
        for (Socket s : open) s.close();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s));
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
            }
        }
    }

    /** One client: reads requests and writes their answers until the line closes. */
    private void serve(Socket s) {
        Client c = new Client();
        c.socket = s;
        open.add(s);
        try (Socket sock = s;
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            c.out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
            String line;
            while ((line = in.readLine()) != null && !server.isClosed()) {
                String[] f = line.split("\t", -1);
                if (f.length < 2) continue;
                String[] a = new String[f.length - 2];
                System.arraycopy(f, 2, a, 0, a.length);
                String answer;
                try {
                    if (!f[1].equals("LOGIN") && c.user == null) throw new Failure("not logged in");
                    String[] r = dispatch(c, f[1], a);
                    answer = "OK" + (r.length > 0 ? "\t" + String.join("\t", r) : "");
                } catch (Failure e) {
                    answer = "ERR\t" + e.getMessage();
                } catch (SQLException | RuntimeException e) {
                    answer = "ERR\t" + e;
                }
                c.send(f[0] + "\t" + answer);
            }
        } catch (IOException e) {
        }
        open.remove(s);
    }

    /** Does one request's work; returns the answer's fields after OK. */
    private String[] dispatch(Client c, String verb, String[] a) throws Failure, SQLException {
        switch (verb) {
            case "LOGIN":
                return login(c, a[0], a[1]);
            case "SMS":
                return sms(c, a[0].split(","), new String(Base64.getDecoder().decode(a[1]), StandardCharsets.UTF_8));
            case "COMMAND":
                return command(a[0].split(","), a[1], a[2]);
            case "UPDTC65":
                return updateTC65(a[0].split(","), a[1]);
            case "FREECOMS":
                return freeComs(c);
            case "CALL":
                return call(a[0]);
            case "SETTINGS":
                return settings(a[0], a[1], a[3]);
            case "FIRMWARE":
                return firmware(a[0], a[1], a[2]);
            case "GETSETTINGS":
                String kept = settings.get(device(a[0])[0]);
                if (kept == null) throw new Failure("no settings of " + a[0]);
                return new String[] {Base64.getEncoder().encodeToString(kept.getBytes(StandardCharsets.UTF_8))};
            case "GETDELIVERY":
                return delivery.getOrDefault(c.user, new String[0]);
            case "SETDELIVERY":
                delivery.put(c.user, a);
                return new String[0];
            default:
                throw new Failure("unknown request " + verb);
        }
    }

    private String[] login(Client c, String name, String pass) throws Failure {
        Map<String, String> accounts = new HashMap<>();
        try {
            for (String l : Files.readAllLines(Paths.get(accountsFile), StandardCharsets.UTF_8)) {
                int i = l.indexOf('=');
                if (i > 0) accounts.put(l.substring(0, i).trim(), l.substring(i + 1).trim());
            }
        } catch (IOException e) {
            throw new Failure("accounts file unreadable");
        }
        if (!pass.equals(accounts.get(name))) throw new Failure("wrong name or password");
        c.user = name;
        return new String[0];
    }

    /** Sends the SMS after the answer, one every half second, and reports how many are left. */
    private String[] sms(Client c, String[] phones, String text) throws Failure {
        if (phones[0].isEmpty() || text.isEmpty()) throw new Failure("no phone or no text");
        Thread t = new Thread(() -> {
            try {
                for (int left = phones.length - 1; left >= 0; left--) {
                    Thread.sleep(500);
                    write("INSERT INTO remote_actions (type, date, target, sent) VALUES (3, NOW(), ?, ?)",
                            phones[phones.length - 1 - left], text);
                    c.event("SMSLEFT", String.valueOf(left));
                }
            } catch (InterruptedException | SQLException e) {
                c.event("SMSLEFT", "0");
            }
        });
        t.setDaemon(true);
        t.start();
        return new String[]{String.valueOf(phones.length)};
    }

    private String[] command(String[] imeis, String kind, String command) throws Failure, SQLException {
        if (!kind.matches("gpio|state|settings")) throw new Failure("unknown command kind " + kind);
        for (String imei : imeis) {
            write("INSERT INTO commands (date, imei, kind, command, answer) VALUES (NOW(), ?, ?, ?, '')", imei, kind, command);
        }
        return new String[]{String.valueOf(imeis.length)};
    }

    private String[] updateTC65(String[] imeis, String url) throws SQLException {
        for (String imei : imeis) {
            write("INSERT INTO remote_actions (type, date, target, sent) VALUES (1, NOW(), ?, ?)", imei, url);
        }
        return new String[]{String.valueOf(imeis.length)};
    }

    private String[] freeComs(Client c) throws SQLException {
        String host = c.socket.getLocalAddress().getHostAddress();
        StringBuilder free = new StringBuilder();
        for (int port = 4001; port <= 4008; port++) {
            try (PreparedStatement ps = db().prepareStatement("SELECT 1 FROM devices WHERE ip = ? AND port = ?")) {
                ps.setString(1, host);
                ps.setInt(2, port);
                try (ResultSet r = ps.executeQuery()) {
                    if (!r.next()) free.append(free.length() > 0 ? "," : "").append(host).append(':').append(port);
                }
            }
        }
        return new String[] {free.toString()};
    }

    private String[] call(String imei) throws Failure, SQLException {
        String[] d = device(imei);
        String phone = d[1].equals("1") ? d[2] : d[3];
        if (phone.isEmpty()) throw new Failure("no phone of " + imei);
        write("INSERT INTO remote_actions (type, date, target, sent, result) VALUES (0, NOW(), ?, ?, 'OK')", imei, phone);
        return new String[0];
    }

    private String[] settings(String imei, String pass, String file) throws Failure, SQLException {
        device(imei);
        if (pass.isEmpty()) throw new Failure("no service password for " + imei);
        String text = new String(Base64.getDecoder().decode(file), StandardCharsets.UTF_8);
        // The device keeps its parameters, not the file's version header.
        if (text.startsWith("version=")) text = text.substring(text.indexOf("%%%", text.indexOf("paramsnumber=")) + 3);
        settings.put(imei, text);
        write("INSERT INTO remote_actions (type, date, target, sent, result) VALUES (2, NOW(), ?, ?, 'OK')", imei, text);
        return new String[0];
    }

    private String[] firmware(String imei, String pass, String file) throws Failure, SQLException {
        device(imei);
        if (pass.isEmpty()) throw new Failure("no service password for " + imei);
        int size = Base64.getDecoder().decode(file).length;
        write("INSERT INTO remote_actions (type, date, target, sent, result) VALUES (1, NOW(), ?, ?, 'OK')",
                imei, size + " bytes");
        return new String[0];
    }

    /** The device's IMEI, SIM in use (1 first), phone 1 and phone 2; ERR when it is unknown. */
    private String[] device(String imei) throws Failure, SQLException {
        try (PreparedStatement ps = db().prepareStatement("SELECT imei, use_first_sim, phone1, phone2 FROM devices WHERE imei = ?")) {
            ps.setString(1, imei);
            try (ResultSet r = ps.executeQuery()) {
                if (!r.next()) throw new Failure("unknown device " + imei);
                return new String[] {r.getString(1), r.getBoolean(2) ? "1" : "0", r.getString(3), r.getString(4)};
            }
        }
    }

    /** The database connection, opened again when it was lost. */
    synchronized Connection db() throws SQLException {
        if (db == null || !db.isValid(2)) db = DriverManager.getConnection(dbUrl, dbUser, dbPass);
        return db;
    }

    /** Runs one parameterised statement on the shared database. */
    synchronized void write(String sql, Object... values) throws SQLException {
        try (PreparedStatement ps = db().prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
            ps.executeUpdate();
        }
    }

    /** A connected client. */
    static class Client {
        Socket socket;
        PrintWriter out;
        String user;

        /** Writes one line; answers and events of several threads do not mix. */
        synchronized void send(String line) {
            out.println(line);
        }

        /** Sends an unsolicited event. */
        void event(String... fields) {
            send("0\t" + String.join("\t", fields));
        }
    }

    /** A refused request; its message is the ERR text. */
    static class Failure extends Exception {
        Failure(String message) {
            super(message);
        }
    }
}
