/*
 * Stand-in for the GSM modem on a COM port. The modem itself is a device and is not rebuilt: this
 * plain program answers in its place so that clientapp.DeviceConfig can be run on a machine without
 * one. socat makes a pseudo-terminal pair; one end is linked as /dev/ttyS<N>, which gnu.io lists as
 * a serial port, and this program answers on the other end:
 *
 *   socat pty,raw,echo=0,link=/dev/ttyS40 pty,raw,echo=0,link=/tmp/modem &
 *   java -cp target/clientapp-1.2.jar standin.Modem /tmp/modem 351234567890123 [servicePassword]
 *
 * It starts with the IMEI it is given, the service password it is given ("" when none) and no
 * configuration. The configuration written to it and a changed password are kept while it runs.
 *
 * The line protocol. Each request and each answer is one line in UTF-8 ended by "\r\n" ("\n" alone
 * is taken too); the fields of a line are separated by one TAB character, and a field holds no TAB
 * and no line end. A configuration is the "key=value%%%key=value..." string that the program's
 * configuration form makes.
 *
 *   request                          answer
 *   IMEI                             IMEI  <imei>
 *   GETCONF  <pass>                  CONF  <configuration>   or ERROR  PASS   or ERROR  NOFILE
 *   SETCONF  <pass>  <configuration> OK                      or ERROR  PASS
 *   SETPASS  <old pass>  <new pass>  OK                      or ERROR  PASS
 *
 * ERROR PASS: the password does not match the service password. ERROR NOFILE: the modem holds no
 * configuration yet. Any other request is answered with ERROR  COMMAND.
 */
package standin;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class Modem {

    private final String imei;
    private String servicePass;
    private String configuration = null;

    Modem(String imei, String servicePass) {
        this.imei = imei;
        this.servicePass = servicePass;
    }

    /** Args: the pseudo-terminal to answer on, the IMEI, the service password (optional). */
    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: standin.Modem <pseudo-terminal> <imei> [service password]");
            System.exit(2);
        }
        Modem modem = new Modem(args[1], args.length > 2 ? args[2] : "");
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                new FileInputStream(args[0]), StandardCharsets.UTF_8));
             OutputStream out = new FileOutputStream(args[0])) {
            System.out.println("Modem " + args[1] + " answering on " + args[0]);
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isEmpty()) continue;
                out.write((modem.answer(line.split("\t", -1)) + "\r\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        }
    }

    String answer(String[] request) {
        switch (request[0]) {
            case "IMEI":
                return "IMEI\t" + imei;
            case "GETCONF":
                if (request.length < 2 || !request[1].equals(servicePass)) return "ERROR\tPASS";
                if (configuration == null) return "ERROR\tNOFILE";
                return "CONF\t" + configuration;
            case "SETCONF":
                if (request.length < 3 || !request[1].equals(servicePass)) return "ERROR\tPASS";
                configuration = request[2];
                return "OK";
            case "SETPASS":
                if (request.length < 3 || !request[1].equals(servicePass)) return "ERROR\tPASS";
                servicePass = request[2];
                return "OK";
            default:
                return "ERROR\tCOMMAND";
        }
    }
}
