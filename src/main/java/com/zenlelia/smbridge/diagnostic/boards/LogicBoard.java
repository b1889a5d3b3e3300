package com.zenlelia.smbridge.diagnostic.boards;

import android.util.Log;

import com.zenlelia.smbridge.diagnostic.enums.DiagnosticEventLevel;
import com.zenlelia.smbridge.diagnostic.enums.LogicBoardConnectionStatus;
import com.zenlelia.smbridge.diagnostic.enums.TemperatureIssueType;
import com.zenlelia.smbridge.diagnostic.enums.VoltageIssueType;
import com.zenlelia.smbridge.properties.DiagnosticProperties;

import java.util.Calendar;
import java.util.Date;

/**
 * One logic board's identity, screen placement and up to 100 hourly temperature and voltage
 * samples.
 */
public class LogicBoard {
    private String TAG = "LOGIC_BOARD";

    // Module IDs
    private int dviBoardID;

    private int dviPortID;
    private int logicBoardID;

    // Individual board properties
    private float temperature;
    private float voltage;

    // Appearing on screen properties
    private int locationX;
    private int locationY;
    private int width;
    private int height;

    // Time of the last voltage issue.
    private Date lastVoltageIssue;


    private float[] hourlyVoltageValues;
    private float hourlyMaxVoltage;
    private float hourlyMinVoltage;
    // Number of times the voltage diagnostic has run before resetting.
    private int voltageIndex = 0;
    private Date lastDataRecorded;
    private Date lastSuccessfulResponse;

    // Time of the last temperature issue.
    private Date lastTemperatureIssue;
    private float[] hourlyTemperatureValues;
    // Number of times the temperature diagnostic has run before resetting.
    private int temperatureIndex = 0;


    private boolean responding;

    // Whether the board responded on port 0.
    private boolean respondingOnPort0;
    private Date lastResponseIssue;



    /**
     * @param dviBoardID            ID of the DVI board.
     * @param dviPortID     Index of the DVI port.
     * @param logicBoardID  Index of the LBX.
     */
    public LogicBoard(int dviBoardID, int dviPortID, int logicBoardID) {
        this.dviBoardID = dviBoardID;
        this.dviPortID = dviPortID;
        this.logicBoardID = logicBoardID;

        // Indexes start at 0 by field default. This constructor leaves max/min voltage at their 0
        // defaults.
        hourlyTemperatureValues = new float[100];
        hourlyVoltageValues = new float[100];
        this.respondingOnPort0 = false;
    }

    public LogicBoard(int dviBoardID, int dviPortID, int logicBoardID, int locationX, int locationY, int width, int height) {
        this.dviBoardID = dviBoardID;
        this.dviPortID = dviPortID;
        this.logicBoardID = logicBoardID;

        // Fresh hourly sample buffers.
        hourlyTemperatureValues = new float[100];
        hourlyVoltageValues = new float[100];
        // Max and min start at 0, so hourlyMinVoltage only drops for readings below 0 and
        // hourlyMaxVoltage only rises for readings above 0.
        this.hourlyMaxVoltage = 0.0f;
        this.hourlyMinVoltage = 0.0f;

        // Reset all necessary indexes.
        resetIndexes();

        this.locationX = locationX;
        this.locationY = locationY;
        this.width = width;
        this.height = height;

        this.respondingOnPort0 = false;
    }

    /**
     * @return ID of the DVI board.
     */
    public int getDviBoardID() {
        return dviBoardID;
    }

    /**
     * @return Index of the DVI port.
     */
    public int getDviPortID() {
        return dviPortID;
    }

    /**
     * @return Index of the LBX.
     */
    public int getLogicBoardID() {
        return logicBoardID;
    }


    // TEMPERATURE PROPERTIES AND METHODS

    private void resetIndexes() {
        resetTemperatureIndex();
        resetVoltageIndex();
    }

    /**
     * Zeroes the sample arrays in place and rewinds both indexes, so the peek averages return NaN
     * until new samples arrive.
     */
    public void clearAllData() {
        for (int i = 0; i < 100; i++) {
            this.hourlyTemperatureValues[i] = 0.0f;
            this.hourlyVoltageValues[i] = 0.0f;
        }

        this.hourlyMaxVoltage = 0.0f;
        this.hourlyMinVoltage = 0.0f;

        resetIndexes();
    }

