package com.sylatix.payment;

import com.sylatix.secureelement.CardException;
import com.sylatix.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** This class represents the Mastercard Transaction Record
 *  Versions 1 and 1.01 of log entry correspond to a log record of 22 bytes and 23 bytes repectively
 *  Version 1.01 carries the transaction mode.  
 */
public class TransactionRecord {

	/* Log format version 1.0 */
	private static final int CRYPTO_DATA_OFFSET = 0x00;
	/**
	 * Offsets: amount at 1 to 6, currency at 7 to 8, date at 9 to 11, counter at 12 to 13 and
	 * verification result at 14 to 19. Bytes 20 and 21 are not read.
	 */
	private static final int AMOUNT_DATA_OFFSET = 0x01;
	private static final int CURRENCY_DATA_OFFSET = 0x07;
	private static final int DATE_DATA_OFFSET = 0x09;
	private static final int COUNTER_DATA_OFFSET = 0x0C;
	private static final int RESULT_DATA_OFFSET = 0x0E;
	/* Log format version 1.01 */
	private static final int TRANSACTION_MODE_OFFSET = 0x16;

	/**
	 * The mode offset 0x16 is 22, so the transaction mode is the extra 23rd byte of a version 1.01
	 * record.
	 */
	public static final int LENGTH_LOG_V1_0 = 22;
	public static final int LENGTH_LOG_V1_0_1 = 23;

	protected byte cryptoInfoData;
	protected String transactionAmout;
	protected String currencySymbol;
	protected Date transactionDate;
	protected int applicationTransactionCounter;
	protected CardVerificationResult cardVerificationResult;
	protected byte trx_mode;

	protected TransactionRecord() {
	}

	/**
	 * constructor for transaction record, provided multiple version number supported for format V 1.0 and v1.01
	 * @param trx_data raw transaction record
	 * @throws CardException in case of unsupported transaction  record length, see {@link #LENGTH_LOG_V1_0} and {@link #LENGTH_LOG_V1_0_1}, or of an unparsable date
	 */
	public TransactionRecord(byte[] trx_data) throws CardException {
		// The length must match exactly, so a record of any other size, including one with
		// trailing bytes, is rejected.
		if (trx_data.length != LENGTH_LOG_V1_0 && trx_data.length != LENGTH_LOG_V1_0_1) {
			throw new CardException();
		}
		cryptoInfoData = trx_data[CRYPTO_DATA_OFFSET];
		transactionAmout = Utils.BCDAmountarrayToString(trx_data, AMOUNT_DATA_OFFSET, 6);
		currencySymbol = CurrencyTable.getCurrency(Utils.readShort(trx_data, CURRENCY_DATA_OFFSET));
		// The hex digits of the three date bytes are parsed as yyMMdd. SimpleDateFormat is lenient
		// by default, so out-of-range month or day digits roll over instead of throwing. The
		// pattern "yy" places the year within a window around the current date.
		DateFormat df = new SimpleDateFormat("yyMMdd");
		byte[] shortDate = new byte[3];
		System.arraycopy(trx_data, DATE_DATA_OFFSET, shortDate, 0, 3);
		Date tmpDate;
		try {
			tmpDate = df.parse(Utils.getAsHexString(shortDate));
		} catch (ParseException e) {
			throw new CardException();
		}
		transactionDate = tmpDate;
		applicationTransactionCounter = Utils.readShort(trx_data, COUNTER_DATA_OFFSET);
		cardVerificationResult = new CardVerificationResult(trx_data, RESULT_DATA_OFFSET, 6);
		// trx_mode stays 0 for 22-byte records.
		if (trx_data.length == LENGTH_LOG_V1_0_1) {
			trx_mode = trx_data[TRANSACTION_MODE_OFFSET];
		}
	}

	/**
	 * Retrieve the cryptogram information data
	 * @return crypto info data
	 */
	public byte getCryptoInfoData() {
		return cryptoInfoData;
	}

	/**
	 * Retrieve transaction amount
	 * @return transaction amount
	 */
	public String getTransactionAmout() {
		return transactionAmout;
	}

	/**
	 * retrieve currency symbol
	 * @return currency symbol of the transaction currency code
	 */
	public String getCurrencySymbol() {
		return currencySymbol;
	}

	/**
	 * Retrieve transaction date
	 * @return transaction date
	 */
	public Date getTransactionDate() {
		return transactionDate;
	}

	/**
	 * retrieve application transaction counter
	 * @return transaction counter
	 */
	public int getApplicationTransactionCounter() {
		return applicationTransactionCounter;
	}

	/**
	 * Retrieve Card verification result
	 * @return card verification result
	 */
	public CardVerificationResult getCardVerificationResult() {
		return cardVerificationResult;
	}
}
