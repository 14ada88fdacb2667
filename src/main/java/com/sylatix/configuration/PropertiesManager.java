package com.sylatix.configuration;

/**
 * This class takes in charge all the possible customizations. Each
 * implementation needs to override and implement the existing methods in its
 * class.
 */
public abstract class PropertiesManager {

	/**
	 * Shared by every caller in the process; null until setInstance runs.
	 */
	static PropertiesManager Instance;

	// Debug mode
	public static final String KEY_DEBUG_MODE = "debug_mode";

	// Vendor name
	public static final String KEY_VENDOR = "vendor";

	// Default secure element
	public static final String KEY_DEFAULT_SE = "default_se";

	// Application AID
	public static final String KEY_AID = "application_aid";

	// CRS application AID
	public static final String KEY_CRS_AID = "crs_aid";

	// The card issuer PPSE AID
	public static final String KEY_PPSE_AID = "ppse_aid";

	// Card Manager AID
	public static final String KEY_CM_AID = "cm_aid";

	// The CRS availability
	public static final String KEY_CRS_AVAILABLE = "crs_available";

	// ALWAYS ENTER PIN
	public static final String KEY_ALWAYS_ENTER_PIN = "alway_enter_pin_to_pay";

	// Vibration duration
	public static final String KEY_VIBRATION_DURATION = "vibration_duration";

	// Masterpass enable/disable
	public static final String KEY_MASTERPASS = "masterpass_enabled";

	// Maximum length of the name
	public static final String KEY_MAX_NAME_LENGTH = "card_name_max_length";

	// Minimum PIN length
	public static final String KEY_MIN_PIN_LENGTH = "min_pin_length";

	// Policy for PUK/Security word encoding
	public static final String KEY_PUK_SECWORD_FORMAT = "puk_secword_format";

	// The policy used for the command GET STATUS from AEPM
	public static final String KEY_GET_STATUS_FORMAT = "aepm_status_format_used";

	// Whether the PPSE uses the short AID
	public static final String KEY_USE_SHORT_AID = "ppse_use_short_aid";

	// The timeout to wait before a Lost&Stolen card can re-activate itself
	public static final String KEY_TIMEOUT_FOR_COUNTER_RESET = "timeout_LostStolen_reset";

	// The CRS type
	public static final String KEY_CRS_TYPE = "crs_type";

	// The PPSE mode
	public static final String PPSE_MODE = "ppse_mode";

	// The boolean to enable/disable logs
	public static final String KEY_LOGS = "logs";

	public static final String KEY_CREDENSE_NXP_PPSE = "credense_nxp_ppse";

	// Variables

	private String BASE_URL;
	/**
	 * This class never reads the KEY_ constants above; values arrive only through the setters.
	 * Until a setter runs, strings are null, ints 0 and booleans false.
	 */
	private String HOST;
	private String DEFAULT_SE;
	private String TSM_HOST;
	private String AID;
	private boolean ALWAYS_ENTER_PIN = false;
	private boolean DEBUG_MODE = false;
	private String CRS_AID;
	private String PPSE_AID;
	private String CM_AID;
	private boolean isCRSAvailable;
	private String PUK_ENCODING;
	private int TIMEOUT_FOR_COUNTER_RESET;
	private String VENDOR;
	private int MAX_NAME_LENGTH;
	/**
	 * A value of 0 makes MainEngine skip the vibration when an engine cannot be obtained.
	 */
	private int VIBRATION_DURATION;
	private int PIN_LENGTH;
	private boolean use_short_aid;
	private int PPSE_MODE_IN_EXT;
	private boolean AEPM_STATUS_USED;
	private int CRS_TYPE;
	private boolean logs;
	private boolean isMasterPassEnabled = false;
	private boolean CREDENSE_NXP_PPSE;

	// Returns the key of the PPSE mode setting.
	public String getPpseMode() {

		// Returns the key string "ppse_mode", not a configured value. The stored mode is read
		// through getPPSE_MODE_IN_EXT.
		return PPSE_MODE;
	}

	// Not currently used.
	private boolean PPSE_SUPPORT_OVERRIDE = false;

	// reads the parameter use_short_aid.
	public boolean isUse_short_aid() {
		return use_short_aid;
	}

	/**
	 * Values produced by parseCRSType. Since an unset int field is 0, the CRS type reads as
	 * CRS_TYPE_STANDARD until setCRS_TYPE is called.
	 */
	public static final int CRS_TYPE_STANDARD = 0;
	public static final int CRS_TYPE_SAMSUNG = 1;

	public void setUse_short_aid(boolean use_short_aid) {
		this.use_short_aid = use_short_aid;
	}

