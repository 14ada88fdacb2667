package com.welrotec.mbw.richclient.log;

import android.util.Log;

/**
 * This is a simple implementatin of logging support that writes to the Android log.
 */
class AndroidLogger implements Logger {

	// Log levels passed to log()
	private static final int TRACE = 0;
	private static final int DEBUG = 1;
	private static final int INFO = 2;
	private static final int WARNING = 3;
	private static final int ERROR = 4;
	
	private final String name;
	
	/**
	 * The name becomes the Android log tag for every message.
	 */
	public AndroidLogger(String name){
		this.name = name;
	}
	
	/**
	 * @see com.welrotec.mbw.richclient.log.Logger#trace(java.lang.String)
	 */
	public void trace(String msg) {
		log(TRACE,msg);
	}
	
	/**
	 * @see com.welrotec.mbw.richclient.log.Logger#trace(java.lang.String, java.lang.Throwable)
	 */
	public void trace(String msg, Throwable e) {
	}
	
	/**
	 * @see com.welrotec.mbw.richclient.log.Logger#debug(java.lang.String)
	 */
	public void debug(String msg) {
		log(DEBUG,msg);
	}
	
	/**
	 * @see com.welrotec.mbw.richclient.log.Logger#debug(java.lang.String, java.lang.Throwable)
	 */
	public void debug(String msg, Throwable e) {
	}
	
	/**
	 * @see com.welrotec.mbw.richclient.log.Logger#info(java.lang.String)
	 */
	public void info(String msg) {
		log(INFO,msg);
	}
	
	/**
	 * @see com.welrotec.mbw.richclient.log.Logger#info(java.lang.String, java.lang.Throwable)
	 */
	public void info(String msg, Throwable e) {
	}
	
	/**
	 * @see com.welrotec.mbw.richclient.log.Logger#warn(java.lang.String)
	 */
	public void warn(String msg) {
		log(WARNING,msg);
	}
	
	/**
	 * @see com.welrotec.mbw.richclient.log.Logger#warn(java.lang.String, java.lang.Throwable)
	 */
	public void warn(String msg, Throwable e) {
	}
	
	/**
	 * @see com.welrotec.mbw.richclient.log.Logger#error(java.lang.String)
	 */
	public void error(String msg) {
		log(ERROR,msg);
	}
	
	/**
	 * @see com.welrotec.mbw.richclient.log.Logger#error(java.lang.String, java.lang.Throwable)
	 */
	public void error(String msg, Throwable e) {
	}
	
	/**
	 * TRACE maps to verbose and the others to the matching android.util.Log priority; any other
	 * level value is dropped without output.
	 */
	private void log(int level, String msg) {
		
		if (level == TRACE){
			Log.v(name, msg);
		}
		else if (level == DEBUG){
			Log.d(name, msg);
		}
		else if (level == INFO){
			Log.i(name, msg);
		}
		else if (level == WARNING){
			Log.w(name, msg);
		}
		else if (level == ERROR){
			Log.e(name, msg);
		}

	}


	
}
