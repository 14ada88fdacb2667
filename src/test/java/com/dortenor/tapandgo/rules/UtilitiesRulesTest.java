package com.dortenor.tapandgo.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.dortenor.common.utilities.HexUtilities;
import com.dortenor.common.utilities.XmlUtilities;
import com.sylatix.utils.tlv.ParsingException;
import com.sylatix.utils.tlv.TLVHandler;
import com.sylatix.utils.tlv.TLVParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The XPath reads the API classes make of the server's answers, the hex the SIM
 * handlers compare, and the secure element's TLV parsing.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesRulesTest {

    /** The API classes test a field for null to tell "absent" from "sent empty". */
    @Test
    public void answerValueIsItsTextEmptyOrNullWhenAbsent() {
        String v2 = "<result><content><resultCode>0</resultCode><payload><msisdn>23057000001</msisdn>"
                + "<cardBlockCode/></payload></content><sign>00</sign></result>";
        assertEquals("0", XmlUtilities.getNodeValueByXPath(v2, "/result/content/resultCode"));
        assertEquals("", XmlUtilities.getNodeValueByXPath(v2, "/result/content/payload/cardBlockCode"));
        assertNull(XmlUtilities.getNodeValueByXPath(v2, "/result/content/payload/nationality"));
        assertNull(XmlUtilities.getNodeValueByXPath("java.net.SocketException: reset", "/result/result_code"));
    }

    /** The list readers compare the sizes of the per-field lists to drop a list with an incomplete row. */
    @Test
    public void listValuesLeaveOutTheRowsWithoutTheField() {
        String v1 = "<result><result_code>0</result_code><balances><account_balance><amount>10.00</amount>"
                + "<currency>MUR</currency></account_balance><account_balance><currency>USD</currency>"
                + "</account_balance></balances></result>";
        NodeList rows = XmlUtilities.getNodeListByXPath(v1, "/result/balances/account_balance");
        assertEquals(Arrays.asList("MUR", "USD"), XmlUtilities.getValueInNodeListByXpath(rows, "currency"));
        assertEquals(Arrays.asList("10.00"), XmlUtilities.getValueInNodeListByXpath(rows, "amount"));
    }

    /** Status words are matched as lower-case text ("63c2"); a PIN or AID that is not whole hex bytes is refused. */
    @Test
    public void hexIsWrittenLowerCaseAndOnlyWholeHexBytesAreRead() {
        assertEquals("63c2a0", HexUtilities.byteArrayToHexString(HexUtilities.hexStringToByteArray("63C2a0")));
        assertNull(HexUtilities.hexStringToByteArray("63c"));
        assertNull(HexUtilities.hexStringToByteArray("313233343536303g"));
    }

    @Test
    public void tlvElementsAreReadWithTheirBerLengthsAndCutOffDataIsRefused() throws Exception {
        final List<String> seen = new ArrayList<String>();
        TLVHandler record = new TLVHandler() {
            @Override
            public void parseTag(byte tag, int length, byte[] content, int offset) {
                seen.add(String.format("%02X:%d@%d", tag, length, offset));
            }

            @Override
            public void parseTag(short tag, int length, byte[] content, int offset) {
                seen.add(String.format("%04X:%d@%d", tag, length, offset));
            }
        };
        byte[] data = HexUtilities.hexStringToByteArray("4F81C8" + zeros(200) + "9F7082012C" + zeros(300) + "5A00");
        TLVParser.parseTLV(data, 0, data.length, record);
        assertEquals(Arrays.asList("4F:200@3", "9F70:300@208", "5A:0@510"), seen);

        // a card's answer is parsed without its status word, which no element may run into
        for (String cut : new String[] { "5A030102", "9F" }) {
            byte[] answer = HexUtilities.hexStringToByteArray(cut + "9000");
            try {
                TLVParser.parseTLV(answer, 0, answer.length - 2, record);
                fail(cut + " was read");
            } catch (ParsingException expected) {
                // the element is cut off
            }
        }
    }

    private static String zeros(int bytes) {
        return new String(new char[2 * bytes]).replace('\0', '0');
    }
}