	/**
	 * Gets the current instance.
	 * 
	 */
	public static PropertiesManager getInstance() {
		// Returns null if setInstance has not been called yet.
		return Instance;
	}

	/**
	 * Sets the current instance.
	 * 
	 */
	public static void setInstance(PropertiesManager properties) {
		// Replaces the shared instance for all callers at once. Any previously returned reference
		// keeps pointing at the old object.
		Instance = properties;
	}

	public boolean isALWAYS_ENTER_PIN() {
		return ALWAYS_ENTER_PIN;
	}

	public void setALWAYS_ENTER_PIN(boolean aLWAYS_ENTER_PIN) {
		ALWAYS_ENTER_PIN = aLWAYS_ENTER_PIN;
	}

	/**
	 * Gets the application AID.
	 * 
	 */
	public String getAID() {
		return AID;
	}

	/**
	 * Sets the application AID.
	 * 
	 */
	public void setAID(String aID) {
		AID = aID;
	}

	/**
	 * Gets the secure element used by the application.
	 * 
	 */
	public String getDEFAULT_SE() {
		return DEFAULT_SE;
	}

	/**
	 * Sets the secure element to be used by the wallet
	 * 
	 */
	public void setDEFAULT_SE(String dEFAULT_SE) {
		DEFAULT_SE = dEFAULT_SE;
	}

	/**
	 * Gets the encoding type of PUK and Security word.
	 * 
	 */
	public String getPUK_ENCODING() {
		return PUK_ENCODING;
	}

	/**
	 * Sets the PUK and security word encoding type to be used by the wallet.
	 * 
	 */
	public void setPUK_ENCODING(String pUKEncoding) {
		PUK_ENCODING = pUKEncoding;
	}

	/**
	 * Gets the value of the timeout reset
	 * 
	 */
	public int getTIMEOUT_FOR_COUNTER_RESET() {
		return TIMEOUT_FOR_COUNTER_RESET;
	}

	/**
	 * Sets the value of the timeout reset
	 * 
	 */
	public void setTIMEOUT_FOR_COUNTER_RESET(int tIMEOUTFORCOUNTERRESET) {
		TIMEOUT_FOR_COUNTER_RESET = tIMEOUTFORCOUNTERRESET;
	}

	/**
	 * Gets the vibration duration used on device interaction.
	 * 
	 */
	public int getVIBRATION_DURATION() {
		return VIBRATION_DURATION;
	}

	/**
	 * Sets the vibration duration used on device interaction.
	 * 
	 */
	public void setVIBRATION_DURATION(int vibrationDuration) {
		VIBRATION_DURATION = vibrationDuration;
	}

	/**
	 * Gets the maximum name length of a payment application.
	 * 
	 */
	public int getMAX_NAME_LENGTH() {
		return MAX_NAME_LENGTH;
	}

	/**
	 * Sets the maximum name length of a payment application.
	 * 
	 */
	public void setMAX_NAME_LENGTH(int maxNameLength) {
		MAX_NAME_LENGTH = maxNameLength;
	}

	/**
	 * Gets the state of the debug mode.
	 * 
	 * @return true if the debug mode is on, false if not
	 */
	public boolean isDEBUG_MODE() {
		return DEBUG_MODE;
	}

	/**
	 * Sets the state of the debug mode
	 * 
	 */
	public void setDEBUG_MODE(boolean dEBUG_MODE) {
		DEBUG_MODE = dEBUG_MODE;
	}


	public boolean isLogs() {
		return logs;
	}

	public void setLogs(boolean logs) {
		this.logs = logs;
	}
	/**
	 * Gets the base URL.
	 * 
	 */
	public String getBASE_URL() {
		return BASE_URL;
	}

	/**
	 * Sets the base URL.
	 * 
	 */
	public void setBASE_URL(String bASE_URL) {
		BASE_URL = bASE_URL;
	}

	/**
	 * Gets the TSM host.
	 * 
	 */
	public String getTSM_HOST() {
		return TSM_HOST;
	}

	/**
	 * Sets the TSM host.
	 * 
	 */
	public void setTSM_HOST(String tSM_HOST) {
		TSM_HOST = tSM_HOST;
	}

	/**
	 * Gets the host of the wallet server.
	 * 
	 */
	public String getHOST() {
		return HOST;
	}

	/**
	 * Sets the host of the wallet server.
	 * 
	 */
	public void setHOST(String hOST) {
		HOST = hOST;
	}

	/**
	 * Gets the state of the CRS between available and not available.
	 * 
	 */
	public boolean isCRSAvailable() {
		return isCRSAvailable;
	}

