/*
 * Backs the receiving side of an offline person-to-person payment. It fetches the card's record
 * from the server. It also packs the IMSI and MSISDN into the nested TLV item that the sending
 * screen reads back.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.activity.PToPOfflineSendNfcActivity;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.utilities.TLVUtilities;

import java.nio.charset.Charset;
import java.util.AbstractMap;

import javax.inject.Inject;

public class PToPOfflineReceiveActivityManagerImpl extends AbstractActivityManagerImpl implements PToPOfflineReceiveActivityManager {

    @Inject
    public PToPOfflineReceiveActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public CardInfoResultV2 getMsisdn(String encryptedCardInfo) {
        return callPcGetCardInfoApi(encryptedCardInfo);
    }

    /**
     * A RECEIVER_DATA_TAG item holding the IMSI and MSISDN items, in US-ASCII; null when either is
     * missing or too long for one TLV item.
     */
    @Override
    public byte[] getCardSimDataByte(String imsi, String msisdn) {
        if (imsi == null || msisdn == null) {
            return null;
        }
        // Both inner items are built first and then joined. Their tags come from
        // PToPOfflineSendNfcActivity, so the sender parses the same layout.
        byte[] content = TLVUtilities.concatByteArrays(
                tlv(PToPOfflineSendNfcActivity.RECEIVER_DATA_IMSI_TAG, imsi.getBytes(Charset.forName("US-ASCII"))),
                tlv(PToPOfflineSendNfcActivity.RECEIVER_DATA_MSISDN_TAG, msisdn.getBytes(Charset.forName("US-ASCII"))));
        // A null from the join is passed on as null rather than being wrapped in the outer item.
        return content == null ? null : tlv(PToPOfflineSendNfcActivity.RECEIVER_DATA_TAG, content);
    }

    private static byte[] tlv(byte tag, byte[] value) {
        // Wraps the one tag and value in a map entry, the form composeTLVData takes.
        return TLVUtilities.composeTLVData(new AbstractMap.SimpleEntry<Byte, byte[]>(tag, value));
    }
}
