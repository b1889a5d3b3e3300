package com.zenlelia.smbridge.diagnostic;

import android.util.Log;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zenlelia.smbridge.diagnostic.boards.DVIBoard;
import com.zenlelia.smbridge.diagnostic.boards.LogicBoard;
import com.zenlelia.smbridge.diagnostic.compressedLogs.CompressedDVISignalLog;
import com.zenlelia.smbridge.diagnostic.compressedLogs.CompressedLogicBoardConnectionLog;
import com.zenlelia.smbridge.diagnostic.compressedLogs.CompressedLogicBoardDataLog;
import com.zenlelia.smbridge.diagnostic.databaseLogs.DVISignalLog;
import com.zenlelia.smbridge.diagnostic.databaseLogs.LogicBoardConnectionLog;
import com.zenlelia.smbridge.diagnostic.databaseLogs.LogicBoardDataLog;
import com.zenlelia.smbridge.rest.RestDataRequest;
import com.zenlelia.smbridge.rest.RestManager;
import com.zenlelia.smbridge.rest.enums.RestDataRequestType;
import com.zenlelia.smbridge.sensors.brightnessControl.BrightnessControlLog;
import com.zenlelia.smbridge.sensors.lightSensor.LightSensorLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Collects one hour of diagnostic logs from the database, deletes them, folds them into per-board
 * summaries and queues the result for the server. The list fields are rebuilt on every send, so
 * one instance must not run two sends at the same time.
 */
public class DiagnosticReporting
{
    // Log entries broken down by type
    private List<DVISignalLog> signalLogs = null;                                         // List of all signal logs that will be part of this report
    /**
     * Connection, data and signal logs are selected by "timeStamp < hourEnd" and so include every
     * older row. Light sensor and brightness logs are selected by their year, month, day and hour
     * columns and so cover the report hour only.
     */
    private List<LogicBoardConnectionLog> logicBoardConnectionLogs = null;                // List of all logic board connection logs
    private List<LogicBoardDataLog> logicBoardDataLogs = null;                            // List of all logic board data logs
    private List<LightSensorLog> lightSensorLogs = null;                                  // List of all light sensor logs
    private List<BrightnessControlLog> brightnessControlLogs = null;                      // List of all brightness control logs

    // Compressed log entries
    private List<CompressedDVISignalLog> compressedDVISignalLogs = null;                                    // List of all compressed DVI signal logs
    /**
     * The compressed lists are filled in board order, and the serialized report keeps that same
     * order.
     */
    private List<CompressedLogicBoardConnectionLog> compressedLogicBoardConnectionLogs = null;              // List of all compressed logic board connection logs
    private List<CompressedLogicBoardDataLog> compressedLogicBoardDataLogs = null;                          // List of all compressed logic board data logs



    /**
     * Sends at most one hour per call, and it is always the hour of the oldest DVI signal log. A
     * backlog of several hours therefore needs several calls to clear.
     */
    public void attemptToSendDiagnosticLogs()
    {
        // Obtain the oldest diagnostic log in the database
        Date oldestEntry = getOldestLogEntry();

        // Check if any log entries remain and if a full hour has passed since the database log. If true, we must send this to the server
        if (oldestEntry != null && shouldSendReport(oldestEntry))
        {
            // Send this log to the server
            sendReports(oldestEntry);
        }
    }

    /**
     * The oldest DVI signal row decides which hour is reported. Returns null when that table is
     * empty, and then nothing is sent, even if other log tables still hold rows.
     */
    private Date getOldestLogEntry()
    {
        // Search for the oldest log entry in the dviSignalLogs - This category is used as this call must be made even if there are no errors in the system
        DVISignalLog oldestLog = new Select().from(DVISignalLog.class).orderBy("timeStamp asc").executeSingle();

        // If there are no results, return NULL
        if (oldestLog == null)
            return null;

        // There is at least one result, obtain the timeStamp from it
        java.util.Date timeStamp = oldestLog.timeStamp;

        // Clear the timestamp reference held by the log
        oldestLog.timeStamp = null;

        // Return the timestamp
        return timeStamp;
    }

