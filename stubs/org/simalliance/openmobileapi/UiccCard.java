// Stand-in for the SIM card itself (a device): its applets and their state, behind the Open Mobile API stand-in.
package org.simalliance.openmobileapi;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * The SIM card of the phone, one per process. It holds three applets: the wallet PIN and storage
 * applet (selected with an empty AID), the GlobalPlatform CRS and the Mobile PayPass payment
 * application. Each answers the commands it knows from its own state; any other command gets 6D00.
 */
final class UiccCard {

	static final String READER_NAME = "UICC";

	static final byte[] CRS_AID = hex("A00000015143525300");
	static final byte[] MPP_AID = hex("A0000000041010AA55991101");

	private static final UiccCard INSTANCE = new UiccCard();

	static UiccCard getInstance() {
		return INSTANCE;
	}

	/** One applet of the card. */
	interface Applet {
		/** The answer to SELECT, with its status word. */
		byte[] select();

		byte[] process(byte[] command);

		/** The channel to the applet was closed. */
		void deselect();
	}

	private final WalletApplet walletApplet = new WalletApplet();
	private final CrsApplet crsApplet = new CrsApplet();
	private final MppApplet mppApplet = new MppApplet();

	/** Contactless activation and priority of the payment application, as the CRS keeps them. */
	private boolean mppActivated = true;
	private int mppPriority = 1;

	synchronized Applet select(byte[] aid) {
		if (aid == null || aid.length == 0) {
			return walletApplet;
		}
		if (Arrays.equals(aid, CRS_AID)) {
			return crsApplet;
		}
		if (Arrays.equals(aid, MPP_AID)) {
			return mppApplet;
		}
		return null;
	}

	// ------------------------------------------------------------------------------------------
	// Wallet PIN and storage applet (class 91)
	// ------------------------------------------------------------------------------------------

	private final class WalletApplet implements Applet {
		private static final int PIN_LENGTH = 8;
		private static final int MAX_TRIES = 3;

		private byte[] pin;
		private int triesLeft = MAX_TRIES;
		private boolean verified;
		private boolean enabled;
		private final byte[] storage = new byte[512];

		@Override
		public byte[] select() {
			return sw(0x9000);
		}

		@Override
		public void deselect() {
			synchronized (UiccCard.this) {
				verified = false;
			}
		}

		@Override
		public byte[] process(byte[] c) {
			synchronized (UiccCard.this) {
				if ((c[0] & 0xFF) != 0x91) {
					return sw(0x6E00);
				}
				int lc = c.length > 4 ? c[4] & 0xFF : 0;
				switch (c[1] & 0xFF) {
					case 0xE0:
						return lc == PIN_LENGTH ? initializePin(c) : read(c);
					case 0xE1:
						return lc == PIN_LENGTH ? resetPin(c) : write(c, lc);
					case 0xE2:
						return verify(Arrays.copyOfRange(c, 5, 5 + PIN_LENGTH));
					case 0xE3: {
						byte[] answer = verify(Arrays.copyOfRange(c, 5, 5 + PIN_LENGTH));
						if (isOk(answer)) {
							pin = Arrays.copyOfRange(c, 5 + PIN_LENGTH, 5 + 2 * PIN_LENGTH);
						}
						return answer;
					}
					case 0xE4:
						return status();
					case 0xE5:
						if (!verified) {
							return sw(0x6982);
						}
						enabled = c[5] == 0x01;
						return sw(0x9000);
					default:
						return sw(0x6D00);
				}
			}
		}

		private byte[] initializePin(byte[] c) {
			if (pin != null) {
				return sw(0x6985);
			}
			pin = Arrays.copyOfRange(c, 5, 5 + PIN_LENGTH);
			triesLeft = MAX_TRIES;
			enabled = true;
			return sw(0x9000);
		}

		private byte[] resetPin(byte[] c) {
			pin = Arrays.copyOfRange(c, 5, 5 + PIN_LENGTH);
			triesLeft = MAX_TRIES;
			return sw(0x9000);
		}

		private byte[] verify(byte[] candidate) {
			if (pin == null) {
				return sw(0x6985);
			}
			if (triesLeft == 0) {
				return sw(0x6983);
			}
			if (Arrays.equals(pin, candidate)) {
				triesLeft = MAX_TRIES;
				verified = true;
				return sw(0x9000);
			}
			triesLeft--;
			verified = false;
			return sw(0x63C0 | triesLeft);
		}

		private byte[] status() {
			int state = pin == null ? 0x00 : triesLeft == 0 ? 0x03 : verified ? 0x02 : 0x01;
			return new byte[] { (byte) state, (byte) (enabled ? 0x01 : 0x00), (byte) triesLeft, (byte) 0x90, 0x00 };
		}

