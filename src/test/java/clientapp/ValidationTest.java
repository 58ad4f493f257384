/*
 * Unit tests for the input checks in Validation and for the passwords made by Pass.generate. They
 * need no window and no database. Each test fixes the border cases of one kind of input, and the
 * boolean argument chooses whether an empty value counts as valid.
 */
package clientapp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ValidationTest {

    @Test
    void phonesTreatPlusSevenAloneAsEmpty() {
        // "+7" alone counts as an empty phone, so it passes only when empty is allowed.
        // Surrounding spaces are accepted, a number starting with 8 is rejected, and so is a short
        // "+7916123".
        assertTrue(Validation.isPhone("+7", true));
        assertFalse(Validation.isPhone("+7", false));
        assertFalse(Validation.isPhone("", false));
        assertTrue(Validation.isPhone(" +79161234567 ", false));
        assertFalse(Validation.isPhone("89161234567", true));
        assertFalse(Validation.isPhone("+7916123", true));
    }

    @Test
    void addressesPortsAndNumbers() {
        // The IP check needs four octets from 0 to 255, with nothing after the last one. Ports run
        // from 1 to 65535. A non-numeric port fails even when empty is allowed.
        assertTrue(Validation.isIP("192.168.0.255", false));
        assertFalse(Validation.isIP("192.168.0.256", false));
        assertFalse(Validation.isIP("192.168.0", false));
        assertFalse(Validation.isIP("1.2.3.4.", false));
        assertTrue(Validation.isIP("", true));
        assertFalse(Validation.isIP("", false));
        assertTrue(Validation.isPort("65535", false));
        assertFalse(Validation.isPort("0", false));
        assertFalse(Validation.isPort("65536", false));
        assertFalse(Validation.isPort("80a", true));
        assertTrue(Validation.isSeconds("5"));
        assertFalse(Validation.isSeconds("0"));
        // Delay, PIN and OTAP accept an empty value. A balance request must look like a USSD code
        // such as "*102*1#", and a plain number fails.
        assertTrue(Validation.isDelay(""));
        assertFalse(Validation.isDelay("-1"));
        assertTrue(Validation.isPin(""));
        assertTrue(Validation.isPin("1234"));
        assertFalse(Validation.isPin("12a4"));
        assertTrue(Validation.isOTAP(""));
        assertFalse(Validation.isOTAP("with space"));
        assertTrue(Validation.isBalance("*102*1#", false));
        assertFalse(Validation.isBalance("100", false));
        assertFalse(Validation.isBalance("", false));
    }

    @Test
    void passwordsAndTheRandomOnes() {
        // Fifty generated passwords of length 4 to 16 must all pass the same check that rejects
        // "abc" and "a%%%b".
        assertTrue(Validation.isPassword("", true));
        assertFalse(Validation.isPassword("", false));
        assertFalse(Validation.isPassword("abc", false));
        assertFalse(Validation.isPassword("a%%%b", false));
        for (int i = 0; i < 50; i++) {
            String pass = Pass.generate(4, 16);
            assertTrue(Validation.isPassword(pass, false), pass);
        }
    }

    @Test
    void timesAndPeriods() {
        // Without the flag, hours run from 0 to 23 and minutes from 0 to 59, and empty fails. With
        // the flag, 60 with 10 is accepted, but 10 with 60 and 60 with 0 fail.
        assertTrue(Validation.isTime("23", "59", false));
        assertFalse(Validation.isTime("24", "00", false));
        assertFalse(Validation.isTime("8", "60", false));
        assertFalse(Validation.isTime("", "", false));
        assertTrue(Validation.isTime("60", "10", true));
        assertFalse(Validation.isTime("10", "60", true));
        assertFalse(Validation.isTime("60", "0", true));
        assertTrue(Validation.isPeriodAndDuration("60", "20", 3));
        // The failing call differs from the passing one by spaces around the values and a duration
        // of 21 instead of 20.
        assertFalse(Validation.isPeriodAndDuration(" 60", "21 ", 3));
    }

    @Test
    void windowsCrossOnlyWhenTheyShareMinutes() {
        // The array holds windows as start hour, start minute, end hour, end minute. 8:00–12:00
        // and 12:00–16:00 only touch and do not cross; moving the second start to 11:59 makes them
        // cross. The overnight window 23:00–1:30 crosses 1:00–3:00 past midnight.
        assertFalse(Validation.crossTimes(null));
        assertFalse(Validation.crossTimes(new String[]{"8", "00", "12", "00", "12", "00", "16", "0"}));
        assertTrue(Validation.crossTimes(new String[]{"8", "00", "12", "00", "11", "59", "16", "0"}));
        assertTrue(Validation.crossTimes(new String[]{"22", "00", "2", "00", "9", "0", "9", "0"}));
        assertTrue(Validation.crossTimes(new String[]{"1", "0", "3", "0", "5", "0", "6", "0",
            "23", "0", "1", "30"}));
    }

    @Test
    void equalHostsAndPhonesAreFound() {
        assertTrue(Validation.hostsCross("10.0.0.1", "5000", "", "", "10.0.0.2", "5000", "", "",
                "", "", " 10.0.0.1", "5000 "));
        assertFalse(Validation.hostsCross("10.0.0.1", "5000", "", "", "10.0.0.1", "5001", "", "",
                "", "", "", ""));
        // Two lone "+7" values alone give true, and so do two different phones. The same full
        // phone given as the first and the last argument gives false.
        assertTrue(Validation.checkNotEquals("+7", "+7", "", ""));
        assertFalse(Validation.checkNotEquals("+79161234567", "+7", "+7", "+79161234567"));
        assertTrue(Validation.checkNotEquals("+79161234567", "+79161234568", "", ""));
    }
}
