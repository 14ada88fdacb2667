/*
 * Stores bank accounts in the "bankaccount" table and reads them back as cursors or
 * BankAccountEntity objects. The constructor only builds the helper, so open() must run before any
 * query or write. Every data method uses the db field directly and throws a NullPointerException
 * while it is still null. close() releases the database and resets db to null, so open() has to be
 * called again before further use. findOne closes its own cursor, while the two cursor getters
 * hand theirs to the caller, who must close them.
 */
package com.dortenor.tapandgo.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dortenor.tapandgo.database.BankAccountDBHelper;
import com.dortenor.tapandgo.database.entity.BankAccountEntity;

public class BankAccountDAOImpl implements GenericDAO{
	/**
	 * Projection for findOne and getBankAccountCursorBySaveType. parseBankAccount looks columns
	 * up by name, so their order here does not matter to it.
	 */
	protected String[] BANK_ACCOUNT_TABLE_COLUMN = {"_id", 
		"bankName", 
		"accountNum",
		"nickName",
		"saveType"};
	
	private BankAccountDBHelper dbhelper = null;
	/**
	 * Null until open() succeeds and again after close(); every data method shares it.
	 */
	private SQLiteDatabase db = null;

	public BankAccountDAOImpl(Context context) {
		dbhelper = new BankAccountDBHelper(context);
	}
	
	@Override
	public void open() throws Exception {
		Log.v("testing", "BankAccountDAOImpl, open()");
		if (this.db == null || this.db.isOpen()) {
			Log.e("testing", "BankAccountDAOImpl, db is null");
    		if(dbhelper==null){
    			Log.e("testing", "BankAccountDAOImpl, dbhelper is null");
    		}
			this.db = dbhelper.getWritableDatabase();
		}
	}

	@Override
	public void close() throws Exception {
		Log.v("testing", "BankAccountDAOImpl, close()");
		if (this.db != null && this.db.isOpen()) {
			this.db.close();
			this.db = null;
		}
	}
	
	/**
	 * Returns the new row ID, or -1 when SQLite reports an error. With CONFLICT_REPLACE, a row
	 * that breaks a unique or primary key constraint of the table makes SQLite delete the clashing
	 * row and insert this one, instead of failing.
	 */
	public long add(BankAccountEntity entity){
		long result;
    	ContentValues values = new ContentValues();
    	com.dortenor.common.utilities.Log.i("testing", "BankAccountDAOImpl, insert db; number="+entity.getAccountNumber());
    	values.put("bankName", entity.getBankName());
    	values.put("accountNum", entity.getAccountNumber());
    	values.put("nickName", entity.getNickName());
    	values.put("saveType", entity.getSaveType());
    	result = db.insertWithOnConflict("bankaccount", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    	com.dortenor.common.utilities.Log.i("testing", "BankAccountDAOImpl, add info with ID="+result);
    	return result;
	}

	/**
	 * The null projection returns every column, so these rows can also be passed to
	 * parseBankAccount; the highest _id comes first.
	 */
	public Cursor getBankAccountCursor(){
    	com.dortenor.common.utilities.Log.i("testing", "BankAccountDAOImpl, getBankAccountCursorCursor, starts");
    	String sortOrder = "_id DESC";
    	return db.query("bankaccount", null, null, null, null, null, sortOrder);
	}	
	
	/**
	 * No sort order is given, so rows come back in whatever order SQLite chooses.
	 */
	public Cursor getBankAccountCursorBySaveType(String saveType){
    	com.dortenor.common.utilities.Log.i("testing", "BankAccountDAOImpl, getBankAccountCursorBySaveType, starts");
    	String where = "saveType=?";
    	String[] whereArgs = {saveType};
    	return db.query("bankaccount", BANK_ACCOUNT_TABLE_COLUMN, where, whereArgs, null, null, null);
	}	

	/**
	 * The number of deleted rows is only logged and never returned; an id with no match simply
	 * deletes nothing.
	 */
	public void removeById(Integer rowId){
    	com.dortenor.common.utilities.Log.i("testing", "BankAccountDAOImpl, removeById, starts");
    	String where = "_id=?";
    	String[] whereArgs = {String.valueOf(rowId)};
    	int id=0;
    	com.dortenor.common.utilities.Log.i("testing", "BankAccountDAOImpl, removeById, removed id="+rowId);
    	id += db.delete("bankaccount", where, whereArgs);
    	com.dortenor.common.utilities.Log.i("testing", "BankAccountDAOImpl, removeById, removed number of row="+id);
	}
	
	/**
	 * A null where clause removes every row in the table.
	 */
	public void deleteAllRecords(){
    	db.delete("bankaccount", null, null);
	}
	
	/**
	 * Returns null when no row matches both values; with several matches only the first row the
	 * query yields is parsed.
	 */
	public BankAccountEntity findOne(String accountNumber, String saveType){
    	com.dortenor.common.utilities.Log.i("testing", "BankAccountDAOImpl, findone, start");
		BankAccountEntity entity=null;
		String where = "accountNum=? AND " + 
				"saveType=?";
    	String[] whereArgs = {accountNumber, saveType};
    	Cursor cursor = db.query("bankaccount", BANK_ACCOUNT_TABLE_COLUMN, where, whereArgs, null, null, null);
    	if(cursor!=null && cursor.getCount()>0){
    		cursor.moveToFirst();
    		entity = parseBankAccount(cursor);
    	}
    	if(cursor!=null){
    		cursor.close();
    	}
    	com.dortenor.common.utilities.Log.i("testing", "BankAccountDAOImpl, findOne, end");
    	return entity;
	} 	
	
	/**
	 * Reads the row the cursor currently points to, so the caller must position it first;
	 * getColumnIndexOrThrow throws IllegalArgumentException if the projection lacks any of the
	 * five columns.
	 */
	protected BankAccountEntity parseBankAccount(Cursor cursor){
    	Integer id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
    	String bankName = cursor.getString(cursor.getColumnIndexOrThrow("bankName"));
    	String accountNumber = cursor.getString(cursor.getColumnIndexOrThrow("accountNum"));
    	String nickName = cursor.getString(cursor.getColumnIndexOrThrow("nickName"));
    	String saveType = cursor.getString(cursor.getColumnIndexOrThrow("saveType"));
    	return new BankAccountEntity(id, bankName, accountNumber, nickName, saveType);
    }
}
