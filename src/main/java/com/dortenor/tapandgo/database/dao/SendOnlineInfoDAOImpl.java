/*
 * Stores and looks up records made of a contact number, a send time and an integer type in the
 * SQLite table sendonlineinfo. A caller builds the object with a Context and calls open() to put a
 * writable database from DBHelper into the shared db field. It then calls add, the find methods,
 * the cursor queries or the deletes, and finally close(). Every data method uses db directly, so
 * calling one before open() or after close() dereferences a null field. The send time goes to text
 * and back in one fixed pattern, so add and parseSendOnlineInfo must keep that pattern in step.
 */
package com.dortenor.tapandgo.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dortenor.tapandgo.database.DBHelper;
import com.dortenor.tapandgo.database.entity.SendOnlineInfo;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.util.Date;

public class SendOnlineInfoDAOImpl implements GenericDAO {

    /**
     * Projection for the typed queries. parseSendOnlineInfo looks these names up with
     * getColumnIndexOrThrow, so dropping one here makes parsing throw IllegalArgumentException.
     */
    protected String[] SENDONLINEINFO_TABLE_COLUMN = {"_id", "contactNum", "sendDate", "type"};

    private DBHelper dbhelper = null;

    /**
     * Shared handle set by open() and nulled by close(). Every query and write below goes through
     * it.
     */
    private SQLiteDatabase db = null;

    public SendOnlineInfoDAOImpl(Context context) {
        dbhelper = new DBHelper(context);
    }

    /**
     * Puts a writable database from the helper into db. A null helper is only logged, and the
     * getWritableDatabase call then throws.
     */
    @Override
    public void open() throws Exception {
        Log.v("testing", "SendOnlineInfoDAOImpl, open()");
        if (db == null || db.isOpen()) {
            Log.e("testing", "SendOnlineInfoDAOImpl, db is null");
            if (dbhelper == null) {
                Log.e("testing", "OfferDAOImpl, dbhelper is null");
            }
            db = dbhelper.getWritableDatabase();
        }
    }

    /**
     * Closes only an open handle and then nulls it, so a second call does nothing.
     */
    @Override
    public void close() throws Exception {
        Log.v("testing", "SendOnlineInfoDAOImpl, close()");
        if (db != null && db.isOpen()) {
            db.close();
            db = null;
        }
    }

