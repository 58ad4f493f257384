package reports;

/**
 * One row of the remote actions report (calls, firmware, settings, SMS).
 */
public class RemoteReportEntry {
    /** 0 calls, 1 firmware, 2 settings, 3 SMS. */
    public int entryType;
    /** When it was sent, as the report shows it. */
    public String date;
    /** The device's IMEI, or the phone an SMS went to. */
    public String target;
    /** What was sent. */
    public String sent;
    /** The answer or the error. */
    public String result;

    public RemoteReportEntry(int entryType, String date, String target, String sent, String result) {
        this.entryType = entryType;
        this.date = date;
        this.target = target;
        this.sent = sent;
        this.result = result;
    }
}