		/** Read: offset (2 bytes) and length (1 byte); the answer starts with the length. */
		private byte[] read(byte[] c) {
			int offset = ((c[5] & 0xFF) << 8) | (c[6] & 0xFF);
			int length = c[7] & 0xFF;
			if (offset + length > storage.length) {
				return sw(0x6B00);
			}
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			answer.write(length);
			answer.write(storage, offset, length);
			return withSw(answer.toByteArray(), 0x9000);
		}

		/** Write: offset (2 bytes), then the data. */
		private byte[] write(byte[] c, int lc) {
			if (lc < 2 || c.length < 5 + lc) {
				return sw(0x6700);
			}
			int offset = ((c[5] & 0xFF) << 8) | (c[6] & 0xFF);
			int length = lc - 2;
			if (offset + length > storage.length) {
				return sw(0x6B00);
			}
			System.arraycopy(c, 7, storage, offset, length);
			return sw(0x9000);
		}
	}

	// ------------------------------------------------------------------------------------------
	// GlobalPlatform Contactless Registry Service
	// ------------------------------------------------------------------------------------------

	private final class CrsApplet implements Applet {
		private static final int LIFE_CYCLE_SELECTABLE = 0x07;

		@Override
		public byte[] select() {
			return withSw(tlv(0x6F, tlv(0x84, CRS_AID)), 0x9000);
		}

		@Override
		public void deselect() {
		}

		@Override
		public byte[] process(byte[] c) {
			synchronized (UiccCard.this) {
				if ((c[0] & 0xFF) != 0x80) {
					return sw(0x6E00);
				}
				byte[] data = c.length > 5 ? Arrays.copyOfRange(c, 5, 5 + (c[4] & 0xFF)) : new byte[0];
				switch (c[1] & 0xFF) {
					case 0xF2:
						return getStatus(c[2] & 0xFF, data);
					case 0xF0:
						return setStatus(c[2] & 0xFF, c[3] & 0xFF, data);
					default:
						return sw(0x6D00);
				}
			}
		}

		/**
		 * Data: 4F with the AID searched (empty for all), then optionally 5C with the tags wanted.
		 * Each application found is a 61 template of 4F (AID), 9F70 (life cycle, then contactless
		 * activation: 01 activated, 00 deactivated) and 81 (priority).
		 */
		private byte[] getStatus(int p1, byte[] data) {
			if (p1 != 0x40 || data.length < 2 || (data[0] & 0xFF) != 0x4F) {
				return sw(0x6A80);
			}
			int aidLength = data[1] & 0xFF;
			byte[] searched = Arrays.copyOfRange(data, 2, 2 + aidLength);
			byte[] tagList = null;
			int next = 2 + aidLength;
			if (next + 1 < data.length && (data[next] & 0xFF) == 0x5C) {
				tagList = Arrays.copyOfRange(data, next + 2, next + 2 + (data[next + 1] & 0xFF));
			}
			if (searched.length > 0 && !startsWith(MPP_AID, searched)) {
				return sw(0x6A88);
			}
			ByteArrayOutputStream entry = new ByteArrayOutputStream();
			if (wanted(tagList, 0x4F)) {
				write(entry, tlv(0x4F, MPP_AID));
			}
			if (wanted(tagList, 0x9F70)) {
				write(entry, tlv(0x9F70, new byte[] { LIFE_CYCLE_SELECTABLE, (byte) (mppActivated ? 0x01 : 0x00) }));
			}
			if (wanted(tagList, 0x81)) {
				write(entry, tlv(0x81, new byte[] { (byte) mppPriority }));
			}
			return withSw(tlv(0x61, entry.toByteArray()), 0x9000);
		}

		/**
		 * P1 01 sets the contactless activation (P2 01 on, 00 off), P1 02 P2 01 gives the
		 * application the highest priority. Data: 4F with the AID.
		 */
		private byte[] setStatus(int p1, int p2, byte[] data) {
			if (data.length < 2 || (data[0] & 0xFF) != 0x4F) {
				return sw(0x6A80);
			}
			byte[] aid = Arrays.copyOfRange(data, 2, 2 + (data[1] & 0xFF));
			if (!Arrays.equals(aid, MPP_AID)) {
				return sw(0x6A88);
			}
			if (p1 == 0x01 && (p2 == 0x00 || p2 == 0x01)) {
				mppActivated = p2 == 0x01;
				return sw(0x9000);
			}
			if (p1 == 0x02 && p2 == 0x01) {
				mppPriority = 1;
				return sw(0x9000);
			}
			return sw(0x6A86);
		}

		private boolean wanted(byte[] tagList, int tag) {
			if (tagList == null) {
				return true;
			}
			for (int i = 0; i < tagList.length; i++) {
				int listed = tagList[i] & 0xFF;
				if ((listed & 0x1F) == 0x1F && i + 1 < tagList.length) {
					listed = (listed << 8) | (tagList[++i] & 0xFF);
				}
				if (listed == tag) {
					return true;
				}
			}
			return false;
		}
	}

