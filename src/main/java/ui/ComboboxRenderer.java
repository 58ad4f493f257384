package ui;

import java.awt.Component;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

/** Combo box renderer for the language list: each name with its flag. */
public class ComboboxRenderer extends DefaultListCellRenderer {
    private final ImageIcon[] icons;
    private final String[] names;

    public ComboboxRenderer(ImageIcon[] icons, String[] names) {
        this.icons = icons;
        this.names = names;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected,
                cellHasFocus);
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(value)) {
                label.setIcon(icons[i]);
            }
        }
        return label;
    }
}
