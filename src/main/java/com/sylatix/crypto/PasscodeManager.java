/*
 * Stores and checks a user passcode as a salted derived key: a subclass supplies the salt and the
 * derivation, and the result is kept as one hex string in WalletUserSettings. The static instance
 * and context are shared process-wide, so setInstance must run before either passcode method is
 * used.
 */
package com.sylatix.crypto;

import com.sylatix.utils.Utils;
import com.sylatix.wallet.WalletUserSettings;

public abstract class PasscodeManager
{
	/**
	 * Both storing and verifying pass these same values, so changing them makes every previously
	 * stored passcode fail verification.
	 */
	final static int ITERATIONS = 20000;
	final static int KEY_LENGTH = 160;
	public final static int CREATE = 0;
	public final static int VERIFY_DISABLE = 1;
	public final static int CHANGE = 2;
	public final static int VERIFY_ON_START = 4;
	public static final int CHANGE_FINAL = 5;
	static int context = CREATE;
	static PasscodeManager INSTANCE;
	protected abstract byte[] getSalt();
	protected abstract byte[] getCipheredKey( char[] passcode, byte[] salt, int keyLength, int iterations);
	public void encryptPasswordAndStore(char[] passcode)
	{
		byte[] salt = getSalt();
		byte[] cipheredkey = getCipheredKey(passcode, salt, KEY_LENGTH, ITERATIONS);
		String storedPassCode = Utils.getAsHexString(salt)+Utils.getAsHexString(cipheredkey);
		WalletUserSettings.getInstance().setPassCode(storedPassCode);
	}
	public boolean verifyPassword(char[] passcode)
	{
		String passCode = WalletUserSettings.getInstance().getPassCode();
		// The stored value is the hex salt (16 chars) followed by the hex ciphered key
		byte[] salt = Utils.readHexString(passCode.substring(0,16));
		byte[] cipheredkey = Utils.readHexString(passCode.substring(16,passCode.length()));
		byte[] refcipheredkey = getCipheredKey(passcode, salt, KEY_LENGTH, ITERATIONS);
		return Utils.equals(refcipheredkey,cipheredkey);
	}
	public static PasscodeManager getInstance()
	{
		return INSTANCE;
	}
	public static void setInstance(PasscodeManager manager)
	{
		INSTANCE = manager;
	}
	/**
	 * @return the context
	 */
	public static int getContext()
	{
		return context;
	}
	/**
	 * @param context the context to set
	 */
	public static void setContext(int context)
	{
		PasscodeManager.context = context;
	}

}
