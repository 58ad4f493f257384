package clientapp;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

/**
 * For the tests: socat's pseudo-terminal pair with one end linked as a free /dev/ttyS<N> (the
 * port), and the stand-in modem (standin.Modem) answering on the other end in its own process.
 */
final class ModemLine {
    final String port;
    private final String line;
    private final Process socat;
    private Process modem;

    ModemLine(String imei, String servicePass) throws Exception {
        int n = 40;
        while (new File("/dev/ttyS" + n).exists()) n++;
        port = "/dev/ttyS" + n;
        line = Files.createTempDirectory("modem").resolve("line").toString();
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "pty,raw,echo=0,link=" + line)
                .inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            stopModem();
            socat.destroy();
        }));
        long end = System.currentTimeMillis() + 10000;
        while (!(new File(port).exists() && new File(line).exists())) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("socat made no " + port);
            Thread.sleep(50);
        }
        startModem(imei, servicePass);
    }

    /** Starts the modem afresh (no configuration) and waits until it answers on the line. */
    void startModem(String imei, String servicePass) throws Exception {
        modem = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "standin.Modem", line, imei, servicePass)
                .redirectErrorStream(true).start();
        new BufferedReader(new InputStreamReader(modem.getInputStream())).readLine();
    }

    /** After this the port stays, and nothing answers on it. */
    void stopModem() {
        if (modem == null) return;
        modem.destroy();
        try {
            modem.waitFor();
        } catch (InterruptedException e) {
        }
    }
}
