/*
 * Drives a mobile payment applet on a secure element: it reads the applet's timeouts, security
 * word, option flags, expiry date and card-layout data once when it is built, then offers PIN
 * checks and changes, reset commands, transaction-log reads and option writes. Every card call
 * goes through exchangeData or getData, and each reply is judged by its last two bytes, the ISO
 * 7816 status word, where 0x9000 means success. Most public methods disconnect in a finally block,
 * so each one is a self-contained session. State is shared across calls: the no-PIN and PIN-gated
 * layout objects and two timers. One timer is shared by PIN, acknowledgement and dual-tap
 * countdowns; the other restores the no-PIN layout when it expires.
 */
package com.sylatix.payment.impl;

import com.sylatix.bytes.ByteArray;
import com.sylatix.bytes.ByteArrayFactory;
import com.sylatix.configuration.PropertiesManager;
import com.sylatix.payment.CardHolderConfigurableOptions;
import com.sylatix.payment.IncorrectPinException;
import com.sylatix.payment.InvalidPinException;
import com.sylatix.payment.IssuerConfigurableOptions;
import com.sylatix.payment.MCII;
import com.sylatix.payment.MobilePaypassV1;
import com.sylatix.payment.PinBlockedException;
import com.sylatix.payment.TimeoutListener;
import com.sylatix.payment.TransactionRecord;
import com.sylatix.payment.cld.CLD;
import com.sylatix.payment.cld.CardSide;
import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.CardletNotFoundException;
import com.sylatix.secureelement.CardletSecurityException;
import com.sylatix.secureelement.SecureElementConnexion;
import com.sylatix.timers.TimerAPICallBack;
import com.sylatix.timers.TimerFactory;
import com.sylatix.timers.TimerInterface;
import com.sylatix.utils.Date;
import com.sylatix.utils.ListFactory;
import com.sylatix.utils.Utils;
import com.sylatix.utils.apdu.emv.GetDataApdu;
import com.sylatix.utils.apdu.emv.GetProcessingOptions;
import com.sylatix.utils.apdu.emv.OfflineChangePINApdu;
import com.sylatix.utils.apdu.emv.PutData80Apdu;
import com.sylatix.utils.apdu.emv.SetResetParamApdu;
import com.sylatix.utils.apdu.mchip.ActivateManagmentModeApdu;
import com.sylatix.utils.apdu.mchip.ActivateRemotePaymentModeApdu;
import com.sylatix.utils.logs.Logger;
import com.sylatix.utils.logs.LoggerFactory;
import com.sylatix.utils.tlv.ParsingException;
import com.sylatix.utils.tlv.TLVHandler;
import com.sylatix.utils.tlv.TLVParser;

import java.util.List;

/**
 * Inherits the connection, FCI, name, state and applicationTimer from EMVApplicationImpl, and adds
 * the applet-specific tags, timers and cached card data.
 */
public class MobilePaypassV1Impl extends EMVApplicationImpl implements MobilePaypassV1 {
    /**
     * Bit tested in the byte at index 2 of the application-control reply to decide whether offline
     * PIN verification is supported.
     */
    private static final byte MASK_OFFLINE_CHV_SUPPORTED = 0x04;
    /**
     * Bit tested in the first value byte of the PIN-change-required reply; when it is set, the
     * constructor turns on isChangePinRequired.
     */
    private static final short MASK_PIN_CHANGE_REQUIRED = 0x01;
    /**
     * Short file identifiers passed to getRecord: 11 holds the transaction log and 2 holds the
     * record that carries the expiry date.
     */
    private static final byte TRANS_LOG_FILE_SFI = (byte) 11;
    private static final byte SFI_2 = (byte) 2;
    private static final int MCII_PARAM_LENGTH = 17;
    /**
     * Negative short tags become values of 0x100 or more after getData masks them with 0xFFFF, so
     * getData checks them as two-byte tags.
     */
    private static final short DUAL_TAP_RESET_TIMEOUT_TAG = (short) -8374;
    private static final short CVM_RESET_TIMEOUT_TAG = (short) -8371;
    private static final short ACK_RESET_TIMEOUT_TAG = (short) -8363;
    private static final short APPLICATION_CONTROL_MANAGEMENT = (short) 213;
    private static final short OFFLINE_CHANGE_PIN_REQUIRED = (short) -8353;
    private static final short SECURITY_WORD = (short) -8368;
    private static final short APPLICATION_EXPIRATION_DATE = (short) 24356;
    /**
     * Read once in the constructor from the SECURITY_WORD data object and returned as-is by
     * getSecurityWord; stays null if the constructor's reads stop early.
     */
    String securityWord;
    /**
     * Runs only the countdown started by getCLD with a PIN; on expiry it swaps back to the no-PIN
     * layout.
     */
    protected TimerInterface CLDTimer; // Timer for CLD
    /**
     * Countdown lengths passed to the timers. The public constructor reads them from the card and
     * the protected one sets each to 0x10.
     */
    private int cvm_reset_timeout, ack_reset_timeout, dual_tap_reset_timeout;
    private static final String DEFAULT_FRONT_BACKGROUND = "card_default_front";
    private static final String DEFAULT_BACK_BACKGROUND = "card_default_back";
    /**
     * Built from the single option byte the card returns during construction;
     * getIssuerConfigurableOptions hands back this cached copy and does not read the card again.
     */
    IssuerConfigurableOptions issuerOptions;
    /**
     * Stays null unless record 1 of SFI 2 returns success and carries a three-byte expiry value.
     */
    Date expiryDate;
    private boolean isChangePinRequired;
    Logger logger = LoggerFactory.getInstance().getLogger(this);
    protected TimerInterface dualTapTimer;
    /**
     * cld_no_pin is the layout read without a PIN and is never cleared here; cld is the layout
     * currently shown and may point at a PIN-gated copy until setCLDNoPin restores it.
     */
    protected CLD cld_no_pin, cld;

