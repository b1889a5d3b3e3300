/*
 * Decides whether an incoming DiagnosticEvent warrants a server alert, and queues alerts through
 * RestManager. Events are grouped by a key of DVI board, DVI port, logic board and event type.
 * shouldAlertBeCreated compares against the latest event per key held in an in-memory list,
 * filling it from the table on a miss; shouldAlertBeCreated2 compares against the newest table row
 * only. Both paths save the new event, purge rows older than an hour and, when the key is new or
 * its level changed, ask DiagnosticManager to push current data to the socket server. processError
 * is the separate step that buffers and queues the alert itself.
 */
package com.zenlelia.smbridge.diagnostic.errorProcessing;

import android.util.Log;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zenlelia.smbridge.diagnostic.DiagnosticManager;
import com.zenlelia.smbridge.diagnostic.databaseLogs.DiagnosticTimestampLog;
import com.zenlelia.smbridge.diagnostic.enums.DiagnosticLevel;
import com.zenlelia.smbridge.diagnostic.events.DiagnosticEvent;
import com.zenlelia.smbridge.rest.RestDataRequest;
import com.zenlelia.smbridge.rest.RestManager;
import com.zenlelia.smbridge.rest.enums.RestDataRequestType;

import java.util.ArrayList;
import java.util.Calendar;

public class DiagnosticErrorProcessor {
    /**
     * Consulted only by canSendToServer.
     */
    private DiagnosticErrorTimestampChecker diagnosticErrorTimestampChecker = null;
    /**
     * Holds at most one event per key, replaced in place by each newer event for that key.
     * cleanupOldLogs does not remove entries from it, since it deletes from the table only.
     */
    private ArrayList<DiagnosticEvent> currentDiagnosticEvents;

    public DiagnosticErrorProcessor (){
        diagnosticErrorTimestampChecker = new DiagnosticErrorTimestampChecker();
        currentDiagnosticEvents = new ArrayList<>();
    }

