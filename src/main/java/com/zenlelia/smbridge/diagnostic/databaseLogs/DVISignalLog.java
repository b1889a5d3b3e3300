/*
 * ActiveAndroid model for the DVISignalLog table. Each row holds a DVI board id, an int responding
 * flag and a Date, and is saved and loaded through the Model base class.
 */
package com.zenlelia.smbridge.diagnostic.databaseLogs;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table(name = "DVISignalLog")
public class DVISignalLog extends Model {

    private String TAG = DVISignalLog.class.getSimpleName();

    @Column(name = "dviBoardID")
    public int dviBoardID;

    @Column(name = "responding")
    public int responding;

    @Column(name = "timeStamp")
    public Date timeStamp;

    public DVISignalLog(){}

    /**
     * Clears only the Date reference. The two int columns keep their values.
     */
    public void cleanup(){
        timeStamp = null;
    }
}
