package com.zenlelia.smbridge.diagnostic.compressedLogs;

/**
 * Running count of failed responses for one DVI board.
 */
public class CompressedDVISignalLog {
    private int dviBoardID;
    private int failedResponses;

    public CompressedDVISignalLog(int dviBoardID) {
        this.dviBoardID = dviBoardID;
        this.failedResponses = 0;
    }

    /**
     * @return      ID of the DVI board.
     */
    public int getDviBoardID() {
        return dviBoardID;
    }

    /**
     * @return      Total number of failed responses from the board.
     */
    public int getFailedResponses() {
        return failedResponses;
    }

    public void addFailedResponse() {
        failedResponses++;
    }
}