	/**
	 * Sets the CRS availability.
	 * 
	 */
	public void setCRSAvailable(boolean isCRSAvailable) {
		this.isCRSAvailable = isCRSAvailable;
	}

	/**
	 * Gets the CRS application AID.
	 * 
	 */
	public String getCRS_AID() {
		return CRS_AID;
	}

	/**
	 * Sets the CRS application AID.
	 * 
	 */
	public void setCRS_AID(String cRSAID) {
		CRS_AID = cRSAID;
	}

	/**
	 * Gets the PPSE AID.
	 * 
	 */
	public String getPPSE_AID() {
		return PPSE_AID;
	}

	/**
	 * Sets the PPSE AID.
	 * 
	 */
	public void setPPSE_AID(String pPSEAID) {
		PPSE_AID = pPSEAID;
	}

	/**
	 * Gets the OEM name.
	 * 
	 */
	public String getVENDOR() {
		return VENDOR;
	}

	/**
	 * Sets the OEM name.
	 * 
	 */
	public void setVENDOR(String vENDOR) {
		VENDOR = vENDOR;
	}

	/**
	 * Gets the card manager AID.
	 * 
	 */
	public String getCM_AID() {
		return CM_AID;
	}

	/**
	 * Sets the card manager AID.
	 * 
	 */
	public void setCM_AID(String cMAID) {
		CM_AID = cMAID;
	}

	/**
	 * Gets the minimum PIN Length.
	 * 
	 */
	public int getMIN_PIN_LENGTH() {
		// Backed by the PIN_LENGTH field, which setMIN_PIN_LENGTH writes.
		return PIN_LENGTH;
	}

	/**
	 * Sets the minimum PIN Length.
	 * 
	 */
	public void setMIN_PIN_LENGTH(int pIN_LENGTH) {
		PIN_LENGTH = pIN_LENGTH;

	}

	/**
	 * This method reads the PPSE mode.
	 * 
	 * @return the value assigned to the PPSE mode
	 */
	public int getPPSE_MODE_IN_EXT() {
		return PPSE_MODE_IN_EXT;
	}

	/**
	 * This method assigns the ppse_mode value
	 * 
	 */
	public void setPPSE_MODE_IN_EXT(int pPSE_MODE_IN_EXT) {
		PPSE_MODE_IN_EXT = pPSE_MODE_IN_EXT;
	}

	/**
	 * Reads the current policy format used for the GET STATUS command from
	 * the AEPM
	 */
	public boolean isAEPM_STATUS_USED() {
		return AEPM_STATUS_USED;
	}

	/**
	 * Sets the current policy format used for the GET STATUS command from the
	 * AEPM
	 */
	public void setAEPM_STATUS_USED(boolean aEPM_STATUS_USED) {
		AEPM_STATUS_USED = aEPM_STATUS_USED;
	}

	/**
	 * The type of CRS.
	 * 
	 */
	public int getCRS_TYPE() {
		return CRS_TYPE;
	}

	/**
	 * Sets the CRS type.
	 * 
	 */
	public void setCRS_TYPE(int cRS_TYPE) {
		CRS_TYPE = cRS_TYPE;
	}

	/**
	 * Maps a CRS type string to one of the CRS_TYPE constants.
	 */
	protected int parseCRSType(String cRSTypeStr) {

		// Only the exact, case-sensitive string "samsung-ese" selects CRS_TYPE_SAMSUNG. Null,
		// "Samsung-ESE" and every other value give CRS_TYPE_STANDARD.
		if (cRSTypeStr == null) {
			return CRS_TYPE_STANDARD;
		}
		else if (cRSTypeStr.equals("samsung-ese")) {
			return CRS_TYPE_SAMSUNG;
		}
		else {
			return CRS_TYPE_STANDARD;
		}
	}


	/**
	 * reads masterpass state. If the masterpass is enable or not
	 * 
	 */
	public boolean isMasterPassEnabled() {
		return isMasterPassEnabled;
	}

	/**
	 * Sets masterpass between enable or disable.
	 * 
	 */
	public void setMasterPassEnabled(boolean isMasterPassEnabled) {
		this.isMasterPassEnabled = isMasterPassEnabled;
	}

	/**
	 * Gets the CREDENSE_NXP_PPSE flag.
	 */
	public boolean isCREDENSE_NXP_PPSE() {
		return CREDENSE_NXP_PPSE;
	}

	/**
	 * Sets the CREDENSE_NXP_PPSE flag.
	 * 
	 */
	public void setCREDENSE_NXP_PPSE(boolean cREDENSE_NXP_PPSE) {
		CREDENSE_NXP_PPSE = cREDENSE_NXP_PPSE;
	}

}
