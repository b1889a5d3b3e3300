/*
 * Counts connection failures for one logic board. Its DVI board, port and logic board IDs are
 * copied as plain ints at construction, so the log keeps them even if the board object changes
 * later.
 */
package com.zenlelia.smbridge.diagnostic.compressedLogs;

import com.zenlelia.smbridge.diagnostic.boards.LogicBoard;

public class CompressedLogicBoardConnectionLog {
    private int dviBoardID;
    private int dviPortID;
    private int logicBoardID;
    /**
     * Left at the int default of zero by the constructor; each addConnectionFailure call adds
     * exactly one.
     */
    private int connectionFailures;

    public CompressedLogicBoardConnectionLog(LogicBoard logicBoard) {
        this.dviBoardID = logicBoard.getDviBoardID();
        this.dviPortID = logicBoard.getDviPortID();
        this.logicBoardID = logicBoard.getLogicBoardID();
    }

    public void addConnectionFailure() {
        this.connectionFailures += 1;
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
     * @return the connectionFailures
     */
    public int getConnectionFailures() {
        return connectionFailures;
    }

}
