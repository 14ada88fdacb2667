/*
 * Caches offers in two tables: OFFER_LIST_TABLE holds summary rows for the offer list, and
 * OFFER_DETAILS_TABLE holds one full record per offer, keyed by ITEM_ID. Save methods flatten the
 * entities into ContentValues, storing enum fields as text. Load methods rebuild entities by
 * column index, skipping index 0 and reading the remaining columns in the order the save methods
 * write them. Blank or null enum text is read back as null, so an absent value survives a round
 * trip. open() must be called before any of these methods, since each uses the db field directly.
 */
package com.dortenor.tapandgo.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.tapandgo.database.OfferDBHelper;
import com.dortenor.tapandgo.database.entity.OfferDetailsEntity;
import com.dortenor.tapandgo.database.entity.OfferListEntity;

import java.util.ArrayList;
import java.util.List;

public class OfferDAOImpl implements GenericDAO {
    private OfferDBHelper dbhelper = null;
    private SQLiteDatabase db = null;

    public OfferDAOImpl(Context context) {
        dbhelper = new OfferDBHelper(context);
    }

    @Override
    public void open() throws Exception {
        Log.v("testing", "OfferDAOImpl, open()");
        if (this.db == null || this.db.isOpen()) {
            this.db = dbhelper.getWritableDatabase();
        }
    }

    @Override
    public void close() throws Exception {
        Log.v("testing", "OfferDAOImpl, close()");
        if (this.db != null && this.db.isOpen()) {
            this.db.close();
            this.db = null;
        }
    }

