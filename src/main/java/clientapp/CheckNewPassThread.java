package clientapp;

/**
 * Follows the SMS sending progress until it ends.
 */
public class CheckNewPassThread extends Thread {
    public static void stopProgress() {
    }
}
