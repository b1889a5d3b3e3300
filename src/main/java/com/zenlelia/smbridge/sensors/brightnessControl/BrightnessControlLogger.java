/*
 * Stores brightness values in the BrightnessControlLog table, stamped with the current date and
 * hour, and reads them back for the current day. It can average the rows for a chosen hour or
 * return one row for the current hour. Queries rebuild year, month and day from Calendar the same
 * way they were saved, so saved rows match.
 */
package com.zenlelia.smbridge.sensors.brightnessControl;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.Calendar;
import java.util.List;

public class BrightnessControlLogger {

    public static void addBrightnessLog( double value){
        BrightnessControlLog brightnessControlLog = new BrightnessControlLog();

        brightnessControlLog.day = Calendar.getInstance().get( Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so January is stored as 0.
        brightnessControlLog.month =  Calendar.getInstance().get( Calendar.MONTH);
        brightnessControlLog.year = Calendar.getInstance().get( Calendar.YEAR);
        brightnessControlLog.hour = Calendar.getInstance().get( Calendar.HOUR_OF_DAY);
        brightnessControlLog.value = value;

        brightnessControlLog.save();
    }

    /**
     * Sums value over today's rows for the given hour and divides by the row count; rows of 2.0
     * and 4.0 give 3.0, and with no rows 0/0 yields NaN.
     */
    public static double getAverageBrightnessLevel( int hour){
        int year = Calendar.getInstance().get( Calendar.YEAR);
        int month = Calendar.getInstance().get( Calendar.MONTH);
        int day = Calendar.getInstance().get( Calendar.DAY_OF_MONTH);

        List<BrightnessControlLog> logs = new Select()
                .from( BrightnessControlLog.class)
                .where( "year=" + year + " AND month=" + month + " AND day=" + day + " AND hour=" + hour)
                .execute();


        double totalVal = 0;

        for (int i= 0; i < logs.size(); i++){
            totalVal += logs.get(i).value;
        }

        double val = totalVal / logs.size();

        for (int i = 0; i < logs.size(); i++){
            logs.remove(i);
        }

        return val;
    }

    /**
     * Deletes rows with this hour on every date, not just today, because the filter checks hour
     * alone.
     */
    public static void cleanupHourlyLogs( int hour){
        new Delete().from( BrightnessControlLog.class)
                .where( "hour=" + hour)
                .execute();
    }

    /**
     * Reads one row for the current date and hour; with several rows, which one is returned is not
     * set by any ordering here. With none, returns -1, the value the reports skip as no reading.
     */
    public static double getLastBrightnessLog() {

        int year = Calendar.getInstance().get( Calendar.YEAR);
        int month = Calendar.getInstance().get( Calendar.MONTH);
        int day = Calendar.getInstance().get( Calendar.DAY_OF_MONTH);
        int hour = Calendar.getInstance().get( Calendar.HOUR_OF_DAY);

        BrightnessControlLog log = new Select()
                .from( BrightnessControlLog.class)
                .where( "year=" + year + " AND month=" + month + " AND day=" + day + " AND hour=" + hour )
                .executeSingle();

        return log != null ? log.value : -1;
    }
}