    /**
     * Builds the object and reads everything it caches in one session. Each read depends on the
     * previous ones succeeding, and the last step calls init.
     */
    public MobilePaypassV1Impl(String aid, SecureElementConnexion seSession)
            throws CardletNotFoundException, CardException, CardletSecurityException {
        super(aid, seSession);
        // Two separate timers let the PIN/ack/dual-tap countdown and the layout countdown run and
        // be cancelled independently.
        this.applicationTimer = TimerFactory.getInstance().getTimer(); // Timer use for check pin, set ack etc..
        this.CLDTimer = TimerFactory.getInstance().getTimer(); // Timer used for getCLD
        byte[] response;

        try {
            // Each timeout reply is laid out as a two-byte tag, a one-byte length and then the
            // value, so the value is read as a short at offset 3.
            response = getData(CVM_RESET_TIMEOUT_TAG, false); // Get CVM timeout from card
            cvm_reset_timeout = Utils.readShort(response, 3);
            response = getData(ACK_RESET_TIMEOUT_TAG, false); // Get ack timeout from card
            ack_reset_timeout = Utils.readShort(response, 3);
            response = getData(DUAL_TAP_RESET_TIMEOUT_TAG, false); // Get dual tap timeout from card
            dual_tap_reset_timeout = Utils.readShort(response, 3);
            response = getData(SECURITY_WORD, false); // Get Security words from card (read from card)
            // The length byte at index 2 gives the number of word bytes after it; for a length of
            // 5, the bytes at indexes 3 to 7 become the string.
            int wordLenght = response[2];
            securityWord = new String(response, 3, wordLenght);
            // reset the card Ack|CVM
            performReset((short) 0x03, false);

            // read the PIN try counter from card and ignore its value
            getPinTryCounter(false);

            // Get issuer configurable options
            response = getData(MCHIP_CVM_ISSUER_OPTIONS_TAG, false);
            // The issuer option must be exactly one byte and the read must end with 0x9000;
            // otherwise the constructor stops here through the caught CardException.
            if (response[2] != 1
                    || Utils.readShort(response, response.length - 2) != (short) 0x9000) {
                throw new CardException();
            }
            this.issuerOptions = new IssuerConfigurableOptions(response[3]);// Get issuer options from card
            // Check Pin changed required
            response = getData(OFFLINE_CHANGE_PIN_REQUIRED, false); // Get flag for pin change
            if ((response[3] & MASK_PIN_CHANGE_REQUIRED) == MASK_PIN_CHANGE_REQUIRED) {
                setChangePinRequired(true);
            }

            response = getData(APPLICATION_CONTROL_MANAGEMENT, false);
            if ((response[2] & MASK_OFFLINE_CHV_SUPPORTED) == MASK_OFFLINE_CHV_SUPPORTED) {
                this.state.setCHVSupported(true);
            } else {
                this.state.setCHVSupported(false);
            }

            // With the property enabled, remote payment mode is switched on before the expiry
            // record is read and management mode is switched on right after it. The card calls run
            // in that order.
            if (PropertiesManager.getInstance().isMasterPassEnabled()) {
                //Remote mode changes for Master Pass Project
                ActivateRemotePaymentModeApdu activateRemoteApdu = new ActivateRemotePaymentModeApdu();
                exchangeData(activateRemoteApdu.getBytes());
            }
            //Read Expiry date
            response = getRecord((byte) 1, SFI_2);
            ActivateManagmentModeApdu activateManagementModeApdu = null;
            if (PropertiesManager.getInstance().isMasterPassEnabled()) {
                //Management Mode changes for Master Pass Project
                activateManagementModeApdu = new ActivateManagmentModeApdu();
                exchangeData(activateManagementModeApdu.getBytes());
            }


            if (Utils.readShort(response, response.length - 2) == (short) 0x9000) {
                // findTag gives the position of the two-byte expiry tag; moving past it by 2 lands
                // on the length byte.
                int tagPosition = Utils.findTag(APPLICATION_EXPIRATION_DATE, response, 0, response.length) + 2;//2 for tag (1) and length (1)
                int length = response[tagPosition++];//1 for length = 3
                if (length == 3) {
                    // Each byte is read as packed decimal by turning it into two hex digits and
                    // parsing them as a base-10 number, so a byte of 0x07 becomes the text "07"
                    // and then the value 7. The three bytes are read in the order year, month,
                    // day.
                    int year = Integer.parseInt(Utils.getAsHexString(response, tagPosition++, 1));
                    int month = Integer.parseInt(Utils.getAsHexString(response, tagPosition++, 1));
                    int date = Integer.parseInt(Utils.getAsHexString(response, tagPosition++, 1));
                    this.expiryDate = new Date(year, month, date);
                }
            }
            //set the CLD data now

            cld_no_pin = readCLD(false); // Load card side data without PIN
            this.cld = cld_no_pin;
            // init is an overridable hook; it runs only when every read above succeeded.
            this.init();
        } catch (CardException ex) {
        } // No need to inform to user

        catch (CardletSecurityException ex) {
        } // No need to inform to user

        catch (ArrayIndexOutOfBoundsException ex) {
        } finally {
            disconnect();
        }
    }

