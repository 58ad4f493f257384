package ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/** Table header renderer that writes the column name from bottom to top, for narrow columns. */
public class VertHeaderRenderer extends DefaultTableCellRenderer {
    private String text = "";

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        text = value == null ? "" : value.toString();
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        if (table != null) setFont(table.getTableHeader().getFont());
        return this;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(getForeground());
        g2.setFont(getFont());
        int ascent = g2.getFontMetrics().getAscent();
        g2.translate((getWidth() + ascent) / 2 - 2, getHeight() - 3);
        g2.rotate(-Math.PI / 2);
        g2.drawString(text, 0, 0);
        g2.dispose();
    }
}
