package ui;

import java.awt.Color;

/** Red rounded border that marks a field holding an invalid value. */
public class InvalidBorder extends RoundBorder {
    public InvalidBorder() {
        color = Color.RED;
    }

    /** The combo box form; a combo box paints the same red frame. */
    public InvalidBorder(boolean combo) {
        this();
    }
}