    /**
     * Builds the object without talking to the card: it passes the disconnect choice to the
     * superclass and gives all three timeouts the default 0x10.
     */
    protected MobilePaypassV1Impl(String aid, SecureElementConnexion seSession,
                                  boolean disconnect) throws CardletNotFoundException,
            CardException, CardletSecurityException {
        super(aid, seSession, disconnect);
        this.applicationTimer = TimerFactory.getInstance().getTimer(); // Timer use for check pin, set ack etc..
        this.CLDTimer = TimerFactory.getInstance().getTimer(); // Timer used for getCLD
        cvm_reset_timeout = 0x10;
        ack_reset_timeout = 0x10;
        dual_tap_reset_timeout = 0x10;

    }

    /**
     * Fallback layout used when the card's layout data can't be parsed or read. It keeps the front
     * side a new CLD already has, adds a back side built with the value 2, and gives each side a
     * named default background.
     */
    private static CLD defaultCLD() {
        CLD cld_no_pin = new CLD();
        CardSide side = cld_no_pin.getFrontSide();
        side.getCardBackground().setBackgroundParams((byte) 0x4,
                DEFAULT_FRONT_BACKGROUND.getBytes());
        side = new CardSide((byte) 2);
        side.getCardBackground().setBackgroundParams((byte) 0x4,
                DEFAULT_BACK_BACKGROUND.getBytes());
        cld_no_pin.setBackSide(side);
        return cld_no_pin;
    }

    /**
     * Reads the MCII data object and wraps its value bytes. The length byte at index 2 says how
     * many bytes to copy from index 3, and the connection is closed only when disconnect is true.
     */
    public MCII getMCII(boolean disconnect) throws CardException, CardletNotFoundException,
            CardletSecurityException {
        try {
            byte[] response = getData(MCII_DATA_TAG, false); // Get MCII data
            byte length = response[2];
            byte[] mciiData = new byte[length];
            System.arraycopy(response, 3, mciiData, 0, length);
            return new MCII(mciiData);
        } finally {
            if (disconnect) {
                disconnect();
            }
        }
    }

    /**
     * Sends GET DATA for one tag and rejects the reply unless it echoes that tag. It returns the
     * whole reply, status word included, so callers read their own offsets.
     */
    @Override
    public byte[] getData(short tagList, boolean disconnect) throws CardException, CardletNotFoundException,
            CardletSecurityException {

        GetDataApdu apdu = new GetDataApdu(tagList);
        byte[] response;
        try {
            logger.e("MobilePaypassV1Impl, getData  before exchangeData");
            response = exchangeData(apdu.getBytes());
            logger.e("MobilePaypassV1Impl, getData  after exchangeData");
            // Check the returned tag (two bytes for tags above 0xFF)
            if ((tagList & 0xFFFF) >= 0x100) {
                if (Utils.readShort(response, 0) != tagList) {
                    throw new CardException();
                }
            } else {
                if (response[0] != (byte) tagList) {
                    throw new CardException();
                }
            }
            return response;
        } finally {
            if (disconnect) {
                disconnect();
            }
        }
    }

