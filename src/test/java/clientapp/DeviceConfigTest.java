package clientapp;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import javax.swing.JComboBox;
import org.junit.jupiter.api.Test;

/** DeviceConfig through gnu.io against the stand-in modem behind a socat pseudo-terminal. */
class DeviceConfigTest {

    @Test
    void readsWritesAndChangesPasswordOnTheModem() throws Exception {
        ModemLine modem = new ModemLine("351234567890123", "1111");
        MainWindow.comBox = new JComboBox<>(new String[]{" ", modem.port});
        MainWindow.comBox.setSelectedItem(modem.port);

        assertEquals("351234567890123", DeviceConfig.getImei());
        assertNull(DeviceConfig.getConfiguration("1111"));
        assertTrue(DeviceConfig.noFileFlag);
        assertFalse(DeviceConfig.wrongpass);

        assertFalse(DeviceConfig.setConfiguration("2222", "apn1=a"));
        assertTrue(DeviceConfig.wrongpass);
        assertTrue(DeviceConfig.setConfiguration("1111", "apn1=internet%%%ip1=10.1.2.3%%%pin1="));
        HashMap<String, String> conf = DeviceConfig.getConfiguration("1111");
        assertEquals("internet", conf.get("apn1"));
        assertEquals("10.1.2.3", conf.get("ip1"));
        assertEquals("", conf.get("pin1"));
        assertEquals(3, conf.size());

        assertTrue(DeviceConfig.setPass("1111", "3333"));
        assertNull(DeviceConfig.getConfiguration("1111"));
        assertTrue(DeviceConfig.wrongpass);
        assertFalse(DeviceConfig.noFileFlag);
        assertEquals("internet", DeviceConfig.getConfiguration("3333").get("apn1"));

        modem.stopModem();
        assertNull(DeviceConfig.getImei());
        assertFalse(DeviceConfig.wrongpass);
        MainWindow.comBox.setSelectedItem(" ");
        assertNull(DeviceConfig.getConfiguration("3333"));
    }
}
