package com.zenlelia.smbridge.sensors.lightSensor;

import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Collects per-second lux readings and writes an average to LightSensorLog every 60 readings.
 */
public class LightSensorHourlyLogger {

    private static int logCount = 0;
    private static ArrayList<Double> buffer;

    /* Light Level is read about once a second. The buffer keeps only the most recent readings (the oldest is dropped once it
     * reaches 30 entries), and every 60 readings the rounded average of the buffer is stored in the database. */

    /* Adds a Light Sensor Log to the CurrentLogger, It will be added to the buffer */

    public static void addLightSensorLog( double value){
        if ( buffer == null){
            buffer = new ArrayList<>();
        }

        buffer.add( value);

        // The oldest entry is dropped once the size reaches 30, so at most 29 readings remain and
        // the average covers the last 29.
        if ( buffer.size() >= 30){
            buffer.remove(0);
        }

        // Counts every reading, including -1 values for a missing sensor, and those -1 values also
        // go into the average.
        logCount++;

        // At one reading a second this saves about once a minute, not once an hour.
        if ( logCount >= 60){
            logCount = 0;

            saveLightSensorLogs();
        }

    }

    /* Saves the average current Light Sensor Log in our buffer into a database log table.
    *  Called every 60 added logs */

    private static void saveLightSensorLogs(){
        Log.d( "HOURLY_LOGGER" , "Saving Light Sensor Logs...");

        double value = getCurrentHourAverageLightSensorValue();

        saveAverageValue( value);

        Log.d( "HOURLY_LOGGER" , "Average Light Sensor Value Is: " + value);
    }


    /* Saves the average Value for the current hour into a log table. */

    private static void saveAverageValue( double average){


        LightSensorLog lightSensorLog = new LightSensorLog();

        lightSensorLog.day = Calendar.getInstance().get( Calendar.DAY_OF_MONTH);
        lightSensorLog.month =  Calendar.getInstance().get( Calendar.MONTH);
        lightSensorLog.year = Calendar.getInstance().get( Calendar.YEAR);
        lightSensorLog.hour = Calendar.getInstance().get( Calendar.HOUR_OF_DAY);
        lightSensorLog.value = average;

        lightSensorLog.save();
        Log.d( "HOURLY_LOGGER", "Log Saved!");

    }

    /* Getters and Setters */

    /* Returns the rounded average value of the readings currently in the buffer, or -1 if nothing was logged yet. */

    public static double getCurrentHourAverageLightSensorValue(){
        double value = 0;

        if ( buffer == null){
            return -1;
        }

        for ( int i = 0; i < buffer.size(); i++){
            value += buffer.get(i);
        }

        // Safe from 0/0 because the buffer always holds at least one value once it is created.
        value = value / buffer.size();

        return Math.round( value);
    }


}
