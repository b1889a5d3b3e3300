package com.zenlelia.smbridge.networking.newProcess.util;

import android.util.Log;

import java.util.ArrayList;

/**
 * Simple Network Logger.  
 * Provides Single Location For Logging and also requires the use of a .getData() method to retrieve logs. 
 * Purges Previous Logs When Retrieving the Latest Data (saves IO space/time)
 *
 */
public class NetworkLogger {
	/**
	 * Static and shared by all callers; entries accumulate until one of the getters or cleanup
	 * clears them.
	 */
	private static ArrayList<String> logs = new ArrayList<String>();

	/**
	 * Adds the single log to NetworkLogger.  This writes to the console for immediate tracking
	 * @param log
	 */
	public static void addLog(String log){
		Log.d("NETLOG", log);
		synchronized(logs){
			logs.add(log);
		}
	}
	
	/**
	 * Returns all logs with the delimiter set inside of the function of this method.  After log retrieval, the ArrayList will be cleared from here on out.
	 * Will print all logs to console for instant viewing. *REST* TAG.
	 * 
	 * @return
	 */
	@SuppressWarnings("unused")
	public static String getData(){

		synchronized(logs){
			// Every entry, including the last, is followed by "[,]", e.g. two entries give
			// "a[,]b[,]".
			final String delimiter = "[,]";
			echoAllLogData();
			StringBuilder logBuilder = new StringBuilder();
			for(int i = 0; i < logs.size(); i++){
				logBuilder.append(logs.get(i));
				logBuilder.append(delimiter);				
			}
			// Clearing inside the lock means each entry is returned by at most one getter call.
			cleanup();
			return logBuilder.toString();
		}
	}
	
	/**
	 * Returns all logs one per line and clears them afterwards.
	 * @return
	 */
	@SuppressWarnings("unused")
	public static String getFormattedLogData(){
		// Same as getData but separated by newlines, which gives one entry per line in the log
		// file.
		synchronized(logs){
			final String delimiter = "\n";
			echoAllLogData();
			StringBuilder logBuilder = new StringBuilder();
			for(int i = 0; i < logs.size(); i++){
				logBuilder.append(logs.get(i));
				logBuilder.append(delimiter);				
			}
			cleanup();
			return logBuilder.toString();
		}
	}
	
	/**
	 * Echos all stored logs to the console.
	 */
	public static void echoAllLogData(){
		Log.d("REST", "/// PRINTING NETWORK LOGS ////");
		for(int i = 0; i < logs.size(); i++){
			Log.d("REST",logs.get(i));
		}
		Log.d("REST", " // END OF NETWORK LOGS ////");
	}
	
	/**
	 * Clears all stored data for retrieval.  This is called automatically after .getData() is called.
	 */
	public static void cleanup(){
		synchronized(logs){
			NetworkLogger.logs.clear();
		}
	}
}
