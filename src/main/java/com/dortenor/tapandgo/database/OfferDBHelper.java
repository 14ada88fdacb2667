/*
 * Creates the offers database with two tables, a list of offers and their full details. Each table
 * is keyed by an integer ID, has a separate ITEM_ID and holds pairs of text columns suffixed _EN
 * and _ZH. The constructor fixes the name and version 1. On first open the framework calls
 * onCreate, which builds the list table and then the details table from the public column-name
 * constants that callers use to read and write rows. onUpgrade only logs, so raising the version
 * leaves both tables as they are.
 */
package com.dortenor.tapandgo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class OfferDBHelper extends SQLiteOpenHelper {
    /**
     * These two are private, so other code reaches this database only through the helper, not by
     * its name or version.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "OFFERS_DATABASE";

    /**
     * Each row holds the summary fields of one offer; every column except ID allows null, so
     * partial records can be stored.
     */
    public static final String OFFER_LIST_TABLE = "OFFER_LIST_TABLE";

    /**
     * ID and ITEM_ID carry the same strings as the matching details-table constants, so the same
     * column names work in queries on either table.
     */
    public static final String KEY_OFFER_LIST_ID = "ID";
    public static final String KEY_OFFER_LIST_ITEM_ID = "ITEM_ID";
    public static final String KEY_OFFER_LIST_ACCOUNT_BASED = "ACCOUNT_BASED";
    public static final String KEY_OFFER_LIST_LEGACY_CODE = "LEGACY_CODE";
    public static final String KEY_OFFER_LIST_MERCHANT_EN = "MERCHANT_EN";
    public static final String KEY_OFFER_LIST_MERCHANT_ZH = "MERCHANT_ZH";
    public static final String KEY_OFFER_LIST_DESCRIPTION_EN = "DESCRIPTION_EN";
    public static final String KEY_OFFER_LIST_DESCRIPTION_ZH = "DESCRIPTION_ZH";
    public static final String KEY_OFFER_LIST_TN_URL_EN = "TN_URL_EN";
    public static final String KEY_OFFER_LIST_TN_URL_ZH = "TN_URL_ZH";
    /**
     * Start and end timestamps are stored as TEXT, so comparisons in SQL are string comparisons
     * and order correctly only if all values share one fixed-width format.
     */
    public static final String KEY_OFFER_LIST_START_TIMESTAMP = "START_TIMESTAMP";
    public static final String KEY_OFFER_LIST_END_TIMESTAMP = "END_TIMESTAMP";


    /**
     * Holds the full record of an offer; its columns repeat several list-table names and add
     * image, barcode, cacheable flag, title, detail, extra link, footer and terms text pairs.
     */
    public static final String OFFER_DETAILS_TABLE = "OFFER_DETAILS_TABLE";

    public static final String KEY_OFFER_DETAILS_ID = "ID";
    public static final String KEY_OFFER_DETAILS_ITEM_ID = "ITEM_ID";
    public static final String KEY_OFFER_DETAILS_MERCHANT_EN = "MERCHANT_EN";
    public static final String KEY_OFFER_DETAILS_MERCHANT_ZH = "MERCHANT_ZH";
    public static final String KEY_OFFER_DETAILS_IMAGE_URL_EN = "IMAGE_URL_EN";
    public static final String KEY_OFFER_DETAILS_IMAGE_URL_ZH = "IMAGE_URL_ZH";
    public static final String KEY_OFFER_DETAILS_BARCODE_TYPE = "BARCODE_TYPE";
    public static final String KEY_OFFER_DETAILS_BARCODE_VALUE = "BARCODE_VALUE";
    /**
     * CACHEABLE is TEXT like every other non-key column, so the flag is stored as a string, not as
     * a number.
     */
    public static final String KEY_OFFER_DETAILS_CACHEABLE = "CACHEABLE";
    public static final String KEY_OFFER_DETAILS_TITLE_EN = "TITLE_EN";
    public static final String KEY_OFFER_DETAILS_TITLE_ZH = "TITLE_ZH";
    public static final String KEY_OFFER_DETAILS_DESCRIPTION_EN = "DESCRIPTION_EN";
    public static final String KEY_OFFER_DETAILS_DESCRIPTION_ZH = "DESCRIPTION_ZH";
    public static final String KEY_OFFER_DETAILS_DETAIL_EN = "DETAIL_EN";
    public static final String KEY_OFFER_DETAILS_DETAIL_ZH = "DETAIL_ZH";
    public static final String KEY_OFFER_DETAILS_EXTRA_LINK_EN = "EXTRA_LINK_EN";
    public static final String KEY_OFFER_DETAILS_EXTRA_LINK_ZH = "EXTRA_LINK_ZH";
    public static final String KEY_OFFER_DETAILS_EXTRA_LINK_TEXT_EN = "EXTRA_LINK_TEXT_EN";
    public static final String KEY_OFFER_DETAILS_EXTRA_LINK_TEXT_ZH = "EXTRA_LINK_TEXT_ZH";
    public static final String KEY_OFFER_DETAILS_FOOTER_EN = "FOOTER_EN";
    public static final String KEY_OFFER_DETAILS_FOOTER_ZH = "FOOTER_ZH";
    public static final String KEY_OFFER_DETAILS_TNC_EN = "TNC_EN";
    public static final String KEY_OFFER_DETAILS_TNC_ZH = "TNC_ZH";
    public static final String KEY_OFFER_DETAILS_START_TIMESTAMP = "START_TIMESTAMP";
    public static final String KEY_OFFER_DETAILS_END_TIMESTAMP = "END_TIMESTAMP";

    public OfferDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.v("testing", "NotificationItemDBHelper, create database");

        // The list table is created before the details table; neither refers to the other, so the
        // order only decides which CREATE runs first.
        createOfferListTable(sqLiteDatabase);
        createOfferDetailsTable(sqLiteDatabase);
    }

    /**
     * Builds the list statement as CREATE TABLE OFFER_LIST_TABLE (ID INTEGER PRIMARY KEY, ITEM_ID
     * INTEGER, then text columns through END_TIMESTAMP TEXT ), with no NOT NULL constraints, and
     * runs it once.
     */
    private void createOfferListTable(SQLiteDatabase sqLiteDatabase) {
        StringBuffer notificationItemCreateExpr = new StringBuffer();
        notificationItemCreateExpr.append("CREATE TABLE ").append(OFFER_LIST_TABLE).append(" (");
        // INTEGER PRIMARY KEY makes ID the rowid alias, so an insert that omits ID is given one
        // above the current largest.
        notificationItemCreateExpr.append(KEY_OFFER_LIST_ID).append(" INTEGER PRIMARY KEY, ");
        notificationItemCreateExpr.append(KEY_OFFER_LIST_ITEM_ID).append(" INTEGER, ");
        notificationItemCreateExpr.append(KEY_OFFER_LIST_ACCOUNT_BASED).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_LIST_LEGACY_CODE).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_LIST_MERCHANT_EN).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_LIST_MERCHANT_ZH).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_LIST_DESCRIPTION_EN).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_LIST_DESCRIPTION_ZH).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_LIST_TN_URL_EN).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_LIST_TN_URL_ZH).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_LIST_START_TIMESTAMP).append(" TEXT, ");
        // The last column has no trailing comma, so any column added after it must move the
        // separator.
        notificationItemCreateExpr.append(KEY_OFFER_LIST_END_TIMESTAMP).append(" TEXT");
        notificationItemCreateExpr.append(" );");

        sqLiteDatabase.execSQL(notificationItemCreateExpr.toString());
        notificationItemCreateExpr.delete(0, notificationItemCreateExpr.length());
    }



    /**
     * Builds the details statement the same way: ID as the rowid alias, ITEM_ID as INTEGER, and
     * every other column nullable TEXT, then executes it.
     */
    private void createOfferDetailsTable(SQLiteDatabase sqLiteDatabase) {
        StringBuffer notificationItemCreateExpr = new StringBuffer();
        notificationItemCreateExpr.append("CREATE TABLE ").append(OFFER_DETAILS_TABLE).append(" (");
        notificationItemCreateExpr.append(KEY_OFFER_DETAILS_ID).append(" INTEGER PRIMARY KEY, ");
        // The schema declares no foreign key, so SQLite does not check that a details row's
        // ITEM_ID matches any list row.
        notificationItemCreateExpr.append(KEY_OFFER_DETAILS_ITEM_ID).append(" INTEGER, ");
        notificationItemCreateExpr.append(KEY_OFFER_DETAILS_MERCHANT_EN).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_DETAILS_MERCHANT_ZH).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_DETAILS_IMAGE_URL_EN).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_DETAILS_IMAGE_URL_ZH).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_DETAILS_BARCODE_TYPE).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_DETAILS_BARCODE_VALUE).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_DETAILS_CACHEABLE).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_DETAILS_TITLE_EN).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_DETAILS_TITLE_ZH).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_DETAILS_DESCRIPTION_EN).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_DETAILS_DESCRIPTION_ZH).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_DETAILS_DETAIL_EN).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_DETAILS_DETAIL_ZH).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_DETAILS_EXTRA_LINK_EN).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_DETAILS_EXTRA_LINK_ZH).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_DETAILS_EXTRA_LINK_TEXT_EN).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_DETAILS_EXTRA_LINK_TEXT_ZH).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_DETAILS_FOOTER_EN).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_DETAILS_FOOTER_ZH).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_DETAILS_TNC_EN).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_DETAILS_TNC_ZH).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_DETAILS_START_TIMESTAMP).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_OFFER_DETAILS_END_TIMESTAMP).append(" TEXT");
        notificationItemCreateExpr.append(" );");

        sqLiteDatabase.execSQL(notificationItemCreateExpr.toString());
        notificationItemCreateExpr.delete(0, notificationItemCreateExpr.length());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Log.v("testing", "OfferDBHelper, upgrade database");

    }
}
