/*
 * Writes a JSON heartbeat built by HeartbeatBuilder (app name, current date/time, version) to
 * bridgeStatus.txt in external storage. regulateHeartbeat limits this to one write per ten calls.
 * The available flag is false while writeToFile runs, so availableToWrite stops another write from
 * overlapping it.
 */
package com.zenlelia.smbridge.heartbeat;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

//- writes heart beat to a file
public class HeartbeatWriter
{
  private boolean available = true;
  /**
   * Countdown of calls left before the next write; it starts at 10, so the first write happens on
   * the tenth call.
   */
  private int heartbeatCount = 10;


  public HeartbeatWriter()
  {
  }


  public boolean availableToWrite()
  {
    return available;
  }


  //-- writes the heartbeat once every 10 calls
  public void regulateHeartbeat()
  {
    // Calls one to nine take the count from 10 down to 1. The tenth brings it to 0, resets it to
    // 10 and writes.
    heartbeatCount--;

    if(heartbeatCount <= 0)
    {
      heartbeatCount = 10;
      if(availableToWrite())
        writeToFile();
    }
  }


  public void writeToFile()
  {
    available = false;

    FileOutputStream outputStream;

    try
    {
      JSONObject dataObject = buildData();
      
      // return if there is no data to write
      if(dataObject == null)
        return;
      
      File logFile = new File(Environment.getExternalStorageDirectory(), "bridgeStatus.txt");
      
      // A FileOutputStream opened without append truncates the file, so each heartbeat replaces
      // the previous one rather than adding to it.
      outputStream = new FileOutputStream(logFile);
      try
      {
        outputStream.write(dataObject.toString().getBytes(Charset.forName("UTF-8")));
      }
      finally
      {
        // Closing in finally releases the file handle even when the write throws.
        outputStream.close();
      }
    }
    catch(FileNotFoundException e)
    {
      e.printStackTrace();
      available = true;
    }
    catch(IOException e)
    {
      e.printStackTrace();
      available = true;
    }
    
    // Restores availability after a normal finish; the catch blocks do the same when writing
    // fails.
    available = true;
  }
  
  
  private JSONObject buildData()
  {
    HeartbeatBuilder dataObject = new HeartbeatBuilder();
    
    try
    {
      dataObject.addCurrentDate();
    	dataObject.addCurrentVersion();
    }
    catch(JSONException e)
    {
      e.printStackTrace();
    }
    
    return dataObject.returnBuiltObject();
  }
  

  
  private String buildString(String[] stringArray)
  {
    StringBuilder sbString = new StringBuilder();  
  
    //-- iterate though all the strings in the collection
    for(int stringArrayIndex=0; stringArrayIndex<stringArray.length; stringArrayIndex++)
    {   
      if(sbString.length() != 0)
        sbString.append(",");
      
      sbString.append(stringArray[stringArrayIndex]);
    }
    
    return sbString.toString();
  }
  

}
