package com.sylatix.utils.apdu.emv;

import com.sylatix.bytes.ByteArray;
import com.sylatix.utils.apdu.CommandApdu;

/**
 * PUT DATA with class 80: 80 DA T1 T2 Lc value.
 */
public class PutData80Apdu extends CommandApdu {

	public PutData80Apdu(short tag, ByteArray value) {
		super(0x80, 0xDA, (tag >> 8) & 0xFF, tag & 0xFF);
		appendData(value, true);
	}
}
