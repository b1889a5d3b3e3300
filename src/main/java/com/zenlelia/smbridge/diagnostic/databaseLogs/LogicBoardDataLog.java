/*
 * ActiveAndroid model for the LogicBoardDataLog table. It stores float temperature and voltage
 * readings with a Date per DVI board, DVI port and logic board. Callers fill the public fields
 * after the empty constructor and then save.
 */
package com.zenlelia.smbridge.diagnostic.databaseLogs;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table(name = "LogicBoardDataLog")
public class LogicBoardDataLog extends Model {
    private String TAG = "LBDataLog";
    public LogicBoardDataLog(){}

    @Column(name = "dviBoardID")
    public int dviBoardID;

    @Column(name = "dviPortID")
    public int dviPortID;

    @Column(name = "logicBoardID")
    public int logicBoardID;

    @Column(name = "temperature")
    public float temperature;

    @Column(name = "voltage")
    public float voltage;

    @Column(name = "timeStamp")
    public Date timeStamp;
}
