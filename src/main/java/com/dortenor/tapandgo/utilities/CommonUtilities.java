/*
 * Gathers stateless static helpers used across the app: identity-document and phone-number
 * validation, amount and date formatting, bitmap conversion, intents, and device and package
 * checks. The phone checks all pass input through normalizeContactNumber, which may add a country
 * code, and each check then strips its own code before testing length and prefix. The encryption
 * helpers join their fields with ';', in most cases append a timestamp, and hand the string to
 * CryptoServices with a key fetched from native code. Those native key getters only work once the
 * static initializer has loaded the native library.
 */
package com.dortenor.tapandgo.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;
import android.util.Patterns;
import android.util.TypedValue;
import android.widget.EditText;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.ConnectionManagerUtilities;
import com.dortenor.common.utilities.HexUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.http.util.ByteArrayBuffer;

public class CommonUtilities {
	
	private static final String CHINA_PASSPORT_REGX = "^[A-Z0-9]{9}$";
	private static final String MACAU_HOME_VISIT_PERMIT_CARD_OR_MACAU_PASSPORT_REGX = "^[A-Z0-9]{9}$";
	private static final String ENTRY_EXIT_PERMIT_FOR_TRAVELLING_TO_AND_FROM_HONG_KONG_AND_MACAU_REGX = "^[A-Z][0-9]{8}$";
	private static final String HONG_KONG_ID_REGX = "^[A-Z]{1,2}[0-9]{6}\\([0-9A]\\)$";
	private static final String MACAU_ID_REGX = "^[157][0-9]{6}\\([0-9]\\)$";
	private static final String CHINA_ID_REGX = "^([0-9]{17}[0-9X])$|^([0-9]{15})$";
	/**
	 * Fourteen characters: one letter, twelve digits, then a letter or digit; checked only after
	 * the id is upper-cased.
	 */
	private static final String NATIONAL_ID_REGX = "^[A-Z][0-9]{12}[A-Z0-9]$";
	/**
	 * Seven to twenty ASCII letters or digits, anchored at both ends.
	 */
	private static final String PASSPORT_REGX = "^[a-zA-Z0-9]{7,20}$";
	public static final String LOCALE_EN = "en";
	public static final String LOCALE_ZH = "zh";
	private static final String PLAY_STORE_APP_ID = "com.android.vending";
	
	static {
        // Runs on first use of the class, before any native getter below can resolve; if the
        // library cannot be loaded, class initialisation fails and every method here becomes
        // unusable.
        System.loadLibrary("TapAndGo");
    }
	
	/**
	 * Key material comes from the native library rather than Java constants; the public retrieve*
	 * wrappers are the only way callers reach these.
	 */
	private static native String getEncryptKey();
    
    private static native String getApiRsaDecryptKey();
    
    private static native String getPayloadRsaEncryptKey();
    
    private static native String getApiRsaEncryptKey();
    
    private static native String getPaymentCodeDecryptKey();
    
    private static native String getPaymentCodeIv();
    
    private static native String getHttpKeystorePassword();
    
    private static native String getApiSignatureKey();
	
	/**
	 * The type is compared case-insensitively with the first two entries of the id_type_array
	 * resource, so that array needs at least two items; the first selects the national-id pattern,
	 * the second the passport pattern, and any other type is rejected. Upper-casing first lets
	 * "a123…" match the capital-letter patterns.
	 */
	public static boolean isValidDocumentId(Resources res, String documentType, String documentId) {
		if (StringUtilities.isNullOrTrimmedEmpty(documentId)) {
			return false;
		}
		
		documentId = documentId.toUpperCase();
		
		String[] value = res.getStringArray(R.array.id_type_array);
		
		if (documentType.equalsIgnoreCase(value[0])) {
			return documentId.matches(NATIONAL_ID_REGX);
		}
		else if (documentType.equalsIgnoreCase(value[1])) {
			return documentId.matches(PASSPORT_REGX);
		}
		
		return false;
	}
	
