/*
 * Checks that choosing a language relabels the program and that the choice survives a restart.
 * Starting from a cleaned work directory, the test compares the licence dialog's labels with lines
 * of lang/<name>.ini read through text, switches the licence box to English and accepts the
 * licence. It then switches the window's languageBox1 to Russian and back to English, checking the
 * relabelled controls and the name that selected returns after each choice. A second start through
 * GuiHarness.start(false) must then open in English.
 */
package clientapp;

import static clientapp.GuiHarness.edt;
import static clientapp.GuiHarness.get;
import static clientapp.GuiHarness.licenseDialog;
import static clientapp.GuiHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextPane;
import org.junit.jupiter.api.Test;

class LanguageTest {

    /** Text i of a language file: line i after its first space. */
    private static String text(String lang, int i) throws IOException {
        // Reads the whole file on each call; i is a zero-based line index, so text(x, 235) returns
        // part of the 236th line.
        List<String> lines = Files.readAllLines(Path.of("lang", lang + ".ini"), StandardCharsets.UTF_8);
        // Trimming first makes the first space the one after the leading token, so "  key some
        // words" gives "some words"; a line with no space throws ArrayIndexOutOfBoundsException.
        return lines.get(i).trim().split(" ", 2)[1];
    }

    private static String selected() throws IOException {
        // Only the first line is read, so the program must write the language name there with
        // nothing before it.
        return Files.readAllLines(Path.of("lang\\selected.ini"), StandardCharsets.UTF_8).get(0);
    }

    private static String label(MainWindow mw, String field) {
        AbstractButton b = get(mw, field);
        return edt(() -> b.getText());
    }

    /**
     * The licence dialog's box and the window's box relabel the window and its dialogs from the
     * chosen file and remember it in lang\selected.ini; the next start opens in it.
     */
    @Test
    void chosenLanguageRelabelsAndIsRemembered() throws Exception {
        // The wait below expects the licence dialog, so the run starts from a cleaned work
        // directory.
        GuiHarness.cleanWorkDir();
        MainWindow.main(new String[0]);
        waitFor(() -> MainWindow.mw != null && licenseDialog().isShowing(), 30000);
        MainWindow mw = MainWindow.mw;
        // With no language chosen yet, the labels come from the Russian file.
        assertEquals(text("русский", 235), label(mw, "licenseOk"));
        JComboBox<String> licenseLangBox = get(mw, "licenseLangBox");
        edt(() -> licenseLangBox.setSelectedItem("english"));
        assertEquals(text("english", 235), label(mw, "licenseOk"));
        JTextPane licence = get(MainWindow.class, "licensePane");
        String english = Files.readAllLines(Path.of("license", "english.ini"), StandardCharsets.UTF_8).get(0);
        assertTrue(edt(() -> licence.getText()).contains(english.trim()));
        // Picking in the licence box already writes selected.ini, before the licence is accepted.
        assertEquals("english", selected());
        edt(() -> {
            ((JCheckBox) get(mw, "licenseBox")).doClick();
            ((AbstractButton) get(mw, "licenseOk")).doClick();
        });
        waitFor(() -> mw.isShowing(), 30000);
        assertEquals(text("english", 10) + " 1.2", edt(() -> mw.getTitle()));
        assertEquals(text("english", 250), label(mw, "enterButton"));

        JComboBox<String> languageBox = get(mw, "languageBox1");
        edt(() -> languageBox.setSelectedItem("русский"));
        assertEquals("русский", selected());
        assertEquals(text("русский", 250), label(mw, "enterButton"));
        assertEquals(text("русский", 15), label(mw, "confOk"));
        assertEquals(text("русский", 13), edt(() -> MainWindow.jTabbedPane1.getTitleAt(0)));
        assertEquals(text("русский", 240), edt(() -> ((java.awt.Dialog) get(mw, "searchSetDialog")).getTitle()));
        // The chosen language also moves to the first item of languageBox1.
        assertEquals("русский", edt(() -> languageBox.getItemAt(0)));

        edt(() -> ((JComboBox<String>) get(mw, "languageBox1")).setSelectedItem("english"));
        assertEquals("english", selected());
        MainWindow next = GuiHarness.start(false);
        assertEquals(text("english", 250), label(next, "enterButton"));
        assertEquals(text("english", 10) + " 1.2", edt(() -> next.getTitle()));
        assertEquals("english", edt(() -> ((JComboBox<String>) get(next, "languageBox1")).getItemAt(0)));
    }
}
