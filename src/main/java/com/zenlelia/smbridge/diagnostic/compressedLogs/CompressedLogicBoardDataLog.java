package com.zenlelia.smbridge.diagnostic.compressedLogs;

import com.zenlelia.smbridge.diagnostic.boards.LogicBoard;

/**
 * Accumulates one logic board's temperature and voltage readings as running sums and counts.
 */
public class CompressedLogicBoardDataLog {
    private int dviBoardID;
    private int dviPortID;
    private int logicBoardID;
    private float temperatureSum;
    private int temperatureCount;
    private float voltageSum;
    private int voltageCount;

    private float maxVoltage;
    private float minVoltage;

    public CompressedLogicBoardDataLog(LogicBoard logicBoard) {
        // Sentinels outside the accepted 0..100 range, so the first accepted voltage replaces
        // both.
        maxVoltage = -10000.0f;
        minVoltage = 10000.0f;
        this.dviBoardID = logicBoard.getDviBoardID();
        this.dviPortID = logicBoard.getDviPortID();
        this.logicBoardID = logicBoard.getLogicBoardID();
    }

    /**
     * @return the dviBoardID
     */
    public int getDviBoardID() {
        return dviBoardID;
    }

    /**
     * @return the dviPortID
     */
    public int getDviPortID() {
        return dviPortID;
    }

    /**
     * @return the logicBoardID
     */
    public int getLogicBoardID() {
        return logicBoardID;
    }

    /**
     * Ignores temperatures outside -200..200.
     */
    public void addNewTemperature(float temperature) {

        // Bounds are inclusive; out-of-range readings affect neither the sum nor the count.
        if (temperature > 200 || temperature < -200) {
            return;
        }

        temperatureSum += temperature;
        temperatureCount++;
    }

    /**
     * Ignores voltages outside 0..100.
     */
    public void addNewVoltage(float voltage) {

        if (voltage > 100 || voltage < 0) {
            return;
        }

        voltageSum += voltage;
        voltageCount++;

        if (voltage > maxVoltage) {
            maxVoltage = voltage;
        }

        if (voltage < minVoltage) {
            minVoltage = voltage;
        }
    }

    /**
     * @return the averageTemperature, or -1 if nothing usable was recorded
     */
    public float calculateAverageTemperature() {
        if (temperatureCount == 0) {
            return -1.0f;
        }

        return temperatureSum / temperatureCount;
    }

    /**
     * @return the averageVoltage, or -1 if nothing usable was recorded
     */
    public float calculateAverageVoltage() {
        if (voltageCount == 0) {
            return -1.0f;
        }

        if (voltageCount == 0) {
            return -1.0f;
        }

        return voltageSum / voltageCount;
    }

    /**
     * @return the highest recorded voltage, or 0 if none was recorded
     */
    public float getMaxVoltage() {
        // A sentinel still in place means no voltage was accepted; 0 is returned instead.
        return maxVoltage != -10000f ? maxVoltage : 0.0f;
    }

    /**
     * @return the lowest recorded voltage, or 0 if none was recorded
     */
    public float getMinVoltage() {
        return minVoltage != 10000f ? minVoltage : 0.0f;
    }

}
