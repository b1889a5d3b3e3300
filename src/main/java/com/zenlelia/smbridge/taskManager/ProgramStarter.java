/*
 * Opens an app from its package name by asking the context's package manager for a launch intent
 * and starting it; both methods follow the same steps.
 */
package com.zenlelia.smbridge.taskManager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ProgramStarter {
	public static void startSMPlayer(Context applicationContext)
	{
		try
		{
		    Intent launchIntent = applicationContext.getPackageManager().getLaunchIntentForPackage(ApplicationLocations.ZENLELIA_APP.toString());
		    // A null intent means the package has no launchable activity, so nothing is started.
		    if (launchIntent != null) {
		    	applicationContext.startActivity(launchIntent);
		    }
		}
		catch (Error e)
		{
		    // Only Error is caught here, so exceptions from startActivity reach the caller.
		    Log.d("PROGRAM_START", "Failed to start SM Player");
		}
	}
	
	public static void startTeamviewer(Context applicationContext)
	{
		try
		{
		    Intent launchIntent = applicationContext.getPackageManager().getLaunchIntentForPackage(ApplicationLocations.TEAMVIEWER_APP.toString());
		    if (launchIntent != null) {
		    	applicationContext.startActivity(launchIntent);
		    }
		}
		catch (Error e)
		{
		    Log.d("PROGRAM_START", "Failed to start SM Bridge");
		}
	}
}