    /**
     * Both CONNECTED and BACKUP_CONNECTED count as responding; any other status, including null,
     * is an ERROR.
     */
    public DiagnosticEventLevel updateBoardResponding(LogicBoardConnectionStatus connectionStatus) {
        if (connectionStatus == LogicBoardConnectionStatus.CONNECTED) {
            this.responding = true;
        } else if (connectionStatus == LogicBoardConnectionStatus.BACKUP_CONNECTED) {
            this.responding = true;
        } else {
            this.responding = false;
        }

        if (this.responding) {
            return DiagnosticEventLevel.NOMINAL;
        } else {
            return DiagnosticEventLevel.ERROR;
        }
    }

    public boolean isBoardResponding() {
        return responding;
    }

    public void updateRespondingOnPort0(boolean respondingOnPort0) {
        this.respondingOnPort0 = respondingOnPort0;
    }

    public boolean isPort0Responding() {
        return this.respondingOnPort0;
    }

    private void resetTemperatureIndex() {
        temperatureIndex = 0;
    }

    /**
     * The reading is graded even when the buffer is full and not stored.
     */
    public DiagnosticEventLevel updateTemperature(float newTemp) {
        lastDataRecorded = Calendar.getInstance().getTime();
        temperature = newTemp;

        // When 100 samples are held, this reading is dropped and the index wraps to 0, so the next
        // reading overwrites slot 0.
        if (temperatureIndex < 100) {
            hourlyTemperatureValues[temperatureIndex++] = newTemp;
        } else {
            temperatureIndex = 0;
        }

        // Checks the reading against the configured temperature limits.
        if(newTemp > DiagnosticProperties.getMaxTemperatureCritical()) {
            logTemperatureIssue(TemperatureIssueType.CRITICAL);
            return DiagnosticEventLevel.CRITICAL;
        } else if(newTemp > DiagnosticProperties.getMaxTemperatureWarning()) {
            logTemperatureIssue(TemperatureIssueType.WARNING);
            return DiagnosticEventLevel.WARNING;
        } else if(newTemp < DiagnosticProperties.getMinTemperatureCritical()) {
            logTemperatureIssue(TemperatureIssueType.CRITICAL);
            return DiagnosticEventLevel.CRITICAL;
        } else if(newTemp < DiagnosticProperties.getMinTemperatureWarning()) {
            logTemperatureIssue(TemperatureIssueType.WARNING);
            return DiagnosticEventLevel.WARNING;
        } else {
            Log.d(TAG, "Temperature Nominal");
            return DiagnosticEventLevel.NOMINAL;
        }
    }

    private void logTemperatureIssue(TemperatureIssueType tempStatus) {
        // Setting temperature issue date and type.
        lastTemperatureIssue = Calendar.getInstance().getTime();
        lastTemperatureIssueType = tempStatus;
        Log.d(TAG, "Temperature Issue: " + tempStatus.toString());
    }
    private TemperatureIssueType lastTemperatureIssueType;


    /**
     * Retrieves the last temperature collected before the last clear/resetting event.
     * @return          Last documented temperature. (0.0f if index has been reset).
     */
    public float getLastTemperature() {
        // Returns the most recently stored sample; right after the buffer wraps this is 0.0f.
        if (temperatureIndex <= 0) {
            return 0.0f;
        } else if (temperatureIndex > 0 && temperatureIndex <= 100) {
            return hourlyTemperatureValues[temperatureIndex - 1];
        } else {
            return 0.0f;
        }
    }

    /**
     * Averages the collected temperatures without clearing them.
     * @return                      Average temperature as a float
     */
    public float peekAverageTemperature() {
        float averageTemperature = 0.0f;

        for (int i = 0; i < temperatureIndex; i++) {
            averageTemperature += hourlyTemperatureValues[i];
        }

        averageTemperature /= temperatureIndex;
        return averageTemperature;
    }

