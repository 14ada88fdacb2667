/*
 * Defines and creates a single-table SQLite database of bank account rows, each holding a bank
 * name, an account number, a nickname and a save type, all required text. The constructor binds
 * the helper to the database name and version. On first open the framework calls onCreate, which
 * builds the table from the public column-name constants. It calls onUpgrade only when the stored
 * version is lower than DB_VERSION.
 */
package com.dortenor.tapandgo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortenor.common.utilities.Log;

public class BankAccountDBHelper extends SQLiteOpenHelper {
    public static final int DB_VERSION = 1;
    public static final String DB_NAME = "BANK_ACCOUNT_DATABASE";
    public static final String TABLE_BANK_ACCOUNT = "bankaccount";
    /**
     * The numbered comments give each column's position in the table as onCreate builds it, so
     * reordering the appends there shifts these positions.
     */
    public static final String BANK_ACCOUNT_KEY_ID = "_id";                                 //0
    public static final String BANK_ACCOUNT_KEY_BANK_NAME = "bankName";                     // 1
    public static final String BANK_ACCOUNT_KEY_ACCOUNT_NUM = "accountNum";                 // 2
    public static final String BANK_ACCOUNT_KEY_NICK_NAME = "nickName";                     // 3
    public static final String BANK_ACCOUNT_KEY_SAVE_TYPE = "saveType";                     // 4

    public BankAccountDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer ddl = new StringBuffer();
        Log.w("testing", "DBHelper onCreate");

        ddl.append("CREATE TABLE ");
        ddl.append(TABLE_BANK_ACCOUNT);
        ddl.append("(");
        ddl.append(BANK_ACCOUNT_KEY_ID);
        // AUTOINCREMENT makes SQLite hand out ids larger than any used before, so the ids of
        // deleted accounts are not given out again.
        ddl.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        ddl.append(BANK_ACCOUNT_KEY_BANK_NAME);
        ddl.append(" TEXT NOT NULL,");
        ddl.append(BANK_ACCOUNT_KEY_ACCOUNT_NUM);
        ddl.append(" TEXT NOT NULL,");
        ddl.append(BANK_ACCOUNT_KEY_NICK_NAME);
        ddl.append(" TEXT NOT NULL,");
        ddl.append(BANK_ACCOUNT_KEY_SAVE_TYPE);
        ddl.append(" TEXT NOT NULL");
        ddl.append(")");

        db.execSQL(ddl.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("testing", "DBHelper onUpgrade oldVerions=" + oldVersion + " newVersion=" + newVersion);
        // Any per-version steps added to the loop run between beginTransaction and
        // setTransactionSuccessful, so they commit together.
        db.beginTransaction();

        // No schema changes exist yet for any version step
        for (oldVersion = oldVersion + 1; oldVersion <= newVersion; oldVersion++) {
        }

        db.setTransactionSuccessful();
        db.endTransaction();
    }
}
