/*
 * Keeps a capped history of notifications in NOTIFICATION_ITEM_TABLE and maps them to and from
 * NotificationItem objects. Status and navigation target are stored as one-letter codes. add and
 * update encode them with switches, and getItem(Cursor) decodes them while reading every column by
 * position, so the table's column order must match that reader. add keeps the cap by calling
 * getItemCount and, at the limit, deleteFirst, which finds the row with the earliest SEND_TIME
 * through getFirstItemId and removes it with delete. open() must run before any data method,
 * because each one uses the db field directly.
 */
package com.dortenor.tapandgo.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dortenor.tapandgo.database.NotificationItemDBHelper;
import com.dortenor.tapandgo.database.entity.NotificationItem;

import java.util.ArrayList;
import java.util.List;

public class NotificationItemDAOImpl implements GenericDAO {
    /**
     * Codes written to the STATUS column; getItem(Cursor) compares stored text against these, so
     * changing one stops older rows from decoding to a status.
     */
    private static final String STATUS_NEW="N";
    private static final String STATUS_READ="R";
    /**
     * Codes written to ACTION_GOTO; they follow the same decoding rule as the status codes.
     */
    private static final String ACTION_GOTO_MAIN="M";
    private static final String ACTION_GOTO_HISTORY="H";
    private static final String ACTION_GOTO_INBOX="I";
    private static final String ACTION_GOTO_SPLIT_BILL_PAYMENT_INFO="B";
    private static final String ORDER_DESCENDING = "DESC";
    private static final String ORDER_ASCENDING = "ASC";
    /**
     * Used both as the eviction threshold in add and as the row LIMIT in getAllItems.
     */
    public final static int MAX_NOTIFICATION_ITEM_RECORD = 20;

    private NotificationItemDBHelper dbhelper = null;
    private SQLiteDatabase db = null;

    public NotificationItemDAOImpl(Context context) {
        dbhelper = new NotificationItemDBHelper(context);
    }

    @Override
    public void open() throws Exception {
        Log.v("testing", "NotificationItemDao, open()");
        if (this.db == null || this.db.isOpen()) {
            this.db = dbhelper.getWritableDatabase();
        }
    }

    @Override
    public void close() throws Exception {
        Log.v("testing", "NotificationItemDao, close()");
        if (this.db != null && this.db.isOpen()) {
            this.db.close();
            this.db = null;
        }
    }

    public boolean add(NotificationItem notificationItem) {
    	Log.v("testing", "NotificationItemDao, add()");
        ContentValues values = new ContentValues();

        values.put("SEND_TIME", notificationItem.getSendTime());

        String status="";
        // Switching on a null status throws NullPointerException; an enum value without a case
        // leaves the empty string to be stored.
        switch(notificationItem.getStatus()){
        case NEW:
        	status = STATUS_NEW;
        	break;
        case READ:
        	status = STATUS_READ;
        	break;
        }
        values.put("STATUS", status);

        String actionGotoText ="";
        switch(notificationItem.getActionGoTo()){
        case MAIN:
        	actionGotoText = ACTION_GOTO_MAIN;
        	break;
        case INBOX:
        	actionGotoText = ACTION_GOTO_INBOX;
        	break;
        case HISTORY:
        	actionGotoText = ACTION_GOTO_HISTORY;
        	break;
        case SPLIT_BILL_PAYMENT_INFO:
        	actionGotoText = ACTION_GOTO_SPLIT_BILL_PAYMENT_INFO;
        	break;
        }
        values.put("ACTION_GOTO", actionGotoText);
        values.put("TITLE", notificationItem.getTitle());
        values.put("BODY", notificationItem.getMessageBody());
        values.put("URL", notificationItem.getUrl());
        values.put("IMAGE", notificationItem.getImage());
        values.put("EVENT_TYPE", notificationItem.getEventType());

        // Eviction happens before the insert. With 20 rows, the oldest by SEND_TIME is removed and
        // the new row brings the count back to 20. If the table already holds more, say 25, only
        // one row goes per add, so the count stays at 25.
        int count = getItemCount();
        boolean result = false;
        
        if(count>=MAX_NOTIFICATION_ITEM_RECORD){
        	// When nothing could be evicted, the new item is not inserted and false is returned.
        	if(!deleteFirst())
        		return false;
        }
        
        // insert returns -1 on failure, which leaves result false.
        long rowId = db.insert("NOTIFICATION_ITEM_TABLE", null, values);
        if (rowId > -1)
            result = true;

    	Log.d("testing", "add result : "+result);
        return result;
    }