	// ------------------------------------------------------------------------------------------
	// Mobile PayPass payment application
	// ------------------------------------------------------------------------------------------

	private final class MppApplet implements Applet {
		private static final int MAX_TRIES = 3;
		private static final int TIMEOUT_SECONDS = 30;

		private byte[] pin = "000000".concat("00").getBytes();
		private int triesLeft = MAX_TRIES;
		private byte[] unblockCode = "00000000".getBytes();
		private int unblockTriesLeft = MAX_TRIES;
		private boolean cvmVerified;
		private boolean pinChangeRequired;
		private byte cardholderOptions;
		private final byte[] expiry = { 0x29, 0x12, 0x31 };
		private final String maskedPan = "5413 33XX XXXX 0123";
		private final String cvc = "123";
		private final SecureRandom random = new SecureRandom();

		@Override
		public byte[] select() {
			byte[] proprietary = tlv(0xA5, tlv(0x50, "Mastercard".getBytes()));
			return withSw(tlv(0x6F, concat(tlv(0x84, MPP_AID), proprietary)), 0x9000);
		}

		@Override
		public void deselect() {
		}

		@Override
		public byte[] process(byte[] c) {
			synchronized (UiccCard.this) {
				int ins = c[1] & 0xFF;
				int p1 = c[2] & 0xFF;
				int p2 = c[3] & 0xFF;
				byte[] data = c.length > 5 && ins != 0xCA && ins != 0xB2 && ins != 0x84 && ins != 0xC0
						? Arrays.copyOfRange(c, 5, Math.min(c.length, 5 + (c[4] & 0xFF))) : new byte[0];
				switch (ins) {
					case 0xCA:
						return getData((p1 << 8) | p2);
					case 0x20:
						return p2 == 0x80 ? verify(data) : sw(0x6A86);
					case 0xA8:
						return withSw(tlv(0x80, new byte[] { 0x19, (byte) 0x80, 0x08, 0x01, 0x01, 0x00 }), 0x9000);
					case 0x24:
						return changeOrUnblock(p2, data);
					case 0x1E:
						return setResetParam(p2);
					case 0xB2:
						return readRecord(p1, p2 >> 3);
					case 0x84: {
						byte[] challenge = new byte[8];
						random.nextBytes(challenge);
						return withSw(challenge, 0x9000);
					}
					case 0xDA:
						return putData((p1 << 8) | p2, data);
					case 0xF0:
						if (p1 == 0x01) {
							mppActivated = p2 == 0x01;
						}
						return sw(0x9000);
					case 0xF2:
						return withSw(new byte[] { (byte) (mppActivated ? 0x01 : 0x00) }, 0x9000);
					case 0x1C:
						return sw(0x9000);
					default:
						return sw(0x6D00);
				}
			}
		}

		/** The answer repeats the tag, then the length and the value. */
		private byte[] getData(int tag) {
			byte[] value;
			switch (tag) {
				case 0xDF4D:
				case 0xDF55:
				case 0xDF4A:
					value = new byte[] { 0x00, (byte) TIMEOUT_SECONDS };
					break;
				case 0xDF50:
					value = "WELCOME".getBytes();
					break;
				case 0xDF56:
					value = new byte[] { 0x00 };
					break;
				case 0xDF5F:
					value = new byte[] { (byte) (pinChangeRequired ? 0x01 : 0x00) };
					break;
				case 0x00D5:
					value = new byte[] { 0x04, 0x00 };
					break;
				case 0xDF51:
					value = new byte[17];
					break;
				case 0xDF48:
					value = new byte[] { cardholderOptions };
					break;
				case 0x9F17:
					value = new byte[] { (byte) triesLeft };
					break;
				case 0x9F7A:
				case 0x9F59:
				case 0x9F50:
				case 0x9F58:
					value = new byte[6];
					break;
				case 0xDF47:
					value = cardDetail();
					break;
				default:
					return sw(0x6A88);
			}
			return withSw(tlv(tag, value), 0x9000);
		}

		/**
		 * Expiry date, masked PAN and, once the PIN was verified, the CVC; then the card layout: a
		 * front side (E1) with a solid background (C1), the chip and brand (C2) and the masked PAN
		 * as text (C4).
		 */
		private byte[] cardDetail() {
			byte[] details = concat(tlv(0x5F24, expiry), tlv(0xDF03, maskedPan.getBytes()));
			if (cvmVerified) {
				details = concat(details, tlv(0xDF05, cvc.getBytes()));
			}
			byte[] text = concat(new byte[] { 0x02, 0x00, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 7, 8, 20 },
					maskedPan.getBytes());
			byte[] front = concat(concat(tlv(0xC1, new byte[] { 0x01, 0x1E, 0x3C, 0x78 }),
					tlv(0xC2, new byte[] { 0x09, 0x00 })), tlv(0xC4, text));
			return concat(details, tlv(0xE1, front));
		}

