/*
 * Names the ticker file kept in the app's private files directory; toString yields the bare file
 * name that LocalAttemptTicker opens and creates.
 */
package com.zenlelia.smbridge.watchdog;

public enum WatchdogLocations {

	TICKER_FILE_NAME("ticker.txt");

	
    private String stringValue;
    private int intValue;
    private WatchdogLocations(String toString)
    {
        stringValue = toString;
    }

    @Override
    public String toString()
    {
        return stringValue;
    }
	
}
