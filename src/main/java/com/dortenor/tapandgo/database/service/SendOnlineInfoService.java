/*
 * Keeps a bounded set of recent send-online records, matched by contact number and type, through a
 * SendOnlineInfoDAOImpl that the constructor creates and casts back from getDao. Adding a record
 * first deletes a matching record. If none matches and the unfiltered cursor already holds the
 * limit from the integer resource send_online_max_recent, rows from the cursor are deleted before
 * the insert. The read methods turn each row into a SendOnlineInfo through parseSendOnlineInfo,
 * which rebuilds the date from its stored string. On error the list methods return null.
 */
package com.dortenor.tapandgo.database.service;

import android.content.Context;
import android.database.Cursor;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.database.dao.SendOnlineInfoDAOImpl;
import com.dortenor.tapandgo.database.entity.SendOnlineInfo;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SendOnlineInfoService extends AbstractService {

    private Context context;
    protected SendOnlineInfoDAOImpl sendOnlineInfoDAOImpl;

    public SendOnlineInfoService(Context context) {
        super(context, new SendOnlineInfoDAOImpl(context));
        this.context = context;
        this.sendOnlineInfoDAOImpl = (SendOnlineInfoDAOImpl) this.getDao();
    }

    /**
     * A match found by number and type is deleted and then re-inserted, so the total stays the
     * same and no trimming is needed. Trimming happens only when no match exists.
     */
    public void addSendOnlineInfoToDB(SendOnlineInfo sendOnlineInfo) {
        Cursor cursor = null;
        try {
            this.sendOnlineInfoDAOImpl.open();
            cursor = this.sendOnlineInfoDAOImpl.getSendOnlineInfoCursor();
            Log.d("testing", "addSendOnlineInfo , sendOnlineInfo getContactNum " + sendOnlineInfo.getContactNum());

            SendOnlineInfo sl = this.sendOnlineInfoDAOImpl.findByNumNType(sendOnlineInfo.getContactNum(), sendOnlineInfo.getType());
            if (sl != null) {
                Log.i("testing", "SendOnlineInfoService, addSendOnlineInfo, sendOnlineInfo was existing in DB");
                this.sendOnlineInfoDAOImpl.removeById(sl.getId());
            } else if (cursor.getCount() >= this.context.getResources().getInteger(R.integer.send_online_max_recent)){
                // Trim the records beyond the recent limit to make room for the new one
                Log.i("testing", "SendOnlineInfoService, addSendOnlineInfo, sendOnlineInfo was more than the max num in DB");
                // Rows from position limit-1 to the end are deleted in the cursor's order. For
                // example, with a limit of 10 and 12 rows, positions 9, 10 and 11 go, 9 rows
                // remain, and the insert brings the count back to 10.
                cursor.moveToPosition(this.context.getResources().getInteger(R.integer.send_online_max_recent) - 1);
                while (!cursor.isAfterLast()) {
                    // Deletion goes by the _id read from each cursor row.
                    Integer id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    this.sendOnlineInfoDAOImpl.removeById(id);
                    cursor.moveToNext();
                }
            }
            // Every path that reaches this line inserts, and the DAO's return value is ignored.
            this.sendOnlineInfoDAOImpl.add(sendOnlineInfo);
        } catch (Exception e) {
            Log.e("testing", "SendOnlineInfoService, addSendOnlineInfoToDB, exception=", e);
        } finally {
            // The finally block closes both the cursor and the DAO on success as well as on
            // failure, so this method needs no separate close calls.
            closeQuietly(cursor);
        }
    }


    /**
     * Returns only the rows of the given type. An exception gives null, and closeQuietly in the
     * finally block releases the cursor and the DAO either way.
     */
    public List<SendOnlineInfo> getSendOnlineInfoList(int type) {
        Log.d("testing", "SendOnlineInfoService, getSendOnlineInfoList");
        List<SendOnlineInfo> sendOnlineInfoList = new ArrayList<SendOnlineInfo>();
        Cursor cursor = null;
        try {
            this.sendOnlineInfoDAOImpl.open();
            cursor = this.sendOnlineInfoDAOImpl.getSendOnlineInfoCursor(type);

            Log.d("testing", "SendOnlineInfoService, getSendOnlineInfoList,  cursor count " + cursor.getCount());

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SendOnlineInfo cl = parseSendOnlineInfo(cursor);
                sendOnlineInfoList.add(cl);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            sendOnlineInfoList = null;
            Log.e("testing", "SendOnlineInfoService, getSendOnlineInfoList, exception=", e);
        } finally {
            closeQuietly(cursor);
        }
        return sendOnlineInfoList;
    }

    /**
     * Walks every row of the unfiltered cursor and closes the cursor and DAO explicitly after the
     * loop. Any exception turns the result into null.
     */
    public List<SendOnlineInfo> getSendOnlineInfoList() {
        Log.d("testing", "SendOnlineInfoService, getSendOnlineInfoList");
        List<SendOnlineInfo> sendOnlineInfoList = new ArrayList<SendOnlineInfo>();
        try {
            this.sendOnlineInfoDAOImpl.open();
            Cursor cursor = this.sendOnlineInfoDAOImpl.getSendOnlineInfoCursor();

            Log.d("testing", "SendOnlineInfoService, getSendOnlineInfoList,  cursor count " + cursor.getCount());

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SendOnlineInfo cl = parseSendOnlineInfo(cursor);
                sendOnlineInfoList.add(cl);
                cursor.moveToNext();
            }
            cursor.close();
            this.sendOnlineInfoDAOImpl.close();
        } catch (Exception e) {
            Log.e("testing", "SendOnlineInfoService, getSendOnlineInfoList, exception=", e);
            sendOnlineInfoList = null;
        }
        return sendOnlineInfoList;
    }

    /**
     * Failures are logged only, so callers cannot confirm that the table was emptied.
     */
    public void removeAllRecords() {
        try {
            this.sendOnlineInfoDAOImpl.open();
            this.sendOnlineInfoDAOImpl.deleteAllRecords();
            this.sendOnlineInfoDAOImpl.close();
        } catch (Exception e) {
            Log.e("testing", "SendOnlineInfoService, removeAllRecords, exception=" + e.toString());
        }
    }

    /**
     * Columns are looked up by name, and a missing one throws IllegalArgumentException, which the
     * list methods catch.
     */
    protected SendOnlineInfo parseSendOnlineInfo(Cursor cursor) {
        Integer id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        Log.d("testing", "SendOnlineInfoService, parseSendOnlineInfo, _id " + id);
        String number = cursor.getString(cursor.getColumnIndexOrThrow("contactNum"));
        Log.d("testing", "SendOnlineInfoService, parseSendOnlineInfo, number " + number);
        String strSendDate = cursor.getString(cursor.getColumnIndexOrThrow("sendDate"));
        // The stored sendDate is a digit string in the pattern yyyyMMddHHmmssSSS, running from a
        // four-digit year down to milliseconds. It is parsed back with that same pattern.
        Date sendDate = CommonUtilities.convertStrToDate(strSendDate, "yyyyMMddHHmmssSSS");
        Log.d("testing", "SendOnlineInfoService, parseSendOnlineInfo, sendDate " + sendDate);
        int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        Log.d("testing", "SendOnlineInfoService, parseSendOnlineInfo, type " + type);
        return new SendOnlineInfo(id, number, sendDate,type);
    }
}