    /**
     * Lazily loads the layout and resets the CVM afterwards. Any failure is replaced by the
     * default layout, so once a read is attempted the result is not null; the disconnect happens
     * only when a read was attempted.
     */
    public CLD getCLD() {
        if (this.cld == null) {
            try {
                this.cld = readCLD(true);
            } catch (Exception ex) {
                this.cld = defaultCLD();
            } finally {
                disconnect();
            }
        }
        return this.cld;
    }

    public byte[] getOfflineCounterBalance1() throws CardException,
            CardletNotFoundException, CardletSecurityException {
        return getData(OFFLINE_COUNTER_BALANCE_1); // Get offline balance from card
    }

    public byte[] getOfflineCounterBalance2() throws CardException, CardletNotFoundException,
            CardletSecurityException {
        return getData(OFFLINE_COUNTER_BALANCE_2); // Get offline balance from card
    }

    public byte[] getOfflineAccumulatorBalance1() throws CardException,
            CardletNotFoundException, CardletSecurityException {
        return getData(OFFLINE_ACCUMULATOR_BALANCE_1); // Get offline balance from card
    }

    public byte[] getOfflineAccumulatorBalance2() throws CardException,
            CardletNotFoundException, CardletSecurityException {
        return getData(OFFLINE_ACCUMULATOR_BALANCE_2); // Get offline balance from card
    }

    /**
     * Switches the applet into remote payment mode and checks the two trailing status bytes. Both
     * applet-level exceptions are turned into CardException so callers deal with one type, and the
     * connection is left open.
     */
    public void activateRemotePaymentMode() throws CardException {
        // Send APDU for activating remote mode
        ActivateRemotePaymentModeApdu apdu = new ActivateRemotePaymentModeApdu();
        try {
            byte[] response = exchangeData(apdu.getBytes()
            );
            if (response[response.length - 2] != (byte) 0x90 || response[response.length - 1] != (byte) 0x00) {
                throw new CardException();
            }
        } catch (CardletSecurityException ex) {
            throw new CardException();
        } catch (CardletNotFoundException ex) {
            throw new CardException();
        }
    }

    @Override
    public void activateManagmentMode() throws CardException {
    }

    /**
     * Reads the PIN-gated layout. The PIN is checked first, then the layout is read with a CVM
     * reset, then the timer is started for cvm_reset_timeout. When the countdown ends, the layout
     * falls back to the no-PIN copy before the listener is told.
     */
    public CLD getCLD(byte[] pinBLOCK, boolean isEncrypted, final TimeoutListener timeoutListener)
            throws CardletSecurityException, CardException,
            CardletNotFoundException, InvalidPinException,
            IncorrectPinException, PinBlockedException {
        try {
            comparePinValues(pinBLOCK, isEncrypted, false);
            // The PIN bytes are wiped only after a successful compare, because comparePinValues
            // throws on a wrong or blocked PIN before this line runs.
            Utils.clearByteArray(pinBLOCK);
            this.cld = readCLD(true);
            CLDTimer.startTimer(cvm_reset_timeout, new TimerAPICallBack() {
                public void processCallBack(boolean isTimedOut) {
                    // Setting the cld as CLD not used
                    setCLDNoPin();
                    // The listener is called with no null check, so callers of this method must
                    // pass a listener.
                    timeoutListener.timeOutEvent(isTimedOut);
                }

                public void tick(int ticks) {
                    timeoutListener.tick(ticks);
                }
            });
            return this.cld;
        } finally {
            disconnect();
        }

    }

    /**
     * Reads the CLD data from a card
     *
     * @throws CardletNotFoundException
     */
    private CLD readCLD(boolean resetCVM) throws CardException, CardletNotFoundException, CardletSecurityException {
        // Sending apdu to get the CLD
        CLD cld = null;
        try {
            // The status word is taken from the last two reply bytes; only the bytes before it are
            // given to the CLD parser.
            byte response[] = getData(CLD_TAG, false);
            short statusWord = Utils.readShort(response, response.length - 2);
            if (statusWord == (short) 0x9000) {
                try {
                    cld = new CLD(response, 0, (response.length - 2));
                } catch (ParsingException ex) {
                    // Data the card accepts but that can't be parsed is turned into the default
                    // layout instead of an error.
                    cld = defaultCLD();
                }
            } else if (statusWord == (short) 0x6985) {
                throw new CardException();
            } else if (statusWord == (short) 0x6A88) {
                throw new CardletNotFoundException();
            } else {
                throw new CardException();
            }
        } finally {
            // The CVM reset runs in finally, so it is sent even when reading or parsing the layout
            // fails. It keeps the connection open for the caller to close.
            if (resetCVM) {
                resetCvm(false); // reset CVM
            }
        }

        return cld;
    }

