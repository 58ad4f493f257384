package reports;

import java.io.IOException;
import java.util.List;
import jxl.write.WriteException;

/**
 * Writes reports and the device table to .xls files.
 */
public class WriteExcel {
    private String outputFile;

    public void setOutputFile(String outputFile) { this.outputFile = outputFile; }
    public void writeDevicesReport(List<?> data) throws IOException, WriteException { }
    public void writeGPRSReport(List<?> data, long allTime, long allTraffic) throws IOException, WriteException { }
    public void writeRemoteReport(List<?> data, String column1Name) throws IOException, WriteException { }
    public void writeCurrentReport(List<?> devices) throws IOException, WriteException { }
}
