/*
 * Holds one lazily created instance that saves logs as LocalLog rows through ActiveAndroid and
 * reads them back. On the write path, SaveGeneralLog is skipped when logging is disabled or the
 * log is null; otherwise it saves the row and then deletes every row older than 24 hours, so each
 * save also prunes. The read methods return all rows, rows typed WARNING or ERROR, or the newest
 * 100 or 1000. formatLogsForPost joins records with "|" and fields with ",", which is why saveLog
 * turns commas in the data into underscores.
 */
package com.zenlelia.smbridge.logs;

import android.util.Log;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zenlelia.smbridge.logs.logTypes.LocalLog;
import com.zenlelia.smbridge.properties.ApplicationProperties;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * This service keeps track of all logs that the application should record and store locally.
 */
public class LogService {
    /**
     * Assigned both in the constructor and in getInstance.
     */
    private static LogService singleton;
    private ConcurrentLinkedQueue<PendingLog> logBuffer;

    private final int MAX_LOGS_IN_BUFFER = 50;

    /*************************************************************************************************************************/
    // Constructor
    /*************************************************************************************************************************/
    private LogService(){
        singleton   = this;
        logBuffer   = new ConcurrentLinkedQueue<>();
    }

    /*************************************************************************************************************************/
    // Singleton Method
    /*************************************************************************************************************************/
    public static LogService getInstance(){

        // The instance is created on the first call only.
        if (singleton == null)
            singleton = new LogService();

        return singleton;
    }

    /*************************************************************************************************************************/
    // Log Methods
    /*************************************************************************************************************************/
    /**
     * Save the log if it exists. If the log does not exist, the system will just ignore it.
     */
    public void SaveGeneralLog(LogDirectory log, String data){

        // When the global flag is off, nothing is saved and no cleanup runs.
        if (!ApplicationProperties.LOGGING_SYSTEM_ENABLED)
            return;

        if (log == null){
            Log.d("log", "Received NULL Log");
            return;
        }

        saveLog(log, data, Calendar.getInstance().getTime());
        // Cleanup runs after every save, so the table never keeps rows much older than a day.
        cleanupOldLogs_SimpleMethod();
    }

    /**
     * Using ActiveAndroid, save the log to the database.
     */
    private void saveLog(LogDirectory type, String data, Date timestamp){

        // A null payload is stored as "not provided" rather than skipped.
        if (data == null)
            data = "not provided";

        // Build the log object
        data = data.replace(",", "_");

        Log.d("bridge_log", type.toString() + " data: " + data);

        LocalLog log = new LocalLog();
        // The row's timestamp is the one passed in, which SaveGeneralLog takes as the current
        // time.
        log.SetData(type, data, timestamp);

        // Save the log to the database
        log.save();
        log.Destroy();
    }

    public List<LocalLog> getAllLogs(){

        return new Select().from(LocalLog.class).execute();
    }

    public List<LocalLog> getAllServerBoundLogs(){

        // Matches rows whose type column text is exactly WARNING or ERROR.
        return new Select()
                .from(LocalLog.class)
                .where("type = 'WARNING' OR type = 'ERROR'")
                .execute();
    }

    public List<LocalLog> getLast100Logs(){

        // Newest first; fewer than 100 rows come back when fewer exist.
        return new Select()
                .from(LocalLog.class)
                .orderBy("timestamp desc")
                .limit("100")
                .execute();
    }

    public List<LocalLog> getLast1000Logs(){

        return new Select()
                .from(LocalLog.class)
                .orderBy("timestamp desc")
                .limit("1000")
                .execute();
    }

    /**
     * Delete all logs older than one day
     */
    private void cleanupOldLogs_SimpleMethod(){

        Date newerThan = new Date();
        long currentTime = Calendar.getInstance().getTime().getTime();
        // 86,400,000 ms, one day, which fits in an int.
        long dayInMillis = (1000 * 60 * 60 * 24);
        newerThan.setTime(currentTime - dayInMillis);

        // The cutoff is compared as epoch milliseconds; a row exactly 24 hours old is kept because
        // the test is strict.
        new Delete()
                .from(LocalLog.class)
                .where("timestamp < " + newerThan.getTime())
                .execute();
    }

    /**
     * Take the list of local logs and format the list into a string so that it can be POSTED to the server
     */
    public String formatLogsForPost(List<LocalLog> logsToBuildStringFrom){

        // A null list gives "", as does an empty one.
        if (logsToBuildStringFrom == null)
            return "";

        // Create the string builder so that we can efficiently append
        StringBuilder stringBuilder = new StringBuilder();
        // The format uses the default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat();
        dateFormat.applyPattern("yyyy-MM-dd HH:mm:ss");

        // Two logs give "code,data,time|code,data,time", with no separator before the first
        // record.
        for (int i = 0; i < logsToBuildStringFrom.size(); i++){
            if (i > 0)
                stringBuilder.append("|");

            stringBuilder.append(logsToBuildStringFrom.get(i).eventCode);
            stringBuilder.append(",");
            stringBuilder.append(logsToBuildStringFrom.get(i).data);
            stringBuilder.append(",");
            stringBuilder.append(dateFormat.format(logsToBuildStringFrom.get(i).timestamp));
        }

        return stringBuilder.toString();
    }

    /*************************************************************************************************************************/
    // Class: Pending Log
    /*************************************************************************************************************************/
    private class PendingLog {

        private LogDirectory log;
        private String data;
        private Date   timestamp;
        /**
         * Holds the same three values that saveLog takes.
         */
        public PendingLog(LogDirectory log, String data, Date timestamp){
            this.log = log;
            this.data = data;
            this.timestamp = timestamp;
        }
    }
}
