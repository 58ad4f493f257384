package reports;

/**
 * One row of the remote actions report (calls, firmware, settings, SMS).
 */
public class RemoteReportEntry {
    /** 0 calls, 1 firmware, 2 settings, 3 SMS. */
    public int entryType;
}
