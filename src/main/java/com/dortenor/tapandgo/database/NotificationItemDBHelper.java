/*
 * Creates and upgrades the notification item database, a single table whose rows carry a send
 * time, a status and optional text for action, title, body, URL, image and event type. onCreate
 * builds the current version 2 layout, EVENT_TYPE included. onUpgrade adds that column only to
 * files still at version 1.
 */
package com.dortenor.tapandgo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class NotificationItemDBHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "NOTIFICATION_ITEM_DATABASE";

    public static final String NOTIFICATION_ITEM_TABLE = "NOTIFICATION_ITEM_TABLE";

    public static final String KEY_ID = "ID";
    public static final String KEY_SEND_TIME = "SEND_TIME";
    public static final String KEY_STATUS = "STATUS";
    public static final String KEY_ACTION_GOTO = "ACTION_GOTO";
    public static final String KEY_TITLE = "TITLE";
    public static final String KEY_MESSAGE_BODY = "BODY";
    public static final String KEY_URL = "URL";
    public static final String KEY_IMAGE = "IMAGE";
    public static final String KEY_EVENT_TYPE = "EVENT_TYPE";

    /**
     * EVENT_TYPE is added as a nullable TEXT column with no default, so rows stored before the
     * upgrade read it as null.
     */
    private static final String DATABASE_VERSION2_UPGRADE_SQL =
            "ALTER TABLE " + NOTIFICATION_ITEM_TABLE + " ADD COLUMN " +
                    KEY_EVENT_TYPE + " TEXT;";

    public NotificationItemDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.v("testing", "NotificationItemDBHelper, create database");

        StringBuffer notificationItemCreateExpr = new StringBuffer();
        notificationItemCreateExpr.append("CREATE TABLE ").append(NOTIFICATION_ITEM_TABLE).append(" (");
        // Without AUTOINCREMENT, ID is SQLite's rowid alias, so an insert that omits ID gets one
        // more than the current largest, and a freed top id can be handed out again.
        notificationItemCreateExpr.append(KEY_ID).append(" INTEGER PRIMARY KEY, ");
        // SEND_TIME and STATUS are the only NOT NULL columns besides the key, so every insert must
        // supply both.
        notificationItemCreateExpr.append(KEY_SEND_TIME).append(" NUMERIC NOT NULL, ");
        notificationItemCreateExpr.append(KEY_STATUS).append(" TEXT NOT NULL, ");
        notificationItemCreateExpr.append(KEY_ACTION_GOTO).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_TITLE).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_MESSAGE_BODY).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_URL).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_IMAGE).append(" TEXT, ");
        notificationItemCreateExpr.append(KEY_EVENT_TYPE).append(" TEXT");
        notificationItemCreateExpr.append(" );");

        sqLiteDatabase.execSQL(notificationItemCreateExpr.toString());
        notificationItemCreateExpr.delete(0, notificationItemCreateExpr.length());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Log.v("testing", "NotificationItemDBHelper, upgrade database");
        if (newVersion > oldVersion) {
            // The switch checks the stored version instead of looping, so a file at version 1 gets
            // the ALTER exactly once and a file already at version 2 matches no case and is left
            // unchanged.
            switch (oldVersion) {
                case 1:
                    // Version 1 tables lack the EVENT_TYPE column
                    sqLiteDatabase.execSQL(DATABASE_VERSION2_UPGRADE_SQL);
                    break;
            }
        }
    }
}
