/*
 * Opens each dialog and window of the main window in turn and fails if any event-thread task threw
 * meanwhile. A default uncaught-exception handler collects throwables from AWT-EventQueue threads
 * into failures, which must be empty at the end. opens posts each opener with later, so a modal
 * dialog does not block the test thread, then waits for the window to show, hides it and waits
 * until it is gone, so each step starts with nothing open. The device edit dialog needs a selected
 * row, so one device is put into the table model before it opens.
 */
package clientapp;

import static clientapp.GuiHarness.edt;
import static clientapp.GuiHarness.get;
import static clientapp.GuiHarness.later;
import static clientapp.GuiHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import org.junit.jupiter.api.Test;

class DialogsTest {

    /**
     * Written from the event thread by the handler and read on the test thread at the end.
     */
    private final List<Throwable> failures = new ArrayList<>();

    /** Runs open later (a modal dialog blocks it), waits until w shows, hides it again. */
    private void opens(Window w, Runnable open) {
        later(open);
        waitFor(() -> w.isShowing(), 10000);
        edt(() -> w.setVisible(false));
        waitFor(() -> !w.isShowing(), 10000);
    }

    private static Runnable click(MainWindow mw, String button) {
        return () -> ((AbstractButton) get(mw, button)).doClick();
    }

    private static Runnable release(MainWindow mw, String label) {
        JLabel l = get(mw, label);
        return () -> l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false,
                MouseEvent.BUTTON1));
    }

    /** Every dialog of the window opens, through its handler where one opens it, with no exception. */
    @Test
    void everyDialogOpens() {
        // Installed before the program starts, so exceptions thrown during startup are also
        // caught.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            if (t.getName().startsWith("AWT-EventQueue")) failures.add(e);
        });
        MainWindow mw = GuiHarness.start();
        opens(MainWindow.errorDialog, () -> MainWindow.showError("e", "t"));
        opens(MainWindow.messageDialog, () -> MainWindow.showMessage("m", "t"));
        opens(MainWindow.confirmDialog, () -> {
            MainWindow.prepareConfirm("c", "t");
            ((ui.ConfirmDialog) MainWindow.confirmDialog).showDialog();
        });
        opens(MainWindow.inputDialog, () -> MainWindow.showInput("t"));
        // The licence dialog is a static field, reached through GuiHarness.licenseDialog.
        opens(GuiHarness.licenseDialog(), MainWindow::showLicense);
        opens(get(mw, "operCreateDialog"), click(mw, "operCreateButton"));
        // These labels react to a mouse release, not a click, so release sends MOUSE_RELEASED with
        // button 1.
        opens(get(mw, "searchSetDialog"), release(mw, "searchSetButton"));
        opens(get(mw, "showColumnsDialog"), release(mw, "showColumnsBut"));
        opens(get(mw, "rawSmsDialog"), release(mw, "rawSmsBut"));
        opens(get(mw, "savePassDialog"), click(mw, "setPass"));
        opens(get(mw, "smsATMDialog"), click(mw, "smsATM"));
        opens(MainWindow.instantDialog, () -> MainWindow.instantDialog.setVisible(true));
        edt(() -> {
            ArrayList<channelserver.Device> devices = new ArrayList<>();
            devices.add(new channelserver.Device("350000000000001", "127.0.0.1", "d", 1, 5000, true, 1, true,
                    "+79990000001", "", "", "", "", false, false, null, false, 1, "232", "", "", "ATM", false));
            ((DeviceTableModel) MainWindow.devicesTable.getModel()).setDataVector(devices);
            // The edit item opens its dialog only for a selected row, so row 0 is selected here.
            MainWindow.devicesTable.setRowSelectionInterval(0, 0);
        });
        opens(get(mw, "changeDialog"), click(mw, "editDevice"));
        for (String d : new String[] {"waitDialog", "updDialog"}) {
            Window w = get(mw, d);
            opens(w, () -> w.setVisible(true));
        }
        later(click(mw, "sendCommand"));
        // This dialog is waited for and hidden inline rather than through opens.
        waitFor(() -> ((Component) get(mw, "sendCommandDialog")).isShowing(), 10000);
        edt(() -> ((Window) get(mw, "sendCommandDialog")).setVisible(false));
        for (Window w : new Window[] {MainWindow.devicesReportDialog, MainWindow.remoteDialog,
            MainWindow.gprsReportDialog}) {
            opens(w, () -> w.setVisible(true));
        }
        opens(get(MainWindow.class, "smsProgressFrame"), () -> MainWindow.smsSendingStarted(5));
        // The count passed to smsSendingStarted is expected to appear in the progress label's
        // text.
        assertTrue(edt(() -> MainWindow.smsProgrLabel.getText()).contains("5"));
        JPopupMenu popup = MainWindow.rPopUp;
        edt(() -> popup.show(MainWindow.devicesTable, 5, 5));
        assertTrue(edt(() -> popup.isShowing()));
        // The device popup is expected to hold nine components.
        assertEquals(9, (int) edt(() -> popup.getComponentCount()));
        edt(() -> popup.setVisible(false));
        assertEquals(List.of(), failures);
    }
}
