/*
 * Gathers app-wide settings as interface fields, which Java makes implicitly public, static and
 * final. They cover feature switches, currency and card mode labels, PIN, OTP and retry limits,
 * SIM and phone number prefixes with matching lengths and country codes, permission request codes
 * and card image sizing. The primitive and String fields are compile-time constants that are
 * copied into the classes that read them, while the Boolean, Character and array fields are not.
 */
package com.dortenor.tapandgo.utilities;

import android.Manifest;

public interface AbstractConstants {

    /**
     * The Boolean fields are boxed and are read through unboxing; both are given non-null values
     * here.
     */
    Boolean IS_LITE_ENABLED = true;

    Boolean SET_FLAG_SECURE = false;

    String LOCAL_CURRENCY_ABBREVIATION = "MUR";

    String LOG_TAG = "testing";

    String RECEIVER_PERMISSION = "com.hktpayment.mytmoney.mauritius.RECEIVE_BROADCAST.permission.ALLOW_BROADCAST";
    String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    String NOTIFICATION_CHANNEL_ID = "my.t money service";
    String NOTIFICATION_CHANNEL_NAME = "my.t money service";

    String NOTIFICATION_INTENT_TARGET_INBOX = "inbox";
    String NOTIFICATION_INTENT_TARGET_HISTORY = "history";
    String NOTIFICATION_INTENT_TARGET_SPLIT_BILL_PAYMENT_INFO = "split_bill_payment_info";

    String CARD_MODE_PLASTIC_VIRTUAL_CARD = "PLASTIC_VIRTUAL_CARD";
    String CARD_MODE_VIRTUAL_CARD = "VIRTUAL_CARD";
    String CARD_MODE_PLASTIC_CARD = "PLASTIC_CARD";

    String TRUE = "TRUE";
    String FALSE = "FALSE";

    String MPP_AID_PATTERN = "A0000000041010AA55991101";
    String UICC_AID = "A0000000871001FF332FFF8901010101";

    String MPP_DEFAULT_PIN = "0000";
    String MPP_DEFAULT_PUK = "YOUR_MPP_DEFAULT_PUK";
    String PIN_END = "00";
    /**
     * PIN_LENGTH_MAX, PIN_LENGTH and PIN_LENGTH_MIN all equal 6, so a check between MIN and MAX
     * admits only six-character PINs.
     */
    int PIN_LENGTH_MAX = 6;

    String NOTIFICATION_RECEIVER_INTENT_FILTER_ACTION = "com.hktpayment.tapngo.action.NOTIFICATION_RECEIVED";

    boolean IS_SHOW_CASH_IN_OUT = true;
    Character MASK_CHARACTER = '*';

    String TOP_UP_CASH_MERCHANT_ID = "9915250014596";

    String SLAVE_OBJECT_INTENT_EXTRA_KEY = "SLAVE_OBJECT_KEY";

    String ADVERTISEMENT_URL = "https://chipin.viu.tv/program/index?appId=t2";
    // Encode the input using US-ASCII charset
    String BYTE_STRING_CHARSET = "US-ASCII";
    String API_OS_REQ_PARM_VALUE_ANDROID = "A";
    String FILE_PATH_CARD_FULL_IMAGE_PREFIX = "card_full_image_";
    String FILE_PATH_CARD_THUMBNAIL_PREFIX = "card_thumbnail_";
    String FILE_FORMAT_JPG = ".jpg";
    String FILE_FORMAT_PNG = ".png";
    String contact_email = "enquiry@payapp.example";
    String contact_phone_number = "1234";

    //***Custom Setting Start***//
    String[] C_SIM_PREFIX = {"45400", "45410", "45418", "45402"};
    String[] H_SIM_PREFIX = {"45419", "45416"};
    String DEFAULT_CARD_FACE_IMAGE_ID = "default";
    //***Custom Setting End***//

    String[] ALL_IN_ONE_SIM_PREFIX = {"4541971981", "4541971982", "454197190", "45400307522", "45400307523", "45400307524", "45400307525", "45400307526", "45400307527", "45400307528", "45400307529", "4540030753", "4540030754", "4540030755", "454003076", "454003077", "45400307580", "45400307581", "45400307582", "45400307583", "45400307584", "454006073", "454006094899"};
    /**
     * Each prefix array pairs with a country code and length below: an HK number is 8 long under
     * 852 and starts with 5, 6 or 9, while a China number is 11 long under 86 and starts with one
     * of five two-digit prefixes.
     */
    String[] HK_MOBILE_NUMBER_PREFIX = {"5", "6", "9"};
    String[] MACAU_MOBILE_NUMBER_PREFIX = {"6"};
    String[] CHINA_MOBILE_NUMBER_PREFIX = {"13", "14", "15", "17", "18"};
    String HK_COUNTRY_CODE = "852";
    String MACAU_COUNTRY_CODE = "853";
    String CHINA_COUNTRY_CODE = "86";

    int CHINA_MOBILE_LENGTH = 11;
    int MACAU_MOBILE_LENGTH = 8;
    int HK_MOBILE_LENGTH = 8;
    int IMSI_LENGTH = 15;

    float P2P_REQUIRE_PIN_AMOUNT = 1000.00f;
    int OTP_RESEND_MAX_TIME = 15;
    int PIN_VALIDATE_RETRY_COUNT_MAX = 3;
    int PUK_RETRY_COUNT_LIMIT = 10;//pin reset limit
    int PIN_LENGTH = 6;

    boolean IS_DEVICE_WHITELIST_ENABLED = false;
    int REG_KEY_TIMER_TIMEOUT = 300;
    int PIN_TIMER_TIMEOUT = 120;
    int PARENTAL_CONTROL_CHILD_COUNT_MAX = 5;

    String GOOGLE_PLAY_TAP_AND_GO_PACKAGE_NAME = "com.hktpayment.mytmoney.mauritius";

    boolean PIN_AT_LAUNCH_DEFAULT_SETTING = false;
    //Encrypted pan length in encrypted pan qrcode
    int ACTIVATION_ENCRYPTED_PAN_STANDARD_LENGTH = 48;

    /**
     * The request codes 100, 200 and 300 are distinct, so a permission result can be matched to
     * the request that made it.
     */
    int PERMISSION_READ_PHONE_STATE_CODE = 100;
    int PERMISSION_CAMERA_CODE = 200;
    int PERMISSION_READ_CONTACTS_CODE = 300;
    String READ_PHONE_STATE_PERMISSION = Manifest.permission.READ_PHONE_STATE;

    boolean IS_PARENTAL_CONTROL_ENABLE = true;

    int RENEW_CARD_PREPARATION_DURATION = 5 * 60 * 1000; // 5 mins

    int DECIMAL_PLACE_LENGTH = 2;
    int MAUR_MOBILE_LENGTH = 8;

    /**
     * The two ratios are reciprocals: a card 300 px wide is 190 px high, and 190 × 1.5789474 gives
     * back 300, so change both values together.
     */
    float CARD_ASPECT_RATIO_HEIGHT_TO_WIDTH = 0.6333333f;
    float CARD_ASPECT_RATIO_WIDTH_TO_HEIGHT = 1.5789474f;
    int PIN_LENGTH_MIN = 6;

    String MAU_COUNTRY_CODE = "230";

}