    /**
     * Collects the transaction log from record 1 upward until the card stops returning success.
     * With resetCVM set, only record 1 is read. For example, if records 1 to 3 succeed and record
     * 4 returns a status other than the two listed, the list holds three records.
     */
    public List getTransactionLog(boolean resetCVM, boolean disconnect)
            throws CardletSecurityException, CardException,
            CardletNotFoundException {
        List transactionLog = ListFactory.getInstance().getList();
        byte[] response; // will contain all record data
        byte recordNumber = 1; // record number in each loop pass
        try {
            do {
                response = getRecord(recordNumber, TRANS_LOG_FILE_SFI);
                short status = Utils.readShort(
                        response,
                        response.length - 2);

                if (status == (short) 0x9000) {
                    TransactionRecord transRecord = new TransactionRecord(response);
                    transactionLog.add(transRecord);
                } else {
                    // These two statuses mean the log file itself can't be read, so they fail the
                    // whole call; any other non-success status just ends the log.
                    if (status == (short) 0x6A82 || status == (short) 0x6A86) {
                        throw new CardException();
                    }
                    break;
                }
                if (recordNumber == 1 && resetCVM) {
                    break;
                }
                recordNumber++; // increment number of records
            }
            while (true);
            return transactionLog;
        } finally {
            if (disconnect) {
                disconnect();
            }
        }
    }

    /**
     * Checks the PIN and, when a listener is given, starts the shared application timer for
     * cvm_reset_timeout. The PIN block is wiped in every case, and the connection is left open.
     */
    public void verifyPin(byte[] pinBlock, boolean isEncrypted,
                          final TimeoutListener listener, boolean resetCvm)
            throws CardletSecurityException, CardletNotFoundException,
            InvalidPinException, IncorrectPinException, CardException, PinBlockedException
    {
        try {
            comparePinValues(pinBlock, isEncrypted, resetCvm);
            if (listener != null) {
                this.applicationTimer.startTimer(cvm_reset_timeout, new TimerAPICallBack() {
                    public void processCallBack(boolean isTimedOut) {
                        listener.timeOutEvent(isTimedOut);
                    }

                    public void tick(int ticks) {
                        listener.tick(ticks);
                    }
                });
            }
        } finally {
            if (pinBlock != null) {
                Utils.clearByteArray(pinBlock);
            }
        }
    }

    /**
     * Checks the PIN and then clears both the acknowledgement and the CVM state; the reset call
     * also disconnects.
     */
    public void checkPin(byte[] pinBlock, boolean isEncrypted)
            throws CardletSecurityException, CardException, CardletNotFoundException, InvalidPinException, IncorrectPinException, PinBlockedException {
        try {
            comparePinValues(pinBlock, isEncrypted, false);
            resetAckCvm();
        } finally {
            if (pinBlock != null) {
                Utils.clearByteArray(pinBlock);
            }
        }
    }

