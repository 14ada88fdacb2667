/*
 * Holds fixed address strings: terms pages bundled in the android_asset folder, external partner,
 * shop, fee and reward pages in English and Chinese pairs, a market link template, plus a server
 * host and service name. It is declared abstract and has only static members, so it cannot be
 * instantiated directly.
 */
package com.dortenor.tapandgo.utilities;

public abstract class AbstractUrlConstants {
	/**
	 * These two fields are protected, so only subclasses and this package see them. A class that
	 * extends this and also implements APIUrlConstantInterface inherits two different
	 * WEB_SERVICE_NAME and SERVER_DOMAIN fields, and a bare use of either name does not compile
	 * because it is ambiguous.
	 */
	protected static final String PROTOCOL_HTTPS = "https://";
	protected static final String WEB_SERVICE_NAME = "wallet";

	public static final String SERVER_DOMAIN = "203.0.113.10";
	public static final String TNC_URL_EN = "file:///android_asset/TNC_ENG.html";
	public static final String TNC_URL_CHI = "file:///android_asset/TNC_CHI.html";

	public static final String THE_CLUB_TNC_URL_EN = "https://www.rewards.example/tnc?lang=en";
	public static final String THE_CLUB_TNC_URL_CHI = "https://www.rewards.example/tnc?lang=zh";

	public static final String PARTNERS_URL_EN = "http://www.payapp.example/app_resources/offers/eng/index.html";
	public static final String PARTNERS_URL_ZH = "http://www.payapp.example/app_resources/offers/chi/index.html";

	public static final String TOP_UP_1010_EN = "http://www.carrier.example/Contact+Us/Shop+Locations/?language=en_US&keyword=1010_shop_location";
	public static final String TOP_UP_1010_ZH = "http://www.carrier.example/Contact+Us/Shop+Locations/?language=zh_HK&keyword=1010_shop_location";
	public static final String TOP_UP_CSL_EN = "http://www.carrier.example/Contact+Us/Shop+Locations/?language=en_US&keyword=csl_shop_location";
	public static final String TOP_UP_CSL_ZH = "http://www.carrier.example/Contact+Us/Shop+Locations/?language=zh_HK&keyword=csl_shop_location";
	public static final String TOP_UP_HKT_EN = "http://www.carrier.example/Contact+Us/Shop+Locations/?language=en_US&keyword=pccw_hkt_shop_location";
	public static final String TOP_UP_HKT_ZH = "http://www.carrier.example/Contact+Us/Shop+Locations/?language=zh_HK&keyword=pccw_hkt_shop_location";

	public static final String FEE_URL_EN="https://www.operator.example/money/charges";
	public static final String FEE_URL_CH="https://www.operator.example/money/charges";


	public static final String OFFER_PURCHASE_REWARD_EN = "http://www.payapp.example/index.jsp?lang=en&page=rewards#offercard1";
	public static final String OFFER_PURCHASE_REWARD_ZH = "http://www.payapp.example/index.jsp?lang=tw&page=rewards#offercard1";

	/**
	 * {$package_name} is literal text rather than a format specifier, so String.format leaves it
	 * as it is; it can only be filled by text replacement.
	 */
	public static final String GOOGLE_PLAY_DOWNLOAD_URL="market://details?id={$package_name}";

}
