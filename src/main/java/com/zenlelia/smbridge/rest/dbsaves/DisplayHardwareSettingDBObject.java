/*
 * ActiveAndroid model storing one display hardware setting row: board, port and hardware
 * identifiers, a backup-loop value, position, size and a type string.
 * parseFromDisplayHardwareParcel copies these from a DisplayHardwareSetting and logs the outcome,
 * and persisting needs a separate save() call.
 */
package com.zenlelia.smbridge.rest.dbsaves;

import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.zenlelia.smbridge.rest.parcels.DisplayHardwareSetting;

@Table(name = "DisplayHardwareSettingDBObject")
public class DisplayHardwareSettingDBObject extends Model{

    /**
     * Per-instance log tag shared by the success and failure messages.
     */
    private String TAG ="DISPLAY_HRD_SET";

    ////// TABLE COLUMNS//////
    @Column(name = "backupLoop"     )
    public int backupLoop;
    @Column(name = "dviBoardID"     )
    public int dviBoardID;
    @Column(name = "dviPortID"      )
    public int dviPortID;
    @Column(name = "logicBoardID"   )
    public int logicBoardID;
    @Column(name = "hardwareID"     )
    public int hardwareID;
    @Column(name = "locationX"      )
    public int locationX;
    @Column(name = "locationY"      )
    public int locationY;
    @Column(name="width"            )
    public int width;
    @Column(name = "height"         )
    public int height;
    @Column(name = "type"           )
    public String type;


    public void parseFromDisplayHardwareParcel(DisplayHardwareSetting hardwareParcel){
        // A null parcel throws NullPointerException, which is not an Error, so it escapes the
        // catch below and reaches the caller.
        try {

            backupLoop = hardwareParcel.backupLoop;
            dviBoardID = hardwareParcel.dviBoardID;
            dviPortID = hardwareParcel.dviPortID;
            logicBoardID = hardwareParcel.logicBoardID;
            hardwareID = hardwareParcel.hardwareID;
            locationX = hardwareParcel.locationX;
            locationY = hardwareParcel.locationY;
            width = hardwareParcel.width;
            height = hardwareParcel.height;
            type = hardwareParcel.type;

            Log.i(TAG, "Successfully parsed Display Hardware parcel into DB Object");
        }catch (Error e){
            // Fields copied before the Error stay set, so the row can be left partly updated.
            Log.i(TAG, "Failed To parse Display Hardware parcel object");
        }
    }
}
