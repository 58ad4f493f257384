/*
 * Turns each report's rows into string arrays and builds a header from the matching table model's
 * column names. It then writes the header and rows, using the jxl library, to a single sheet of a
 * new workbook at outputFile. setOutputFile must be called before any write method, and each write
 * creates the file anew. Each sheet is named from a MainWindow.language entry.
 */
package reports;

import channelserver.Device;
import clientapp.DeviceTableModel;
import clientapp.DevicesReportTableModel;
import clientapp.GPRSTableModel;
import clientapp.MainWindow;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Writes reports and the device table to .xls files: a header row with the columns' names, then
 * one row a table row, as the tables show them.
 */
public class WriteExcel {
    private String outputFile;

    /**
     * There is no default path. A null path makes new File throw NullPointerException in write.
     */
    public void setOutputFile(String outputFile) { this.outputFile = outputFile; }

    /** Rows of DevicesReportTableModel. */
    public void writeDevicesReport(List<?> data) throws IOException, WriteException {
        // The header has eleven columns. Data rows keep their own length, so longer rows write
        // cells past the header.
        String[] header = new String[11];
        for (int i = 0; i < header.length; i++) header[i] = DevicesReportTableModel.columnName(i);
        ArrayList<String[]> rows = new ArrayList<>();
        for (Object o : data) {
            Object[] r = (Object[]) o;
            String[] row = new String[r.length];
            // Null cells become empty strings, so every cell still gets a Label.
            for (int i = 0; i < r.length; i++) row[i] = r[i] == null ? "" : r[i].toString();
            rows.add(row);
        }
        write(MainWindow.language[39], header, rows);
    }

    /** Rows of GPRSTableModel, then the total time and traffic. */
    public void writeGPRSReport(List<?> data, long allTime, long allTraffic) throws IOException, WriteException {
        String[] header = new String[8];
        for (int i = 0; i < header.length; i++) header[i] = GPRSTableModel.columnName(i);
        ArrayList<String[]> rows = new ArrayList<>();
        for (Object o : data) {
            String[] row = new String[8];
            // GPRSTableModel.cell formats each of the eight columns as the table displays it.
            for (int i = 0; i < row.length; i++) row[i] = GPRSTableModel.cell((Object[]) o, i);
            rows.add(row);
        }
        // Two summary rows follow the data, each two cells wide. The first holds a label and the
        // total duration, the second a label and the total traffic as a plain number.
        rows.add(new String[]{MainWindow.language[83], GPRSTableModel.duration(allTime)});
        rows.add(new String[]{MainWindow.language[84], "" + allTraffic});
        write(MainWindow.language[43], header, rows);
    }

    /** RemoteReportEntry rows; column1Name is the title of the IMEI or phone column. */
    public void writeRemoteReport(List<?> data, String column1Name) throws IOException, WriteException {
        String[] header = {MainWindow.language[75], column1Name, MainWindow.language[80], MainWindow.language[79]};
        ArrayList<String[]> rows = new ArrayList<>();
        for (Object o : data) {
            RemoteReportEntry e = (RemoteReportEntry) o;
            // Written as date, target, sent, result. entryType is not written, so different entry
            // kinds look alike in the sheet.
            rows.add(new String[]{e.date, e.target, e.sent, e.result});
        }
        write(MainWindow.language[40], header, rows);
    }

    /** The devices as the device table shows them. */
    public void writeCurrentReport(List<?> devices) throws IOException, WriteException {
        String[] header = new String[19];
        for (int i = 0; i < header.length; i++) header[i] = DeviceTableModel.columnName(i);
        ArrayList<String[]> rows = new ArrayList<>();
        for (Object o : devices) {
            String[] row = new String[19];
            // Every element must be a Device, or the cast throws ClassCastException.
            for (int i = 0; i < row.length; i++) row[i] = DeviceTableModel.cell((Device) o, i);
            rows.add(row);
        }
        write(MainWindow.language[13], header, rows);
    }

    private void write(String sheetName, String[] header, List<String[]> rows) throws IOException, WriteException {
        WritableWorkbook workbook = Workbook.createWorkbook(new File(outputFile));
        WritableSheet sheet = workbook.createSheet(sheetName, 0);
        // The header fills row 0, so data row r lands on sheet row r + 1.
        for (int c = 0; c < header.length; c++) sheet.addCell(new Label(c, 0, header[c]));
        for (int r = 0; r < rows.size(); r++) {
            String[] row = rows.get(r);
            for (int c = 0; c < row.length; c++) sheet.addCell(new Label(c, r + 1, row[c]));
        }
        // Cells reach the file only at write. close then finishes the workbook.
        workbook.write();
        workbook.close();
    }
}
