/*
 * Holds one modem's record as final fields set once by the constructor and read through getters,
 * so a Device never changes after it is built. DBHelper builds one from each devices row and binds
 * it back for inserts and updates. DeviceTableModel compares a fresh load against the shown list
 * with isEqual, so a reload that reads the same values leaves the table alone.
 */
package channelserver;

import java.util.Objects;

/**
 * One modem as the channel server and this program keep it: its identity, address, phones,
 * configuration summary and delivery flag. The client builds it from the configuration form and
 * from the database rows.
 */
public class Device {
    private final String imei;
    private final String ip;
    private final String description;
    /**
     * The status column as read. DBHelper also derives online from it: any nonzero value counts as
     * online.
     */
    private final int status;
    /**
     * Integer rather than int, so a NULL column stays null instead of becoming 0; server and
     * firmware work the same way.
     */
    private final Integer port;
    private final boolean isIp;
    private final Integer server;
    private final boolean useFirstSim;
    private final String phone1;
    private final String phone2;
    private final String otap;
    private final String timetable;
    private final String serverPass;
    private final boolean tc65;
    /**
     * Not a column of its own: DBHelper sets it to status != 0. isEqual does not compare it, but
     * it does compare status, which it comes from.
     */
    private final boolean online;
    /**
     * Untyped; DBHelper passes null here for every row it reads, and isEqual ignores it.
     */
    private final Object connection;
    private final boolean delivery;
    private final Integer firmware;
    private final String iface;
    private final String hardware;
    private final String encProt;
    private final String devType;
    private final boolean callback;

    /**
     * DBHelper.device passes result-set values to this constructor by position. Swapping two
     * parameters of the same type would compile and silently mix the values up.
     */
    public Device(String imei, String ip, String description, int status, Integer port, boolean isIp,
            Integer server, boolean useFirstSim, String phone1, String phone2, String otap,
            String timetable, String serverPass, boolean tc65, boolean online, Object connection,
            boolean delivery, Integer firmware, String iface, String hardware, String encProt,
            String devType, boolean callback) {
        this.imei = imei;
        this.ip = ip;
        this.description = description;
        this.status = status;
        this.port = port;
        this.isIp = isIp;
        this.server = server;
        this.useFirstSim = useFirstSim;
        this.phone1 = phone1;
        this.phone2 = phone2;
        this.otap = otap;
        this.timetable = timetable;
        this.serverPass = serverPass;
        this.tc65 = tc65;
        this.online = online;
        this.connection = connection;
        this.delivery = delivery;
        this.firmware = firmware;
        this.iface = iface;
        this.hardware = hardware;
        this.encProt = encProt;
        this.devType = devType;
        this.callback = callback;
    }

    public String getImei() { return imei; }
    public String getIP() { return ip; }
    public String getDescription() { return description; }
    public int getStatus() { return status; }
    public Integer getPort() { return port; }
    public boolean isIp() { return isIp; }
    public Integer getServer() { return server; }
    public boolean useFirstSim() { return useFirstSim; }
    public String getPhone1() { return phone1; }
    public String getPhone2() { return phone2; }
    public String getOtap() { return otap; }
    public String getTimetable() { return timetable; }
    public String getServerPass() { return serverPass; }
    public boolean isTC65() { return tc65; }
    public boolean isOnline() { return online; }
    public boolean isDelivery() { return delivery; }
    public Integer getFirmware() { return firmware; }
    public String getInterface() { return iface; }
    public String getHardware() { return hardware; }
    public String getEncProt() { return encProt; }
    public String getDevType() { return devType; }
    public boolean isCallback() { return callback; }

    /** True when every stored field of the other device is the same. */
    public boolean isEqual(Device d) {
        // A null argument gives false. Objects.equals treats two nulls as equal, so a NULL column
        // read twice still counts as unchanged. Only online and connection are left out, so two
        // devices that differ only in those count as equal.
        return d != null && Objects.equals(imei, d.imei) && Objects.equals(ip, d.ip)
                && Objects.equals(description, d.description) && status == d.status
                && Objects.equals(port, d.port) && isIp == d.isIp && Objects.equals(server, d.server)
                && useFirstSim == d.useFirstSim && Objects.equals(phone1, d.phone1)
                && Objects.equals(phone2, d.phone2) && Objects.equals(otap, d.otap)
                && Objects.equals(timetable, d.timetable) && Objects.equals(serverPass, d.serverPass)
                && tc65 == d.tc65 && delivery == d.delivery && Objects.equals(firmware, d.firmware)
                && Objects.equals(iface, d.iface) && Objects.equals(hardware, d.hardware)
                && Objects.equals(encProt, d.encProt) && Objects.equals(devType, d.devType)
                && callback == d.callback;
    }
}
