/*
 * Holds fixed endpoint strings for the app: the parts of a provisioning servlet address (service
 * name, port, host, path, action names, app id and version) and two full request URLs assembled
 * from them. It also holds partner-offer and reward page addresses with separate EN and ZH
 * constants. Every field is a compile-time constant, so the concatenations are resolved when the
 * class is compiled.
 */
package com.dortenor.tapandgo.utilities;

public class UrlConstants extends AbstractUrlConstants {

        public static final String TSM_PROVISION_PROXY_SERVICE_NAME = "HKT_MPP_1.0.0";

        public static final String TSM_PROVISION_PROXY_SERVER_PORT = "8080";
        public static final String TSM_PROVISION_PROXY_SERVER_DOMAIN = "latsmhub-client.tsm.welrotec.com";
        public static final String TSM_PROVISION_PROXY_SERVER_PATH = "/Tsm/Handset/XRohPullServlet";
        public static final String TSM_PROVISION_PROXY_CONFIG_NAME_INSTALL_APPLET = "install";
        public static final String TSM_PROVISION_PROXY_CONFIG_NAME_DELETE_APPLET = "delete";
        public static final String TSM_PROVISION_PROXY_MMI_APP_VERSION = "1";
        public static final String TSM_PROVISION_PROXY_MMI_APP_ID = "tap_and_go";
        /**
         * Format template whose trailing %s must be filled with one user ID argument before use;
         * it differs from the delete URL below only in the Action value, install versus delete.
         */
        public static final String TSM_PROVISION_PROXY_SERVER_PERSO_URL = "https://" + UrlConstants.TSM_PROVISION_PROXY_SERVER_DOMAIN + UrlConstants.TSM_PROVISION_PROXY_SERVER_PATH + "?Action=" + UrlConstants.TSM_PROVISION_PROXY_CONFIG_NAME_INSTALL_APPLET + "&ServiceName=" + UrlConstants.TSM_PROVISION_PROXY_SERVICE_NAME + "&userID=%s";
        public static final String TSM_PROVISION_PROXY_SERVER_DELETE_APPLET_URL = "https://" + UrlConstants.TSM_PROVISION_PROXY_SERVER_DOMAIN + UrlConstants.TSM_PROVISION_PROXY_SERVER_PATH + "?Action=" + UrlConstants.TSM_PROVISION_PROXY_CONFIG_NAME_DELETE_APPLET + "&ServiceName=" + UrlConstants.TSM_PROVISION_PROXY_SERVICE_NAME + "&userID=%s";


        public static final String PARTNERS_URL_EN = "http://partners.example/offers.html";
        public static final String PARTNERS_URL_ZH = "http://partners.example/offers.html";

        public static final String REWARD_URL_EN = "https://loyalty.example/wp-login.php";
        public static final String REWARD_URL_ZH = "https://loyalty.example/wp-login.php";
}
