package com.sylatix.utils.apdu.emv;

import com.sylatix.utils.apdu.CommandApdu;

/**
 * Reads a template of the PPSE: 80 CB P1 00 00. P1 01 reads the directory as the terminal sees it,
 * 04 the FCI with the PPSE mode.
 */
public class GetTemplateApdu extends CommandApdu {

	public GetTemplateApdu(byte p1) {
		super(0x80, 0xCB, p1, 0x00);
		setLe(0x00);
	}
}
