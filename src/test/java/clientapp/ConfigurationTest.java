package clientapp;

import static clientapp.GuiHarness.edt;
import static clientapp.GuiHarness.get;
import static clientapp.GuiHarness.later;
import static clientapp.GuiHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.border.CompoundBorder;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import ui.InvalidBorder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ConfigurationTest {

    static MainWindow mw;

    @BeforeAll
    static void start() {
        mw = GuiHarness.start();
    }

    static <T> T c(String name) {
        return get(mw, name);
    }

    static void click(String button) {
        edt(() -> ((AbstractButton) c(button)).doClick());
    }

    /** Types the texts into the fields: name, text, name, text... */
    static void type(String... pairs) {
        edt(() -> {
            for (int i = 0; i < pairs.length; i += 2) ((JTextComponent) c(pairs[i])).setText(pairs[i + 1]);
        });
    }

    /** Moves the focus out of the field, as its focus-lost handler expects. */
    static void leave(String field) {
        edt(() -> {
            Component f = c(field);
            for (FocusListener l : f.getFocusListeners()) l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
        });
    }

    static boolean marked(String name) {
        return edt(() -> {
            JComponent f = c(name);
            return f.getBorder() instanceof CompoundBorder
                    && ((CompoundBorder) f.getBorder()).getOutsideBorder() instanceof InvalidBorder;
        });
    }

    /** Every tabbed pane above the component shows the tab that holds it. */
    static boolean inFront(String name) {
        return edt(() -> {
            Component below = c(name);
            for (Container p = below.getParent(); p != null; below = p, p = p.getParent()) {
                if (p instanceof JTabbedPane && ((JTabbedPane) p).getSelectedComponent() != below) return false;
            }
            return true;
        });
    }

    /** Presses the button, then picks the file in the file chooser it shows. */
    static void choose(String button, String chooser, File file) {
        JFileChooser ch = c(chooser);
        later(() -> ((AbstractButton) c(button)).doClick());
        waitFor(ch::isShowing, 10000);
        edt(() -> {
            ch.setSelectedFile(file);
            ch.approveSelection();
        });
        waitFor(() -> !ch.isShowing(), 10000);
    }

    static void save(File file) {
        choose("saveConfFileButton", "saveConfFCh", file);
        waitFor(() -> ParseFiles.getLastFile() != null
                && ParseFiles.getLastFile().equals(file.getAbsolutePath()), 10000);
    }

    /** The values of the fields, boxes and radios under the roots, in the order they are laid out. */
    static List<String> values(String... roots) {
        List<String> v = new ArrayList<>();
        edt(() -> {
            for (String root : roots) collect(c(root), v);
        });
        return v;
    }

    static List<String> values() {
        return values("serverPanel", "comPanel", "otapPanel", "tc65Panel", "operatorNameBox", "pinField3",
                "serverPassField");
    }

    /** What New clears: the general tab's fields and the port settings. */
    static List<String> general() {
        return values("serverPanel", "comPanel", "operatorNameBox", "pinField3", "serverPassField");
    }

    static void collect(Component c, List<String> v) {
        if (c instanceof JTextPane) return;
        if (c instanceof JTextComponent) v.add(((JTextComponent) c).getText());
        else if (c instanceof AbstractButton) v.add("" + ((AbstractButton) c).isSelected());
        else if (c instanceof JComboBox) v.add("" + ((JComboBox<?>) c).getSelectedItem());
        else if (c instanceof Container) {
            for (Component in : ((Container) c).getComponents()) collect(in, v);
        }
    }

    @Test
    @Order(1)
    void operatorDialogRefusesBadInputAndAddsAValidOperatorToTheShippedOnes() throws Exception {
        File oper = new File("oper.ini");
        List<String> lines = new ArrayList<>(Files.readAllLines(oper.toPath()));
        later(() -> ((AbstractButton) c("operCreateButton")).doClick());
        waitFor(() -> ((Component) c("operCreateDialog")).isShowing(), 10000);
        type("opNameField", " ", "balNumberField", "100", "opApnField", "");
        click("opCreateButton");
        assertTrue(marked("opNameField") && marked("balNumberField") && marked("opApnField"));
        assertEquals(lines, Files.readAllLines(oper.toPath()));
        type("opNameField", "Tele2", "balNumberField", "*105#", "opApnField", "internet.tele2.ru",
                "opLoginField", "tele2", "opPassField", "tele2");
        click("opCreateButton");
        assertFalse(edt(() -> ((Component) c("operCreateDialog")).isShowing()));
        lines.add("operator:Tele2;user:tele2;password:tele2;apn:internet.tele2.ru;");
        assertEquals(lines, Files.readAllLines(oper.toPath()));
        edt(() -> ((JComboBox<?>) c("operatorNameBox")).setSelectedItem("Tele2"));
        assertEquals("Tele2", edt(() -> ((JComboBox<?>) c("operatorNameBox")).getSelectedItem()));

        // past 100 operators the file still lists and finds them all
        List<String> many = new ArrayList<>(lines);
        for (int i = 0; i < 100; i++) many.add("operator:Op" + i + ";user:user" + i + ";password:pass" + i + ";apn:apn" + i + ";");
        try {
            Files.write(oper.toPath(), many);
            mw.loadOperators();
            String[] operators = c("operators");
            assertEquals(many.size(), operators.length);
            assertArrayEquals(new String[] {"", "apn99", "user99", "pass99"}, ParseFiles.getOperator("Op99"));
        } finally {
            Files.write(oper.toPath(), lines);
            mw.loadOperators();
        }
    }

    @Test
    @Order(2)
    void invalidFieldsAreMarkedAndNothingIsSaved() {
        click("newConfFileButton");
        edt(() -> ((JTabbedPane) c("configPane")).setSelectedIndex(1));
        type("s1IPField", "10.0.0.300", "s1PortField", "70000", "genServIPField", "", "genServPortField", "");
        click("serv2Radio");
        click("saveConfFileButton");
        assertTrue(marked("s1IPField") && marked("s1PortField") && marked("s1IPField1") && marked("fromHourField1"));
        assertFalse(marked("s1IPField2"));
        assertTrue(inFront("s1IPField"));

        click("serv1Radio");
        click("alwaysRadio");
        type("genServIPField", "10.0.0.1", "genServPortField", "5000");
        click("modbusCheckBox");
        type("modbusDelayField", "x");
        click("saveConfFileButton");
        assertTrue(marked("modbusDelayField"));
        assertTrue(inFront("modbusDelayField"));
        assertFalse(((JFileChooser) c("saveConfFCh")).isShowing());
        assertEquals(null, ParseFiles.getLastFile());

        // two servers on one address and port
        click("serv2Radio");
        type("modbusDelayField", "150", "s1IPField", "10.0.0.1", "s1PortField", "5000", "s1IPField1", "10.0.0.1", "s1PortField1", "5000");
        click("saveConfFileButton");
        assertEquals("<html>" + MainWindow.language[402] + "</html>", HostFixture.closeShown("errorDialog", "errMessage"));
        assertTrue(marked("s1IPField1"));
        assertEquals(null, ParseFiles.getLastFile());
    }

    @Test
    @Order(3)
    void whatIsSavedOpensUnchangedInEveryServerMode() throws Exception {
        Runnable[] modes = {
            () -> { // one server with general settings, CSD numbers, Modbus delay, random password
                type("genServIPField", "10.0.0.1", "genServPortField", "5000", "pinField3", "1234", "otapField", "otap1");
                leave("genServIPField");
                leave("genServPortField");
                click("modbusCheckBox");
                type("modbusDelayField", "150");
                click("csdCheckBox");
                type("csdField1", "+79160000001", "csdField2", "+79160000002",
                        "csdField3", "+79160000003", "csdField4", "+79160000004");
                click("randomBox");
            },
            () -> { // two servers, both with reserves, on a timetable
                click("serv2Radio");
                click("useR1Box");
                click("useR1Box1");
                type("s1IPField", "10.0.0.1", "s1PortField", "5001", "s1rIPField", "10.0.0.2", "s1rPortField", "5002",
                        "s1IPField1", "10.0.0.3", "s1PortField1", "5003", "s1rIPField1", "10.0.0.4", "s1rPortField1", "5004",
                        "fromHourField1", "8", "fromMinuteField1", "00", "toHourField1", "12", "toMinuteField1", "30",
                        "fromHourField2", "12", "fromMinuteField2", "30", "toHourField2", "20", "toMinuteField2", "0",
                        "phoneField2", "+79160000002");
            },
            () -> { // three servers, the first with a reserve, periodic
                click("serv3Radio");
                click("useR1Box");
                click("periodRadio");
                type("s1IPField", "10.0.0.1", "s1PortField", "5001", "s1rIPField", "10.0.0.2", "s1rPortField", "5002",
                        "s1IPField1", "10.0.0.3", "s1PortField1", "5003", "s1IPField2", "10.0.0.5", "s1PortField2", "5005",
                        "fromHourField1", "60", "toHourField1", "15");
                click("csdCheckBox");
                click("anyCsdRadio");
            },
            () -> { // four servers, call only
                click("serv4Radio");
                click("callRadio");
                type("s1IPField", "10.0.0.1", "s1PortField", "5001", "s1IPField1", "10.0.0.2", "s1PortField1", "5002",
                        "s1IPField2", "10.0.0.3", "s1PortField2", "5003", "s1IPField3", "10.0.0.4", "s1PortField3", "5004",
                        "phoneField1", "+79160000001", "phoneField2", "+79160000002", "phoneField3", "+79160000003",
                        "phoneField4", "+79160000004");
            },
        };
        List<String> blank = null;
        List<List<String>> made = new ArrayList<>();
        for (int i = 0; i < modes.length; i++) {
            click("newConfFileButton");
            List<String> cleared = general();
            if (blank == null) blank = cleared;
            assertEquals(blank, cleared);
            modes[i].run();
            if (i == 2) { // periodic: both colons of row 1 read "min"
                assertEquals(2, (long) edt(() -> Arrays.stream(((Container) c("singleServPanel")).getComponents())
                        .filter(l -> l instanceof JLabel && MainWindow.language[148].equals(((JLabel) l).getText())).count()));
            }
            made.add(values());
            File file = new File("mode" + i + (i == 3 ? ".tu41" : ".tc65"));
            save(file);
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            // the first operator of the shipped operators file
            assertTrue(text.startsWith(MainWindow.versionPrefix + "apn1=internet.mts.ru%%%username1=mts%%%pass1=mts%%%"), text);
            assertEquals(file.getName(), edt(() -> ((JTextComponent) c("curFileLabel")).getText()));
            click("newConfFileButton");
            assertEquals(blank, general());
            choose("openConfFileButton", "openConfFCh", file);
            assertEquals(made.get(i), values(), "mode " + i);
        }
        assertEquals("TU41", edt(() -> ((JComboBox<?>) c("modemBox")).getSelectedItem()));
        // a file opened over another shows itself alone
        choose("openConfFileButton", "openConfFCh", new File("mode1.tc65"));
        choose("openConfFileButton", "openConfFCh", new File("mode0.tc65"));
        assertEquals(made.get(0), values());
    }

    @Test
    @Order(4)
    void savingOverAFileAsksFirst() throws Exception {
        File file = new File("mode0.tc65");
        Files.write(file.toPath(), "old".getBytes());
        JFileChooser ch = c("saveConfFCh");
        later(() -> ((AbstractButton) c("saveConfFileButton")).doClick());
        for (String answer : new String[]{"confCancel", "confOk"}) {
            waitFor(ch::isShowing, 10000);
            edt(() -> {
                ch.setSelectedFile(file);
                ch.approveSelection();
            });
            waitFor(MainWindow.confirmDialog::isShowing, 10000);
            edt(() -> ((AbstractButton) c(answer)).doClick());
            if (answer.equals("confCancel")) assertEquals("old", new String(Files.readAllBytes(file.toPath())));
        }
        waitFor(() -> file.length() > 100, 10000);
    }

    @Test
    @Order(5)
    void aFileWithoutEntriesShowsTheError() throws Exception {
        File file = new File("empty.tc65");
        Files.write(file.toPath(), "no entries here".getBytes());
        choose("openConfFileButton", "openConfFCh", file);
        waitFor(MainWindow.errorDialog::isShowing, 10000);
        edt(() -> MainWindow.errorDialog.setVisible(false));
    }

    @Test
    @Order(6)
    void theLastFileAndTheFirstArgumentOpenAtStart() {
        File file = new File("mode1.tc65");
        click("newConfFileButton");
        choose("openConfFileButton", "openConfFCh", file);
        List<String> mode1 = values();
        click("newConfFileButton");
        mw = GuiHarness.start(false);
        waitFor(() -> values().equals(mode1), 10000);
        mw = GuiHarness.start(false, new File("mode3.tu41").getAbsolutePath());
        waitFor(() -> ((JTextComponent) c("s1IPField3")).getText().equals("10.0.0.4"), 10000);
        assertEquals(new File("mode3.tu41").getAbsolutePath(), ParseFiles.getLastFile());
    }
}