    /**
     * Queues the alert for the server and saves the event with its send mark, so a failed send can
     * be found and retried later.
     */
    public void processError(DiagnosticEvent diagnosticEvent){
        RestManager.addDiagnosticAlertToBuffer(diagnosticEvent.getId(), diagnosticEvent.dviBoardID, diagnosticEvent.dviPortID, diagnosticEvent.logicBoardID,
                diagnosticEvent.diagnosticEventType, diagnosticEvent.diagnosticLevel, diagnosticEvent.timestamp, diagnosticEvent.details);
        // The request is built from its type alone, so the alert details reach RestManager only
        // through the buffer call above.
        RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.DIAGNOSTIC_ALERT));
        diagnosticEvent.save();
    }

    /**
     * Writes a DiagnosticTimestampLog row for the event's key and level. The row is stamped with
     * the current time, not the event's own timestamp.
     */
    private void saveTimestamp(DiagnosticEvent diagnosticEvent){
        DiagnosticTimestampLog diagnosticTimestampLog = new DiagnosticTimestampLog(diagnosticEvent.dviBoardID,
                diagnosticEvent.dviPortID, diagnosticEvent.logicBoardID, diagnosticEvent.diagnosticEventType,
                diagnosticEvent.diagnosticLevel);
        diagnosticTimestampLog.save();
    }

    private boolean canSendToServer(DiagnosticEvent diagnosticEvent){
        boolean canSend = false;
        if (diagnosticErrorTimestampChecker.canSendEventToServer(diagnosticEvent)){
            canSend = true;
        }
        return canSend;
    }


    /**
     * Returns the latest known event sharing this event's key, or null if none exists. The cache
     * is searched first and its first match wins. Only on a miss is the table queried for the
     * matching row with the highest Id. A hit from the table is cached so later lookups skip the
     * database.
     */
    private DiagnosticEvent getLastDiagnosticEventLike(DiagnosticEvent diagnosticEvent){
        DiagnosticEvent lastEvent = null;
        for (int i = 0; i < currentDiagnosticEvents.size(); i++){
            DiagnosticEvent currentDiagnosticEvent = currentDiagnosticEvents.get(i);

            if (currentDiagnosticEvent.dviBoardID == diagnosticEvent.dviBoardID &&
                currentDiagnosticEvent.dviPortID == diagnosticEvent.dviPortID &&
                currentDiagnosticEvent.logicBoardID == diagnosticEvent.logicBoardID &&
                currentDiagnosticEvent.diagnosticEventType == diagnosticEvent.diagnosticEventType){
                lastEvent = currentDiagnosticEvent;
                return lastEvent;
            }
        }
        int dviBoardID = diagnosticEvent.dviBoardID;
        int dviPortID = diagnosticEvent.dviPortID;
        int logicBoardID = diagnosticEvent.logicBoardID;
        int diagnosticEventType = diagnosticEvent.diagnosticEventType;
        // For board 1, port 2, logic board 3 and type 0, the clause becomes dviBoardID=1 AND
        // dviPortID=2 AND logicBoardID=3 AND diagnosticEventType=0.
        lastEvent = new Select().from(DiagnosticEvent.class)
                .where("dviBoardID="+dviBoardID+" AND dviPortID="+dviPortID+" AND logicBoardID="+logicBoardID+
                " AND diagnosticEventType="+diagnosticEventType)
                .orderBy("Id DESC").executeSingle();
        if (lastEvent != null) {
            currentDiagnosticEvents.add(lastEvent);
        }
        return lastEvent;
    }

    /**
     * Logs each cached entry with its list index under the DIAG_EVENT tag. It changes no state.
     */
    public void printDiagnosticEvents(){
        for (int i = 0; i < currentDiagnosticEvents.size(); i++){
            DiagnosticEvent currentDiagnosticEvent = currentDiagnosticEvents.get(i);
            Log.d("DIAG_EVENT", i+") Current Event: " +
                    currentDiagnosticEvent.dviBoardID+"," +
                    currentDiagnosticEvent.dviPortID+"," +
                    currentDiagnosticEvent.logicBoardID +
                    " EventType:"+currentDiagnosticEvent.diagnosticEventType +
                    " EventLevel:"+currentDiagnosticEvent.diagnosticLevel +
                    " Timestamp: "+currentDiagnosticEvent.timestamp +
                    " Details: "+currentDiagnosticEvent.details);
        }
    }

    /**
     * Returns true when an alert is due: the key is seen for the first time, its level changed, or
     * the same non-GOOD level persists beyond 24 hours. In every case the new event is also saved
     * and becomes the cached entry for its key.
     */
    private boolean updateDiagnosticEvent(DiagnosticEvent diagnosticEvent){
        boolean updateEvent = false;
        DiagnosticEvent lastDiagnosticEventLike = getLastDiagnosticEventLike(diagnosticEvent);
        if (lastDiagnosticEventLike == null){
            Log.d("DIAG_LOG", "Last Event is NULL");
        }

        // A new key or a level change triggers a fresh data push to the socket server. This push
        // is independent of the alert decision below.
        if (lastDiagnosticEventLike == null){
            DiagnosticManager.getInstance().compileCurrentDiagnosticDataAndSendToSocketServer();
        }

        else
            {
            if (lastDiagnosticEventLike.diagnosticLevel != diagnosticEvent.diagnosticLevel){
                DiagnosticManager.getInstance().compileCurrentDiagnosticDataAndSendToSocketServer();
            }
        }

        // The purge and save happen before the decision. This is harmless to the decision because
        // lastDiagnosticEventLike was already loaded into memory.
        cleanupOldLogs();
        diagnosticEvent.save();

        if (lastDiagnosticEventLike == null){
            updateEvent = true;
        }
        // 60000 * 60 * 24 = 86,400,000 ms, which is 24 hours and fits in an int. Example: a
        // previous WARNING (1) stamped 25 hours ago and a new WARNING pass every test, so true is
        // returned. Repeated GOOD (0) readings never take this branch.
        if (lastDiagnosticEventLike != null &&
                diagnosticEvent.diagnosticLevel != DiagnosticLevel.GOOD.getValue() &&
                lastDiagnosticEventLike.diagnosticLevel == diagnosticEvent.diagnosticLevel &&
                lastDiagnosticEventLike.timestamp.getTime() < Calendar.getInstance().getTime().getTime() - (60000 * 60 * 24)){
                currentDiagnosticEvents.set(currentDiagnosticEvents.indexOf(lastDiagnosticEventLike), diagnosticEvent);
                Log.d("DIAG_LOG", "Within time to resend event");
            return true;
        } else if (lastDiagnosticEventLike != null){
            if (lastDiagnosticEventLike.diagnosticEventType == diagnosticEvent.diagnosticEventType &&
                lastDiagnosticEventLike.diagnosticLevel != diagnosticEvent.diagnosticLevel
                    ){
                updateEvent = true;
                Log.d("DIAG_LOG", "Diagnostic Level Changed!");
            }
            // indexOf finds the entry because lastDiagnosticEventLike was either taken from the
            // list or appended to it by getLastDiagnosticEventLike. Replacing it keeps the next
            // comparison against the most recent reading.
            currentDiagnosticEvents.set(currentDiagnosticEvents.indexOf(lastDiagnosticEventLike), diagnosticEvent);
        } else {
            // First sighting of this key: the event is cached so later calls match it without a
            // query.
            currentDiagnosticEvents.add(diagnosticEvent);
        }

        return updateEvent;
    }

    /**
     * Cache-backed decision that returns exactly updateDiagnosticEvent's result. That call also
     * updates the cache and the table.
     */
    public boolean shouldAlertBeCreated(DiagnosticEvent diagnosticEvent){
        boolean needToAlert = false;
        if (updateDiagnosticEvent(diagnosticEvent)){
            needToAlert = true;
        }

        return needToAlert;
    }

    /**
     * Database-only variant. Unlike shouldAlertBeCreated, a key with no stored row yields false
     * here.
     */
    public boolean shouldAlertBeCreated2(DiagnosticEvent diagnosticEvent){
        boolean needToAlert = false;

        StringBuilder whereClause = new StringBuilder();
        whereClause.append("dviBoardID=");
        whereClause.append(diagnosticEvent.dviBoardID);
        whereClause.append(" AND dviPortID=");
        whereClause.append(diagnosticEvent.dviPortID);
        whereClause.append(" AND logicBoardID=");
        whereClause.append(diagnosticEvent.logicBoardID);
        whereClause.append(" AND diagnosticEventType=");
        whereClause.append(diagnosticEvent.diagnosticEventType);

        // The lookup runs before the save below, so the new event is never compared with itself.
        DiagnosticEvent lastEvent = new Select().from(DiagnosticEvent.class)
                .where(whereClause.toString())
                .orderBy("Id DESC").executeSingle();

        // The id returned by save is only used for logging.
        long saved = diagnosticEvent.save();
        Log.d("DIAG_REPORT", "Saving: "+saved);

        cleanupOldLogs();

        if (lastEvent == null){
            DiagnosticManager.getInstance().compileCurrentDiagnosticDataAndSendToSocketServer();
        }

        else if (lastEvent.diagnosticLevel != diagnosticEvent.diagnosticLevel){
            DiagnosticManager.getInstance().compileCurrentDiagnosticDataAndSendToSocketServer();
        }

        // No prior row means no alert, although the data push above has still happened.
        if (lastEvent == null){
        }

        else if (diagnosticEvent.diagnosticLevel != DiagnosticLevel.GOOD.getValue() &&
                lastEvent.diagnosticLevel == diagnosticEvent.diagnosticLevel &&
                lastEvent.timestamp.getTime() < Calendar.getInstance().getTime().getTime() - (60000 * 60 * 24)){
            // The same non-GOOD level has been held since a row older than 86,400,000 ms (24
            // hours).
            needToAlert = true;
        }

        else if (lastEvent.diagnosticLevel != diagnosticEvent.diagnosticLevel){
            // The level changed since the newest stored row. The logs dump both events and the
            // lookup's where clause.
            Log.d("DIAG_REPORT", "##################################################");
            Log.d("DIAG_REPORT","Last Event Timestamp: " + lastEvent.timestamp);
            Log.d("DIAG_REPORT","Saving Report: " + saved);
            Log.d("DIAG_REPORT","Last Event: "    +
                    lastEvent.dviBoardID+","    +
                    lastEvent.dviPortID+","    +
                    lastEvent.logicBoardID +
                    " EventType:"+lastEvent.diagnosticEventType +
                    " EventLevel:"+lastEvent.diagnosticLevel +
                    " Timestamp: "+lastEvent.timestamp +
                    " Details: "+lastEvent.details);
            Log.d("DIAG_REPORT","Current Event: "   +
                    diagnosticEvent.dviBoardID+","  +
                    diagnosticEvent.dviPortID+","   +
                    diagnosticEvent.logicBoardID    +
                    " EventType:"+diagnosticEvent.diagnosticEventType   +
                    " EventLevel:"+diagnosticEvent.diagnosticLevel  +
                    " Timestamp: "+diagnosticEvent.timestamp    +
                    " Details: "+diagnosticEvent.details    );
            Log.d("DIAG_REPORT", "SELECT * FROM DiagnosticEvent WHERE "+whereClause+" order by timestamp desc");
            needToAlert = true;
        }

        if (lastEvent != null) {
            lastEvent.cleanup();
        }

        return needToAlert;
    }

    /**
     * Deletes every DiagnosticEvent row whose timestamp is more than 3,600,000 ms (one hour) old,
     * compared as epoch milliseconds. For example, at now = 10,000,000, rows below 6,400,000 are
     * removed.
     */
    private void cleanupOldLogs(){
        new Delete().from(DiagnosticEvent.class)
                .where("timestamp < " + (Calendar.getInstance().getTime().getTime() - (60000 * 60)))
                .execute();
    }
}
