package clientapp;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * The modem on the local COM port chosen in MainWindow.comBox. Each call opens the port, sends one
 * request line and waits for the one answer line; the line protocol is written down at the top of
 * the stand-in modem (stubs/standin/Modem.java). A method that gets no usable answer returns null
 * (or false), and the two flags tell why the last answer was missing.
 */
public class DeviceConfig {
    /** The modem refused the service password. */
    public static boolean wrongpass = false;
    /** The modem holds no configuration. */
    public static boolean noFileFlag = false;

    /** How long the modem is waited for, in milliseconds. */
    private static final int ANSWER_WAIT = 3000;

    public static String getImei() throws InterruptedException {
        String[] answer = ask("IMEI");
        return answer != null && answer[0].equals("IMEI") && answer.length > 1 ? answer[1] : null;
    }

    public static HashMap<String, String> getConfiguration(String servicePass) throws InterruptedException {
        String[] answer = ask("GETCONF", servicePass);
        if (answer == null || !answer[0].equals("CONF") || answer.length < 2) return null;
        HashMap<String, String> conf = new HashMap<>();
        // The same "key=value%%%key=value" form that validateConfigAndFormString makes.
        for (String pair : answer[1].split("%%%")) {
            if (pair.indexOf("=") > 0) {
                conf.put(pair.substring(0, pair.indexOf("=")), pair.substring(pair.indexOf("=") + 1));
            }
        }
        return conf;
    }

    /** True when the modem took the configuration. */
    public static boolean setConfiguration(String servicePass, String conf) throws InterruptedException {
        String[] answer = ask("SETCONF", servicePass, conf);
        return answer != null && answer[0].equals("OK");
    }

    /** True when the modem took the new service password. */
    public static boolean setPass(String oldPass, String newPass) throws InterruptedException {
        String[] answer = ask("SETPASS", oldPass, newPass);
        return answer != null && answer[0].equals("OK");
    }

    /**
     * Sends one request to the port chosen in comBox and returns the fields of the answer, or null
     * when no port is chosen, it cannot be opened or the modem does not answer in time.
     */
    private static String[] ask(String... request) throws InterruptedException {
        wrongpass = false;
        noFileFlag = false;
        Object portName = MainWindow.comBox.getSelectedItem();
        if (portName == null || portName.toString().trim().isEmpty()) return null;
        SerialPort port;
        try {
            port = (SerialPort) CommPortIdentifier.getPortIdentifier(portName.toString()).open("clientapp", 2000);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            port.setSerialPortParams(115200, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
            InputStream in = port.getInputStream();
            OutputStream out = port.getOutputStream();
            // an answer left over from an earlier request is dropped
            in.skip(in.available());
            out.write((String.join("\t", request) + "\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            long end = System.currentTimeMillis() + ANSWER_WAIT;
            while (System.currentTimeMillis() < end) {
                while (in.available() > 0) {
                    int b = in.read();
                    if (b == '\n') {
                        String[] answer = line.toString(StandardCharsets.UTF_8).split("\t", -1);
                        if (answer[0].equals("ERROR") && answer.length > 1) {
                            wrongpass = answer[1].equals("PASS");
                            noFileFlag = answer[1].equals("NOFILE");
                        }
                        return answer;
                    }
                    if (b != '\r') line.write(b);
                }
                Thread.sleep(20);
            }
            return null;
        } catch (IOException | UnsupportedCommOperationException e) {
            e.printStackTrace();
            return null;
        } finally {
            port.close();
        }
    }
}
