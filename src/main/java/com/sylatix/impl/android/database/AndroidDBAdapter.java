/*
 * Keeps customer data and service records in a local SQLite database through SQLiteOpenHelper. The
 * constructor opens a writable handle at once, which creates both tables on first use. Each read
 * or write method then asks the helper for a writable database again before it queries. Customer
 * info is kept as one logical row that is inserted once and updated afterwards; services are
 * inserted or updated according to their DbId, and can be looked up by AID. The save methods,
 * getServiceWithAID and getServices close the database when they finish, and the next call reopens
 * it through the helper.
 */
package com.sylatix.impl.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.sylatix.database.CustomerInfo;
import com.sylatix.database.DBAdapter;
import com.sylatix.engine.core.Service;

import java.util.ArrayList;
import java.util.List;

public class AndroidDBAdapter extends DBAdapter 
	{
		
			// Database fields
			private static final String TABLE_SERVICES = "services";
			/**
			 * Autoincrement primary key of both tables; saveCustomerInfo and saveService build
			 * their update WHERE clauses from it.
			 */
			private static final String COL_ID = "ID";
			private static final String COL_NAME = "name";
			private static final String COL_OWNER = "owner";
			private static final String COL_STATE = "state";
			private static final String COL_URL = "url";
			private static final String COL_AUTH_FLAG = "authflag";
			private static final String COL_IMAGE_URL = "imageurl";
			private static final String COL_SHORT_INFO = "shortinfo";
			/**
			 * Holds the identifier returned by Service.getId, which is separate from the
			 * autoincrement ID column.
			 */
			private static final String COL_ID_SERV = "id_serv";
			private static final String COL_GOAL_STATE = "goalState";
			/**
			 * Lookup key for getServiceWithAID. The schema does not make it unique, and the lookup
			 * reads only the first matching row.
			 */
			private static final String COL_AID = "aid";
			private static final String COL_TAR = "tar";
			private static final String COL_DEFAULT_CARD = "defaultCard";
			private static final String COL_CARDHOLDER_OPTIONS = "cardholderOptions";
		
			
			
			// Customer info table
			private static final String TABLE_CUSTOMER_INFO = "customer_info";
			private static final String COL_TEMP_PASSWORD = "temp_password";
			private static final String COL_STATUS = "status";
			private static final String COL_CUST_REF_NUM = "cust_ref_num";
			private static final String COL_CARD_REF_NUM = "card_ref_num";

			
			
			/**
			 * File name and schema version passed to the helper; onCreate builds the schema for
			 * version 1.
			 */
			public static final String DATABASE_NAME = "MMPPUI.db";
			public static final int DATABASE_VERSION = 1;
			final String TAG = "AndroidDBAdapter";
			
			
	
	    	protected DatabaseHelper mDbHelper;
	        protected SQLiteDatabase mDb;
	        protected Context context;
	        
	        /**
	         * Opens or creates DATABASE_NAME at DATABASE_VERSION, and builds both tables when the
	         * file is new.
	         */
	        protected class DatabaseHelper extends SQLiteOpenHelper {
	        		public DatabaseHelper(Context context, String databaseName) {
	                super(context, DATABASE_NAME, null, DATABASE_VERSION);
	               
	        }

	        // Database creation sql statement
	        
	        private static final String CREATE_TABLE_SERVICES = "CREATE TABLE " + TABLE_SERVICES + " ("
	        			+  COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
	                    + COL_CARDHOLDER_OPTIONS + " INTEGER NOT NULL, " 
	                    + COL_NAME + " TEXT , "
	                    + COL_OWNER + " TEXT , "
	                    + COL_STATE + " TEXT , "
	                    + COL_URL + " TEXT , "
		                + COL_AUTH_FLAG + " TEXT , "
		                + COL_IMAGE_URL + " TEXT , "
		                + COL_SHORT_INFO + " TEXT , "
		                + COL_ID_SERV + " TEXT , "
		                + COL_GOAL_STATE + " TEXT , "
		                + COL_AID + " TEXT , "
		                + COL_DEFAULT_CARD + " INTEGER , "
		                + COL_TAR + " TEXT "
		                + "); ";

	        
	        /**
	         * status is NOT NULL, so every insert needs it; saveCustomerInfo always sets it from
	         * getStatus.
	         */
	        private static final String CREATE_TABLE_CUSTOMER="CREATE TABLE " + TABLE_CUSTOMER_INFO + " ("
	        			+  COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
	                    + COL_STATUS + " INTEGER NOT NULL, " 
	                    + COL_CUST_REF_NUM + " TEXT , "
	                    + COL_TEMP_PASSWORD + " TEXT , "
	                    + COL_CARD_REF_NUM + " TEXT "
	                    
	                    + "); ";
	        
	        
	     
	        @Override
	        public void onCreate(SQLiteDatabase db) {
               // Runs only when the database file does not exist yet, and creates both tables so
               // that later queries find them.
               db.execSQL(CREATE_TABLE_CUSTOMER);
               db.execSQL(CREATE_TABLE_SERVICES);
	        }

	        /**
	         * Left empty, so raising DATABASE_VERSION calls this and leaves the existing tables
	         * unchanged.
	         */
	        @Override
	        public void onUpgrade(SQLiteDatabase db, int oldVersion,	int newVersion) 
	        {
		
	        }
		
	        

	    }
	    
	    public AndroidDBAdapter(Context ctx, String databaseName)
	            {
	        this.context = ctx;
	        

	        Log.i(TAG, "Creating Database helper");
	        mDbHelper = new DatabaseHelper(context, databaseName);
	        // Opening the database here makes onCreate run during construction, so a fresh install
	        // has both tables before any other method is called.
	        mDb=mDbHelper.getWritableDatabase();
	        
	        Log.i(TAG, "com.sylatix.masterpass.database init is OK ");
	        
	        
	    }
	   
	    public AndroidDBAdapter(Context ctx)
	    {
	        this(ctx, DATABASE_NAME);
	    }
	    
		
		

		/**
		 * Closes only the current handle. Later calls reopen it, because each data method asks
		 * mDbHelper for a writable database first.
		 */
		public void close() 
		{
			Log.i(TAG,"Closing com.sylatix.masterpass.database");
			
			mDb.close();
		


		}
		
		
		public CustomerInfo getCustomerInfo()
		{
			
			// Reassigned because other methods close mDb; getWritableDatabase returns an open
			// database either way.
			mDb = mDbHelper.getWritableDatabase();
			
	        Cursor mCursor = mDb.query(TABLE_CUSTOMER_INFO , new String[] 
	        		{ COL_ID, COL_STATUS, COL_CUST_REF_NUM , COL_CARD_REF_NUM, COL_TEMP_PASSWORD }, null, null, null, null, null,null);
			
			CustomerInfo c = new CustomerInfo();
        	
			// When no row is stored, the caller gets a CustomerInfo holding its default field
			// values.
			if(mCursor.getCount() == 0)
        		{
        		mCursor.close();
        		return c;
        		}
			
        	// Only the first row is read. saveCustomerInfo keeps the table at one row by updating
        	// once a row exists.
        	mCursor.moveToFirst();

        	c.setStatus(mCursor.getInt(mCursor.getColumnIndex(COL_STATUS)));
        	c.setCardRefNum(mCursor.getString(mCursor.getColumnIndex(COL_CARD_REF_NUM)));
        	c.setCustRefNum(mCursor.getString(mCursor.getColumnIndex(COL_CUST_REF_NUM)));
        	c.setTemporaryPassword(mCursor.getString(mCursor.getColumnIndex(COL_TEMP_PASSWORD)));
        		
        	mCursor.close();
			
			
			return c;
			
		}
			
		
		
		
		public void saveCustomerInfo(CustomerInfo c)
	{
			mDb = mDbHelper.getWritableDatabase();
			
			// Only the ID column is fetched, so getInt(0) below returns that ID.
			Cursor mCursor = mDb.query(TABLE_CUSTOMER_INFO , new String[] 
	                    	{ COL_ID }, null, null, null, null, null,null);   // No args 
			
			// CV values for the rows
			ContentValues initialValues = new ContentValues();

			
			initialValues.put(COL_CUST_REF_NUM, c.getCustRefNum());
            initialValues.put(COL_CARD_REF_NUM, c.getCardRefNum());
            initialValues.put(COL_TEMP_PASSWORD,c.getTemporaryPassword());    
        	// Status is put in as text, but the integer affinity of the status column stores a
        	// value such as "2" as the integer 2, which getCustomerInfo reads with getInt.
        	initialValues.put(COL_STATUS,Integer.toString(c.getStatus()));
            
            
            // An empty table gets its first row inserted. Otherwise the ID of the first row
            // overwrites the existing record; for example, ID 1 gives the clause "ID = 1".
            if(mCursor.getCount() == 0)
    		{
            	Log.i(TAG,"customer info not found saving");
            	mDb.insert(TABLE_CUSTOMER_INFO, null, initialValues);
			}
            else
    		{
            	int rowID=0;
            	mCursor.moveToFirst();
            	rowID = mCursor.getInt(0);	
            	String where = COL_ID + " = "+ rowID;
        		mDb.update(TABLE_CUSTOMER_INFO, initialValues, where, null);
        		Log.i(TAG,"customer info updated");
    		}            
           
            Log.i(TAG,"customer info saved");
            mCursor.close();
            mDb.close();
		
	}


		
			
		
		public void saveService(Service s)
		{
			mDb = mDbHelper.getWritableDatabase();
		
			ContentValues initialValues = new ContentValues();

            Log.i(TAG,"updating service name = "+s.getName());
            
			initialValues.put(COL_NAME, s.getName());
            initialValues.put(COL_OWNER, s.getOwner());
            initialValues.put(COL_STATE,s.getState());
           	initialValues.put(COL_URL, s.getUrl());
           	initialValues.put(COL_AUTH_FLAG, s.getAuthFlag());
           	initialValues.put(COL_IMAGE_URL, s.getImageURL());
           	initialValues.put(COL_SHORT_INFO, s.getShortInfo());
           	initialValues.put(COL_ID_SERV, s.getId()); 
           	initialValues.put(COL_GOAL_STATE, s.getGoalState());
           	initialValues.put(COL_AID, s.getAID());
           	initialValues.put(COL_TAR, s.getTAR());
           	// Both numeric fields go in as strings, and column affinity stores "3" as the integer
           	// 3. cardholderOptions must always be present because its column is NOT NULL.
           	initialValues.put(COL_CARDHOLDER_OPTIONS, ""+s.getCardholderOptions());
           	initialValues.put(COL_DEFAULT_CARD, ""+s.getIsDefault());
           	
            // A DbId of Integer.MAX_VALUE marks a service that is not stored yet. It is inserted
            // and the new row ID is copied back into the object, so saving it again updates that
            // row. insert returns -1 on failure, and that value then becomes the DbId.
            if(s.getDbId()== Integer.MAX_VALUE)
            {
            	Log.i(TAG,"Saving service: ");
            	long rowId = mDb.insert(TABLE_SERVICES, null, initialValues);
            	s.setDbId((int) rowId);
            }
            else
            {
            	
            	// Update Row
    			Log.i(TAG,"UPDATING service: ID = "+s.getDbId());
            	
        		String where = COL_ID + " = "+ s.getDbId();
        		mDb.update(TABLE_SERVICES, initialValues, where, null); 

            }
            
            mDb.close();
		
		}
		
		
		/**
		 * Returns the first service whose aid column equals the argument. When no row matches, it
		 * builds a new Service with only that AID set and passes it to saveService before
		 * returning it.
		 */
		public Service getServiceWithAID (String aid)
		{

			
			mDb = mDbHelper.getWritableDatabase();
			
			// Names of the columns of interest.
			String[] columns = new String[]
					{ COL_ID, COL_NAME, COL_OWNER, COL_STATE, COL_URL, COL_AUTH_FLAG, COL_IMAGE_URL, COL_SHORT_INFO, COL_ID_SERV, COL_GOAL_STATE, COL_AID, COL_TAR, COL_CARDHOLDER_OPTIONS, COL_DEFAULT_CARD };
			
			// Select statement
			String selectStatement = COL_AID + " = ?";
	       
			// Select query
			Cursor mCursor = mDb.query(TABLE_SERVICES , columns, selectStatement, new String[] { aid }, null, null, null);
        	
			
        	// No record found
			if(mCursor.getCount() == 0)
        	{
				// Create a dumb service and save it
				Service s = new Service();
				s.setAID(aid);
				saveService(s);
				
				mCursor.close();
	        	mDb.close();
				
				return s;
	      	}
			
			
        	mCursor.moveToFirst();

        	
        	Service s = new Service();
        	
        	// Columns are found by name, so the order of the columns array does not matter.
        	s.setDbId(mCursor.getInt(mCursor.getColumnIndex(COL_ID)));
        	s.setName(mCursor.getString(mCursor.getColumnIndex(COL_NAME)));
        	s.setOwner(mCursor.getString(mCursor.getColumnIndex(COL_OWNER)));
        	s.setState(mCursor.getString(mCursor.getColumnIndex(COL_STATE)));
        	s.setUrl(mCursor.getString(mCursor.getColumnIndex(COL_URL)));
        	s.setAuthFlag(mCursor.getString(mCursor.getColumnIndex(COL_AUTH_FLAG)));
        	s.setImageURL(mCursor.getString(mCursor.getColumnIndex(COL_IMAGE_URL)));
        	s.setShortInfo(mCursor.getString(mCursor.getColumnIndex(COL_SHORT_INFO)));
        	s.setId(mCursor.getString(mCursor.getColumnIndex(COL_ID_SERV)));
        	s.setGoalState(mCursor.getString(mCursor.getColumnIndex(COL_GOAL_STATE)));
        	s.setAID(mCursor.getString(mCursor.getColumnIndex(COL_AID)));
        	s.setTAR(mCursor.getString(mCursor.getColumnIndex(COL_TAR)));
        	s.setCardholderOptions(mCursor.getInt(mCursor.getColumnIndex(COL_CARDHOLDER_OPTIONS)));
        	s.setIsDefault(mCursor.getInt(mCursor.getColumnIndex(COL_DEFAULT_CARD)));

        	
        	mCursor.close();
        	mDb.close();
			
			return s;
			
		}
		
			
	
		 /**
		  * Returns every row of the services table as a Service, in cursor order, in a raw List.
		  */
		 public List getServices()
		 {
			 List services= new ArrayList();
			 
			 mDb = mDbHelper.getWritableDatabase();
			 Cursor mCursor= mDb.query(TABLE_SERVICES,
						new String[] { COL_ID, COL_NAME, COL_OWNER, COL_STATE, COL_URL, COL_AUTH_FLAG, COL_IMAGE_URL, COL_SHORT_INFO, COL_ID_SERV, COL_GOAL_STATE, COL_AID, COL_DEFAULT_CARD, COL_TAR, COL_CARDHOLDER_OPTIONS },
						null, null, null, null, null, null);
		
			 
			 int count = mCursor.getCount();
			 
			 
			 // The cursor moves to the first row only when rows exist. With zero rows the loop
			 // never runs and the list comes back empty.
			 if(count > 0)
			 {
				 mCursor.moveToFirst();
			 }
			 
			 for(int i=0;i<count; i++)
			 {
				 Service service = new Service();
				 
				 service.setDbId(mCursor.getInt(mCursor.getColumnIndex(COL_ID)));
			     service.setName(mCursor.getString(mCursor.getColumnIndex(COL_NAME)));
			     service.setOwner(mCursor.getString(mCursor.getColumnIndex(COL_OWNER)));
				 service.setState(mCursor.getString(mCursor.getColumnIndex(COL_STATE)));
				 service.setUrl(mCursor.getString(mCursor.getColumnIndex(COL_URL)));
			  	 service.setAuthFlag(mCursor.getString(mCursor.getColumnIndex(COL_AUTH_FLAG)));
			  	 service.setImageURL(mCursor.getString(mCursor.getColumnIndex(COL_IMAGE_URL)));
			     service.setShortInfo(mCursor.getString(mCursor.getColumnIndex(COL_SHORT_INFO)));
			  	 service.setId(mCursor.getString(mCursor.getColumnIndex(COL_ID_SERV)));
			     service.setGoalState(mCursor.getString(mCursor.getColumnIndex(COL_GOAL_STATE)));
			  	 service.setAID(mCursor.getString(mCursor.getColumnIndex(COL_AID)));
			     service.setTAR(mCursor.getString(mCursor.getColumnIndex(COL_TAR)));
			     service.setCardholderOptions(mCursor.getInt(mCursor.getColumnIndex(COL_CARDHOLDER_OPTIONS)));
			     service.setIsDefault(mCursor.getInt(mCursor.getColumnIndex(COL_DEFAULT_CARD)));

			      
			     services.add(service);
			     
			     
			     // The cursor never moves past the last row. With 3 rows it advances after rows 0
			     // and 1 only, and the loop count ends the iteration.
			     if(!mCursor.isLast())
			     {
			    	 mCursor.moveToNext();
			     }
			 }
			 
			 
			 mCursor.close();
			 mDb.close();
			 
			 return services; 
		 }
		 
	
			



	}