	/**
	 * Tries Hong Kong, Macau, mainland China, then Mauritius, and stops at the first match. An
	 * 8-digit local number gets "230" prepended during normalization, so it fails the Hong Kong
	 * and Macau checks and passes the Mauritius one.
	 */
	public static boolean isValidNumber(String number){
		if(isHKMobileNumber(number)){
			return true;
		}else if(isMacauNumber(number)){
			return true;
		}else if(isChinaNumber(number)){
			return true;
		}else if(isMaurNumber(number)){
			return true;
		}else{
			return false;
		}
		
	}
	
	public static boolean isHKMobileNumber(String contactNumber){
		
		if(contactNumber == null){
			return false;
		}
		
		String normalizedContactNumber = normalizeContactNumber(contactNumber);
		
		if(normalizedContactNumber != null){
			// Removes the first "852" wherever it occurs, leaving the 8 local digits for the
			// length and prefix test; e.g. "+852 9123-4567" becomes "85291234567" and then
			// "91234567".
			normalizedContactNumber = normalizedContactNumber.replaceFirst("852", "");
		}
		
		if (normalizedContactNumber.length() == 8 && normalizedContactNumber.matches("[0-9]{8}")) {
			for (String regexString : Constants.HK_MOBILE_NUMBER_PREFIX) {
				if (normalizedContactNumber.startsWith(regexString)) {
					Log.v("testing", "is HK mobile number");
					return true;
				}
			}
		}
		
		return false;
	}
	