    /**
     * Asks for processing options, which must succeed first, then sends the change-PIN command
     * with the given block as its second argument and null as its first. Error statuses are mapped
     * to the PIN exceptions. The block and the APDU buffer are wiped and the session closed
     * whatever happens.
     */
    public void unblockPin(byte[] pinBlock) throws InvalidPinException, CardException,
            CardletSecurityException, CardletNotFoundException, IncorrectPinException, PinBlockedException {
        OfflineChangePINApdu apdu = null;
        try {
            byte response[] = exchangeData(new GetProcessingOptions().getBytes());
            short status = Utils.readShort(response, response.length - 2);
            if (status != (short) 0x9000) {
                throw new CardException();
            }
            apdu = new OfflineChangePINApdu(null, pinBlock);
            response = exchangeData(apdu.getBytes());
            status = Utils.readShort(response, response.length - 2);
            if (status != (short) 0x9000) {
                if (status == (short) 0x6982) {
                    throw new IncorrectPinException();
                } else if (status == (short) 0x6A83) {
                    throw new PinBlockedException();
                } else if (status == (short) 0x6984 || status == (short) 0x6985) {
                    throw new InvalidPinException();
                } else {
                    // A status not listed above is raised as IllegalArgumentException, not
                    // CardException.
                    throw new IllegalArgumentException();
                }
            }
        } finally {
            Utils.clearByteArray(pinBlock);
            if (apdu != null) {
                apdu.clear();
            }
            disconnect();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.sylatix.payment.MobilePaypassV1#unblockPin(byte[], byte[])
     */

    public void unblockPin(byte[] newPinBlock, byte[] confirmpinblock) throws IncorrectPinException,
            CardException {
        OfflineChangePINApdu apdu = null;
        try {
            // Get processing options is required before the PIN change
            GetProcessingOptions getPO = new GetProcessingOptions();

            apdu = null;
            byte[] response = exchangeData(getPO.getBytes());
            short statusWord = Utils.readShort(response, response.length - 2);
            if (statusWord != (short) 0x9000) {
                throw new CardException();
            }
            apdu = new OfflineChangePINApdu(
                    confirmpinblock, newPinBlock);
            response = exchangeData(apdu.getBytes());
            statusWord = Utils.readShort(response, response.length - 2);
            if (statusWord != (short) 0x9000) {
                if (statusWord == (short) 0x6982) {
                    throw new IncorrectPinException();
                } else {
                    throw new CardException();
                }
            }
        } catch (Exception ex) {
            // The exact class is compared, so a subclass of IncorrectPinException would also be
            // turned into CardException.
            if (ex.getClass() != IncorrectPinException.class) {
                throw new CardException();
            } else {
                throw new IncorrectPinException();
            }
        } finally {
            Utils.clearByteArray(newPinBlock);
            Utils.clearByteArray(confirmpinblock);
            if (apdu != null) {
                apdu.clear();
            }
            disconnect();
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see com.sylatix.payment.MobilePaypassV1#changeOfflinePin(byte[], boolean, byte[])
     */
    public void changeOfflinePin(byte[] oldPinBlock, boolean isEncrypted,
                                 byte[] newPinBlock) throws CardletSecurityException, CardException,
            InvalidPinException, IncorrectPinException, PinBlockedException,
            CardletNotFoundException {
        OfflineChangePINApdu apdu = null;
        try {
            // Get processing options required before changing pin
            byte[] response = exchangeData(new GetProcessingOptions().getBytes());
            short statusWord = Utils.readShort(response, response.length - 2);
            if (statusWord != (short) 0x9000) {
                throw new CardException();
            }
            comparePinValues(oldPinBlock, isEncrypted, false);
            // Check if UI doing nice job by restricting user from going wrong
            // values of PIN
            if (newPinBlock.length < 4 || newPinBlock.length > 12) {
                throw new InvalidPinException();
            }
            apdu = new OfflineChangePINApdu(newPinBlock, null);
            response = exchangeData(apdu.getBytes());

            // Reads the first two reply bytes, which matches the status word only when the reply
            // has no data before it. For a reply of 63 C2, the masked value equals 0x63C0 and the
            // low nibble gives 2, which is passed on as the number of tries.
            if ((Utils.readShort(response, 0) & 0xfff0) == 0x63C0) {
                int tries = Utils.readShort(response, 0) & 0x000F;
                throw new IncorrectPinException(tries);
            }
            statusWord = Utils.readShort(response, response.length - 2);

            if (statusWord != (short) 0x9000) {
                if (statusWord == (short) 0x6700 || statusWord == (short)
                        0x6A86) {
                    throw new IllegalArgumentException();
                } else if (statusWord == (short) 0x6A83) {
                    throw new PinBlockedException();// need to notify user that his pin blocked
                } else if (statusWord == (short) 0x6984) {
                    throw new InvalidPinException();
                } else {
                    throw new CardException();
                }
            }
        } finally {
            // Reset ack, CVM and transaction
            resetAckCvmTrans(false);
            Utils.clearByteArray(oldPinBlock);
            Utils.clearByteArray(newPinBlock);
            if (apdu != null) {
                apdu.clear();
            }
            disconnect();
        }
    }

    /**
     * The reset methods send SET/RESET PARAM with flag values that combine: 0x0003 is 0x0001
     * together with 0x0002, and 0x0004 is sent on its own.
     */
    public void resetAck() throws SecurityException, CardException, CardletNotFoundException,
            CardletSecurityException {
        performReset((short) 0X0001, true);
    }

    public void resetCvm(boolean disconnect) throws CardletSecurityException, CardException,
            CardletNotFoundException {
        performReset((short) 0X0002, disconnect);
    }

    public void resetAckCvm() throws CardletSecurityException, CardException, CardletNotFoundException {
        performReset((short) 0X0003, true);
    }

    public void resetTrans() throws CardletSecurityException, CardException, CardletNotFoundException {
        performReset((short) 0X0004, true);
    }

    /**
     * Sends two commands in a row; the first keeps the connection open so that the second can
     * follow, and only the second honours disconnect.
     */
    public void resetAckCvmTrans(boolean disconnect) throws CardletSecurityException, CardException,
            CardletNotFoundException {
        performReset((short) 0X0003, false);
        performReset((short) 0X0004, disconnect);
    }

    /**
     * Clears the current layout only when it is a separate PIN-gated copy, so the shared no-PIN
     * object is never wiped, then points cld back at it.
     */
    public void setCLDNoPin() {
        if (cld != cld_no_pin) {
            cld.clear();
        }
        cld = cld_no_pin;
    }

    /**
     * Only the three statuses listed below are treated as failures; any other status, success or
     * not, returns normally.
     */
    private void performReset(short flags, boolean disconnect) throws CardException, CardletSecurityException,
            CardletNotFoundException {
        // send apdu
        SetResetParamApdu resetParam = new SetResetParamApdu(flags);
        try {
            byte[] response = exchangeData(resetParam.getBytes());
            short status = Utils.readShort(response, response.length - 2);
            // Wrong length, conditions not satisfied or incorrect parameters
            if (status == (short) 0x6700 || status == (short) 0x6985 || status == (short) 0x6A86) {
                throw new CardException();
            }

        } finally {
            if (disconnect) {
                disconnect();
            }
        }
    }

    /**
     * Reads the cardholder option byte. The reply must carry exactly one value byte and end in
     * success, and the session is closed even on failure.
     */
    public CardHolderConfigurableOptions getCardHolderConfigurableOptions()
            throws CardletSecurityException, CardException,
            CardletNotFoundException {
        CardHolderConfigurableOptions option = null;
        try {
            byte response[] = getData(MCHIP_CVM_CARDHOLDER_OPTIONS_TAG, false);
            if (response[2] != 1 || Utils.readShort(response, response.length - 2) != (short) 0x9000) {
                throw new CardException();
            }
            option = new CardHolderConfigurableOptions(response[3]);
        } finally {
            disconnect();
        }
        return option;
    }

    public IssuerConfigurableOptions getIssuerConfigurableOptions() {
        return this.issuerOptions;
    }

    /**
     * Processing options must succeed before the challenge is requested from the superclass.
     * Nothing here disconnects, so the session stays open for the caller.
     */
    public byte[] getChallengeAndProcessing() throws CardException,
            CardletSecurityException, CardletNotFoundException {
        byte[] response = exchangeData(new GetProcessingOptions().getBytes());
        short retStatus = Utils.readShort(response,
                response.length - 2);
        if (retStatus != (short) 0x9000) {
            throw new CardException();
        }
        return super.getChallenge();
    }

    /**
     * Writes one cardholder option byte to two tags in turn, the M/Chip one and then the magstripe
     * one. A failure on the first write stops before the second is sent.
     */
    public void setConfigurableCardOptions(CardHolderConfigurableOptions options, byte[] pin,
                                           boolean isEncrypted) throws CardletSecurityException, InvalidPinException,
            IncorrectPinException, CardException, PinBlockedException,
            CardletNotFoundException {
        byte[] data = null;
        try {
            if (!isEncrypted) { // processing options are fetched only when the PIN is not encrypted
                data = exchangeData(new GetProcessingOptions().getBytes());
                short status = Utils.readShort(data, data.length - 2);
                if (status != (short) 0x9000) {
                    throw new CardException();
                }
            }
            // The PIN is checked only when the applet reported offline PIN support during
            // construction; otherwise the options are written without it.
            if (state.isCHVSupported())
            {
                comparePinValues(pin, isEncrypted, false);
            }
            byte[] smartTapDataFlag = new byte[1];
            smartTapDataFlag[0] = options.getAsByte();
            ByteArray cardOptions = ByteArrayFactory.getInstance().getByteArray(smartTapDataFlag, 1);
            PutData80Apdu apdu = new PutData80Apdu(MCHIP_CVM_CARDHOLDER_OPTIONS_TAG, cardOptions);
            PutData80Apdu apdu1;
            byte[] response = exchangeData(apdu.getBytes());
            short status = Utils.readShort(response, response.length - 2);
            if (status != (short) 0x9000) {
                if (status == (short) 0x6700 || status == (short) 0x6A88) {
                    throw new IllegalArgumentException();
                }
                throw new CardException();
            }
            apdu1 = new PutData80Apdu(MAGSTRIPE_CVM_CARDHOLDER_OPTIONS_TAG, cardOptions);
            response = exchangeData(apdu1.getBytes());
            status = Utils.readShort(response, response.length - 2);
            if (status != (short) 0x9000) {
                if (status == (short) 0x6700 || status == (short) 0x6A88) {
                    throw new IllegalArgumentException();
                }
                throw new CardException();
            }
        } finally {
            if (pin != null) {
                Utils.clearByteArray(pin);
            }
            // The PIN is wiped and ack and CVM are reset even when an earlier step throws.
            // resetAckCvm itself disconnects, and disconnect is then called again.
            resetAckCvm();
            disconnect();
        }
    }

    /**
     * Sends SET/RESET PARAM with a zero flag, maps the listed statuses to
     * IllegalArgumentException, and then, when a listener is given, starts the shared timer for
     * ack_reset_timeout.
     */
    public void setAck(final TimeoutListener listener, boolean disconnect)
            throws CardletSecurityException, CardException,
            CardletNotFoundException {
        byte flag = (byte) 0X00;
        SetResetParamApdu apdu = new SetResetParamApdu((short) flag);
        try {
            byte[] response = exchangeData(apdu.getBytes());
            short status = Utils.readShort(response, response.length - 2);
            if (status != (short) 0x9000) {
                if (status == (short) 0x6700 || status == (short) 0x6985
                        || status == (short) 0x6A86) {
                    throw new IllegalArgumentException();
                }
                throw new CardException();
            }
            if (listener != null) {
                this.applicationTimer.startTimer(ack_reset_timeout, new TimerAPICallBack() {
                    public void processCallBack(boolean isTimedOut) {
                        listener.timeOutEvent(isTimedOut);
                    }

                    public void tick(int ticks) {
                        listener.tick(ticks);
                    }
                });
            }
        } finally {
            if (disconnect) {
                disconnect();
            }
        }
    }

    public int getCvm_reset_timeout() {
        return cvm_reset_timeout;
    }

    public int getAck_reset_timeout() {
        return ack_reset_timeout;
    }

    public int getDual_tap_reset_timeout() {
        return dual_tap_reset_timeout;
    }

    /**
     * Both cancel methods pass their flag straight to stopTimer; this one stops the shared
     * application timer and cancelCLDTimer stops only the layout timer.
     */
    public void cancelTimer(boolean cvmReset) {
        this.applicationTimer.stopTimer(cvmReset);

    }

    public void cancelCLDTimer(boolean cldReset) {
        this.CLDTimer.stopTimer(cldReset);
    }

    /**
     * Returns the application label read from the FCI, or "Mastercard" by default
     */
    public String getName() {
        // The label is worked out once and then cached in name. It starts as the default, so a
        // missing FCI, a missing label or a parse error all leave the default in place.
        if (name == null) {
            this.name = "Mastercard";
            if (fci == null) {
                return this.name;
            }
            try {
                // The scan starts at offset 2 to skip the outer template's tag and length. Only
                // the A5 template is looked into, and inside it the application label tag is
                // turned into the name.
                TLVParser.parseTLV(fci, 2, fci.length - 2, new TLVHandler() {

                    @Override
                    public void parseTag(byte curTag, int length, byte[] value, int offset) throws ParsingException {
                        if (curTag == (byte) 0xA5) {
                            TLVParser.parseTLV(value, offset, length, new TLVHandler() {


                                @Override
                                public void parseTag(byte curTag, int length, byte[] value, int offset) throws ParsingException {
                                    if (curTag == APPLICATION_LABEL_TAG) {
                                        MobilePaypassV1Impl.this.name = new String(value, offset, length);
                                    }

                                }

                                @Override
                                public void parseTag(short curTag, int length, byte[] value, int offset) throws ParsingException {
                                }
                            });
                        }
                    }

                    @Override
                    public void parseTag(short curTag, int length, byte[] value, int offset) throws ParsingException {
                    }
                });
            } catch (ParsingException e) {
                // no need to do anything.. Default is mastercard itself
                this.name = "Mastercard";
            }
        }

        return this.name;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.sylatix.payment.MobilePaypassV1#getSecurityWord()
     */
    public String getSecurityWord() {
        return securityWord;
    }

    public String toString() {
        // May trigger the one-time FCI parse in getName on its first call.
        return getName();
    }

    @Override
    public void startDualTapTimer(final TimeoutListener timeoutListener) {
        if (timeoutListener != null) {
            this.applicationTimer.startTimer(dual_tap_reset_timeout, new TimerAPICallBack() {
                public void processCallBack(boolean isTimedOut) {
                    timeoutListener.timeOutEvent(isTimedOut);
                }

                public void tick(int ticks) {
                    timeoutListener.tick(ticks);
                }
            });
        }
    }

    @Override
    public Date getExpiryDate() {
        return this.expiryDate;
    }

    @Override
    public boolean isOfflinePinChangeRequired() {
        return isChangePinRequired;
    }

    @Override
    public void setChangePinRequired(boolean required) {
        isChangePinRequired = required;
    }

    /**
     * Empty hook that the public constructor calls last, after every card read has succeeded; a
     * subclass can override it to run its own setup.
     */
    protected void init() throws CardletNotFoundException, CardletSecurityException, CardException {

    }
}
