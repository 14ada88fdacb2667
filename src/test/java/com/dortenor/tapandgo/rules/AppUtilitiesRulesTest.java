package com.dortenor.tapandgo.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.SpannedString;

import com.dortenor.stubs.server.DeploymentKeys;
import com.dortenor.tapandgo.host.Backend;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.widget.DecimalDigitsInputFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The card identifiers the key library's keys make, and the amount field's
 * limits.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilitiesRulesTest {

    private static final String SERIAL = "1000000001";
    private static final String MASKED_PAN = "541333******0001";

    /**
     * Both forms open with the server's keys to id;maskedPan;the time of making (the server is lenient
     * about the time, so the jobs don't show it is there); a null part is left out.
     */
    @Test
    public void cardIdentifiersOpenToTheirPartsAndTheCurrentTime() throws Exception {
        DeploymentKeys keys = Backend.keys();
        String before = now();
        String[] aes = keys.openCardInfo(CommonUtilities.encryptData(SERIAL, null, MASKED_PAN)).split(";");
        String[] rsa = keys.openCardInfo(CommonUtilities.rsaEncryptCardInfo(SERIAL, MASKED_PAN)).split(";");
        String after = now();
        for (String[] parts : new String[][] { aes, rsa }) {
            assertEquals(SERIAL + ";" + MASKED_PAN, parts[0] + ";" + parts[1]);
            assertEquals(3, parts.length);
            assertTrue(parts[2], parts[2].compareTo(before) >= 0 && parts[2].compareTo(after) <= 0);
        }
    }

    /** Merchant, static-QR and split-bill amounts: at most 5 whole digits and 2 decimals as typed. */
    @Test
    public void amountFieldRefusesASixthWholeDigitAndAThirdDecimal() {
        DecimalDigitsInputFilter amount = new DecimalDigitsInputFilter(5, 2);
        assertEquals("", amount.filter("6", 0, 1, new SpannedString("12345"), 5, 5));
        assertEquals("", amount.filter("9", 0, 1, new SpannedString("42.50"), 5, 5));
        assertNull(amount.filter("6", 0, 1, new SpannedString("12345.0"), 7, 7));
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }
}
