/*
 * ActiveAndroid model for one software brightness entry: a brightness value and the hour and
 * minute it starts, split from the parcel's text starting time.
 */
package com.zenlelia.smbridge.rest.dbsaves;

import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.zenlelia.smbridge.rest.parcels.DisplaySoftwareBrightnessParcel;

import java.util.Date;

@Table(name = "DisplaySoftwareBrightnessDBObject")
public class DisplaySoftwareBrightnessDBObject extends Model{


    ////// TABLE COLUMNS//////
    @Column(name = "value"              )
    public int value;
    @Column(name = "startingHour"       )
    public int startingHour;
    @Column(name = "startingMinute"     )
    public int startingMinute;
    @Column(name = "timeStamp"          )
    public Date timeStamp;


    public void parseFromDisplaySoftwareBrightnessParcel(DisplaySoftwareBrightnessParcel displayBrightnessParcel){
        // For "07:30" the split gives ["07", "30"], so startingHour is 7 and startingMinute is 30.
        // A third part, such as seconds in "08:15:00", is ignored.
        try {
            //split string
            String[] tokens =displayBrightnessParcel.startingTime.split(":");
            startingHour = Integer.valueOf(tokens[0]);
            startingMinute = Integer.valueOf(tokens[1]);
            value = displayBrightnessParcel.value;
            timeStamp = displayBrightnessParcel.timeStamp;
            Log.i("SOFT_BRIGHTNESS_OBJ", "Successfully parsed parcel into DB Object");
        }catch (Exception e){
            // A missing colon, a non-numeric part or a null time ends up here. Because the time is
            // parsed first, value and timeStamp keep their earlier contents, and startingHour may
            // already be set.
            Log.i("SOFT_BRIGHTNESS_OBJ", "Failed To parse parcel object");
        }
    }
}