    public boolean update(NotificationItem notificationItem) {
    	Log.v("testing", "NotificationItemDao, update()");

        ContentValues updatedValues = new ContentValues();
        // ID is written as well, with the same value the where clause matches on.
        updatedValues.put("ID", notificationItem.getId());
        updatedValues.put("SEND_TIME", notificationItem.getSendTime());

        String status="";
        switch(notificationItem.getStatus()){
        case NEW:
        	status = NotificationItemDAOImpl.STATUS_NEW;
        	break;
        case READ:
        	status = NotificationItemDAOImpl.STATUS_READ;
        	break;
        }
        updatedValues.put("STATUS", status);

        String actionGotoText ="";
        switch(notificationItem.getActionGoTo()){
        case MAIN:
        	actionGotoText = NotificationItemDAOImpl.ACTION_GOTO_MAIN;
        	break;
        case INBOX:
        	actionGotoText = NotificationItemDAOImpl.ACTION_GOTO_INBOX;
        	break;
        case HISTORY:
        	actionGotoText = NotificationItemDAOImpl.ACTION_GOTO_HISTORY;
        	break;
        case SPLIT_BILL_PAYMENT_INFO:
        	actionGotoText = NotificationItemDAOImpl.ACTION_GOTO_SPLIT_BILL_PAYMENT_INFO;
        	break;
        }
        updatedValues.put("ACTION_GOTO", actionGotoText);
        updatedValues.put("TITLE", notificationItem.getTitle());
        updatedValues.put("BODY", notificationItem.getMessageBody());
        updatedValues.put("URL", notificationItem.getUrl());
        updatedValues.put("IMAGE", notificationItem.getImage());
        updatedValues.put("EVENT_TYPE", notificationItem.getEventType());

        String whereClause = "ID = ?";
        String[] whereArgs = {String.valueOf(notificationItem.getId())};
        // Despite its name, rowId holds the number of rows changed, and the result is true only
        // when exactly one row matched the id.
        long rowId = db.update("NOTIFICATION_ITEM_TABLE", updatedValues, whereClause, whereArgs);

        boolean result = false;
        if (rowId == 1)
            result = true;
    	Log.d("testing", "update result : "+result);
        return result;
    }

    public boolean delete(int id) {
    	Log.v("testing", "NotificationItemDao, delete()");

        boolean result = true;
        String whereClause = "ID= ?";
        String[] whereArgs = {String.valueOf(id)};

        // Returns false when no row has this id.
        if (1 != db.delete("NOTIFICATION_ITEM_TABLE", whereClause, whereArgs)) {
            result = false;
        }

    	Log.d("testing", "delete "+id+" result : "+result);
        return result;
    }
    
    public boolean deleteAll() {
    	Log.v("testing", "NotificationItemDao, delete()");

        boolean result = false;
        // Matches every row whose ID is at least 0; on an empty table nothing is deleted, so the
        // result is false.
        String whereClause = "ID> ?";
        String[] whereArgs = {"-1"};
        if (db.delete("NOTIFICATION_ITEM_TABLE", whereClause, whereArgs) > 0) {
            result = true;
        }

    	Log.d("testing", "delete all result : "+result);
        return result;
    }
    
    public boolean deleteFirst(){
    	Log.v("testing", "NotificationItemDao, deleteFirst()");
    	
    	// -1 is getFirstItemId's marker for an empty table.
    	int firstItemId = getFirstItemId();
    	if(firstItemId==-1)
    		return false;
    	
    	return delete(firstItemId);
    }

    public List<NotificationItem> getAllItems() {
    	Log.v("testing", "NotificationItemDao, getAllItems()");
        List<NotificationItem> notificationItemList = new ArrayList<NotificationItem>();

        // Newest first, capped at MAX_NOTIFICATION_ITEM_RECORD rows, so rows past the cap are not
        // returned.
        String orderBy = "SEND_TIME " + ORDER_DESCENDING;
        //get the top 20 items only
        String limit = String.valueOf(MAX_NOTIFICATION_ITEM_RECORD);
        
        Cursor c = db.query("NOTIFICATION_ITEM_TABLE", null, null, null, null, null, orderBy, limit);
        while (c.moveToNext()) {
            notificationItemList.add(getItem(c));
        }
        c.close();
        return notificationItemList;
    }

