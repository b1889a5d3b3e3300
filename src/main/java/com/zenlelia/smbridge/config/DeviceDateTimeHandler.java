/*
 * Runs a root shell command off the UI thread to set the device clock from the first parameter,
 * then has busybox copy system time to the hardware clock, and logs the resulting status string.
 */
package com.zenlelia.smbridge.config;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

public class DeviceDateTimeHandler extends AsyncTask< String, String, String > 
{
	protected void onPreExecute() 
	{
		super.onPreExecute();
	}

	protected String doInBackground( String... params ) 
	{
        try 
        {
        	if( params[ 0 ] == null )
        		return "Missing DateTime";
        	
    		Log.d( "datetime", "Executing The Following: su root date -s " + params[ 0 ] );
    		// waitFor blocks until su exits, and any non-zero exit code is reported as a failure
    		// before the hardware clock is touched.
    		if( Runtime.getRuntime().exec( new String[] { "su", "root", "date", "-s", params[ 0 ] } ).waitFor() != 0 )
    			return "Error Processing New Date/Time";
    		// The hardware clock sync is started but not waited on, so its outcome never changes
    		// the returned status.
    		Runtime.getRuntime().exec( "busybox hwclock --systohc" );
        	
        	return "Date/Time Update Complete";
        }
        catch( IOException | InterruptedException e )
        {
        	e.printStackTrace();
        }
        
        return "Error Processing New Date/Time";
	}

	protected void onPostExecute( String result ) 
	{
		super.onPostExecute( result );
		
		// Runs on the UI thread with doInBackground's return value; the status is only logged.
		Log.d( "datetime", "Status = " + result );
	}
}
