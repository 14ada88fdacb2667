/*
 * Holds the name of the app's one private SharedPreferences store and the string keys saved in it.
 * The keys cover terms acceptance, per-launch flags, device and subscriber identifiers, card
 * settings, per-language document URLs, and partner and top-up identifiers. PreferenceUtilities
 * opens the store by SHARE_PREF_NAME on each call, and callers pass one of these keys. Saved data
 * is found by the key string, not the constant name, so changing a string strands any value
 * already stored under the old one.
 */
package com.dortenor.tapandgo.utilities;

/**
 * Constants used for both preference read and save operations.
 */
public class PreferenceConstants {
	// SharedPreference Name
	public static final String SHARE_PREF_NAME = "HKT_TAP_AND_GO";
	/**
	 * Acceptance state kept across launches, next to the accepted versions; the ON_THIS_LAUNCH
	 * keys below are the matching per-run entries.
	 */
	public static final String SHARE_PREF_ACCEPTED_T_N_C_KEY = "ACCEPTED_T_AND_C";
	public static final String SHARE_PREF_ACCEPTED_T_N_C_VERSION_KEY = "ACCEPTED_TNC_VER";
	public static final String SHARE_PREF_ACCEPTED_P_I_C_VERSION_KEY = "ACCEPTED_PIC_VER";
	// Whether the accepted version of TnC is same as the version on server
	public static final String SHARE_PREF_ACCEPTED_T_N_C_ON_THIS_LAUNCH_KEY = "ACCEPTED_T_AND_C_ON_THIS_LAUNCH";
	public static final String SHARE_PREF_INTRO_SHOWN_ON_THIS_LAUNCH_KEY = "INTRO_SHOWN_ON_THIS_LAUNCH";
	public static final String SHARE_PREF_SERVER_T_N_C_ON_THIS_LAUNCH_VERSION_KEY = "SERVER_TNC_ON_THIS_LAUNCH_VER";
	public static final String SHARE_PREF_SERVER_P_I_C_ON_THIS_LAUNCH_VERSION_KEY = "SERVER_PIC_ON_THIS_LAUNCH_VER";
	// To store Last IMSI
	public static final String SHARE_PREF_IMSI_KEY = "IMSI_KEY";
	/**
	 * Device and subscriber identifiers. Read each key with the getter that matches the type it
	 * was saved with, because SharedPreferences throws ClassCastException on a type mismatch.
	 */
	public static final String SHARED_PREF_GUID = "SHARED_PREF_GUID";
	public static final String SHARED_PREF_MSISDN_KEY = "SHARED_PREF_MSISDN_KEY";
	public static final String SHARED_PREF_KEY_PAIR_GEN_DATE = "KEY_PAIR_GEN_DATE";
	public static final String USER_SELECTED_PC_MODE_KEY = "USER_SELECTED_PC_MODE_KEY";
	public static final String SHARE_PREF_CURRENT_CARD_MODE_KEY = "CURRENT_CARD_MODE_KEY";
	public static final String SHARE_PREF_LAST_PREPARE_CARD_TIME_KEY = "LAST_PREPARE_CARD_TIME";
	public static final String SHARED_PREF_NEED_TO_UPDATE_DEVICE_KEY = "NEED_TO_UPDATE_DEVICE_KEY";
	public static final String SHARE_PREF_GCM_REG_ID_KEY = "GCM_RID";
	public static final String SHARE_PREF_SHOW_ADVERTISEMENT_KEY = "SHOW_ADVERTISEMENT_KEY";
	public static final String SHARE_PREF_READ_NFC_POSITION_KEY = "NFC_POSITION";
	public static final String SHARE_PREF_READ_TUTORIAL_KEY = "READ_TUTORIAL";
	
	public static final String SHARE_PREF_PIN_AT_LAUNCH_KEY = "PIN_AT_LAUNCH_KEY";
	
	public static final String SHARE_PREF_NOTIFICATION_TARGET_KEY = "SHARE_PREF_NOTIFICATION_TARGET_KEY";
	
