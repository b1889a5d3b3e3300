/*
 * Shared access point for one-row settings tables. The display serial ID lives in
 * DisplaySerialIDConfig, while the display ID and the secure-connection flag live in
 * DisplayInfoDBObject. Each getter reads the first row with executeSingle and returns a fixed
 * fallback when the table is empty.
 */
package com.zenlelia.smbridge.database;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zenlelia.smbridge.config.DisplaySerialIDConfig;
import com.zenlelia.smbridge.rest.dbsaves.DisplayInfoDBObject;

import java.util.Calendar;

/*
 * This class handles saving / updating system values or settings. Typically things like statuses and configuration
 * values.
 * 
 */
public class GeneralDataUpdaterSingleton
{
	private static GeneralDataUpdaterSingleton singleton;
	
	private GeneralDataUpdaterSingleton()
	{
		//Do Nothing.
	}
	
	/**
	 * The instance holds no fields, so every call behaves the same whichever instance is returned.
	 */
	public static GeneralDataUpdaterSingleton getInstance()
	{
		if( singleton == null )
		{
			singleton = new GeneralDataUpdaterSingleton();
		}
		
		return singleton;
	}
	
	public String getDisplaySerialID()
	{
		DisplaySerialIDConfig config = new Select().from( DisplaySerialIDConfig.class ).executeSingle();
		
		// Clears ActiveAndroid's model cache after the read, so later lookups load rows from the
		// database instead of reusing cached objects.
		cleanupDatabaseCache();

		// An empty table yields the string NOT_SET, whereas getDisplayID falls back to -1 and
		// getForceSecureConnection to 0 for the same case.
		if( config == null )
			return "NOT_SET";
		else
			return config.displaySerialID;
	}
	
	public int getDisplayID()
    {
        DisplayInfoDBObject displayInfo = new Select().from( DisplayInfoDBObject.class ).executeSingle();
        
        
        if( displayInfo == null )
            return -1;
        else
            return displayInfo.displayID;
    }
	
	public void cleanupDatabaseCache()
	{
		ActiveAndroid.clearCache();
	}

	
	public void saveDisplaySerialID(String inDisplaySerialID)
	{
		// Every existing row is deleted first, so the table keeps at most one serial ID, which the
		// executeSingle read in getDisplaySerialID relies on.
		new Delete().from(DisplaySerialIDConfig.class).execute();
		DisplaySerialIDConfig newSerialID = new DisplaySerialIDConfig();
		newSerialID.displaySerialID = inDisplaySerialID;
		newSerialID.lastModified = Calendar.getInstance().getTime();
		// lastModified records the save time from the device clock.
		newSerialID.save();
	}
	
	public int getForceSecureConnection()
	{
		DisplayInfoDBObject displayInfo = new Select().from( DisplayInfoDBObject.class ).executeSingle();
        if( displayInfo == null )
            return 0;
        else
            return displayInfo.forceSecureConnection;
	}
}
