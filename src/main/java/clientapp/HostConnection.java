package clientapp;

import gui.ChangeDialog;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

/**
 * Client of the channel server, which talks to the modems. The thread keeps one TCP connection to
 * IP:PORT, reconnects when it is lost (logging in again with the remembered account) and hands
 * the server's answers and events to the main window. The protocol is written down at the top of
 * the channel server's stand-in (standin.ChannelServer).
 */
public class HostConnection extends Thread {
    public static InetAddress IP = null;
    public static Integer PORT = 3000;
    public static boolean wasConnectedOnce = false;
    /** -1 while waiting for the answer, 0 no connection, 1 wrong account, 3 logged in. */
    public static volatile int loginResult = -1;

    /** Seconds a request waits for its answer. */
    private static int responseWait = 10;
    private static volatile Socket socket = null;
    private static volatile PrintWriter out = null;
    private static String loginName = null, loginPass = null;
    private static final AtomicInteger lastId = new AtomicInteger();
    private static final Map<Integer, BlockingQueue<String[]>> waiting = new ConcurrentHashMap<>();

    public static void setResponseWait(int seconds) {
        // 0 (no settings yet) keeps the default wait.
        if (seconds > 0) responseWait = seconds;
    }

    public static boolean isConnected() {
        return out != null;
    }

