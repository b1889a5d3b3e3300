/*
 * Groups the logic boards attached to one DVI board under that board's ID, along with its
 * backup-loop setting and a signal flag that starts false. Boards are kept in insertion order, and
 * the hourly report walks them in that order, draining each board's collected averages as it goes.
 */
package com.zenlelia.smbridge.diagnostic.boards;

import android.support.annotation.Nullable;

import java.util.ArrayList;

public class DVIBoard {
    private String TAG = "DVI_BOARD";

    private ArrayList<LogicBoard> logicBoards;
    private int dviBoardID = 0; // Unique DVI board ID
    private boolean usesBackupLoop; // Backup loop enabled on board
    private boolean dviSignalActive;

    public DVIBoard(int dviBoardID, boolean usesBackupLoop) {
        this.dviBoardID = dviBoardID;
        this.usesBackupLoop = usesBackupLoop;
        //Initializing before any diagnostic passes.
        this.dviSignalActive = false;
        initialize();
    }

    private void initialize() {
        logicBoards = new ArrayList<LogicBoard>();
    }

    /**
     * @return the dviBoardID
     */
    public int getDviBoardID() {
        return dviBoardID;
    }

    public void addLogicBoard(LogicBoard logicBoard) {
        logicBoards.add(logicBoard);
    }

    public ArrayList<LogicBoard> getAllLogicBoards() {
        return logicBoards;
    }

    /**
     * Out-of-range indexes give null rather than throwing; with two boards, index 2 or -1 returns
     * null.
     */
    public @Nullable LogicBoard getLogicBoard(int index) {
        if (index < 0 || logicBoards.size() <= index) {
            return null;
        } else {
            return logicBoards.get(index);
        }
    }

    public int getLogicBoardCount() {
        if (logicBoards == null) {
            return 0;
        } else {
            return logicBoards.size();
        }
    }

    /**
     * Builds one "dviID,avgTemp,avgVolt" entry per board, joined by semicolons; e.g. ID 3 with
     * boards averaging 40.0/12.0 and 41.5/11.8 gives "3,40.0,12.0;3,41.5,11.8". The average
     * getters clear each board's samples, so a second call starts from empty buffers.
     */
    public String compileHourlyDiagnosticData() {
        String hourlyData = "";

        for (int i = 0; i < logicBoards.size(); i++) {
            if (hourlyData.length() != 0) {
                hourlyData += ";";
            }
            hourlyData += dviBoardID + ",";
            hourlyData += logicBoards.get(i).getAverageTemperature() + ",";
            hourlyData += logicBoards.get(i).getAverageVoltage();
        }

        return hourlyData;
    }

    /**
     * @return the usesBackupLoop
     */
    public boolean isUsesBackupLoop() {
        return usesBackupLoop;
    }

    public int totalPortsToCheck() {
        return usesBackupLoop ? 1 : 2;
    }

    public boolean isDviSignalActive() {
        return this.dviSignalActive;
    }

    public void setDviSignalActive(boolean value) {
        this.dviSignalActive = value;
    }

}
