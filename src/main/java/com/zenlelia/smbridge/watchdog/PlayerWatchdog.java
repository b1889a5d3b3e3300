/*
 * Acts on each received broadcast as a health check for the player app and its companion watchdog
 * app. Each pass first kills the player once per day during the 2 AM hour. Then, if no process
 * matches the player's package name, it asks LocalAttemptTicker whether the stored attempt count
 * still allows a launch, and starts the player after bringing up the home screen. Finally it
 * broadcasts a start request when the watchdog's process is absent. Every system call uses the
 * shared context from ApplicationProperties, not the receiver's context argument.
 */
package com.zenlelia.smbridge.watchdog;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.LogService;
import com.zenlelia.smbridge.properties.ApplicationProperties;
import com.zenlelia.smbridge.properties.WatchdogProperties;
import com.zenlelia.smbridge.taskManager.ApplicationLocations;
import com.zenlelia.smbridge.taskManager.ProgramKiller;

import java.util.Calendar;
import java.util.List;

public class PlayerWatchdog extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		checkFor2AMPlayerRestart();
		if (!isSMPlayerRunning()) {
			LocalAttemptTicker lat = new LocalAttemptTicker();
			if (lat.canAttemptStartup()) {
				startSM();
			}
		}
		if (!isWatchdogRunning()) {
			startWatchdog();
		}
	}
	
	private void checkFor2AMPlayerRestart() {
		// Fires only in hour 2 and only when the stored day differs from today: a first pass at
		// 2:05 on the 14th stores 14, so a pass at 2:35 that day is skipped. The marker is a
		// static, so a process restart within that hour can repeat the kill.
		if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 2 && WatchdogProperties.last2AMPlayerRestart_Day != Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
			Log.d("RESTART", "It's 2:00 AM.  Attempting to restart the player!");
			ProgramKiller.KillRunningApplication(ApplicationLocations.ZENLELIA_APP.toString());
			WatchdogProperties.last2AMPlayerRestart_Day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		}
	}
	
	private boolean isSMPlayerRunning() {
		ActivityManager activityManager = (ActivityManager) ApplicationProperties.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
		boolean retval = false;
		// Exact process-name match against the package name; the loop keeps scanning after a hit,
		// which does not change the result.
		for (int i = 0; i < procInfos.size(); i++) {
			if (procInfos.get(i).processName.equals(RegisteredApps.ZENLELIA_APP.toString())) {
				retval = true;
			}
		}
		if (!retval)
			LogService.getInstance().SaveGeneralLog(LogDirectory.WATCHDOG_SM_PLAYER_NOT_RUNNING, null);
		return retval;
	}
	
	private boolean isWatchdogRunning() {
		ActivityManager activityManager = (ActivityManager) ApplicationProperties.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
		boolean retval = false;
		for (int i = 0; i < procInfos.size(); i++) {
			if (procInfos.get(i).processName.equals(RegisteredApps.WATCHDOG_APP.toString())) {
				retval = true;
			}
		}
		return retval;
	}
	
	private void startSM() {
		try {
			Intent launch = ApplicationProperties.getContext().getPackageManager()
					.getLaunchIntentForPackage(RegisteredApps.ZENLELIA_APP.toString());
			if (launch == null) {
				Log.d("WATCHDOG", "Failed To Create Launch Intent!");
				return;
			}
			launch.addCategory(Intent.CATEGORY_LAUNCHER);
			// The home activity is started before the player launch, so the player's activity is
			// started after home has been brought forward.
			if (launch != null)
				goToHomeScreen();
			try {
				// REORDER_TO_FRONT brings an existing instance of the launch activity forward
				// instead of stacking a new copy.
				launch.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			} catch (NullPointerException npe) {
				Log.d("WATCHDOG", "Null Pointer Exception On Intent Creation: "
						+ npe.getMessage());
			}
			ApplicationProperties.getContext().startActivity(launch);
		} catch (Error e) {
			LogService.getInstance().SaveGeneralLog(LogDirectory.ERROR_STARTING_SM_INFINITY_APP, e.toString());
		}
	}
	
	private static void goToHomeScreen() {
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		// NEW_TASK is needed whenever startActivity is called from a context that is not an
		// Activity.
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ApplicationProperties.getContext().startActivity(startMain);
	}
	

	  /**
	   * Broadcasts a request to start the SMWatchdog app.
	   */
	  private void startWatchdog()
	  {
		  try
		  {
			  Log.d("WATCHDOG", "Attempting to restart SMWatchdog from SMBridge");
			  Intent intent = new Intent();
			  // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach a receiver in an app that
			  // is in the stopped state, for example one never launched or force-stopped.
			  intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			  intent.setAction("com.zenlelia.START_WATCHDOG");
			  ApplicationProperties.getContext().sendBroadcast(intent);
		  }
		  catch (Error e) {
			  LogService.getInstance().SaveGeneralLog(LogDirectory.ERROR_STARTING_SM_INFINITY_APP, e.toString());
		  }
	  }
	
}
