/*
 * ActiveAndroid model for the LogicBoardConnectionLog table. It stores an int connected flag and a
 * Date per DVI board, DVI port and logic board. The empty constructor sets nothing, so callers
 * assign the public fields before saving.
 */
package com.zenlelia.smbridge.diagnostic.databaseLogs;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table(name = "LogicBoardConnectionLog")
public class LogicBoardConnectionLog extends Model {
    private String TAG = "LBConLog";
    public LogicBoardConnectionLog(){}

    @Column(name = "dviBoardID")
    public int dviBoardID;

    @Column(name = "dviPortID")
    public int dviPortID;

    @Column(name = "logicBoardID")
    public int logicBoardID;

    @Column(name = "connected")
    public int connected;

    @Column(name = "timeStamp")
    public Date timeStamp;
}
