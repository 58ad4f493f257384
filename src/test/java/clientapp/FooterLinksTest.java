/*
 * Checks that each of nine link labels opens its address, by running the program in a child JVM
 * whose PATH starts with a temporary folder. That folder holds a shell script named xdg-open,
 * which appends its first argument to a log file. In the child, ClickLinks clicks the labels in
 * LINKS order and waits after each click until the log has one more line, so the log lines follow
 * the order of the expected list. The child exits 0 when all clicks are logged, and 2 if anything
 * throws.
 */
package clientapp;

import static clientapp.GuiHarness.edt;
import static clientapp.GuiHarness.get;
import static clientapp.GuiHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import javax.swing.JLabel;
import org.junit.jupiter.api.Test;

class FooterLinksTest {

    private static final String[] LINKS = {"radiofidLabel", "irzLabel", "support", "radiofidLabel1", "irzLabel1",
        "support1", "radiofidLabel3", "irzLabel3", "support2"};

    /**
     * Clicking each footer and support link opens its address in the browser. On this system the
     * launcher runs xdg-open; the child JVM finds a recording xdg-open first on its PATH.
     */
    @Test
    void footerLinksOpenTheBrowser() throws Exception {
        Path bin = Files.createTempDirectory("browser");
        Path log = bin.resolve("opened.txt");
        Path open = bin.resolve("xdg-open");
        // Each call appends the opened address as one line; the log path is quoted for the shell.
        Files.writeString(open, "#!/bin/sh\necho \"$1\" >> '" + log + "'\n");
        open.toFile().setExecutable(true);
        // A child process is used because the PATH of the running JVM cannot be changed; a null
        // dir keeps the same working folder.
        int code = GuiHarness.runChild(ClickLinks.class, Map.of("PATH", bin + ":" + System.getenv("PATH"),
                "OPENED", log.toString()), null);
        assertEquals(0, code);
        assertEquals(List.of("http://www.vendor-one.example/", "http://www.vendor-two.example/",
                "http://support.example/contact/", "http://www.vendor-one.example/", "http://www.vendor-two.example/",
                "http://support.example/contact/", "http://www.maker-site.example/", "http://www.router-maker.example/",
                "http://support.example/contact/"), Files.readAllLines(log, StandardCharsets.UTF_8));
    }

    /** Starts the program and clicks the links one after another. */
    public static class ClickLinks {
        public static void main(String[] args) {
            try {
                click();
                System.exit(0);
            } catch (Throwable t) {
                t.printStackTrace();
                System.exit(2);
            }
        }

        private static void click() {
            MainWindow mw = GuiHarness.start();
            Path log = Path.of(System.getenv("OPENED"));
            for (int i = 0; i < LINKS.length; i++) {
                JLabel link = get(mw, LINKS[i]);
                edt(() -> link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED,
                        System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
                // A copy of i for the lambda: after the click with index i, the log must hold i +
                // 1 lines.
                int opened = i + 1;
                waitFor(() -> {
                    try {
                        // A read that fails while the script is writing counts as not yet done,
                        // and waitFor tries again.
                        return Files.exists(log) && Files.readAllLines(log).size() == opened;
                    } catch (Exception e) {
                        return false;
                    }
                }, 10000);
            }
        }
    }
}