	/**
	 * Document URLs come in English and Chinese pairs, one pair per document, so a new document
	 * needs both keys.
	 */
	public static final String SHARE_PREF_TNC_ENG_URL_KEY = "TNC_ENG_URL_KEY";
	public static final String SHARE_PREF_TNC_CHI_URL_KEY = "TNC_CHI_URL_KEY";
	public static final String SHARE_PREF_PIC_ENG_URL_KEY = "PIC_ENG_URL_KEY";
	public static final String SHARE_PREF_PIC_CHI_URL_KEY = "PIC_CHI_URL_KEY";
	public static final String SHARE_PREF_FEE_ENG_URL_KEY = "FEE_ENG_URL_KEY";
	public static final String SHARE_PREF_FEE_CHI_URL_KEY = "FEE_CHI_URL_KEY";
	public static final String SHARE_PREF_REWARD_ENG_URL_KEY = "SHARE_PREF_REWARD_ENG_URL_KEY";
	public static final String SHARE_PREF_REWARD_CHI_URL_KEY = "SHARE_PREF_REWARD_CHI_URL_KEY";
	public static final String SHARE_PREF_FAQ_ENG_URL_KEY = "FAQ_ENG_URL_KEY";
	public static final String SHARE_PREF_FAQ_CHI_URL_KEY = "FAQ_CHI_URL_KEY";
	
	public static final String SHARE_PREF_CARD_IMAGE_ID_USING_KEY = "CARD_IMAGE_ID_USING";
	public static final String SHARE_PREF_CARD_IMAGE_ID_USING_FORMAT_KEY = "CARD_IMAGE_ID_USING_FORMAT";
	
	/**
	 * Partner membership and coupon entries; all but the version number key are listed in
	 * SHARE_PREF_PARTNER_ID below.
	 */
	public static final String SHARE_PREF_PARTNER_759_MEMBER_ID = "PARTNER_759_MEMBER_ID";
	public static final String SHARE_PREF_PARTNER_PIZZAHUT_COUPON = "PARTNER_PIZZAHUT_COUPON";
	public static final String SHARE_PREF_PARTNER_PACIFICCOFFEE_COUPON = "PARTNER_PACIFICCOFFEE_COUPON";
	public static final String SHARE_PREF_PARTNER_PIZZAHUT_COUPON_VER_NUM = "SHARE_PREF_PARTNER_PIZZAHUT_COUPON_VER_NUM";
	
	/**
	 * The constant name and its stored key string do not match. Stored values follow the string,
	 * so the constant can be renamed but the string must stay. Unlike the three top-up keys after
	 * it, this key is not in SHARE_PREF_PARTNER_ID.
	 */
	public static final String SHARE_PREF_CASH_TOP_UP_OTHER_MERCHANT_ID = "CASH_TOP_UP_PRICE_RITE_ID";
	public static final String SHARE_PREF_CASH_TOP_UP_711_ID = "CASH_TOP_UP_711_ID";
	public static final String SHARE_PREF_CASH_TOP_UP_759_ID = "CASH_TOP_UP_759_ID";
	public static final String SHARE_PREF_CASH_TOP_UP_SUN_MOBILE_ID = "CASH_TOP_UP_SUN_MOBILE_ID";
	/**
	 * Groups six partner and top-up keys in one array so callers can handle them as a set, such as
	 * the keys to keep in PreferenceUtilities.removeAllValueFromPrefWithException.
	 */
	public static final String[] SHARE_PREF_PARTNER_ID = {SHARE_PREF_PARTNER_759_MEMBER_ID, 
														  SHARE_PREF_PARTNER_PIZZAHUT_COUPON, 
														  SHARE_PREF_PARTNER_PACIFICCOFFEE_COUPON,
														  SHARE_PREF_CASH_TOP_UP_711_ID,
														  SHARE_PREF_CASH_TOP_UP_759_ID,
														  SHARE_PREF_CASH_TOP_UP_SUN_MOBILE_ID
														  };
	
}
