/*
 * Appends each trace, debug, info, warn or error message as one line to a file under external
 * storage, prefixed with the logger name in brackets. The file's relative path comes from
 * LogConfigurator. The constructor creates the file's parent folders when storage is mounted, and
 * each write reopens the file in append mode. The overloads that take a Throwable write nothing.
 */
package com.welrotec.mbw.richclient.log;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

/**
 * This is a simple implementatin of logging support that will save any log entries to a file
 * on the external storage.
 */
class AndroidFileLogger implements Logger {

	// Log levels passed to log()
	private static final int TRACE = 0;
	private static final int DEBUG = 1;
	private static final int INFO = 2;
	private static final int WARNING = 3;
	private static final int ERROR = 4;
	
	private final String name;
	
	public AndroidFileLogger(String name){
		this.name = name;
		
		// Without mounted storage no folders are made, and later failed writes are only printed by
		// writeToFile.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File f = new File(LogConfigurator.getOutputFile());
			String path = f.getParent();
			if (path != null) {
				// getParent is null for a bare name such as file.log; for log/file.log it yields
				// log, which is created under the storage root.
				f = new File(Environment.getExternalStorageDirectory(),path);
				if (!f.exists()) {
					f.mkdirs();
				}
			}
		}	
		
	}
	
	private void writeToFile(String string) {

		// The path is read again on every write, so it follows the current LogConfigurator output
		// file.
		File f = new File(Environment.getExternalStorageDirectory(),LogConfigurator.getOutputFile());

		// Append mode keeps earlier entries, and try-with-resources closes the writer even if
		// write throws.
		try (BufferedWriter out = new BufferedWriter(new FileWriter(f,true))) {
			out.write(string);
			out.newLine();
			out.flush();
		}
		catch (FileNotFoundException e) {
			// Failures are printed and swallowed, so a write never throws to the caller.
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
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
	
	private void log(int level, String msg) {
		// No space follows the bracket: name Foo and message hi give [Foo]hi.
		writeToFile("[" + name + "]"+ msg);
	}


	
}