    /**
     * True only when reportTime falls before the start of the current clock hour. An entry from
     * the hour still in progress always waits. For example, at 10:25:40 the cut-off is 10:00:00,
     * so an entry at 9:59 is sent and one at 10:01 is not.
     */
    private boolean shouldSendReport(Date reportTime)
    {
        // Obtain the number of minutes and seconds that have passed in the current hour
        int minutesPassed = Calendar.getInstance().get(Calendar.MINUTE) * 60 * 1000;
        // Both values are in milliseconds. The largest is 59 * 60000 = 3,540,000, which fits in an
        // int.
        int secondsPassed = Calendar.getInstance().get(Calendar.SECOND) * 1000;

        // Obtain the current time
        java.util.Date currentTime = Calendar.getInstance().getTime();

        // Subtract the minutes and seconds passed in the current hour from the current time to get the beginning of the current hour
        currentTime.setTime(currentTime.getTime() - minutesPassed - secondsPassed - currentTime.getTime() % 1000);

        // If the report time is before the beginning of the current hour, then it has been long enough to send this report
        return (reportTime.getTime() < currentTime.getTime());
    }

    /**
     * The order of steps matters. The lists must be fresh before the compile steps, the compile
     * steps delete rows as they read them, and compression must run before serialization. If a
     * step fails after a delete, the rows it removed are gone from the database.
     */
    private void sendReports(Date reportTime)
    {
        // Set all arrays to be blank
        signalLogs = new ArrayList<DVISignalLog>();
        // The lists are reset even when reportTime turns out to be null, so the previous report's
        // data is never sent again.
        logicBoardConnectionLogs = new ArrayList<LogicBoardConnectionLog>();
        logicBoardDataLogs = new ArrayList<LogicBoardDataLog>();
        lightSensorLogs = new ArrayList<LightSensorLog>();
        brightnessControlLogs = new ArrayList<BrightnessControlLog>();
        compressedDVISignalLogs = new ArrayList<CompressedDVISignalLog>();
        compressedLogicBoardConnectionLogs = new ArrayList<CompressedLogicBoardConnectionLog>();
        compressedLogicBoardDataLogs = new ArrayList<CompressedLogicBoardDataLog>();

        // Ensure the time provided isn't null
        if (reportTime == null)
            return;

        // Set the reportTime to the beginning of the hour
        reportTime.setMinutes(0);
        reportTime.setSeconds(0);
        reportTime.setTime(reportTime.getTime() - reportTime.getTime() % 1000);

        // Calculate the hourEndTime by using the number of milliseconds in a single hour
        Date hourEnd = new Date();
        // The hour is added as 3,600,000 ms of elapsed time rather than by calendar fields, so an
        // hour that crosses a clock change ends one wall-clock hour off.
        hourEnd.setTime(reportTime.getTime() + 60 * 60 * 1000);

        /************* First section of code gets all log information for this report **************/
        // Next, get all signal logs that occurred before the end of this hour. All of them should be prior to this hour
        compileDVISignalLogs(hourEnd);

        // Next, get all logic board connection logs that occurred before the end of this hour. All of them should be prior to this hour
        compileLogicBoardConnectionLogs(hourEnd);

        // Next, get all logic board data logs that occurred before the end of this hour. All of them should be prior to this hour
        compileLogicBoardDataLogs(hourEnd);

        // Next, get all light sensor readings that occurred during this hour
        compileLightSensorLogs(reportTime);

        // Finally, get all brightness control logs that occurred during this hour
        compileBrightnessLogs(reportTime);

        // Compress the following logs: signalLogs, logicBoardConnectionLogs, and logicBoardDataLogs
        compressDVISignalLogs();
        // Connection and data compression only read their source lists and leave them in place.
        // DVI signal compression clears signalLogs once it is done.
        compressLogicBoardConnectionLogs();
        compressLogicBoardDataLogs();

        // Convert the DVI signal logs into a string format for sending to the server
        String serializedDVISignalLogs = serializeDVISignalLogs();
        // Each serialize call reads only the compressed lists built just above.
        String serializedLogicBoardConnectionLogs = serializeLogicBoardConnectionLogs();
        String serializedLogicBoardDataLogs = serializeLogicBoardDataLogs();

        // Finally, get all the logs written. Combine the logs into the report according to the type of report
        // Add all diagnostic data to the REST buffer
        RestManager.addDiagnosticDataToBuffer(serializeLightSensorLogs(), serializeBrightnessControlLogs(),
                serializedDVISignalLogs, serializedLogicBoardConnectionLogs, serializedLogicBoardDataLogs,
                reportTime.getHours(), (reportTime.getYear() + 1900) + "-" + (reportTime.getMonth() + 1) + "-" + reportTime.getDate());

        /************* Queue a request so that the hourly diagnostic dump gets sent **************/
        RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.HOURLY_DIAGNOSTIC_DUMP));
    }

    /*****************************************************************************************************************************************************************************************
     **** Function for obtaining all DVI signal logs prior to the end of this hour - All of them should be from prior to the report hour with only a small number for the current hour ******
     ****************************************************************************************************************************************************************************************/
    private void compileDVISignalLogs(Date hourEnd)
    {
        // Obtain the logs out of the database
        signalLogs = new Select().from(DVISignalLog.class).where("timeStamp < " + hourEnd.getTime()).execute();

        // Now, delete all rows in the dvi signal log that are prior to the hour end time
        new Delete().from(DVISignalLog.class).where("timeStamp < " + hourEnd.getTime()).execute();
    }

    /************************************************************************************************************************************************************************************
     **** Function for obtaining all logic board connection logs prior to the end of this hour - All of them should be from prior to the report hour with only a small number for the current hour ******
     ************************************************************************************************************************************************************************************/
    private void compileLogicBoardConnectionLogs(Date hourEnd)
    {
        // Get the logic board connection logs along with the time of day
        logicBoardConnectionLogs = new Select().from(LogicBoardConnectionLog.class).where("timeStamp < " + hourEnd.getTime()).execute();

        // Now, delete all rows in the logic board connection log that are prior to the hour end time
        new Delete().from(LogicBoardConnectionLog.class).where("timeStamp < " + hourEnd.getTime()).execute();
    }

    /************************************************************************************************************************************************************************************
     **** Function for obtaining all logic board data logs prior to the end of this hour - All of them should be from prior to the report hour with only a small number for the current hour ******
     ************************************************************************************************************************************************************************************/
    private void compileLogicBoardDataLogs(Date hourEnd)
    {
        // Get the logic board data logs along with the time of day
        logicBoardDataLogs = new Select().from(LogicBoardDataLog.class).where("timeStamp < " + hourEnd.getTime()).execute();

        // Now, delete all rows in the logic board data log that are prior to the hour end time
        new Delete().from(LogicBoardDataLog.class).where("timeStamp < " + hourEnd.getTime()).execute();
    }

    /************************************************************************************************************************************************************************************
     **** Function for obtaining all light sensor logs of the report hour and removing them from the database *****************************************************************************
     ************************************************************************************************************************************************************************************/
    private void compileLightSensorLogs(Date hourStart)
    {
        // Get the current year, month, day, and hour
        int year = hourStart.getYear() + 1900;
        // The month is stored 0-based (January is 0), so it must match how the log rows were
        // written. The year is 1900-based plus 1900.
        int month = hourStart.getMonth();
        int day = hourStart.getDate();
        int hour = hourStart.getHours();

        // Use the above information to select this hours data
        lightSensorLogs = new Select().from(LightSensorLog.class).where("year=? AND month=? AND day=? AND hour=?",
                year , month , day, hour).execute();

        // Now, delete all rows in the light sensor log that match this hours time
        new Delete().from(LightSensorLog.class).where("year=? AND month=? AND day=? AND hour=?",
            year , month , day, hour).execute();

        // Temp - Print this statement to the log
        Log.d("TEST", "SELECT * FROM LightSensorLog WHERE year=" + year + " AND month=" + month + " AND day=" + day + " AND hour=" + hour);
        // This dereferences the list before the null check on the next line.
        Log.d("TEST", "LightSensorLog Count: " + lightSensorLogs.size());
        if (lightSensorLogs == null)
            lightSensorLogs = new ArrayList<LightSensorLog>();
    }

    /************************************************************************************************************************************************************************************
     **** Function for obtaining all brightness control logs of the report hour and removing them from the database ***************************************************************************
     ************************************************************************************************************************************************************************************/
    private void compileBrightnessLogs(Date hourStart)
    {
        // Get the current year, month, day, and hour
        int year = hourStart.getYear() + 1900;
        // The month is 0-based here too and must match the month column of BrightnessControlLog
        // rows.
        int month = hourStart.getMonth();
        int day = hourStart.getDate();
        int hour = hourStart.getHours();

        // Use the above information to select this hours data
        brightnessControlLogs = new Select().from(BrightnessControlLog.class).where("year=? AND month=? AND day=? AND hour=?",
                year , month , day, hour).execute();

        // Now, delete all rows in the brightness control log that match this hours time
        new Delete().from(BrightnessControlLog.class).where("year=? AND month=? AND day=? AND hour=?",
                year , month , day, hour).execute();

        // Temp - Print this statement to the log
        Log.d("TEST", "SELECT * FROM BrightnessControlLog WHERE year=" + year + " AND month=" + month + " AND day=" + day + " AND hour=" + hour);
        // This dereferences the list before the null check on the next line.
        Log.d("TEST", "BrightnessControlLog Count: " + brightnessControlLogs.size());
        if (brightnessControlLogs == null)
            brightnessControlLogs = new ArrayList<BrightnessControlLog>();
    }

    /****************************************************************************************************************************************
     **** Function for compressing all of the DVI Signal Logs stored inside this object ******************************************************
     ****************************************************************************************************************************************/
    private void compressDVISignalLogs()
    {
        // Get the number of DVI boards
        int dviBoardCount = DiagnosticManager.getInstance().getDVIBoardCount();

        // Loop through all of the DVI boards
        for (int iDVIBoardNumber = 0; iDVIBoardNumber < dviBoardCount; iDVIBoardNumber++)
        {
            // Ensure this DVI board is valid
            if (DiagnosticManager.getInstance().getDVIBoard(iDVIBoardNumber) == null)
                continue;

            // Create and build the compressed log object
            CompressedDVISignalLog compressedDVISignalLog = buildCompressedDVISignalLog(iDVIBoardNumber);

            // Add this compressed log to the list of all such logs
            compressedDVISignalLogs.add(compressedDVISignalLog);
        }

        // Now that all boards are done, clear the original log information
        for (int iSignalLog = 0; iSignalLog < signalLogs.size(); iSignalLog++)
        {
            // Each row gets cleanup() before the list is emptied. The summaries built above
            // already hold the counts.
            signalLogs.get(iSignalLog).cleanup();
        }
        // After this, serializeDVISignalLogs reads only compressedDVISignalLogs.
        signalLogs.clear();
    }

    /**
     * Counts only failed responses (responding == 0) for one board index. A board with no failures
     * still gets an entry whose count is zero.
     */
    private CompressedDVISignalLog buildCompressedDVISignalLog(int iDVIBoardID)
    {
            // Create a new compressed log object
        CompressedDVISignalLog compressedDVISignalLog = new CompressedDVISignalLog(iDVIBoardID);

        // Run through all of the signal logs generated by the DVI board during this hour
        for (int iSignalLog = 0; iSignalLog < signalLogs.size(); iSignalLog++)
        {
            // Verify the result is a fail
            if (signalLogs.get(iSignalLog).responding != 0)
                continue;

            // Verify the signal log belongs to the requested DVI board
            if (signalLogs.get(iSignalLog).dviBoardID != iDVIBoardID)
                continue;

            // Increment the number of failed responses on the compressed log object
            compressedDVISignalLog.addFailedResponse();
        }

        // Return this compressed instance
        return compressedDVISignalLog;
    }

    /*************************************************************************************************************************************
     **** Function for compressing all of the Logic Board Connection Logs stored inside this object ******************************************
     *************************************************************************************************************************************/
    private void compressLogicBoardConnectionLogs()
    {
        // Get the number of DVI boards
        int dviBoardCount = DiagnosticManager.getInstance().getDVIBoardCount();

        // Loop through all of the DVI boards
        for (int iDVIBoardNumber = 0; iDVIBoardNumber < dviBoardCount; iDVIBoardNumber++)
        {
            // DVI board slots can be null. Null slots are skipped, so board positions in the
            // report can have gaps.
            DVIBoard dviBoard = DiagnosticManager.getInstance().getDVIBoard(iDVIBoardNumber);

            // Ensure this DVI board is valid
            if (dviBoard == null)
                continue;

            // Loop through all of the Logic Boards on each DVI board
            int logicBoardCount = dviBoard.getLogicBoardCount();
            // One entry is produced per logic board on each board, even when that board has no
            // failures.
            for (int iLogicBoardId = 0; iLogicBoardId < logicBoardCount; iLogicBoardId++)
            {
                // Obtain the current logic board
                LogicBoard logicBoard = dviBoard.getAllLogicBoards().get(iLogicBoardId);

                // Create and build the compressed log object
                CompressedLogicBoardConnectionLog compressedLogicBoardConnectionLog = buildCompressedLogicBoardConnectionLog(logicBoard);

                // Add this compressed log to the list of all such logs
                compressedLogicBoardConnectionLogs.add(compressedLogicBoardConnectionLog);
            }
        }
    }

    /**
     * Counts entries with connected == 0 whose logicBoardID matches this board. The DVI board ID
     * and port ID are passed along but not compared.
     */
    private CompressedLogicBoardConnectionLog buildCompressedLogicBoardConnectionLog(LogicBoard logicBoard)
    {
        // Create a new compressed log object
        CompressedLogicBoardConnectionLog compressedLogicBoardConnectionLog = new CompressedLogicBoardConnectionLog(logicBoard);

        // Run through all of the logic board connection logs generated by the this logic board during this hour
        for (int iLogicBoardConnectionLog = 0; iLogicBoardConnectionLog < logicBoardConnectionLogs.size(); iLogicBoardConnectionLog++)
        {
            // Verify the result is a fail
            if (logicBoardConnectionLogs.get(iLogicBoardConnectionLog).connected != 0)
                continue;

            // Verify the connection log belongs to this logic board
            if (!doesLogicBoardMatch(logicBoard, logicBoardConnectionLogs.get(iLogicBoardConnectionLog).dviBoardID, logicBoardConnectionLogs.get(iLogicBoardConnectionLog).dviPortID,
                    logicBoardConnectionLogs.get(iLogicBoardConnectionLog).logicBoardID))
                continue;

            // Increment the number of failed responses on the compressed log object
            compressedLogicBoardConnectionLog.addConnectionFailure();
        }

        // Return this compressed instance
        return compressedLogicBoardConnectionLog;
    }

    /*************************************************************************************************************************************
     **** Function for compressing all of the Logic Board Data Logs stored inside this object ******************************************
     *************************************************************************************************************************************/
    private void compressLogicBoardDataLogs()
    {
        // Get the number of DVI boards
        int dviBoardCount = DiagnosticManager.getInstance().getDVIBoardCount();

        // Loop through all of the DVI boards
        for (int iDVIBoardNumber = 0; iDVIBoardNumber < dviBoardCount; iDVIBoardNumber++)
        {
            // Null board slots are skipped, matching the connection pass.
            DVIBoard dviBoard = DiagnosticManager.getInstance().getDVIBoard(iDVIBoardNumber);

            // Ensure this DVI board is valid
            if (dviBoard == null)
                continue;

            // Loop through all of the Logic Boards on each DVI board
            int logicBoardCount = dviBoard.getLogicBoardCount();
            // clearAllData runs after each board's summary is built, so the data is cleared right
            // after it is used.
            for (int iLogicBoardId = 0; iLogicBoardId < logicBoardCount; iLogicBoardId++)
            {
                // Obtain the current logic board
                LogicBoard logicBoard = dviBoard.getAllLogicBoards().get(iLogicBoardId);

                // Create and build the compressed log object
                CompressedLogicBoardDataLog compressedLogicBoardDataLog = buildCompressedLogicBoardDataLog(logicBoard);

                // Add this compressed log to the list of all such logs
                compressedLogicBoardDataLogs.add(compressedLogicBoardDataLog);

                // Clear all of the data stored in this logic board
                logicBoard.clearAllData();
            }
        }
    }

    /**
     * Every matching data row feeds the temperature and voltage aggregates. Rows are matched on
     * logic board ID only.
     */
    private CompressedLogicBoardDataLog buildCompressedLogicBoardDataLog(LogicBoard logicBoard)
    {
        // Create a new compressed log object
        CompressedLogicBoardDataLog compressedLogicBoardDataLog = new CompressedLogicBoardDataLog(logicBoard);

        // Run through all of the logic board data logs generated by the this logic board during this hour
        for (int iLogicBoardDataLog = 0; iLogicBoardDataLog < logicBoardDataLogs.size(); iLogicBoardDataLog++)
        {
            // Verify the data log belongs to this logic board
            if (!doesLogicBoardMatch(logicBoard, logicBoardDataLogs.get(iLogicBoardDataLog).dviBoardID, logicBoardDataLogs.get(iLogicBoardDataLog).dviPortID,
                    logicBoardDataLogs.get(iLogicBoardDataLog).logicBoardID))
                continue;

            // Add this temperature to the average
            compressedLogicBoardDataLog.addNewTemperature(logicBoardDataLogs.get(iLogicBoardDataLog).temperature);

            // Add this voltage to the average
            compressedLogicBoardDataLog.addNewVoltage(logicBoardDataLogs.get(iLogicBoardDataLog).voltage);
        }

        // Return this compressed instance
        return compressedLogicBoardDataLog;
    }

    /*************************************************************************************************************************************
     **** Function for checking if a Logic Board Matches the Values Supplied - only the logic board ID is compared ***********************
     *************************************************************************************************************************************/
    private boolean doesLogicBoardMatch(LogicBoard logicBoard, int DVIBoardID, int portID, int logicBoardID)
    {
        // Only the logic board ID is compared. Boards with the same ID on different DVI boards or
        // ports all match the same rows.
        if (logicBoardID != logicBoard.getLogicBoardID())
            return false;

        // The supplied logic board ID matches this logic board
        return true;
    }

    /*************************************************************************************************************************************
     **** Function for taking all DVI signal logs and converting them into a string output format for transmission to the server ********
     *************************************************************************************************************************************
     * <Report List Delimiter> is ;
     * <Report Part Delimiter> is ,
     * <DVI Board ID><Report Part Delimiter><Number of Errors><Report List Delimiter>
     */
    private String serializeDVISignalLogs()
    {
        // Obtain a string builder to handle all the data
        StringBuilder serializedOutput = new StringBuilder();

        // Run through all of the signal log entries
        for (int iSignalLog = 0; iSignalLog < compressedDVISignalLogs.size(); iSignalLog++)
        {
            // If this is not the first item, include a delimiter
            if (serializedOutput.length() != 0)
                serializedOutput.append(";");

            // Include the DVI Board ID and the number of failed responses
            serializedOutput.append(compressedDVISignalLogs.get(iSignalLog).getDviBoardID()).append(",").append(compressedDVISignalLogs.get(iSignalLog).getFailedResponses());
        }

        // Finally, return the new formatted string
        return serializedOutput.toString();
    }

    /*************************************************************************************************************************************
     **** Function for taking all Logic Board connection logs and converting them into a string output format for transmission to the server ********
     *************************************************************************************************************************************
     * <Report List Delimiter> is ;
     * <Report Part Delimiter> is ,
     * <DVI Board ID><Report Part Delimiter><DVI Port ID><Report Part Delimiter><Logic Board ID>,<Number of Errors><Report List Delimiter>
     */
    private String serializeLogicBoardConnectionLogs()
    {
        // Obtain a string builder to handle all the data
        StringBuilder serializedOutput = new StringBuilder();

        // Run through all of the logic board connection log entries
        for (int iLogicBoardLog = 0; iLogicBoardLog < compressedLogicBoardConnectionLogs.size(); iLogicBoardLog++)
        {
            // If this is not the first item, include a delimiter
            if (serializedOutput.length() != 0)
                serializedOutput.append(";");

            // Include the DVI Board ID, the DVI Port ID, the Logic Board ID, and the number of failed connection attempts
            serializedOutput.append(compressedLogicBoardConnectionLogs.get(iLogicBoardLog).getDviBoardID()).append(",").append(compressedLogicBoardConnectionLogs.get(iLogicBoardLog).getDviPortID())
                    .append(",").append(compressedLogicBoardConnectionLogs.get(iLogicBoardLog).getLogicBoardID()).append(",").append(compressedLogicBoardConnectionLogs.get(iLogicBoardLog).getConnectionFailures());
        }

        // Finally, return the new formatted string
        return serializedOutput.toString();
    }

    /*************************************************************************************************************************************
     **** Function for taking all Logic Board data logs and converting them into a string output format for transmission to the server ********
     *************************************************************************************************************************************
     * <Report List Delimiter> is ;
     * <Report Part Delimiter> is ,
     * <DVI Board ID><Report Part Delimiter><DVI Port ID><Report Part Delimiter><Logic Board ID><Report Part Delimiter><Average Temperature><Report Part Delimiter><Average Voltage>
     * <Report Part Delimiter><Max Voltage><Report Part Delimiter><Min Voltage><Report List Delimiter>
     */
    private String serializeLogicBoardDataLogs()
    {
        // Obtain a string builder to handle all the data
        StringBuilder serializedOutput = new StringBuilder();

        // Run through all of the logic board data log entries
        for (int iLogicBoardLog = 0; iLogicBoardLog < compressedLogicBoardDataLogs.size(); iLogicBoardLog++)
        {
            // If this is not the first item, include a delimiter
            if (serializedOutput.length() != 0)
                serializedOutput.append(";");

            // Include the DVI Board ID, the DVI Port ID, the Logic Board ID, the average temperature, the average voltage, the max voltage, and the min voltage
            serializedOutput.append(compressedLogicBoardDataLogs.get(iLogicBoardLog).getDviBoardID()).append(",").append(compressedLogicBoardDataLogs.get(iLogicBoardLog).getDviPortID())
                    .append(",").append((compressedLogicBoardDataLogs.get(iLogicBoardLog).getLogicBoardID()))
                    .append(",").append(compressedLogicBoardDataLogs.get(iLogicBoardLog).calculateAverageTemperature()).append(",")
                    .append(compressedLogicBoardDataLogs.get(iLogicBoardLog).calculateAverageVoltage())
                    .append(",").append(compressedLogicBoardDataLogs.get(iLogicBoardLog).getMaxVoltage())
                    .append(",").append(compressedLogicBoardDataLogs.get(iLogicBoardLog).getMinVoltage());
        }

        // Finally, return the new formatted string
        return serializedOutput.toString();
    }

    /*************************************************************************************************************************************
     **** Function for taking all light sensor logs and converting them into a string output format for transmission to the server ********
     *************************************************************************************************************************************
     * <Report Part Delimiter> is ,
     * <Max Value><Report Part Delimiter><Min Value><Report Part Delimiter><Average Value>
     */
    private String serializeLightSensorLogs()
    {
        // The sentinels -1 and 100000 are skipped as invalid readings, and they also seed the
        // running max and min.
        double currentValue = 0;
        double maxLUX = -1;
        // The min starts at 100000, and readings exactly equal to 100000 are excluded.
        double minLUX = 100000;
        double averageLUX = 0;
        int numLuxEntries = 0;

        // Run through all light sensor logs and tabulate the results - Values equal to -1 or 100000 shall be ignored
        for (int iLightSensorLog = 0; iLightSensorLog < lightSensorLogs.size(); iLightSensorLog++)
        {
            currentValue = lightSensorLogs.get(iLightSensorLog).value;

            // Ensure this value is valid
            if (currentValue == -1 || currentValue == 100000)
                continue;

            // Check for a new max value
            if (currentValue > maxLUX)
                maxLUX = currentValue;

            // Check for a new min value
            if (currentValue < minLUX)
                minLUX = currentValue;

            // Increment the numLuxEntries value so the average can be calculated
            averageLUX += currentValue;
            // Holds the running total until the division below.
            numLuxEntries++;
        }

        // Calculate the average LUX
        averageLUX /= numLuxEntries;

        // Check if any entries were used. If not, clear all values
        if  (numLuxEntries == 0)
        {
            // When no entry is valid, 0/0 has already produced NaN. This block replaces all three
            // values with -1.0, so the output is "-1.0,-1.0,-1.0".
            averageLUX = -1.0;
            maxLUX = -1.0;
            minLUX = -1.0;
        }

        // Return the output string
        return maxLUX + "," + minLUX + "," + averageLUX;
    }

    /*************************************************************************************************************************************
     **** Function for taking all brightness control logs and converting them into a string output format for transmission to the server ********
     *************************************************************************************************************************************
     * <Report Part Delimiter> is ,
     * <Max Value><Report Part Delimiter><Min Value><Report Part Delimiter><Average Value>
     */
    private String serializeBrightnessControlLogs()
    {
        // Return the default values if there are no logs
        if (brightnessControlLogs == null || brightnessControlLogs.size() <= 0)
        {
            // The empty-list default is max -1.0, min 100000.0, average 0.0, which differs from
            // the light sensor's empty output.
            return "-1.0" + "," + "100000.0" + "," + "0.0";
        }

        // The same skipping rules apply as for the light sensor. If every value is a sentinel, the
        // output is the same as for no logs.
        double currentValue = 0;
        double maxLUX = -1;
        double minLUX = 100000;
        double averageLUX = 0;
        int numLuxEntries = 0;

        // Run through all brightness control logs and tabulate the results - Values equal to -1 or 100000 shall be ignored
        for (int iBrightnessLogs = 0; iBrightnessLogs < brightnessControlLogs.size(); iBrightnessLogs++)
        {
            // Each value is compared against the -1 and 100000 sentinels before use.
            currentValue = brightnessControlLogs.get(iBrightnessLogs).value;

            // Ensure this value is valid
            if (currentValue == -1 || currentValue == 100000)
                continue;

            // Check for a new max value
            if (currentValue > maxLUX)
                maxLUX = currentValue;

            // Check for a new min value
            if (currentValue < minLUX)
                minLUX = currentValue;

            // Increment the numLuxEntries value so the average can be calculated
            averageLUX += currentValue;
            // Holds the running total until the division below.
            numLuxEntries++;
        }

        // Calculate the average LUX
        if (numLuxEntries > 0)
            averageLUX /= numLuxEntries;

        // Return the output string
        return maxLUX + "," + minLUX + "," + averageLUX;
    }

    /**
     * This method has no body and is not called in this class.
     */
    private void sendReportsToServer()
    {

    }
}
