/*
 * Decides which entries a file chooser lists. Every directory is listed, and so is every file
 * whose name ends in a dot followed by one of the given extensions.
 */
package gui;

import java.io.File;
import javax.swing.filechooser.FileFilter;

/** File chooser filter that shows folders and the files with one of the given extensions. */
public class ExtensionFileFilter extends FileFilter {
    private final String description;
    private final String[] extensions;

    public ExtensionFileFilter(String description, String[] extensions) {
        this.description = description;
        this.extensions = extensions;
    }

    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) return true;
        String name = f.getName().toLowerCase();
        for (String ext : extensions) {
            // Both sides are lowercased, so the extension "txt" matches "NOTES.TXT". The added dot
            // keeps a name like "fileatxt" from matching.
            if (name.endsWith("." + ext.toLowerCase())) return true;
        }
        return false;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