		private byte[] verify(byte[] candidate) {
			if (triesLeft == 0) {
				return sw(0x6A83);
			}
			if (Arrays.equals(pin, candidate)) {
				triesLeft = MAX_TRIES;
				cvmVerified = true;
				return sw(0x9000);
			}
			triesLeft--;
			cvmVerified = false;
			return sw(0x63C0 | triesLeft);
		}

		/** P2 02 changes the verified PIN; 00 unblocks with the code; 01 unblocks and sets a PIN. */
		private byte[] changeOrUnblock(int p2, byte[] data) {
			if (p2 == 0x02) {
				if (triesLeft == 0) {
					return sw(0x6A83);
				}
				if (!cvmVerified) {
					return sw(0x6985);
				}
				if (data.length < 4 || data.length > 12) {
					return sw(0x6984);
				}
				pin = data;
				pinChangeRequired = false;
				return sw(0x9000);
			}
			byte[] code = data;
			byte[] newPin = null;
			if (p2 == 0x01) {
				if (data.length < 1 || data.length < 1 + (data[0] & 0xFF)) {
					return sw(0x6700);
				}
				code = Arrays.copyOfRange(data, 1, 1 + (data[0] & 0xFF));
				newPin = Arrays.copyOfRange(data, 1 + (data[0] & 0xFF), data.length);
				if (newPin.length < 4 || newPin.length > 12) {
					return sw(0x6984);
				}
			} else if (p2 != 0x00) {
				return sw(0x6A86);
			}
			if (unblockTriesLeft == 0) {
				return sw(0x6A83);
			}
			if (!Arrays.equals(unblockCode, code)) {
				unblockTriesLeft--;
				return sw(0x6982);
			}
			unblockTriesLeft = MAX_TRIES;
			triesLeft = MAX_TRIES;
			if (newPin != null) {
				pin = newPin;
				pinChangeRequired = false;
			}
			return sw(0x9000);
		}

		/**
		 * 0 sets the acknowledgement; 1 resets it, 2 the CVM, 3 both, 4 the transaction. Only the CVM
		 * state is kept by this card.
		 */
		private byte[] setResetParam(int flags) {
			switch (flags) {
				case 0:
				case 1:
				case 4:
					break;
				case 2:
				case 3:
					cvmVerified = false;
					break;
				default:
					return sw(0x6A86);
			}
			return sw(0x9000);
		}

		/** SFI 2 record 1 holds the expiry date; the transaction log (SFI 11) is empty. */
		private byte[] readRecord(int record, int sfi) {
			if (sfi == 2 && record == 1) {
				return withSw(tlv(0x70, tlv(0x5F24, expiry)), 0x9000);
			}
			if (sfi == 2 || sfi == 11) {
				return sw(0x6A83);
			}
			return sw(0x6A82);
		}

		private byte[] putData(int tag, byte[] data) {
			if (tag != 0xDF48 && tag != 0xDF60) {
				return sw(0x6A88);
			}
			if (data.length != 1) {
				return sw(0x6700);
			}
			cardholderOptions = data[0];
			return sw(0x9000);
		}
	}

	// ------------------------------------------------------------------------------------------
	// Encoding helpers
	// ------------------------------------------------------------------------------------------

	static byte[] sw(int sw) {
		return new byte[] { (byte) (sw >> 8), (byte) sw };
	}

	static boolean isOk(byte[] answer) {
		return answer.length >= 2 && answer[answer.length - 2] == (byte) 0x90 && answer[answer.length - 1] == 0x00;
	}

	static byte[] withSw(byte[] data, int sw) {
		return concat(data, sw(sw));
	}

	/** A BER-TLV element; tags above FF take two bytes, lengths above 7F take 81 LL. */
	static byte[] tlv(int tag, byte[] value) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (tag > 0xFF) {
			out.write(tag >> 8);
		}
		out.write(tag & 0xFF);
		if (value.length > 0x7F) {
			out.write(0x81);
		}
		out.write(value.length);
		write(out, value);
		return out.toByteArray();
	}

	static byte[] concat(byte[] first, byte[] second) {
		byte[] joined = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, joined, first.length, second.length);
		return joined;
	}

	static boolean startsWith(byte[] bytes, byte[] prefix) {
		return prefix.length <= bytes.length && Arrays.equals(Arrays.copyOf(bytes, prefix.length), prefix);
	}

	static void write(ByteArrayOutputStream out, byte[] bytes) {
		out.write(bytes, 0, bytes.length);
	}

	static byte[] hex(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
