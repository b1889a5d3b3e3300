/*
 * Records one ASN event: the type passed in and the moment the object was created, which
 * getTimestamp returns as an SQL-formatted date-time string.
 */
package com.zenlelia.smbridge.logs.asn;

import com.zenlelia.smbridge.util.Util;

import java.util.Calendar;
import java.util.Date;

public class ASNLog {
    private ASNLogType logType;
    private Date timestamp;

    public ASNLog(ASNLogType type) {
        this.logType = type;
        this.timestamp = Calendar.getInstance().getTime();
    }

    public String getTimestamp() {
        return Util.getSQLFormattedDateTime(timestamp);
    }

    public ASNLogType getLogType() {
        return logType;
    }
}
