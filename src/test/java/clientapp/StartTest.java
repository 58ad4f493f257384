package clientapp;

import static clientapp.GuiHarness.edt;
import static clientapp.GuiHarness.get;
import static clientapp.GuiHarness.licenseDialog;
import static clientapp.GuiHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextPane;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    /**
     * First start: the licence dialog asks before the window opens, OK waits for the box, OK
     * records the acceptance and the window opens with the login panel; the next start asks no
     * more.
     */
    @Test
    void licenceThenLoginPanelAndNoLicenceNextStart() {
        GuiHarness.cleanWorkDir();
        MainWindow.main(new String[0]);
        waitFor(() -> MainWindow.mw != null && licenseDialog().isShowing(), 30000);
        MainWindow mw = MainWindow.mw;
        assertFalse(mw.isShowing());
        JTextPane text = get(MainWindow.class, "licensePane");
        assertFalse(edt(() -> text.getText()).trim().isEmpty());
        JCheckBox box = get(mw, "licenseBox");
        JButton ok = get(mw, "licenseOk");
        assertFalse(edt(() -> ok.isEnabled()));
        edt(() -> box.doClick());
        assertTrue(edt(() -> ok.isEnabled()));
        edt(() -> box.doClick());
        assertFalse(edt(() -> ok.isEnabled()));
        edt(() -> box.doClick());
        edt(() -> ok.doClick());
        waitFor(mw::isShowing, 30000);
        assertFalse(licenseDialog().isShowing());
        assertTrue(new File("serv\\license.ini").exists());
        assertTrue(edt(() -> MainWindow.loginPanel.isShowing()));
        assertEquals(0, edt(() -> MainWindow.jTabbedPane1.getSelectedIndex()));
        assertEquals(3, edt(() -> MainWindow.jTabbedPane1.getTabCount()));

        MainWindow second = GuiHarness.start(false);
        assertTrue(second != mw);
        assertFalse(licenseDialog().isShowing());
        assertTrue(edt(() -> MainWindow.loginPanel.isShowing()));
    }

    /** Cancel in the licence dialog ends the program (in a child JVM) and records nothing. */
    @Test
    void cancelEndsTheProgram() throws Exception {
        GuiHarness.cleanWorkDir();
        assertEquals(0, GuiHarness.runChild(CancelLicence.class, Map.of(), null));
        assertFalse(new File("serv\\license.ini").exists());
    }

    /** Started in a folder without the language files (in a child JVM), the licence is still asked. */
    @Test
    void startsInAFolderWithoutTheLanguageFiles(@TempDir File dir) throws Exception {
        assertEquals(0, GuiHarness.runChild(AskedLicence.class, Map.of(), dir));
    }

    /** Starts the program; exit code 0 once the licence dialog shows, 3 if it never does. */
    public static class AskedLicence {
        public static void main(String[] args) {
            try {
                MainWindow.main(new String[0]);
                waitFor(() -> MainWindow.mw != null && licenseDialog().isShowing(), 30000);
                System.exit(0);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            System.exit(3);
        }
    }

    /** Starts the program, presses Cancel in the licence dialog; exit code 3 if it lives on or fails. */
    public static class CancelLicence {
        public static void main(String[] args) {
            try {
                MainWindow.main(new String[0]);
                waitFor(() -> MainWindow.mw != null && licenseDialog().isShowing(), 30000);
                JButton cancel = get(MainWindow.mw, "licenseCancel");
                GuiHarness.later(() -> cancel.doClick());
                Thread.sleep(20000);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            System.exit(3);
        }
    }
}