    /** Drops the connection; the thread connects again to the current IP and PORT. */
    public static void disconnect() {
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
            }
        }
    }

    public static void rememberLoginData(String name, String pass) {
        loginName = name;
        loginPass = pass;
    }

    /**
     * Logs in on a worker thread and sets loginResult. With showResult a refused account is shown
     * as an error; a login after a reconnect passes false.
     */
    public static void login(String name, String pass, boolean showResult) {
        loginResult = -1;
        new Thread() {
            @Override
            public void run() {
                // The connection may still be on its way right after the start.
                for (int i = 0; i < responseWait * 5 && !isConnected(); i++) sleepMs(200);
                String[] a = request("LOGIN", name, pass);
                if (a == null) {
                    loginResult = 0;
                } else if (a[0].equals("OK")) {
                    loginResult = 3;
                } else {
                    loginResult = 1;
                    if (showResult) MainWindow.showError(MainWindow.language[181], MainWindow.language[12]);
                }
            }
        }.start();
    }

    @Override
    public void run() {
        // The address read from serv\serverclient.ini when the window was made.
        IP = MainWindow.IP;
        PORT = MainWindow.PORT;
        while (true) {
            if (IP == null) {
                sleepMs(1000);
                continue;
            }
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress(IP, PORT), 3000);
                socket = s;
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
                MainWindow.showNoIrzConn(false);
                // After a lost connection or a new address the remembered account logs in again.
                if (loginName != null) login(loginName, loginPass, false);
                wasConnectedOnce = true;
                String line;
                while ((line = in.readLine()) != null) {
                    String[] f = line.split("\t", -1);
                    if (f[0].equals("0")) {
                        onEvent(f);
                    } else {
                        BlockingQueue<String[]> q = waiting.get(Integer.valueOf(f[0]));
                        if (q != null) q.offer(Arrays.copyOfRange(f, 1, f.length));
                    }
                }
            } catch (IOException | NumberFormatException e) {
            }
            if (socket == null || socket.isClosed()) {
                out = null;
                socket = null;
                if (wasConnectedOnce) MainWindow.showNoIrzConn(true);
            }
            sleepMs(1000);
        }
    }

    /**
     * Sends one request and waits at most the response time for its answer. Returns the answer's
     * fields after the id ("OK" or "ERR" first), or null when there is no connection or no answer
     * in time.
     */
    static String[] request(String verb, String... args) {
        PrintWriter o = out;
        if (o == null) return null;
        int id = lastId.incrementAndGet();
        BlockingQueue<String[]> q = new ArrayBlockingQueue<>(1);
        waiting.put(id, q);
        try {
            o.println(id + "\t" + verb + (args.length > 0 ? "\t" + String.join("\t", args) : ""));
            return q.poll(responseWait, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return null;
        } finally {
            waiting.remove(id);
        }
    }

    /**
     * Sends a request off the calling thread; an OK answer goes to then, an ERR answer or none at
     * all is shown as an error.
     */
    static void send(Consumer<String[]> then, String verb, String... args) {
        new Thread() {
            @Override
            public void run() {
                String[] a = request(verb, args);
                if (a == null) {
                    MainWindow.showError(MainWindow.language[isConnected() ? 334 : 182], MainWindow.language[12]);
                } else if (!a[0].equals("OK")) {
                    MainWindow.showError(MainWindow.language[363] + "<br>" + a[1], MainWindow.language[12]);
                } else if (then != null) {
                    then.accept(a);
                }
            }
        }.start();
    }

    /** An event from the server: f[0] is "0", f[1] its name. */
    private static void onEvent(String[] f) {
        switch (f[1]) {
            case "SMSLEFT":
                MainWindow.setSmsProgress(f[2]);
                break;
            default:
                break;
        }
    }

    private static void sleepMs(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Asks for the free virtual COM pairs; they fill virtComBox and ChangeDialog.comPairs as
     * "IP (PORT)".
     */
    public static void getFreeComs() {
        send(a -> {
            String[] pairs = new String[a.length > 1 && !a[1].isEmpty() ? a[1].split(",").length : 0];
            for (int i = 0; i < pairs.length; i++) {
                String[] p = a[1].split(",")[i].split(":");
                pairs[i] = p[0] + " (" + p[1] + ")";
            }
            SwingUtilities.invokeLater(() -> MainWindow.virtComBox.setModel(new DefaultComboBoxModel<>(pairs)));
            ChangeDialog.comPairs = pairs;
        }, "FREECOMS");
    }

    public static void callDevices(String[] imeis) {
        sendEach(imeis, null, MainWindow.language[364], "CALL");
    }

    public static void sendRemoteSettings(String[] imeis, byte[] file, boolean tc65, String[] passes) {
        sendEach(imeis, passes, MainWindow.language[365], "SETTINGS", tc65 ? "1" : "0",
                Base64.getEncoder().encodeToString(file));
    }

    public static void firmwareATM(String[] imeis, byte[] bin, String[] passes) {
        sendEach(imeis, passes, MainWindow.language[341], "FIRMWARE", Base64.getEncoder().encodeToString(bin));
    }

    /**
     * Asks for the settings each device holds. Each answer is written, versionPrefix first, to
     * the file or folder chosen for the device, and its row in the progress window follows.
     */
    public static void getDevSettings(ArrayList<String[]> imeiPass) {
        new Thread() {
            @Override
            public void run() {
                for (String[] imeiAndPass : imeiPass) {
                    String[] a = request("GETSETTINGS", imeiAndPass[0], imeiAndPass[1]);
                    if (a == null || !a[0].equals("OK")) {
                        MainWindow.updSettingsLoaded(imeiAndPass[0], a == null ? MainWindow.language[334]
                                : MainWindow.language[332], "", false);
                        continue;
                    }
                    File f = MainWindow.saveLoadedSettings.get(imeiAndPass[0]);
                    if (f.isDirectory()) f = new File(f, imeiAndPass[0] + ".atme");
                    try (OutputStreamWriter w = new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.UTF_8)) {
                        w.write(MainWindow.versionPrefix);
                        w.write(new String(Base64.getDecoder().decode(a[1]), StandardCharsets.UTF_8));
                        w.close();
                        MainWindow.updSettingsLoaded(imeiAndPass[0], MainWindow.language[329], f.getAbsolutePath(), true);
                    } catch (IOException e) {
                        MainWindow.updSettingsLoaded(imeiAndPass[0], MainWindow.language[168], "", false);
                    }
                }
            }
        }.start();
    }

    /** Loads the logged-in account's delivery settings, kept by the server, into the settings tab. */
    public static void getDeliverySet() {
        if (loginResult != 3) return;
        send(a -> SwingUtilities.invokeLater(() -> {
            if (a.length > 5) {
                MainWindow.fillDelSet(new LinkedList<>(Arrays.asList(a).subList(1, 6)));
            } else {
                MainWindow.clearDelSet();
            }
        }), "GETDELIVERY");
    }

    public static void setDeliverySet(LinkedList<String> set) {
        send(a -> MainWindow.showMessage(MainWindow.language[263], MainWindow.language[11]), "SETDELIVERY",
                set.toArray(new String[0]));
    }

    /**
     * Sends one request a device, off the calling thread: the device's IMEI and, with passes, its
     * service password come before args. Refusals are shown together, else done is shown.
     */
    private static void sendEach(String[] imeis, String[] passes, String done, String verb, String... args) {
        new Thread() {
            @Override
            public void run() {
                StringBuilder errors = new StringBuilder();
                for (int i = 0; i < imeis.length; i++) {
                    ArrayList<String> r = new ArrayList<>(List.of(imeis[i]));
                    if (passes != null) r.add(passes[i] == null ? "" : passes[i]);
                    r.addAll(List.of(args));
                    String[] a = request(verb, r.toArray(new String[0]));
                    if (a == null) {
                        errors.append(imeis[i]).append(": ").append(MainWindow.language[isConnected() ? 334 : 182]).append("<br>");
                    } else if (!a[0].equals("OK")) {
                        errors.append(imeis[i]).append(": ").append(a[1]).append("<br>");
                    }
                }
                if (errors.length() > 0) {
                    MainWindow.showError(MainWindow.language[363] + "<br>" + errors, MainWindow.language[12]);
                } else {
                    MainWindow.showMessage(done, MainWindow.language[11]);
                }
            }
        }.start();
    }

    /**
     * Sends the text by SMS to each phone; the answer gives how many are queued, and the server's
     * SMSLEFT events count them down in the SMS progress window.
     */
    public static void sendSms(String[] phones, String text) {
        send(a -> SwingUtilities.invokeLater(() -> {
            MainWindow.smsSendingStarted(Integer.parseInt(a[1]));
            MainWindow.startRefreshing();
        }), "SMS", String.join(",", phones),
                Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** kind: 0 GPIO, 1 state, 2 settings, as the command reports are ordered. */
    public static void sendCommand(String[] imeis, int kind, String command) {
        send(a -> SwingUtilities.invokeLater(() -> MainWindow.showMessage(MainWindow.language[310], MainWindow.language[11])),
                "COMMAND", String.join(",", imeis), new String[]{"gpio", "state", "settings"}[kind], command);
    }

    /** The TC65 devices load their new program from url through the access point apn. */
    public static void updateTC65(String[] imeis, String url, String apn, String user, String pass) {
        send(a -> SwingUtilities.invokeLater(() -> MainWindow.showMessage(MainWindow.language[386], MainWindow.language[11])),
                "UPDTC65", String.join(",", imeis), url, apn, user, pass);
    }
}
