package clientapp;

import java.awt.Window;
import javax.swing.SwingUtilities;

/**
 * Follows the SMS sending progress until it ends: the server's progress events update the
 * progress window (MainWindow.setSmsProgress); when the count reaches 0, or the user hides the
 * window, stopProgress ends the following and the window closes.
 */
public class CheckNewPassThread extends Thread {
    private static volatile boolean following = false;

    public CheckNewPassThread() {
        following = true;
    }

    @Override
    public void run() {
        while (following) {
            try {
                sleep(100);
            } catch (InterruptedException ex) {
                break;
            }
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                MainWindow.smsProgrIcon.setIcon(null);
                Window progress = SwingUtilities.getWindowAncestor(MainWindow.smsProgrLabel);
                if (progress != null) {
                    progress.setVisible(false);
                }
            }
        });
    }

    public static void stopProgress() {
        following = false;
    }
}
