package com.sylatix.utils.apdu.emv;

import com.sylatix.bytes.ByteArray;
import com.sylatix.utils.apdu.CommandApdu;

/**
 * Writes a template of the PPSE: 80 DB P1 00, then Lc and the entry when there is one. P1 01
 * updates the directory, 03 overrides it for one transaction, 04 cancels the override and 05
 * deletes all entries.
 */
public class PutTemplateApdu extends CommandApdu {

	public PutTemplateApdu(byte p1, ByteArray entry) {
		super(0x80, 0xDB, p1, 0x00);
		if (entry != null) {
			appendData(entry, true);
		}
	}
}
