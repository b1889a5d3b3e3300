/*
 * Gives each target app a package name string, which toString returns for package lookups.
 */
package com.zenlelia.smbridge.taskManager;

public enum ApplicationLocations {
    ZENLELIA_APP("air.com.zenlelia.smplayer"),
    TEAMVIEWER_APP("");
	
	private String stringValue;

    private ApplicationLocations(String toString){
        stringValue = toString;
    }


	@Override
	public String toString()
	{
	    return stringValue;
	}
}
