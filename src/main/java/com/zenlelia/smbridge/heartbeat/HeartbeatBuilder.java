/*
 * Assembles the JSON heartbeat record. The constructor puts the app name in first, and callers
 * then add the local date/time and version before taking the object. returnBuiltObject hands back
 * the builder's own JSONObject, so anything added afterwards also shows up in the object already
 * returned.
 */
package com.zenlelia.smbridge.heartbeat;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

//- builds a heartbeat record
public class HeartbeatBuilder
{ 
  private final String APP_NAME = "SMBRIDGE";
  
	private JSONObject returnObject;

	
	public HeartbeatBuilder()
	{
	  returnObject = new JSONObject();
	  addAppName();
	}
	
	
	private void addAppName()
	{
	  try
	  {
      returnObject.put("appname", APP_NAME);
    }
    catch(JSONException e)
    {
      e.printStackTrace();
    }
	}


	public JSONObject returnBuiltObject()
	{
	  return returnObject;
	}
	
	
	public void addCurrentDate() throws JSONException
	{
	  returnObject.put("currentDate", compileCurrentDateTime());
	}
	
	public void addCurrentVersion() throws JSONException
  {
    returnObject.put("version", 403);
  }
	
	
	private String compileCurrentDateTime()
	{
	  Calendar now = Calendar.getInstance();
	  // Calendar.MONTH counts from zero, hence the +1. No field is zero-padded, so a time of
	  // 9:05:03 is written as "9-5-3-".
	  return String.valueOf(now.get(Calendar.YEAR))
	      + "-"
	      + String.valueOf(now.get(Calendar.MONTH) + 1)
	      + "-"
        + String.valueOf(now.get(Calendar.DAY_OF_MONTH))
        + " "
        + String.valueOf(now.get(Calendar.HOUR_OF_DAY))
        + "-"
        + String.valueOf(now.get(Calendar.MINUTE))
        + "-"
        + String.valueOf(now.get(Calendar.SECOND))
        + "-";
	}
	
}
