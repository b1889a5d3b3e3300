/*
 * Sets the device time zone through the system AlarmManager, using the context held by
 * ApplicationProperties.
 */
package com.zenlelia.smbridge.config;

import android.app.AlarmManager;
import android.content.Context;

import com.zenlelia.smbridge.properties.ApplicationProperties;

public class DeviceTimezoneHandler
{	
	public static void updateTimezone( String timezone )
	{
		// A context must already be stored in ApplicationProperties before this is called.
		Context context = ApplicationProperties.getContext();
		AlarmManager am = ( AlarmManager )context.getSystemService( Context.ALARM_SERVICE );
		am.setTimeZone( timezone );
	}
}
