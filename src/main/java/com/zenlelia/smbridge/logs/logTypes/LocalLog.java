/*
 * ActiveAndroid model stored in the LocalLog table, holding one log event whose descriptive fields
 * come from a LogDirectory entry, plus free-form data and a timestamp.
 */
package com.zenlelia.smbridge.logs.logTypes;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.zenlelia.smbridge.logs.LogDirectory;

import java.util.Date;

@Table(name = "LocalLog")
public class LocalLog extends Model {
    @Column(name = "type")
    public String type;
    @Column(name = "location")
    public String location;
    @Column(name = "title")
    public String title;
    @Column(name = "description")
    public String description;
    @Column(name = "eventCode")
    public int eventCode;
    @Column(name = "data")
    public String data;
    @Column(name = "timestamp")
    public Date timestamp;

    /**
     * Copies every descriptive field from the LogDirectory entry; null data is stored as the text
     * "not provided", so the data column is never null after this call.
     */
    public void SetData(LogDirectory logType, String data, Date timestamp) {
        this.type = logType.getType();
        this.location = logType.getLocation();
        this.title = logType.getTitle();
        this.description = logType.getDescription();
        this.eventCode = logType.getEventCode();
        if (data != null) {
            this.data = data;
        } else {
            this.data = "not provided";
        }
        this.timestamp = timestamp;
    }

    /**
     * Clears the in-memory fields only, with eventCode set to -1; it does not call delete, so any
     * saved row stays.
     */
    public void Destroy() {
        this.type = null;
        this.location = null;
        this.title = null;
        this.description = null;
        this.eventCode = -1;
        this.data = null;
        this.timestamp = null;
    }
}