	public static boolean isMaurNumber(String contactNumber){
		
		if(contactNumber == null){
			return false;
		}	
		
		String normalizedContactNumber = normalizeContactNumber(contactNumber);
		
		// An 11-digit result that does not start with "230" is rejected at once; e.g. "51234567"
		// normalizes to "23051234567", which is cut back to "51234567" and passes.
		if(normalizedContactNumber.length() == 11){
			String countryCode = normalizedContactNumber.substring(0, 3);
			
			if(countryCode.equals("230")){
				contactNumber = normalizedContactNumber.substring(3, 11);
			}else{
				return false;
			}
		}
		
		if (contactNumber.length() == 8 && contactNumber.matches("[0-9]{8}")) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isMacauNumber(String contactNumber){
		
		if(contactNumber == null){
			return false;
		}	
		
		String normalizedContactNumber = normalizeContactNumber(contactNumber);
		
		// Same shape as the Mauritius check, but the 11-digit form must start with "853"; the
		// remaining 8 digits must also start with a Macau prefix.
		if(normalizedContactNumber.length() == 11){
			String countryCode = normalizedContactNumber.substring(0, 3);
			
			if(countryCode.equals("853")){
				contactNumber = normalizedContactNumber.substring(3, 11);
			}else{
				return false;
			}
		}
		
		if (contactNumber.length() == 8 && contactNumber.matches("[0-9]{8}")) {
			for (String regexString : Constants.MACAU_MOBILE_NUMBER_PREFIX) {
				if (contactNumber.startsWith(regexString)) {
					Log.v("testing", "is MACAU mobile number");
					return true;
				}
			}
		}
		
		return false;
	}
	
	public static boolean isChinaNumber(String contactNumber) {
		
		if(contactNumber == null){
			return false;
		}	
		
		String normalizedContactNumber = normalizeContactNumber(contactNumber);
		
		// An 11-digit number without a known country code was given "86" by normalization, so
		// "13812345678" arrives as "8613812345678" and is cut back to 11 digits before the prefix
		// test.
		if(normalizedContactNumber.length() == 13){
			String countryCode = normalizedContactNumber.substring(0, 2);
			
			if(countryCode.equals("86")){
				contactNumber = normalizedContactNumber.substring(2, 13);
			}else{
				return false;
			}
		}
		
		if (contactNumber.length() == 11 && contactNumber.matches("[0-9]{11}")) {
			for (String regexString : Constants.CHINA_MOBILE_NUMBER_PREFIX) {
				if (contactNumber.startsWith(regexString)) {
					Log.v("testing", "is CHINA mobile number");
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Reads versionName from the package manager for this app's own package; returns null only if
	 * the lookup throws.
	 */
	public static String getClientCurrentVersion(Context context) {
		PackageManager manager = context.getPackageManager();
		String currentVersion = null;
		
		try {
			PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
			currentVersion = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			Log.e("testing", "getClientCurrentVersion catch exception", e);
			return null;
		}
		
		return currentVersion;
	}
	
	/**
	 * Keeps the part before the first underscore, e.g. "2.3.1_beta" gives "2.3.1". Because split
	 * drops trailing empty strings, "2.3.1_" yields one part and is returned unchanged.
	 */
	public static String extractStandardVersionNumber(String version) {
		String standardVersion = version;
		
		if (standardVersion != null && version.contains("_")) {
			String[] parts = version.split("_");
			if (parts != null && parts.length > 1) {
				standardVersion = parts[0];
			}
		}
		
		return standardVersion;
	}
	
	public static String getIMEI(Context context) {
		return "";
	}
	
	public static String getICCID(Context context) {
		return "";
	}
	
	public static String getIMSI(Context context) {
		String imsi = "";
		
		if (!isIMSIValid(imsi)) {
			Log.e("testing", "IMSI null or length not valid");
			return null;
		}
		
		return imsi;
	}
	
	private static boolean isIMSIValid(String sim) {
		if (sim == null || sim.length() != 15) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Each helper returns a nullable Boolean; null is treated as not connected.
	 */
	public static boolean isConnectedToNetwork(Context context) {
		Boolean isUsingMobileData = ConnectionManagerUtilities.isUsingMobileData(context);
		Boolean isUsingWifi = ConnectionManagerUtilities.isUsingWifi(context);
		
		if ((isUsingMobileData != null && isUsingMobileData) || (isUsingWifi != null && isUsingWifi)) {
			return true;
		}
		
		return false;
	}
	
	public static void quitApp() {
		// Exits the VM with status 0; unlike forceKillApp, this goes through the normal runtime
		// exit.
		System.exit(0);
	}

	/**
	 * Works on hex text, two characters per byte, appending "FF" until byteCount bytes are
	 * reached; e.g. "0A1B" with byteCount 4 gives "0A1BFFFF". Longer input is returned as is, and
	 * null, non-hex or odd-length input gives null.
	 */
	public static String padByteString(String input, int byteCount) {
		String paddedString = input;
		
		if (input == null || !HexUtilities.isHex(input) || (input.length() % 2) != 0) {
			Log.e("testing", "Input string null or is not byte string");
			return null;
		}

		while (paddedString.length() < byteCount * 2) {
			paddedString += "FF";
		}
		
		return paddedString;
	}

	/**
	 * Fills up to blockSize bytes with 0xFF; e.g. 3 input bytes and blockSize 8 give the input
	 * plus five 0xFF bytes. Input already at least blockSize long is returned as the same array,
	 * and null input gives null.
	 */
	public static byte[] padByteArray(byte[] input, int blockSize) {
		byte[] paddedArray = null;

		if (input != null) {
			if (input.length >= blockSize) {
				paddedArray = input;
			} else {
				ByteArrayBuffer buffer = new ByteArrayBuffer(blockSize);

				buffer.append(input, 0, input.length);

				while (!buffer.isFull()) {
					buffer.append(0xFF);
				}

				paddedArray = buffer.toByteArray();
			}

		}

		return paddedArray;
	}
	
	public static String maskPAN(String pan) {
		StringBuilder maskPn = new StringBuilder(pan);

		// Zero-based positions 6 to 11, so a 16-digit PAN keeps its first six and last four
		// digits; shorter strings mask only the positions they have.
		int[] maskLocation = {6, 7, 8, 9, 10, 11};

		for (int i = 0; i < maskLocation.length; ++i) {
			if (maskPn.length() > maskLocation[i]) {
				maskPn.setCharAt(maskLocation[i], Constants.MASK_CHARACTER);
			}
		}    	
		
		return maskPn.toString();
	}
	
	public static String encryptCardInfo(String pan, String cardInfo) {
		String encryptKey = retrieveEncryptKey();
		String dataToEncrypt = pan + ";" + cardInfo;
		Date now = new Date();
		
		// Appends a 17-digit timestamp down to milliseconds; Locale.US keeps the digits ASCII
		// whatever the device locale.
		dataToEncrypt += ";" + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(now);
		
		return CryptoServices.aesEncryptedByMasterKey(encryptKey, dataToEncrypt);
	}
	
	/**
	 * Needs at least one argument. Null entries after the first are skipped together with their
	 * delimiter, so ("a", null, "c") is encrypted as "a;c" plus the timestamp.
	 */
	public static String encryptData(String... dataToEncrypt) {
		String dataToEncryptWithDelimiter = dataToEncrypt[0];
		for (int i = 1; i < dataToEncrypt.length; i++) {
			if(dataToEncrypt[i] != null) {
				dataToEncryptWithDelimiter += ";" + dataToEncrypt[i];
			}
		}
		
		return encryptStringWithTimestamp(dataToEncryptWithDelimiter);
	}
	
	public static String encryptStringWithTimestamp(String dataToEncrypt) {
		String encryptKey = retrieveEncryptKey();
		Date now = new Date();
		
		dataToEncrypt += ";" + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(now);
		
		return CryptoServices.aesEncryptedByMasterKey(encryptKey, dataToEncrypt);		
	}
	
	public static String rsaEncryptCardInfo(String pan, String cardInfo) {
		String encryptKey = retrieveApiRsaEncryptKey();
		String dataToEncrypt = pan + ";" + cardInfo;
		
		return CryptoServices.rsaEncryptStringWithTimestamp(encryptKey, dataToEncrypt);
	}
	
	/**
	 * Joins the same way as encryptData, but passes the joined text to the RSA helper with no
	 * timestamp added here.
	 */
	public static String rsaEncryptData(String... dataToEncrypt) {
		String dataToEncryptWithDelimiter = dataToEncrypt[0];
		for (int i = 1; i < dataToEncrypt.length; i++) {
			if(dataToEncrypt[i] != null) {
				dataToEncryptWithDelimiter += ";" + dataToEncrypt[i];
			}
		}
		
		return CryptoServices.rsaEncryptString(retrieveApiRsaEncryptKey(), dataToEncryptWithDelimiter);
	}
	
	public static String rsaEncryptDataWithTimestamp(String... dataToEncrypt) {
		String dataToEncryptWithDelimiter = dataToEncrypt[0];
		for (int i = 1; i < dataToEncrypt.length; i++) {
			if(dataToEncrypt[i] != null) {
				dataToEncryptWithDelimiter += ";" + dataToEncrypt[i];
			}
		}
		
		return CryptoServices.rsaEncryptStringWithTimestamp(retrieveApiRsaEncryptKey(), dataToEncryptWithDelimiter);
	}
	
	/**
	 * Builds "pan;cardInfo" and hands it to the timestamped RSA helper.
	 */
	public static String rsaEncryptCardInfoWithTimestamp(String pan, String cardInfo) {
		String encryptKey = retrieveApiRsaEncryptKey();
		String dataToEncrypt = pan + ";" + cardInfo;
		
		return CryptoServices.rsaEncryptStringWithTimestamp(encryptKey, dataToEncrypt);		
	}
	
	public static String retrieveEncryptKey(){
		return getEncryptKey();
	}
	
	public static String retrieveApiRsaDecryptKey(){
		return getApiRsaDecryptKey();
	}
	
	public static String retrievePayloadRsaEncryptKey(){
		return getPayloadRsaEncryptKey();
	}
	
	public static String retrieveApiRsaEncryptKey(){
		return getApiRsaEncryptKey();
	}
	
	public static String retrievePaymentCodeDecryptKey(){
		return getPaymentCodeDecryptKey();
	}
	
	public static String retrievePaymentCodeIv(){
		return getPaymentCodeIv();
	}
	
	public static String retrieveHttpKeystorePassword(){
		return getHttpKeystorePassword();
	}
	
	public static String retrieveApiSignatureKey(){
		return getApiSignatureKey();
	}
	
	public static String getOSVersion(){
		
		return Build.VERSION.RELEASE;
	}

		/**
		 * Parsing and formatting use the device's default locale and time zone; a string that
		 * cannot be parsed gives null rather than an exception.
		 */
		public static String convertDateFormat(String date, String fromFormat, String targetFormat){
			
			Date fromData = null;
			SimpleDateFormat sDF = new SimpleDateFormat(fromFormat);
			try{
				Log.d("testing", "convertDateFormat, date:"+date+";fromFormat:"+fromFormat+";toFormat:"+targetFormat);
				fromData = sDF.parse(date);
			} catch (ParseException e) {
				Log.e("testing", "convertDateFormat exception, date:"+date+";fromFormat:"+fromFormat+";toFormat:"+targetFormat);
				return null;
			}
			SimpleDateFormat sDFTarget = new SimpleDateFormat(targetFormat);
			
			return sDFTarget.format(fromData);
			
		}
	
	/**
	 * The input is epoch milliseconds formatted in the default time zone, e.g. "0" gives
	 * "01-01-1970" when that zone is UTC. Any failure, including a null or non-numeric string,
	 * leaves the result null.
	 */
	public static String getDateFromTimestamp(String timestamp) {
		String dateString = null;
		
		try {
			long timestampInLong = Long.parseLong(timestamp);
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
			Date date = new Date(timestampInLong);
			
			dateString = dateFormat.format(date);
		} catch (Exception e) {
		}
		
		return dateString;
	}
	
	/**
	 * Returns only the language code, e.g. "en" or "zh", comparable with LOCALE_EN and LOCALE_ZH.
	 */
	public static String getCurrentLocale(){
		Locale current = Locale.getDefault();
		return current.getLanguage();
	}
	
	/**
	 * Not a hardware id: a random UUID is created on the first call and saved under
	 * SHARED_PREF_GUID, so later calls return the same value until that preference is cleared.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = PreferenceUtilities.getValueFromPref(context, "SHARED_PREF_GUID");
		
		if (StringUtilities.isNullOrTrimmedEmpty(deviceId)) {
			deviceId = UUID.randomUUID().toString();
			
			PreferenceUtilities.saveValueToPref(context, "SHARED_PREF_GUID", deviceId);
		}
		
		return deviceId;
	}
	
	private static String getDeviceIdByManager(Context context) {
		String deviceId = null;

		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			
			// API 23 and above take the id from slot 0; any exception, such as a missing
			// permission, is printed and null is returned.
			if (Build.VERSION.SDK_INT >= 23) {
				deviceId = manager.getDeviceId(0);
			} else {
				deviceId = manager.getDeviceId();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return deviceId;
	}
	
	public static boolean isSIMExists(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		// Only SIM_STATE_ABSENT counts as no SIM; states such as locked or unknown are reported as
		// present.
		if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
			// no sim card
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Uses int range, so "2147483648" is not parsable; null also ends up false because parseInt
	 * throws NumberFormatException for it.
	 */
	public static boolean isParsable(String str) {
		boolean parsable = true;
		
		try{
			Integer.parseInt(str);
		} catch(NumberFormatException e) {
			parsable = false;
		}
		
		return parsable;
	}
	
	public static byte[] getBytes(Bitmap bitmap) {
		if (bitmap != null) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument 0 has no effect on the output.
			bitmap.compress(CompressFormat.PNG, 0, stream);
			return stream.toByteArray();
		}
		
		return null;
	}
	
	public static Bitmap getBitmap(byte[] image) {
		if (image != null) {
			return BitmapFactory.decodeByteArray(image, 0, image.length);
		}
		
		return null;
	}
	
	public static Bitmap getCircularBitmap(Bitmap bitmap, int width, int height) {
		Bitmap output = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, width, height);
		// Integer division: a width of 101 gives a radius of 50.
		final float roundPx = width / 2;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawCircle(width / 2, height / 2, roundPx, paint);

		// SRC_IN keeps bitmap pixels only where the circle was drawn. Source and destination rects
		// are the same, so the top-left width×height area of the bitmap is used unscaled.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}
	
	/**
	 * Walks the digits from the right and inserts a comma after every third, then reverses the
	 * result; "1234567" builds "765,432,1" and becomes "1,234,567". For "123456" the reversal
	 * starts with a comma, which is dropped. The input must be non-empty.
	 */
	public static String formatAmountString(String balanceStr) {
		String formattedStr = "";
		int counter = 0;
		int index = balanceStr.length() - 1;
		
		while (index >= 0) {
			char current = balanceStr.charAt(index);
			formattedStr += current;
			++counter;
			
			if ((counter % 3) == 0) {
				formattedStr += ",";
			}
			
			--index;
		}
		
		// Reverse to original layout
		index = formattedStr.length() - 1;
		
		String output = "";
		
		while (index >= 0) {
			char current = formattedStr.charAt(index);
			output += current;
			--index;
		}
		
		if (output.charAt(0) == ',') {
			output = output.substring(1);
		}
		
		return output;
	}
	
	public static String convertAmountToString(int amount) {
		String balanceStr = String.valueOf(amount);
		
		// Formats the digits without the sign and puts it back, e.g. -1234 gives "-1,234".
		if (amount < 0) {
			return "-" + formatAmountString(balanceStr.substring(1));
		}
		
		return formatAmountString(balanceStr);
	}

	public static Integer convertAmountToInt(String amount) {
		if (amount == null) {
			return null;
		}
		// Removes every comma wherever it sits, so "1,234" gives 1234; a value beyond int range or
		// with other characters gives null.
		String[] amountArr = amount.split(",");

		String numberStr = "";

		for (int i = 0; i < amountArr.length; i++){
			numberStr += amountArr[i];
		}
		try{
			Log.i("testing", "convertAmountToInt, convertAmountToInt string = "+numberStr);
			
			return Integer.parseInt(numberStr);
		}catch(Exception e){
			Log.e("testing", "convertAmountToInt, convertAmountToInt fail to parseInt from the amount");
			return null;
		}

	}
	
	/**
	 * Null inputs are skipped rather than printed, e.g. (null, "+") gives "+"; only both null
	 * gives null.
	 */
	public static String addPrefix(String str, String prefix) {
		String result = null;
		
		if (str == null && prefix == null) {
			result = null;
		} else if (str == null) {
			result =  prefix;
		} else if (prefix == null) {
			result =  str;
		} else {
			result =  prefix + str;
		}
		
		return result;
	}
	
	public static String removePrefix(String str, String prefix) {
		Log.i("testing", "removePrefix, str = "+str+"; prefix = "+prefix);
		if (prefix != null && str != null) {
			// Strips one copy of the prefix, and only at the very start; a match elsewhere leaves
			// the string unchanged.
			if (str.indexOf(prefix) == 0) {
				return str.substring(prefix.length());
			} else {
				return str;
			}
		} else {
			return str;
		}
	}
	
	public static Date convertStrToDate(String dateStr, String dateFormat) {
		SimpleDateFormat format = new SimpleDateFormat(dateFormat);
		Date date = null;
		// Parsed as UTC regardless of the device zone; an unparseable or null string gives null.
		format.setTimeZone(TimeZone.getTimeZone("GMT+0000"));
		
		try {
			date = format.parse(dateStr);
		} catch (Exception e) {
			// Do nothing
		}
		
		return date;
	}
	
	public static String convertDateToStr(Date date, String dateFormat) {
		String dateStr = null;
		SimpleDateFormat f = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
		f.setTimeZone(TimeZone.getTimeZone("GMT+0000"));		
		
		// A null date formats the current time instead, in UTC with English month and day names.
		if (date != null ) {
			dateStr = f.format(date);
		} else {
			dateStr = f.format(new Date());
		}
				
		return dateStr;
	}
	
	public static String formatMppPan(String mppPan) {
		String result = null;
		
		// Only a 16-character input is grouped, e.g. "1234567890123456" gives "1234 - 5678 - 9012
		// - 3456"; any other length gives null.
		if (mppPan != null && mppPan.length() == 16) {
			result = String.format("%s - %s - %s - %s", mppPan.substring(0, 4), 
					mppPan.substring(4, 8), mppPan.substring(8, 12), mppPan.substring(12));
		}
		
		return result;
	}
	
	/**
	 * Returning null from filter accepts the typed text and returning "" rejects it. The checks
	 * look at the text before the edit, so with decimalDigits 2 a digit typed after "12.3" is
	 * accepted but one typed after "12.34" is rejected.
	 */
	public static InputFilter getDecimalsLengthFilter(final int decimalDigits) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                String amount = dest.toString();
                // When there is no dot, dotIndex is -1, so the before-dot branch never applies and
                // digits fall through to the decimal check, which passes with a single part.
                int dotIndex = amount.indexOf(".");

                if("".equals(source.toString())) {
                    // When delete an digit.
                    return null;
                }
                else if (dstart <= dotIndex) {
                    // When input a digit before dot(.).
                    return null;
                }
                else if (".".equals(source.toString()) && dstart < amount.length() - 1){
                    // Reject a dot typed before the last character.
                    return "";
                }
                else if (amount.length() == 0 && source.toString().equals(".")) {
                    // Reject a dot as the first character.
                    return "";
                }
                else {
                    // When input a new digit after dot.
                    String[] moneyParts = amount.split("\\.");

                    // Reject when the decimal part is already full.
                    if (moneyParts.length > 1 && moneyParts[1].length() + 1 - decimalDigits > 0) {
                        return "";
                    }
                    else {
                        return null;
                    }
                }

            }
        };
    }
	
	public static Integer getEmojiIconResId(String emojiName) {
		return getImageByName("emoji_" + emojiName);
	}
	
	/**
	 * Looks up the generated static field in R.drawable by reflection; the argument to getInt is
	 * ignored for a static field. A name with no such field gives null.
	 */
	public static Integer getImageByName(String imageName) {
		try {
			Field id = R.drawable.class.getDeclaredField(imageName);
			return id.getInt(id);
		} catch (Exception e) {
			Log.e("testing", "fail to fetch image");
		}
		
		return null;
	}
	
	public static String normalizeContactNumber(String contactNumber) {
		String normalizedContactNumber = null;

		if (contactNumber != null) {
			normalizedContactNumber = contactNumber.trim();			
			// Strips surrounding space, inner whitespace, '-' and '+'. An 8-digit result not
			// starting with "230" gets "230" in front; an 11-digit result not starting with "86",
			// "852", "853" or "230" gets "86". Null input gives null.
			normalizedContactNumber = normalizedContactNumber.replaceAll("\\s+","").replace("-", "").replace("+", "");
			
			if(!normalizedContactNumber.startsWith("230") && normalizedContactNumber.length() == 8){
				normalizedContactNumber = "230".concat(normalizedContactNumber);
			}else if(!normalizedContactNumber.startsWith("86") && normalizedContactNumber.length() == 11 && !normalizedContactNumber.startsWith("852") && !normalizedContactNumber.startsWith("853") && !normalizedContactNumber.startsWith("230")){
				normalizedContactNumber = "86".concat(normalizedContactNumber);
			}
			
		}

		return normalizedContactNumber;
	}
	
	public static boolean isNfcOn(NfcAdapter nfcAdapter) {
		boolean result = false;
		
		if (nfcAdapter != null) {
			result = nfcAdapter.isEnabled();
		} else {
			Log.e("testing", "isNfcBeamOn, nfcAdapter null");
		}
		
		return result;
	}
	
	public static boolean isNfcBeamOn(NfcAdapter nfcAdapter) {
		boolean result = false;
		
		if (nfcAdapter != null) {
			// Reports whether NFC push is enabled; a null adapter gives false, as in isNfcOn.
			result = nfcAdapter.isNdefPushEnabled();
		} else {
			Log.e("testing", "isNfcBeamOn, nfcAdapter null");
		}
		
		return result;
	}
	
	public static int getPixels(Context context, int dp) {
		Resources r = context.getResources();
		
        // Converts dp with the display density and truncates, e.g. 10dp at density 1.5 gives 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }
	
	public static void intentToGooglePlay(Context context, String packageName) {
		String urlString = "market://details?id={$package_name}";
		String urlContainOurPackageName = urlString.replace("{$package_name}", packageName);
        Uri uri = Uri.parse(urlContainOurPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        
        goToMarket.setData(uri);
        
        context.startActivity(goToMarket);
	}
	
	public static String replaceSpaceWithUnderscore(String str) {
		if (str != null) {
			return str.replaceAll(" ", "_");
		}
		
		return null;
	}
	
	private static boolean findBinary(String binaryName) {
		boolean found = false;
		// Stops at the first directory that holds a file with the given name.
		for (String where : new String[] { "/sbin/", "/system/bin/",
				"/system/xbin/", "/data/local/xbin/", "/data/local/bin/",
				"/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" }) {
			File whichSu = new File(where + binaryName);
			if (whichSu.exists()) {
				found = true;
				break;
			}
		}
		return found;
	}
	public static boolean isRooted() {
		return findBinary("su");
	}
	
	public static Resources getEnglishResConfig(Context context){		
		
		// Copies the configuration so the caller's own Resources keep their locale; the returned
		// Resources resolve strings in English.
		Configuration config = new Configuration(context.getResources().getConfiguration());
	    config.setLocale(Locale.ENGLISH);
	    return context.createConfigurationContext(config).getResources();
	}
	
	public static Resources getChineseResConfig(Context context){		
		
		Configuration config = new Configuration(context.getResources().getConfiguration());
	    config.setLocale(Locale.CHINESE);
	    return context.createConfigurationContext(config).getResources();
	}
	
	public static boolean checkAppSignature(Context context, String validSignature) {
	    try {
	        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
	                context.getPackageName(), PackageManager.GET_SIGNATURES);
	      
	        for (Signature signature : packageInfo.signatures) {
	            MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());
	            // SHA digest of each signing certificate, Base64-encoded with DEFAULT flags, which
	            // ends the text with a newline, so validSignature must match that exact form. Any
	            // exception, including a null validSignature, returns false.
	            String currentSignature = Base64.encodeToString(md.digest(), Base64.DEFAULT);
	            Log.d("testing", "Include this string as a value for SIGNATURE:" + currentSignature);
	            
	            //compare signatures
	            if (validSignature.equals(currentSignature)){
	                return true;
	            }
	        }
	    } catch (Exception e) {
	      // Any failure is treated as a mismatch
	    }
	    return false;
	}
	
	public static boolean verifyInstaller(Context context) {
	    String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
	    // Passes only if the installer is known and its package name starts with the Play Store
	    // package; a null installer fails.
	    return installer != null && installer.startsWith(CommonUtilities.PLAY_STORE_APP_ID);
	}
	
	public static void setEditTextMaxLength(EditText et, int length){
		
		// Replaces all existing filters on the field, including one from getDecimalsLengthFilter.
		et.setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
	}

	public static boolean isValidEmail(String target) {
	    return target != null && !target.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}
	
	/**
	 * Case-insensitive, so "TRUE" gives true; text with surrounding spaces or any other word
	 * matches neither and gives null.
	 */
	public static Boolean parseBoolean(String str) {
		Boolean result = null;
		
		if (StringUtilities.isNullOrTrimmedEmpty(str)) {
			return null;
		}
		
		if (str.equalsIgnoreCase(Boolean.TRUE.toString())) {
			result = true;
		} else if (str.equalsIgnoreCase(Boolean.FALSE.toString())) {
			result = false;
		}
		
		return result;
	}
	
	public static void forceKillApp() {
		// Kill the own process immediately
		android.os.Process.sendSignal(android.os.Process.myPid(), android.os.Process.SIGNAL_KILL);
	}
	
	public static void openBrowser(Context context, String url) {
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
		
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets this start from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	public static boolean deleteAllCardFaceImage(Context context) {
		return FileUtilities.deleteAllCardFaceImage(context);
	}
	
	/**
	 * Null becomes "". Each call is a regex replacement over the whole text in this order, so "HKD
	 * 10" gives "MUR 10" and "Rs" is replaced wherever it occurs.
	 */
	public static String replaceString(String str) {
		String result = "";
		
		if (str != null) {
			result = str;
		}
		
		result = result.replaceAll("HKD", "MUR");
		result = result.replaceAll("Rs", "MUR");
		result = result.replaceAll("EASY TRANSFER","Transfer");
		result = result.replaceAll("TOPUP CASH", "Cash-in");
		
		return result;
	}
	
	// Same as replaceString, but leaves "Rs" untouched
	public static String replaceStringNoRs(String str) {
		String result = "";
		
		if (str != null) {
			result = str;
		}
		
		result = result.replaceAll("HKD", "MUR");
		result = result.replaceAll("EASY TRANSFER","Transfer");
		result = result.replaceAll("TOPUP CASH", "Cash-in");
		
		return result;
	}
	
	public static void startNewActivity(Context context, String packageName) {
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		
		if (launchIntent == null) {
			// App not installed, open its store page instead
			launchIntent = new Intent(Intent.ACTION_VIEW);
			launchIntent.setData(android.net.Uri.parse("market://details?id=" + packageName));
		}
		
		// NEW_TASK allows launching from a non-Activity context, for both the app and the store
		// fallback.
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(launchIntent);
	}
}