    public NotificationItem getItem(int id) {
    	Log.v("testing", "NotificationItemDao, getItem()");
        // When no row has this id, the caller gets this empty NotificationItem rather than null.
        NotificationItem notificationItem = new NotificationItem();

        String whereClause = "ID = ?";
        String[] whereArgs = {String.valueOf(id)};
        String orderBy = "SEND_TIME " + ORDER_DESCENDING;
        Cursor c = db.query("NOTIFICATION_ITEM_TABLE"
                , null, whereClause, whereArgs, null, null, orderBy, null);
        if (c.moveToNext()) {
            notificationItem = getItem(c);
        }

        c.close();
        return notificationItem;
    }

    public int getItemCount() {
    	Log.v("testing", "NotificationItemDao, getItemCount()");
        // COUNT(*) always yields one row, so -1 remains only if the cursor yields nothing.
        int count = -1;
        String query = "SELECT COUNT(*) FROM NOTIFICATION_ITEM_TABLE";

        Cursor c = db.rawQuery(query, null);
        if (c.moveToNext()) {
            count = c.getInt(0);
        }
        c.close();
    	Log.d("testing", "NotificationItemDao, getItemCount(), count: "+count);
        return count;
    }

    public int getFirstItemId() {
        int id = -1;
        String[] columns = {"ID"};
        // Ascending SEND_TIME puts the oldest notification first; among equal times, SQLite
        // decides which tied row comes first.
        String orderBy = "SEND_TIME " + ORDER_ASCENDING;

        Cursor c = db.query("NOTIFICATION_ITEM_TABLE", columns, null, null, null, null, orderBy, null);
        if (c.moveToNext()) {
            // Column 0 is ID because it is the only column projected.
            id = c.getInt(0);
            Log.d("testing", "NotificationItemDao, getFirstItemId(), id: "+id);
        }
        
        c.close();
        return id;
    }
    
    /**
     * Reads the row at the cursor's current position by index. Index 0 is set as the id, 1 as send
     * time, 2 as status, 3 as action target, and 4 to 8 as title, body, URL, image and event type,
     * the order add writes them in. A status or action code matching none of the constants leaves
     * that field unset by this method.
     */
    public NotificationItem getItem(Cursor cursor) {
        NotificationItem notificationItem = new NotificationItem();
        notificationItem.setId(cursor.getInt(0));
        notificationItem.setSendTime(cursor.getLong(1));

        String statusText = cursor.getString(2);
        if(statusText.equals(STATUS_NEW)){
        	notificationItem.setStatus(NotificationItem.NotificationStatus.NEW);
        }
        else if(statusText.equals(STATUS_READ)){
        	notificationItem.setStatus(NotificationItem.NotificationStatus.READ);
        }

        String actionGoToText = cursor.getString(3);
        if(actionGoToText.equals(ACTION_GOTO_MAIN)){
        	notificationItem.setActionGoTo(NotificationItem.NotificationActionGoTo.MAIN);
        }
        else if(actionGoToText.equals(ACTION_GOTO_HISTORY)){
        	notificationItem.setActionGoTo(NotificationItem.NotificationActionGoTo.HISTORY);
        }
        else if(actionGoToText.equals(ACTION_GOTO_INBOX)){
        	notificationItem.setActionGoTo(NotificationItem.NotificationActionGoTo.INBOX);
        }
        else if(actionGoToText.equals(ACTION_GOTO_SPLIT_BILL_PAYMENT_INFO)){
        	notificationItem.setActionGoTo(NotificationItem.NotificationActionGoTo.SPLIT_BILL_PAYMENT_INFO);
        }
        
        notificationItem.setTitle(cursor.getString(4));
        notificationItem.setMessageBody(cursor.getString(5));
        notificationItem.setUrl(cursor.getString(6));
        notificationItem.setImage(cursor.getString(7));
        notificationItem.setEventType(cursor.getString(8));
        return notificationItem;
    }
}
