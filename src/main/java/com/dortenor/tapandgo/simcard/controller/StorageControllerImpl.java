/*
 * Stores smartcard-reader data and a PUK counter in a SIM applet as one record. The record is a
 * tag-0x61 TLV whose value holds a tag-0x01 TLV with the reader bytes and a tag-0x02 TLV with a
 * one-byte counter. writeData and readData each open a channel, send one APDU built by
 * StorageHandler, parse the reply and close the channel in finally. The higher-level methods read
 * the stored record before rewriting all of it, so updating one field keeps the other.
 */
package com.dortenor.tapandgo.simcard.controller;

import com.dortenor.common.utilities.HexUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.simcard.handler.StorageHandler;
import com.dortenor.tapandgo.utilities.Constants;
import com.dortenor.tapandgo.utilities.TLVUtilities;

import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class StorageControllerImpl extends AppletController implements StorageController {

    private static final String AID = "";
    private static final byte DATA_TAG = (byte) 0x61;
    private static final byte DATA_FOR_SMARTCARD_READER_TAG = (byte) 0x01;
    private static final byte DATA_PUK_COUNTER_TAG = (byte) 0x02;
    /**
     * Used as an array index, not as data: readPUKCounter takes the counter from byte 0 of the
     * tag-0x02 value.
     */
    private static final byte DATA_END_BYTE = (byte) 0x00;
    /**
     * The combined record is written at this offset and read back from it.
     */
    private static final String DATA_OFFSET = "0000";
    private static final String DATA_MAX_LENGTH_STRING = "";

    @Inject
    public StorageControllerImpl() {
    }

    /**
     * Returns true only when the command is composed, the channel opens, a reply arrives and
     * StorageHandler accepts it. Every other outcome gives false, including any exception, which
     * is caught and logged.
     */
    @Override
    public boolean writeData(String offset, String storeData) {

        boolean result = false;
        String commandString = StorageHandler.composeWriteCommand(offset, storeData);
        if (commandString != null) {
            try {

                if (establishChannel(AID)) {
                    String apduResponse = sendAPDU(commandString);

                    if (apduResponse != null) {
                        if (StorageHandler.handleWriteCommandResponse(apduResponse)) {
                            result = true;
                            Log.i("testing", "writeData: operation succeed");
                        } else {
                            Log.i("testing", "writeData: operation fail");
                        }
                    } else {
                        Log.e("testing", "writeData: error occured when running command");
                    }
                } else {
                    Log.e("testing", "writeData: establish channel fail");
                }
            } catch (Exception e) {
                Log.e("testing", "writeData: unexpected exception thrown", e);
            } finally {
                // Runs on every path inside the try, including when establishChannel returned
                // false.
                closeChannel();
            }
        } else {
            Log.e("testing", "writeData: error occured when placeing offset and storedata to command");
        }
        return result;
    }

    /**
     * Follows the same open, send, close sequence as writeData and returns the payload parsed by
     * StorageHandler. It returns null on any failure, including a caught exception.
     */
    @Override
    public String readData(String offset, String dataLength) {
        Log.d("testing", "readData, offSet: " + offset);
        Log.d("testing", "readData, datalength: " + dataLength);
        String result = null;
        String commandString = StorageHandler.composeReadCommand(offset, dataLength);
        if (commandString != null) {
            try {
                if (establishChannel(AID)) {
                    String apduResponse = sendAPDU(commandString);
                    if (apduResponse != null) {
                        result = StorageHandler.handleReadCommandReponse(apduResponse);
                        if (result != null) {
                            Log.i("testing", "readData: operation succeed");
                        } else {
                            Log.e("testing", "readData: operation fail");
                        }
                    } else {
                        Log.e("testing", "readData: error occured when running command");
                    }
                } else {
                    Log.e("testing", "readData: establish channel fail");
                }
            } catch (Exception e) {
                Log.e("testing", "readData: unexpected exception thrown", e);
            } finally {
                closeChannel();
            }
        } else {
            Log.e("testing", "readData: error occured when placeing offset and storelength to command");
        }
        return result;
    }

    @Override
    public Boolean writeDataForSmartcardReader(String readCardInfo) {
        Integer pukCounter = readPUKCounter();
        // If the counter cannot be read, Constants.PUK_RETRY_COUNT_LIMIT is written in its place,
        // so the reader data is still stored.
        return writeDataForSmartcardReaderAndPUKCounter(readCardInfo, pukCounter != null ? pukCounter : Constants.PUK_RETRY_COUNT_LIMIT);
    }

    @Override
    public Boolean writePUKCounter(int pukCounter) {
        String readerData = readDataForSmartcardReader();
        if (readerData != null) {
            return writeDataForSmartcardReaderAndPUKCounter(readerData, pukCounter);
        } else {
            Log.e("testing", "get PUK counter return null");
        }
        return null;
    }

    @Override
    public Boolean writeDataForSmartcardReaderAndPUKCounter(final String readCardInfo, int pukCounter) {

        // A null or empty string becomes an empty value, so the tag-0x01 entry is still composed,
        // with no bytes.
        byte[] smartcardReaderInfoByteArray = ((readCardInfo != null) && !readCardInfo.equals("")) ? HexUtilities.hexStringToByteArray(readCardInfo) : new byte[0];

        byte[] smartcardReaderTLV = composeTLVData(new AbstractMap.SimpleEntry<>(DATA_FOR_SMARTCARD_READER_TAG, smartcardReaderInfoByteArray));
        // The cast keeps only the low 8 bits. For example, 3 is stored as 0x03, but 256 would be
        // stored as 0x00.
        byte[] pukCounterTLV = composeTLVData(new AbstractMap.SimpleEntry<>(DATA_PUK_COUNTER_TAG, new byte[]{(byte) pukCounter}));

        if (smartcardReaderTLV != null && pukCounterTLV != null) {
            byte[] tag61ByteArray;

            // The inner TLVs are joined with the reader entry first and the counter second. For
            // example, TLVs of 5 and 3 bytes fill an 8-byte buffer, which becomes the value of tag
            // 0x61.
            ByteBuffer tag61ByteBuffer = ByteBuffer.allocate(smartcardReaderTLV.length + pukCounterTLV.length);
            tag61ByteBuffer.put(smartcardReaderTLV);
            tag61ByteBuffer.put(pukCounterTLV);
            tag61ByteArray = tag61ByteBuffer.array();

            byte[] composedTag61TLV = composeTLVData(new AbstractMap.SimpleEntry<>(DATA_TAG, tag61ByteArray));
            // The outer TLV is turned into hex text because writeData and StorageHandler work on
            // hex strings.
            return writeData(DATA_OFFSET, HexUtilities.byteArrayToHexString(composedTag61TLV));
        } else {
            Log.e("testing", "convert data to byte array return null");
        }

        return false;
    }


    @Override
    public String readDataForSmartcardReader() {
        // Reads the whole record and passes the outer tag 0x61 together with the inner tag 0x01 to
        // TLVUtilities to pick out the reader value.
        byte[] dataInTagFormat = HexUtilities.hexStringToByteArray(readData(DATA_OFFSET, DATA_MAX_LENGTH_STRING));
        byte[] dataForSmartcardReader = TLVUtilities.getTagValueFromData(dataInTagFormat, new byte[]{DATA_TAG, DATA_FOR_SMARTCARD_READER_TAG});
        return HexUtilities.byteArrayToHexString(dataForSmartcardReader);
    }

    @Override
    public Integer readPUKCounter() {
        byte[] dataInTagFormat = HexUtilities.hexStringToByteArray(readData(DATA_OFFSET, DATA_MAX_LENGTH_STRING));
        // Uses the same lookup as readDataForSmartcardReader, but with inner tag 0x02.
        byte[] pukCounterByteArray = TLVUtilities.getTagValueFromData(dataInTagFormat, new byte[]{DATA_TAG, DATA_PUK_COUNTER_TAG});
        if (pukCounterByteArray != null) {
            // Java bytes are signed, so a stored 0xFF would come back as -1.
            return (int) pukCounterByteArray[DATA_END_BYTE];
        } else {
            Log.e("testing", "readPUKCounter, result byte null");
        }
        return null;
    }

    @Override
    public byte[] composeTLVData(Map.Entry<Byte, byte[]> dataToConvert) {
        return TLVUtilities.composeTLVData(dataToConvert);
    }
}
