/*
 * Keeps a persistent count of player startup attempts in a private app file and mirrors it in the
 * shared static WatchdogProperties.countOfAttempts. canAttemptStartup loads the file into that
 * static and compares it with MAX_WATCHDOG_ATTEMPTS. logStartupAttempt and resetAttemptCount both
 * go through updateLocalFile, which pre-increments the static and overwrites the file with the
 * result. Because that write starts from the in-memory value, calling canAttemptStartup first
 * keeps the file and the static in step.
 */
package com.zenlelia.smbridge.watchdog;

import android.util.Log;

import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.LogService;
import com.zenlelia.smbridge.properties.ApplicationProperties;
import com.zenlelia.smbridge.properties.WatchdogProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class LocalAttemptTicker {

	public LocalAttemptTicker() {
		Log.d("LAT", "Local Attempt Ticker Started");
	}
	
	public boolean logStartupAttempt() {
		return updateLocalFile();
	}
	
	/**
	 * A missing ticker file is created first; if creation fails the answer is false, while a
	 * freshly created empty file allows startup.
	 */
	public boolean canAttemptStartup() {
		if (!doesFileExist())
			return false;
		
		boolean retval = false;
		InputStream input = null;
		try {
			input = ApplicationProperties.getContext().openFileInput(WatchdogLocations.TICKER_FILE_NAME.toString());
			
			if (input != null)
		    {
		 
		        InputStreamReader inputStreamReader = new InputStreamReader(input);
		        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		        String receiveString = "";
		        StringBuilder stringBuilder = new StringBuilder();
		 
		        // Lines are joined with no separator, so a file holding "1" and "2" on separate
		        // lines parses as 12.
		        while ( (receiveString = bufferedReader.readLine()) != null ) {
		            stringBuilder.append(receiveString);
		        }
		        
		        //read our count of the number of attempts from the local file
		        if (stringBuilder.length() > 0) {
			        
			        // Content that is not a plain integer makes parseInt throw
			        // NumberFormatException, which none of the catch blocks below handles.
			        WatchdogProperties.countOfAttempts = Integer.parseInt(stringBuilder.toString());
			        LogService.getInstance().SaveGeneralLog(LogDirectory.WATCHDOG_CURRENT_ATTEMPT_LOG, stringBuilder.toString());
			        
			        //if we have less than 3 attempts on record, we can try to restart
			        if (WatchdogProperties.countOfAttempts < WatchdogProperties.MAX_WATCHDOG_ATTEMPTS)
			        	retval = true;
			    
			    }   //the file was apparently empty, so we can run for sure
		        else retval = true;
		        
		    }
		}
		catch (FileNotFoundException fe) {
			LogService.getInstance().SaveGeneralLog(LogDirectory.WATCHDOG_FILE_NOT_FOUND, fe.toString());
		}
		catch (IOException ioe) {
			LogService.getInstance().SaveGeneralLog(LogDirectory.WATCHDOG_TICKER_FILE_IO_EXCEPTION, ioe.toString());
		}
		finally {
			try {
				input.close();
			}
			catch (IOException ee) {
				LogService.getInstance().SaveGeneralLog(LogDirectory.WATCHDOG_FAILED_TICKER_INPUT_STREAM_CLOSE, ee.toString());
			}
		}
		return retval;
	}
	
	public boolean resetAttemptCount() {
		LogService.getInstance().SaveGeneralLog(LogDirectory.WATCHDOG_RESET_TICKER_ATTEMPT_COUNT, null);
		// Set to -1 so that the pre-increment in updateLocalFile turns it into 0 and the file ends
		// up holding "0".
		WatchdogProperties.countOfAttempts = -1;
		
		// If the file is missing and cannot be created, nothing is written and false is returned,
		// but the static is left at -1.
		if (doesFileExist())
			return updateLocalFile();
		
		return false;
	}

	
	/**
	 * Returns true when a regular ticker file exists; otherwise it tries to create one and returns
	 * whether that worked, so a directory at that path yields false.
	 */
	private boolean doesFileExist()
	{
		File tickerFile = new File(ApplicationProperties.getContext().getFilesDir(), WatchdogLocations.TICKER_FILE_NAME.toString());
		if (tickerFile != null && tickerFile.exists() && !tickerFile.isDirectory()) {
			return true;
		}
		else
		{
			return createLocalFile(tickerFile);
		}
	}
	
	private boolean createLocalFile(File file) {
		boolean retval = false;
		try
		{
			//create local file and notify the logs
			retval = file.createNewFile();
			// createNewFile returns false without throwing when the path already exists, so only a
			// real creation is logged.
			if (retval)
				LogService.getInstance().SaveGeneralLog(LogDirectory.WATCHDOG_CREATED_NEW_TICKER_FILE, null);
			
		}
		catch (IOException ioe) {
			LogService.getInstance().SaveGeneralLog(LogDirectory.WATCHDOG_FAILED_TICKER_FILE_CREATION, ioe.toString());
		}
		return retval;
	}

	
private boolean updateLocalFile() {
	boolean retval = false;
		OutputStream fos = null;
		try {
			// MODE_PRIVATE without MODE_APPEND truncates the file, so it holds only the latest
			// count.
			fos = ApplicationProperties.getContext().openFileOutput(WatchdogLocations.TICKER_FILE_NAME.toString(), ApplicationProperties.getContext().MODE_PRIVATE);
			// The pre-increment changes the shared static before the write; if the write then
			// throws, the static keeps the new value but the file does not.
			fos.write(String.valueOf(++WatchdogProperties.countOfAttempts).getBytes());
			fos.flush();
			retval = true;
			
			LogService.getInstance().SaveGeneralLog(LogDirectory.WATCHDOG_UPDATING_TICKER_FILE, String.valueOf(WatchdogProperties.countOfAttempts));
		}
		catch (FileNotFoundException fe) {
			LogService.getInstance().SaveGeneralLog(LogDirectory.WATCHDOG_FILE_NOT_FOUND, fe.toString());
		}
		catch (IOException ioe) {
			LogService.getInstance().SaveGeneralLog(LogDirectory.WATCHDOG_TICKER_FILE_IO_EXCEPTION, ioe.toString());
		}
		finally {
			try {
				fos.close();
			}
			catch (IOException ee) {
				LogService.getInstance().SaveGeneralLog(LogDirectory.WATCHDOG_FAILED_TICKER_OUTPUT_STREAM_CLOSE, ee.toString());
			}
		}
		return retval;
	}
	
	
}
