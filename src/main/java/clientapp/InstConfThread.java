package clientapp;

import javax.swing.SwingUtilities;

/**
 * Writes a configuration to the modem while the instant dialog shows the progress: the modem is
 * asked for its IMEI, then the configuration is written. At the end the dialog closes and the
 * result shows. The dialog's stop button hides it, and a hidden dialog ends the thread at the next
 * step without a result.
 */
public class InstConfThread extends Thread {
    private final String servicePass;
    private final String conf;

    public InstConfThread(String servicePass, String conf) {
        this.servicePass = servicePass;
        this.conf = conf;
    }

    @Override
    public void run() {
        try {
            // Showing the dialog sets the progress back to zero, so the work starts once it shows.
            while (!MainWindow.instantDialog.isVisible()) {
                Thread.sleep(20);
            }
            boolean answered = DeviceConfig.getImei() != null;
            if (!step(50)) return;
            boolean written = answered && DeviceConfig.setConfiguration(servicePass, conf);
            if (!step(100)) return;
            boolean wrongpass = DeviceConfig.wrongpass;
            SwingUtilities.invokeLater(() -> {
                MainWindow.instantDialog.setVisible(false);
                if (written) {
                    MainWindow.showMessage(MainWindow.language[55], MainWindow.language[11]);
                } else {
                    MainWindow.showError(MainWindow.language[wrongpass ? 185 : 8], MainWindow.language[12]);
                }
            });
        } catch (InterruptedException e) {
        }
    }

    /** Shows the progress; false when the dialog was closed by its stop button. */
    private boolean step(int progress) {
        if (!MainWindow.instantDialog.isVisible()) return false;
        SwingUtilities.invokeLater(() -> MainWindow.instantProgress.setValue(progress));
        return true;
    }
}