    /**
     * Writes one row. With CONFLICT_REPLACE, a row that breaks a unique or key constraint of the
     * table is deleted and replaced instead of the insert failing. The date becomes a 17-digit
     * string, year first down to milliseconds, so the text sorts in time order.
     */
    public void add(SendOnlineInfo sendOnlineInfo) {
        ContentValues values = new ContentValues();
        com.dortenor.common.utilities.Log.i("testing", "SendOnlineInfoDAOImpl, insert db; number=" + sendOnlineInfo.getContactNum());
        values.put("contactNum", sendOnlineInfo.getContactNum());
        values.put("sendDate", CommonUtilities.convertDateToStr(sendOnlineInfo.getSendDate(), "yyyyMMddHHmmssSSS"));
        values.put("type", sendOnlineInfo.getType());

        // Gives the new row ID, or -1 when the insert fails. The value is only logged, so callers
        // get no signal of failure.
        long id = db.insertWithOnConflict("sendonlineinfo", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        com.dortenor.common.utilities.Log.i("testing", "SendOnlineInfoDAOImpl, add info with ID=" + id);
    }

    /**
     * Returns the first row whose contactNum equals number, or null when none match. The query has
     * no ORDER BY, so with several matches SQLite decides which comes first.
     */
    public SendOnlineInfo findByNum(String number) {
        com.dortenor.common.utilities.Log.i("testing", "SendOnlineInfoDAOImpl, findByNum, start");
        SendOnlineInfo sendOnlineInfo = null;

        String[] selectionArgs = {number};


        Cursor cursor = db.query("sendonlineinfo", SENDONLINEINFO_TABLE_COLUMN,
                "contactNum=?",
                selectionArgs,
                null,
                null,
                null);

        if (cursor != null && cursor.getCount()>0) {
            cursor.moveToFirst();
            sendOnlineInfo = parseSendOnlineInfo(cursor);
        }
        // Closed on both paths. The returned object holds copied values and does not need the
        // cursor.
        if (cursor != null) {
            cursor.close();
        }
        com.dortenor.common.utilities.Log.i("testing", "SendOnlineInfoDAOImpl, findByNum, end");
        return sendOnlineInfo;
    }

    /**
     * Same as findByNum, but the type must match as well. The int is bound as text through the
     * selection arguments.
     */
    public SendOnlineInfo findByNumNType(String number, int type) {
        com.dortenor.common.utilities.Log.i("testing", "SendOnlineInfoDAOImpl, findByNum, start");
        SendOnlineInfo sendOnlineInfo = null;

        String[] selectionArgs = {number, type + ""};


        Cursor cursor = db.query("sendonlineinfo", SENDONLINEINFO_TABLE_COLUMN,
                "contactNum=? AND type=?",
                selectionArgs,
                null,
                null,
                null);

        if (cursor != null && cursor.getCount()>0) {
            cursor.moveToFirst();
            sendOnlineInfo = parseSendOnlineInfo(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        com.dortenor.common.utilities.Log.i("testing", "SendOnlineInfoDAOImpl, findByNum, end");
        return sendOnlineInfo;
    }

    /**
     * Deletes by _id and only logs how many rows went. A null id turns into the text null through
     * String.valueOf.
     */
    public void removeById(Integer id) {
        com.dortenor.common.utilities.Log.i("testing", "SendOnlineInfoDAOImpl, removeById, starts");

        String[] selectionArgs = {String.valueOf(id)};
        com.dortenor.common.utilities.Log.i("testing", "SendOnlineInfoDAOImpl, removeById, removed id=" + id);

        int rowAffect = db.delete("sendonlineinfo", "_id=?", selectionArgs);
        com.dortenor.common.utilities.Log.i("testing", "SendOnlineInfoDAOImpl, removeById, removed number of row=" + rowAffect);

    }

    /**
     * Returns an open cursor over rows of one type, highest _id first. The caller owns it and must
     * close it, and it is unusable after close() shuts the database.
     */
    public Cursor getSendOnlineInfoCursor(int type) {
        com.dortenor.common.utilities.Log.i("testing", "SendOnlineInfoDAOImpl, getSendOnlineInfoRecentCursor, starts");

        String[] selectionArgs = {type + ""};
        return db.query("sendonlineinfo",
                SENDONLINEINFO_TABLE_COLUMN,
                "type=?",
                selectionArgs,
                null,
                null,
                "_id DESC");
    }

    /**
     * Same as the typed overload, but over every row. The null projection means every column of
     * the table.
     */
    public Cursor getSendOnlineInfoCursor() {
        com.dortenor.common.utilities.Log.i("testing", "SendOnlineInfoDAOImpl, getSendOnlineInfoRecentCursor, starts");

        return db.query("sendonlineinfo",
                null,
                null,
                null,
                null,
                null,
                "_id DESC");
    }

    /**
     * Builds an entity from the row the cursor is on, so the caller must position it first. The
     * date string is parsed with the pattern add wrote it in.
     */
    protected SendOnlineInfo parseSendOnlineInfo(Cursor cursor) {

        Integer id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        String contactNum = cursor.getString(cursor.getColumnIndexOrThrow("contactNum"));
        String sendDateStr = cursor.getString(cursor.getColumnIndexOrThrow("sendDate"));
        Date sendDate = CommonUtilities.convertStrToDate(sendDateStr, "yyyyMMddHHmmssSSS");
        int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        return new SendOnlineInfo(id, contactNum, sendDate, type);
    }

    /**
     * A null where clause deletes every row in the table.
     */
    public void deleteAllRecords() {
        db.delete("sendonlineinfo", null, null);
    }
}
