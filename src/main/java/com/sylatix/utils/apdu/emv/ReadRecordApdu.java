/*
 * Builds READ RECORD. P2 holds the SFI in bits 8-4 and 100 in bits 3-1, so SFI 1 gives 0x0C.
 */
package com.sylatix.utils.apdu.emv;

import com.sylatix.utils.apdu.CommandApdu;

/**
 * READ RECORD: 00 B2 record (SFI << 3 | 4) 00.
 */
public class ReadRecordApdu extends CommandApdu {

	public ReadRecordApdu(byte recordNumber, byte shortFileIdentifier) {
		super(0x00, 0xB2, recordNumber, (shortFileIdentifier << 3) | 0x04);
		setLe(0x00);
	}
}
