/*
 * ActiveAndroid model for the DiagnosticTimestampLog table. Each row records when a diagnostic
 * event was logged, keyed by DVI board, DVI port, logic board, event type and level. Type and
 * level are stored as plain ints, as DiagnosticEvent carries them. All fields are filled by the
 * single constructor, so a row is ready to save straight after construction.
 */
package com.zenlelia.smbridge.diagnostic.databaseLogs;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Calendar;
import java.util.Date;

@Table(name = "DiagnosticTimestampLog")
public class DiagnosticTimestampLog extends Model {

    public DiagnosticTimestampLog(int dviBoardID, int dviPortID, int logicBoardID, int diagnosticEventType, int diagnosticLevel){
        this.dviBoardID = dviBoardID;
        this.dviPortID = dviPortID;
        this.logicBoardID = logicBoardID;
        this.diagnosticEventType = diagnosticEventType;
        this.diagnosticLevel = diagnosticLevel;
        // Stamps the row with the current wall-clock time in epoch milliseconds rather than any
        // event time, so rows can be compared as plain longs.
        Date date = Calendar.getInstance().getTime();
        logTimestamp = date.getTime();
    }
    @Column(name = "dviBoardID")
    public int dviBoardID;

    @Column(name = "dviPortID")
    public int dviPortID;

    @Column(name = "logicBoardID")
    public int logicBoardID;

    @Column(name = "diagnosticEventType")
    public int diagnosticEventType;

    @Column(name = "diagnosticLevel")
    public int diagnosticLevel;

    @Column(name = "logTimestamp")
    public long logTimestamp;
}
