/*
 * Maps each app the watchdog checks or launches to its package name; toString returns that name
 * for process matching and launch-intent lookup.
 */
package com.zenlelia.smbridge.watchdog;

public enum RegisteredApps {
	
	ZENLELIA_APP("air.com.zenlelia.smplayer"),
	TEAMVIEWER_APP("com.teamviewer.quicksupport.market"),
	WATCHDOG_APP("com.zenlelia.smwatchdog");
	
	private String stringValue;
	
	private RegisteredApps(String toString)
	{
	    stringValue = toString;
	}

	@Override
	public String toString()
	{
	    return stringValue;
	}

}
