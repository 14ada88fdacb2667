/*
 * Builds and migrates the TAP.db SQLite database, which holds one table of records with a contact
 * number, a send date and an integer type. A fresh install runs onCreate and gets the version 3
 * layout directly. An older existing file goes through onUpgrade, which walks each version step
 * after the stored one and applies only the steps that have a migration.
 */
package com.dortenor.tapandgo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortenor.common.utilities.Log;

public class DBHelper extends SQLiteOpenHelper {
    public static final int DB_VERSION = 3;
    public static final String DB_NAME = "TAP.db";

    public static final String TABLE_SENDONLINEINFO = "sendonlineinfo";
    public static final String SENDONLINEINFO_KEY_ID = "_id";                     //0
    public static final String SENDONLINEINFO_KEY_CONTACTNUM = "contactNum";        // 1
    public static final String SENDONLINEINFO_KEY_SENDDATE = "sendDate";            // 2
    public static final String SENDONLINEINFO_KEY_TYPE = "type";                    // 3

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer ddl = new StringBuffer();
        Log.w("testing", "DBHelper onCreate");

        ddl.append("CREATE TABLE ");
        ddl.append(TABLE_SENDONLINEINFO);
        ddl.append("(");
        ddl.append(SENDONLINEINFO_KEY_ID);
        ddl.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        ddl.append(SENDONLINEINFO_KEY_CONTACTNUM);
        ddl.append(" TEXT NOT NULL,");
        ddl.append(SENDONLINEINFO_KEY_SENDDATE);
        // SQLite fills sendDate with the current UTC time when an insert leaves it out.
        ddl.append(" DATETIME default CURRENT_TIMESTAMP,");
        ddl.append(SENDONLINEINFO_KEY_TYPE);
        ddl.append(" INTEGER default 0");
        ddl.append(")");

        db.execSQL(ddl.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("testing", "DBHelper onUpgrade oldVerions=" + oldVersion + " newVersion=" + newVersion);
        db.beginTransaction();

        // The parameter doubles as the loop counter: going from version 1 to 3 it visits 2, which
        // has no case, then 3, which adds the type column.
        for (oldVersion = oldVersion + 1; oldVersion <= newVersion; oldVersion++) {

            int upgradeTo = oldVersion;
            switch (upgradeTo) {
                case 3:
                    upgradeToVersion3(db);
            }

        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    private void upgradeToVersion3(SQLiteDatabase db) {
        Log.w("testing", "DBHelper upgradeToVersion3");
        // onCreate already defines this column, so this step may only run for files created before
        // version 3; SQLite rejects adding a column that already exists.
        String ddl = "ALTER TABLE " + TABLE_SENDONLINEINFO + " ADD COLUMN " + SENDONLINEINFO_KEY_TYPE + " INTEGER default 0";
        Log.w("testing", "DBHelper upgrade_table_sendonlineinfo:" + ddl);
        db.execSQL(ddl);
    }
}