    public void saveOfferList(List<OfferListEntity> offerListEntityList) {
        // One transaction makes the whole batch commit at once rather than one commit per insert.
        db.beginTransaction();

        // Rows are appended, and anything already in the table stays.
        for (OfferListEntity offerListEntity : offerListEntityList) {
            ContentValues values = new ContentValues();
            values.put("ITEM_ID", offerListEntity.getId());
            // A null flag is stored as an empty string, which loadOfferList turns back into null.
            if (offerListEntity.getAccountBased() == null) {
                values.put("ACCOUNT_BASED", "");
            } else {
                // Stores the constant's toString text, which loadOfferList parses back with
                // valueOf.
                values.put("ACCOUNT_BASED", offerListEntity.getAccountBased().toString());
            }
            values.put("LEGACY_CODE", offerListEntity.getLegacyCode());
            values.put("MERCHANT_EN", offerListEntity.getMerchantEn());
            values.put("MERCHANT_ZH", offerListEntity.getMerchantZh());
            values.put("DESCRIPTION_EN", offerListEntity.getDescriptionEn());
            values.put("DESCRIPTION_ZH", offerListEntity.getDescriptionZh());
            values.put("TN_URL_EN", offerListEntity.getTnUrlEn());
            values.put("TN_URL_ZH", offerListEntity.getTnUrlZh());
            values.put("START_TIMESTAMP", offerListEntity.getStartTimestamp());
            values.put("END_TIMESTAMP", offerListEntity.getEndTimestamp());

            db.insert("OFFER_LIST_TABLE", null, values);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void clearOfferListTable() {
        // Deletes every summary row; saveOfferList only appends, so this is how earlier rows are
        // removed.
        db.delete("OFFER_LIST_TABLE", null, null);
    }

    public boolean isOfferListCached() {
        Cursor c;
        // Returns true when the table holds at least one row.
        c = db.query("OFFER_LIST_TABLE", null, null, null, null, null, null);
        int count = c.getCount();
        c.close();
        if (count > 0) {
            return true;
        }

        return false;
    }

    public List<OfferListEntity> loadOfferList() {
        Cursor c = null;
        try {
            List<OfferListEntity> offerListEntityList = new ArrayList<>();
            // Rows are sorted by the table's ID column; an empty table yields an empty list.
            c = db.query("OFFER_LIST_TABLE", null, null, null, null, null,
                    "ID ASC");

            c.moveToFirst();
            while (!c.isAfterLast()) {
                // Index 0 (ID) is not read; 1 is ITEM_ID, and 2 to 11 follow the order
                // saveOfferList puts values in.
                OfferListEntity offerListEntity = new OfferListEntity(
                        c.getInt(1),
                        StringUtilities.isNullOrTrimmedEmpty(c.getString(2)) ? null : OfferListEntity.AccountBased.valueOf(c.getString(2)),
                        c.getString(3),
                        c.getString(4),
                        c.getString(5),
                        c.getString(6),
                        c.getString(7),
                        c.getString(8),
                        c.getString(9),
                        c.getString(10),
                        c.getString(11));

                offerListEntityList.add(offerListEntity);
                c.moveToNext();
            }

            c.close();
            return offerListEntityList;
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
            return null;
        }
    }

    public void saveOfferDetails(OfferDetailsEntity offerDetailsEntity) {
        ContentValues values = new ContentValues();

        values.put("ITEM_ID", offerDetailsEntity.getId());
        values.put("MERCHANT_EN", offerDetailsEntity.getMerchantEn());
        values.put("MERCHANT_ZH", offerDetailsEntity.getMerchantZh());
        values.put("IMAGE_URL_EN", offerDetailsEntity.getImageUrlEn());
        values.put("IMAGE_URL_ZH", offerDetailsEntity.getImageUrlZh());
        // BARCODE_TYPE and CACHEABLE are stored as SQL NULL when absent; the loader maps NULL or
        // blank text back to null.
        if (offerDetailsEntity.getBarcodeType() != null) {
            values.put("BARCODE_TYPE", offerDetailsEntity.getBarcodeType().toString());
        } else {
            values.putNull("BARCODE_TYPE");
        }
        values.put("BARCODE_VALUE", offerDetailsEntity.getBarcodeValue());
        if (offerDetailsEntity.getCacheable() != null) {
            values.put("CACHEABLE", offerDetailsEntity.getCacheable().toString());
        } else {
            values.putNull("CACHEABLE");
        }
        values.put("TITLE_EN", offerDetailsEntity.getTitleEn());
        values.put("TITLE_ZH", offerDetailsEntity.getTitleZh());
        values.put("DESCRIPTION_EN", offerDetailsEntity.getDescriptionEn());
        values.put("DESCRIPTION_ZH", offerDetailsEntity.getDescriptionZh());
        values.put("DETAIL_EN", offerDetailsEntity.getDetailEn());
        values.put("DETAIL_ZH", offerDetailsEntity.getDetailZh());
        values.put("EXTRA_LINK_EN", offerDetailsEntity.getExtraLinkEn());
        values.put("EXTRA_LINK_ZH", offerDetailsEntity.getExtraLinkZh());
        values.put("EXTRA_LINK_TEXT_EN", offerDetailsEntity.getExtraLinkTextEn());
        values.put("EXTRA_LINK_TEXT_ZH", offerDetailsEntity.getExtraLinkTextZh());
        values.put("FOOTER_EN", offerDetailsEntity.getFooterEn());
        values.put("FOOTER_ZH", offerDetailsEntity.getFooterZh());
        values.put("TNC_EN", offerDetailsEntity.getTncEn());
        values.put("TNC_ZH", offerDetailsEntity.getTncZh());
        values.put("START_TIMESTAMP", offerDetailsEntity.getStartTimestamp());
        values.put("END_TIMESTAMP", offerDetailsEntity.getEndTimestamp());

        // Works as an upsert keyed by ITEM_ID: it updates when exactly one row exists for the id
        // and inserts otherwise, so saving the same offer again overwrites its single row.
        if (isOfferDetailsCached(offerDetailsEntity.getId())) {
            String whereClause = "ITEM_ID = ?";
            String[] whereArgs = {String.valueOf(offerDetailsEntity.getId())};
            db.update("OFFER_DETAILS_TABLE", values, whereClause, whereArgs);
        } else {
            db.insert("OFFER_DETAILS_TABLE", null, values);
        }
    }

    public void clearOfferDetailsRecord(int offerId) {
        String whereClause = "ITEM_ID= ?";
        String[] whereArgs = {String.valueOf(offerId)};

        // Removes only this offer's cached details; the offer list is left as it is.
        db.delete("OFFER_DETAILS_TABLE", whereClause, whereArgs);
    }

    public boolean isOfferDetailsCached(int offerId) {
        Cursor c;
        String whereClause = "ITEM_ID = ?";
        String[] whereArgs = {String.valueOf(offerId)};
        c = db.query("OFFER_DETAILS_TABLE", null, whereClause, whereArgs, null, null, null);
        int count = c.getCount();
        c.close();

        // Only exactly one row counts as cached; zero rows and several rows both return false.
        if (count == 1) {
            return true;
        }
        return false;
    }

    public OfferDetailsEntity loadCachedOfferDetailsEntity(int offerId) {
        OfferDetailsEntity offerDetailsEntity = null;

        // Returns null unless exactly one row exists for the id; in that case the table is queried
        // a second time to read the row.
        if (isOfferDetailsCached(offerId)) {
            Cursor c;
            String whereClause = "ITEM_ID = ?";
            String[] whereArgs = {String.valueOf(offerId)};
            c = db.query("OFFER_DETAILS_TABLE", null, whereClause, whereArgs, null, null, null);

            c.moveToFirst();

            // Index 0 is skipped; 1 is ITEM_ID, and 2 to 24 follow the order saveOfferDetails puts
            // values in, with 6 (barcode type) and 8 (cacheable) parsed back to enums. An unknown
            // name makes valueOf throw IllegalArgumentException, which is not caught here.
            offerDetailsEntity = new OfferDetailsEntity(
                    c.getInt(1),
                    c.getString(2),
                    c.getString(3),
                    c.getString(4),
                    c.getString(5),
                    StringUtilities.isNullOrTrimmedEmpty(c.getString(6)) ? null : OfferDetailsEntity.BarcodeType.valueOf(c.getString(6)),
                    c.getString(7),
                    StringUtilities.isNullOrTrimmedEmpty(c.getString(8)) ? null : OfferDetailsEntity.Cacheable.valueOf(c.getString(8)),
                    c.getString(9),
                    c.getString(10),
                    c.getString(11),
                    c.getString(12),
                    c.getString(13),
                    c.getString(14),
                    c.getString(15),
                    c.getString(16),
                    c.getString(17),
                    c.getString(18),
                    c.getString(19),
                    c.getString(20),
                    c.getString(21),
                    c.getString(22),
                    c.getString(23),
                    c.getString(24));

            c.close();
        }

        return offerDetailsEntity;
    }

    public void clearOfferDetailsTable() {
        // Empties every cached detail record, whereas clearOfferDetailsRecord removes a single
        // offer.
        db.delete("OFFER_DETAILS_TABLE", null, null);
    }
}
