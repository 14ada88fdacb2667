package com.sylatix.utils.apdu.emv;

import com.sylatix.utils.apdu.CommandApdu;

/**
 * GET PROCESSING OPTIONS with an empty PDOL: 80 A8 00 00 02 83 00 00.
 */
public class GetProcessingOptions extends CommandApdu {

	public GetProcessingOptions() {
		super(0x80, 0xA8, 0x00, 0x00);
		setData(new byte[] { (byte) 0x83, 0x00 });
		setLe(0x00);
	}
}
