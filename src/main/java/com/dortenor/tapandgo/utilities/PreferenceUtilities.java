/*
 * Wraps reads, writes and removals on the one private SharedPreferences store named in
 * PreferenceConstants, with a typed getter and saver for long, String and boolean values. Each
 * call looks the store up again by name. The save and remove methods write with commit, so they
 * block until the data is written and return whether the write worked.
 * removeAllValueFromPrefWithException is the one compound operation: it takes a snapshot of the
 * store, clears it and writes back selected entries in a single commit.
 */
package com.dortenor.tapandgo.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.dortenor.common.utilities.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * The class is used for save and read from "SharedPreferences".
 */
public class PreferenceUtilities {

	/**
	 * Returns 0 both for a missing key and for a saved 0. A key saved with another type makes
	 * getLong throw ClassCastException.
	 */
	public static long getLongFromPref(Context context, String preKey){
		SharedPreferences pref = context.getSharedPreferences(PreferenceConstants.SHARE_PREF_NAME, Context.MODE_PRIVATE);

		Log.d("testing","getLongFromPref prefKey= " + preKey );
		
		long result = 0;
		if (pref != null) {
			result = pref.getLong(preKey, 0);
		}
		
		Log.d("testing", "getLongFromPref result= " + result );
		

		return result;
		
	}
	public static boolean saveLongFromPref(Context context, String preKey, long value){
		Editor editor;
		editor = context.getSharedPreferences(PreferenceConstants.SHARE_PREF_NAME, Context.MODE_PRIVATE).edit();
		
		editor.putLong(preKey, value);
	    
		Log.d("testing","saveLongFromPref prefKey= " + preKey + ", value = " + value);
		return editor.commit();
	}
	
	
	/**
	 * Returns an empty string, not null, for a missing key; null comes back only if the store
	 * lookup itself yields null.
	 */
	public static String getValueFromPref(Context context, String preKey){
		SharedPreferences pref = context.getSharedPreferences(PreferenceConstants.SHARE_PREF_NAME, Context.MODE_PRIVATE);
		
		Log.d("testing","getValueFromPref prefKey= " + preKey);
		String result = null;
		if(pref != null){
			result = pref.getString(preKey, "");
		}
		Log.d("testing","getValueFromPref result= " + result);
		
		return result;
	}
	/**
	 * A null value is not saved and false is returned, so any existing entry under the key stays;
	 * removeValueFromPref deletes one.
	 */
	public static boolean saveValueToPref(Context context, String preKey, String value){
		boolean result = false;
		if(value != null){
			Editor editor;
			editor = context.getSharedPreferences(PreferenceConstants.SHARE_PREF_NAME, Context.MODE_PRIVATE).edit();
			
		    editor.putString(preKey, value);
		    
		    Log.d("testing","saveValueToPref prefKey= " + preKey + ", value = " + value);
			result = editor.commit();
		}
		
		return result;
	}
	
	
	/**
	 * The caller's default is returned for a missing key; the false set here applies only if the
	 * store lookup yields null.
	 */
	public static boolean getBooleanFromPref(Context context, String preKey, boolean defaultResult){
		SharedPreferences pref = context.getSharedPreferences(PreferenceConstants.SHARE_PREF_NAME, Context.MODE_PRIVATE);
		Log.d("testing","getValueFromPref pref= " + pref);
		boolean result = false;
		
		if(pref != null){
			result = pref.getBoolean(preKey, defaultResult);
		}
		Log.d("testing","getValueFromPref result= " + result);
		return result;
	}
	
	public static boolean saveBooleanToPref(Context context, String preKey, boolean value){
		Editor editor;
		editor = context.getSharedPreferences(PreferenceConstants.SHARE_PREF_NAME, Context.MODE_PRIVATE).edit();
		
	    editor.putBoolean(preKey, value);
	    
		return editor.commit();
	}
	
	public static boolean removeValueFromPref(Context context, String preKey){
		Editor editor;
		editor = context.getSharedPreferences(PreferenceConstants.SHARE_PREF_NAME, Context.MODE_PRIVATE).edit();
		
	    editor.remove(preKey);
	    
		return editor.commit();
	}
	
	public static boolean removeAllValueFromPref(Context context){
		Editor editor;
		editor = context.getSharedPreferences(PreferenceConstants.SHARE_PREF_NAME, Context.MODE_PRIVATE).edit();
		
	    editor.clear();
	    
		return editor.commit();
	}
	
	/**
	 * Clears the store but keeps those listed keys whose current value is a String or Boolean. For
	 * example, with A = "x", B = true and C = 5L saved and exceptionKeys {A, C}, only A = "x"
	 * remains.
	 */
	public static boolean removeAllValueFromPrefWithException(Context context, final String[] exceptionKeys){
		
		Log.d("testing","PreferenceUtilities, removeAllValueFromPrefWithException, exceptionKeys = " + exceptionKeys);
		
		Map<String, String> ex = new HashMap<String, String>();
		Map<String, Boolean> exBol = new HashMap<String, Boolean>();
		
		SharedPreferences pref = context.getSharedPreferences(PreferenceConstants.SHARE_PREF_NAME, Context.MODE_PRIVATE);
	    // The snapshot is taken before any edit, so the kept values are read before the clear
	    // runs.
	    Map<String, ?> allEntries = pref.getAll();

	    for (String exKey : exceptionKeys) {
	       if(allEntries.get(exKey) != null){
	    	   try{
	    		   // The match is on the exact class, so long or other stored types fall through
	    		   // both branches and are dropped.
	    		   if(allEntries.get(exKey).getClass().equals(String.class)){
			    	   Log.d("testing","PreferenceUtilities, removeAllValueFromPrefWithException, String, exKey = " + exKey);
			    	   ex.put(exKey, (String) allEntries.get(exKey));
			    	   
			       }else if(allEntries.get(exKey).getClass().equals(Boolean.class)){
			    	   Log.d("testing","PreferenceUtilities, removeAllValueFromPrefWithException, Boolean, exKey = " + exKey);
			    	   exBol.put(exKey, (Boolean) allEntries.get(exKey));
			       }
	    	   }catch(NullPointerException e){
	    		   Log.e("testing", "PreferenceUtilities, removeAllValueFromPrefWithException" , e);
	    	   }
	    	   
	       }
	    }
	    // The clear and the puts go into one editor. On commit, Android applies the clear first
	    // whatever the call order, so the re-put entries survive and the change lands in one
	    // write.
	    Editor editor = pref.edit();
	    
	    editor.clear();
	    
	    for (Entry<String, String> e : ex.entrySet()) {
	        String key = e.getKey();
	        String value = e.getValue();
	        
	        editor.putString(key, value);
	    }
	    for (Entry<String, Boolean> e : exBol.entrySet()) {
	        String key = e.getKey();
	        Boolean value = e.getValue();
	        
	        editor.putBoolean(key, value);
	    }
	    
		return editor.commit();
	}
}