    /**
     * The array is reset on each read.
     * @return              Average temperature collected.
     */
    public float getAverageTemperature() {
        float averageTemp = peekAverageTemperature();
        clearAverageTemperature();
        return averageTemp;
    }

    /**
     * Clears the average temperature.
     */
    private void clearAverageTemperature() {
        hourlyTemperatureValues = new float[100];
        resetTemperatureIndex();
    }


    // VOLTAGE PROPERTIES AND METHODS

    /**
     * @return status of the new voltage reading against the configured voltage limits.
     */
    public DiagnosticEventLevel updateVoltage(float newVoltage) {
        if (newVoltage == 0) {
            logVoltageIssue(VoltageIssueType.CRITICAL);
            return DiagnosticEventLevel.CRITICAL;
        }

        lastDataRecorded = Calendar.getInstance().getTime();
        voltage = newVoltage;

        if (newVoltage > hourlyMaxVoltage) {
            hourlyMaxVoltage = newVoltage;
        }

        if (newVoltage < hourlyMinVoltage) {
            hourlyMinVoltage = newVoltage;
        }

        // Same 100-sample wrap as temperature: the 101st reading is graded but not stored.
        if (voltageIndex < 100) {
            hourlyVoltageValues[voltageIndex++] = newVoltage;
        } else {
            voltageIndex = 0;
        }

        // Executes voltage issue logging.
        if(newVoltage < DiagnosticProperties.getMinVoltageCritical()) {
            logVoltageIssue(VoltageIssueType.CRITICAL);
            return DiagnosticEventLevel.CRITICAL;
        } else if(newVoltage < DiagnosticProperties.getMinVoltageWarning()) {
            logVoltageIssue(VoltageIssueType.WARNING);
            return DiagnosticEventLevel.WARNING;
        } else if(newVoltage > DiagnosticProperties.getMaxVoltageCritical()) {
            logVoltageIssue(VoltageIssueType.CRITICAL);
            return DiagnosticEventLevel.CRITICAL;
        } else if(newVoltage > DiagnosticProperties.getMaxVoltageWarning()) {
            logVoltageIssue(VoltageIssueType.WARNING);
            return DiagnosticEventLevel.WARNING;
        } else {
            Log.d(TAG, "Voltage Nominal");
            return DiagnosticEventLevel.NOMINAL;
        }
    }

    private void resetVoltageIndex() {
        voltageIndex = 0;
    }

    private void logVoltageIssue(VoltageIssueType voltageStatus) {
        // Setting voltage issue date and type.
        lastVoltageIssue = Calendar.getInstance().getTime();
        lastVoltageIssueType = voltageStatus;
        Log.d(TAG, "Voltage Issue: " + voltageStatus.toString());
    }
    private VoltageIssueType lastVoltageIssueType;

    /**
     * Retrieves the last voltage collected before the last clear/resetting event.
     * @return Last documented voltage. (0.0f if index has been reset).
     */
    public float getLastVoltage() {
        if (voltageIndex <= 0) {
            return 0.0f;
        } else if (hourlyVoltageValues.length > 0 && voltageIndex <= 100) {
            return hourlyVoltageValues[voltageIndex - 1];
        } else {
            return 0.0f;
        }
    }

    /**
     * Averages the collected voltages without clearing them.
     * @return                      Average voltage as a float
     */
    public float peekAverageVoltage() {
        float averageVoltage = 0.0f;

        for (int i = 0; i < voltageIndex; i++) {
            averageVoltage += hourlyVoltageValues[i];
        }
        averageVoltage /= voltageIndex;
        return averageVoltage;
    }

    /**
     * The array is reset on each read.
     * @return              Average voltage collected.
     */
    public float getAverageVoltage() {
        float avgVolt = peekAverageVoltage();
        clearAverageVoltage();
        return avgVolt;
    }

    /**
     * Clears the average voltage.
     */
    private void clearAverageVoltage() {
        hourlyVoltageValues = new float[100];
        hourlyMaxVoltage = 0.0f;
        hourlyMinVoltage = 0.0f;
        resetVoltageIndex();
    }

}
