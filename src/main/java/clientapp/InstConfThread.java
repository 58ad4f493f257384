package clientapp;

/**
 * Writes a configuration to the modem while the instant dialog shows the progress.
 */
public class InstConfThread extends Thread {
    private final String servicePass;
    private final String conf;

    public InstConfThread(String servicePass, String conf) {
        this.servicePass = servicePass;
        this.conf = conf;
    }
}
