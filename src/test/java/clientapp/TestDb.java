package clientapp;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A MariaDB of its own for the tests: a temporary data folder, a free port on 127.0.0.1, the
 * schema of the program loaded and the account disp/disp made. One per JVM; it stops at exit.
 */
public class TestDb {
    /**
     * The one started instance. start() returns it on later calls, and it is never cleared.
     */
    private static TestDb db;
    private final Path dir;
    private final int port;
    private Process server;

    private TestDb(Path dir, int port) {
        this.dir = dir;
        this.port = port;
    }

    /**
     * The port is chosen by binding port 0 and closing the socket before mariadbd binds it. Any
     * failure during setup is rethrown unchecked, so the calling test fails at once.
     */
    public static synchronized TestDb start() {
        if (db != null) return db;
        try {
            Path dir = Files.createTempDirectory("testdb");
            int port;
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            run("mariadb-install-db", "--no-defaults", "--datadir=" + dir.resolve("data"), "--user=root",
                    "--auth-root-authentication-method=normal");
            TestDb d = new TestDb(dir, port);
            d.launch();
            try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:" + port + "/", "root", "");
                 Statement st = c.createStatement()) {
                // The anonymous accounts would shadow disp@'%' for connections from 127.0.0.1.
                st.execute("DELETE FROM mysql.global_priv WHERE User=''");
                st.execute("FLUSH PRIVILEGES");
                String schema = new String(Files.readAllBytes(schemaFile()), StandardCharsets.UTF_8);
                // Removes "--" comments up to each line end and then splits on ";". Blank pieces
                // are skipped, such as the text after the last statement.
                for (String sql : schema.replaceAll("(?m)--.*$", "").split(";")) {
                    if (!sql.isBlank()) st.execute(sql);
                }
                // One account for '%' and one for 'localhost'; both get the same password and the
                // same rights on the dispatcher database.
                st.execute("CREATE USER 'disp'@'%' IDENTIFIED BY 'disp'");
                st.execute("CREATE USER 'disp'@'localhost' IDENTIFIED BY 'disp'");
                st.execute("GRANT ALL ON dispatcher.* TO 'disp'@'%'");
                st.execute("GRANT ALL ON dispatcher.* TO 'disp'@'localhost'");
            }
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                d.stop();
                // Files are deleted in reverse path order, so the files inside a folder go before
                // the folder itself.
                try (var files = Files.walk(dir)) {
                    files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
                } catch (IOException e) {
                }
            }));
            db = d;
            return d;
        } catch (IOException | SQLException | InterruptedException e) {
            throw new IllegalStateException("test database did not start", e);
        }
    }

    /**
     * Walks from the working folder up through its parents until one of them holds
     * src/main/resources/db/schema.sql.
     */
    private static Path schemaFile() {
        // The tests run in target/run; the schema is in the project's sources.
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            Path f = p.resolve("src/main/resources/db/schema.sql");
            if (Files.exists(f)) return f;
        }
        throw new IllegalStateException("schema.sql not found");
    }

    /**
     * Runs a command and discards its output. A non-zero exit code becomes an IOException naming
     * the command.
     */
    private static void run(String... cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (p.waitFor() != 0) throw new IOException(String.join(" ", cmd) + " failed");
    }

    /**
     * Tries a root connection every 100 ms for up to 30 s. It stops early if the server process
     * has died, and then fails with the server's log.
     */
    private void launch() throws IOException, InterruptedException {
        server = new ProcessBuilder("mariadbd", "--no-defaults", "--datadir=" + dir.resolve("data"),
                "--user=root", "--port=" + port, "--bind-address=127.0.0.1",
                "--socket=" + dir.resolve("sock"), "--skip-log-error")
                .redirectErrorStream(true).redirectOutput(dir.resolve("log").toFile()).start();
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:" + port + "/", "root", "")) {
                return;
            } catch (SQLException e) {
                if (!server.isAlive()) break;
                Thread.sleep(100);
            }
        }
        throw new IOException("mariadbd did not start: " + Files.readString(dir.resolve("log")));
    }

    public String host() { return "127.0.0.1"; }
    public int port() { return port; }
    public String user() { return "disp"; }
    public String pass() { return "disp"; }

    /**
     * Connects as disp to the dispatcher database, as the program itself would.
     */
    public Connection connect() throws SQLException {
        return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:" + port + "/dispatcher", "disp", "disp");
    }

    /**
     * Calling it again after a stop does nothing. An interrupt during the wait is set again on the
     * thread.
     */
    public synchronized void stop() {
        if (server == null) return;
        server.destroy();
        try {
            server.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = null;
    }

    /**
     * Starts the server again with the same folder and port, so the data survives and the program
     * can reconnect to the same address.
     */
    public synchronized void restart() {
        stop();
        try {
            launch();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("test database did not restart", e);
        }
    }
}
