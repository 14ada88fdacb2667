package com.sylatix.utils.apdu.mchip;

import com.sylatix.utils.apdu.CommandApdu;

/**
 * Puts the application back in management mode: 80 1C 00 00.
 */
public class ActivateManagmentModeApdu extends CommandApdu {

	public ActivateManagmentModeApdu() {
		super(0x80, 0x1C, 0x00, 0x00);
	}
}
