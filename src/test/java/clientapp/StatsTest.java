/*
 * Checks that the two statistics labels hide and show both report panels. While the panels are
 * hidden, the table and the reports panel shift by a fixed 185 pixels, and no visible component
 * overlaps the footer labels.
 */
package clientapp;

import static clientapp.GuiHarness.edt;
import static clientapp.GuiHarness.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;
import javax.swing.JLabel;
import org.junit.jupiter.api.Test;

class StatsTest {

    /**
     * Sends the label a left-button release at (5, 5) on the event thread, which is the event the
     * statistics labels react to.
     */
    private static void release(JLabel label) {
        edt(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_RELEASED,
                System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
    }

    /**
     * Each statistics label hides or shows both report panels and gives their room to the table;
     * the footer stays uncovered.
     */
    @Test
    void statisticsLabelsToggleTheReportPanels() {
        MainWindow mw = GuiHarness.start();
        JComponent reports = get(mw, "reportsPanel");
        JComponent panel = get(mw, "report1Panel");
        JComponent panel1 = get(mw, "report1Panel1");
        // Sizes before the toggle, used as the reference for both directions.
        int tableHeight = edt(() -> MainWindow.jScrollPane1.getHeight());
        int reportsY = edt(() -> reports.getY());
        assertTrue(edt(() -> panel.isVisible() && panel1.isVisible()));

        // Hiding the panels must make the table 185 pixels taller and move the reports panel 185
        // pixels down. Showing them again must restore both values exactly.
        release(get(mw, "dbStatsLabel"));
        assertFalse(edt(() -> panel.isVisible() || panel1.isVisible()));
        assertEquals(tableHeight + 185, (int) edt(() -> MainWindow.jScrollPane1.getHeight()));
        assertEquals(reportsY + 185, (int) edt(() -> reports.getY()));
        // In Swing, components earlier in a parent's list are painted over later ones. So each
        // component before a footer label must be hidden or must not intersect the label.
        for (String footer : new String[] {"radiofidLabel", "irzLabel", "support"}) {
            JLabel label = get(mw, footer);
            edt(() -> {
                for (Component above : label.getParent().getComponents()) {
                    if (above == label) break;
                    assertFalse(above.isVisible() && above.getBounds().intersects(label.getBounds()), footer);
                }
            });
        }

        release(get(mw, "devStatsLabel"));
        assertTrue(edt(() -> panel.isVisible() && panel1.isVisible()));
        assertEquals(tableHeight, (int) edt(() -> MainWindow.jScrollPane1.getHeight()));
        assertEquals(reportsY, (int) edt(() -> reports.getY()));
    }
}
