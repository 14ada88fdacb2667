/*
 * Base for the database services. It holds the Context and the single DAO that each subclass
 * passes to the constructor, and hands that DAO back through getDao so subclasses can cast it to
 * their own DAO type.
 */
package com.dortenor.tapandgo.database.service;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dortenor.tapandgo.database.dao.GenericDAO;

public abstract class AbstractService {

    protected Context context;
    private GenericDAO dao;

    protected AbstractService(Context context, GenericDAO dao) {
        this.context = context;
        this.dao = dao;
    }

    /**
     * Returns true when the DAO opens and then closes without throwing. Any exception is logged
     * and turns the result into false.
     */
    public boolean refreshDb() {
        try {
            this.dao.open();
            this.dao.close();
            Log.d("testing", "AbstractService, create/update db successfully ");
            return true;
        } catch (Exception e) {
            Log.e("testing", "AbstractService, fail to create/update db", e);
            return false;
        }
    }

    public GenericDAO getDao(){
        return this.dao;
    }

    /**
     * Closes the cursor, if any, and the DAO, ignoring any failure; for the error paths.
     */
    protected void closeQuietly(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
            this.dao.close();
        } catch (Exception ignored) {
        }
    }
}
