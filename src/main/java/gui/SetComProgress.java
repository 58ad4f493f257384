package gui;

import java.util.ArrayList;
import javax.swing.JFrame;

/**
 * Window that follows the loading of device settings: IMEI, description, state, path.
 */
public class SetComProgress extends JFrame {
    public SetComProgress(ArrayList<String[]> rows) {
    }

    public void addData(ArrayList<String[]> rows) { }
    public void updState(String imei, String state, String path, boolean complete) { }
    public int getCompleteCount() { return 0; }
    public int getAllCount() { return 0; }
    public void setLanguage(String[] language) { }
}
