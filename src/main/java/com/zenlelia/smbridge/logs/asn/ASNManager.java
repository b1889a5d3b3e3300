/*
 * Queues ASN event logs in memory and turns the queue into one text packet for a REST call.
 * getInstance creates the shared instance on first use, while initialize always replaces it with a
 * new, empty one, dropping anything queued. Building the packet leaves the queue intact, so
 * clearQueue must be called separately once the packet has been sent.
 */
package com.zenlelia.smbridge.logs.asn;

import android.support.annotation.Nullable;
import android.util.Log;

import java.util.ArrayList;

public class ASNManager {
    private static ASNManager singleton;

    private String TAG = "ASN_MGR";

    private ArrayList<ASNLog> asnLogs;

    public static void initialize() {
        singleton = new ASNManager();
    }

    public static ASNManager getInstance() {
        if (singleton == null) {
            singleton = new ASNManager();
        }
        return singleton;
    }

    public ASNManager() {
        asnLogs = new ArrayList<ASNLog>();
    }

    public ArrayList<ASNLog> getAsnLogs() {
        return asnLogs;
    }

    public void addASNLog(ASNLog log) {
        asnLogs.add(log);
    }

    public void clearQueue() {
        asnLogs.clear();
    }

    /**
     * Each entry is code,timestamp and entries are joined by a bar with none trailing, e.g. a
     * startup then an HTTPS switch gives "1,<time>|10,<time>"; an empty queue gives null.
     */
    @Nullable
    public String getRESTPacket() {
        StringBuilder packetBuilder = new StringBuilder();

        if (asnLogs != null) {
            int logCount = asnLogs.size();
            if (logCount == 0) {
                return null;
            } else {
                for (int index = 0; index < logCount; index++) {
                    packetBuilder.append(asnLogs.get(index).getLogType().toValue());
                    packetBuilder.append(",");
                    packetBuilder.append(asnLogs.get(index).getTimestamp());
                    if (index + 1 < logCount) {
                        packetBuilder.append("|");
                    }
                }
                return packetBuilder.toString();
            }
        } else {
            Log.d(TAG, "Unable to build REST Packet for ASN Logs!  ASN Logs is NULL");
        }

        return null;
    }
}
