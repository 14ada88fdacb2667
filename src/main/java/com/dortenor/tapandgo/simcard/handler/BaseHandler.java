/*
 * Turns a BER-TLV byte buffer into a list of string arrays, one for each record the parser reads,
 * with each array holding the values found at the given tag paths in order.
 */
package com.dortenor.tapandgo.simcard.handler;

import com.calnelio.tsm.common.data.TLVParser;
import com.calnelio.tsm.common.data.structure.BERTLV;
import com.calnelio.tsm.common.data.structure.TLV;
import com.dortenor.common.utilities.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHandler {    
    public static List<String[]> parseTLVResult(byte[] data, String[] tagPaths) {
        List<String[]> resultList = new ArrayList<String[]>();

        TLV tlv = new BERTLV(data);
        // The loop ends only when the parser position reaches the buffer size, so it depends on
        // each getValues call moving that position forward; null results are dropped rather than
        // ending the loop.
        while(tlv.getPosition() < tlv.getSize()) {
            Log.v("testing", "parseTLVResult, getPosition(): " + tlv.getPosition());
            String[] resultData = TLVParser.getValues(tlv, tlv.getPosition(), tagPaths);
            if(resultData != null) {
                resultList.add(resultData);
            }
        }
        return resultList;
    }
}
