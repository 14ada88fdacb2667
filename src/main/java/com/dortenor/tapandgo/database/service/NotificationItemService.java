/*
 * Adds, lists and clears notification items through a NotificationItemDAOImpl, which the
 * constructor creates and casts back from getDao. Adding and listing close the DAO in a finally
 * block, so it is released even when the inner operation throws. Every method logs failures
 * instead of throwing them.
 */
package com.dortenor.tapandgo.database.service;

import android.content.Context;
import android.util.Log;

import com.dortenor.tapandgo.database.dao.NotificationItemDAOImpl;
import com.dortenor.tapandgo.database.entity.NotificationItem;

import java.util.List;

public class NotificationItemService extends AbstractService {

    private Context context;
    protected NotificationItemDAOImpl notificationItemDAOImpl;

    public NotificationItemService(Context context) {
        super(context, new NotificationItemDAOImpl(context));
        this.context = context;
        this.notificationItemDAOImpl = (NotificationItemDAOImpl) this.getDao();
    }

    public boolean addNotificationItem(NotificationItem notificationItem) {
        // Items with a sendTime of 0 are turned away before the database is opened, and the call
        // reports false.
        if(notificationItem.getSendTime() == 0){
            return false;
        }


        boolean isAdded = false;
        try {
            this.notificationItemDAOImpl.open();
            try {
                // The result is the DAO's own add result. It stays false if opening or adding
                // throws.
                isAdded = this.notificationItemDAOImpl.add(notificationItem);
            } finally {
                this.notificationItemDAOImpl.close();
            }
            Log.d("testing", "NotificationItemService, is record added: "+isAdded);
        } catch (Exception e) {
            Log.e("testing", "NotificationItemService, unable to add record");
        }
        return isAdded;
    }

    /**
     * Returns null both when the item count is 0 and when an exception occurs, so callers must
     * null-check and cannot tell those cases apart.
     */
    public List<NotificationItem> getNotificationItems(){
        List<NotificationItem> result = null;
        try {
            this.notificationItemDAOImpl.open();
            try {
                if(this.notificationItemDAOImpl.getItemCount() > 0)
                    result = this.notificationItemDAOImpl.getAllItems();
            } finally {
                this.notificationItemDAOImpl.close();
            }
            Log.d("testing", "NotificationItemService, add record successfully");
        } catch (Exception e) {
            Log.e("testing", "NotificationItemService, unable to add record");
        }
        return result;
    }

    /**
     * Failures are logged only, and the method gives no result to check.
     */
    public void clearAllNotificationItems(){
        try {
            this.notificationItemDAOImpl.open();
            this.notificationItemDAOImpl.deleteAll();
            this.notificationItemDAOImpl.close();
            Log.d("testing", "NotificationItemService, delete all records successfully");
        } catch (Exception e) {
            Log.e("testing", "NotificationItemService, unable to delete all records");
        }
    }


}
