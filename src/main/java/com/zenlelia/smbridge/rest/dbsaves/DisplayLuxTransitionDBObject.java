/*
 * ActiveAndroid model for one lux table row, linking a hardware value, a light level in lux and a
 * brightness, together with the timestamp the parcel carried. parseFromDisplayLuxTransitionParcel
 * copies those four fields from a DisplayLuxTranslationParcel and logs, leaving the save() call to
 * the caller.
 */
package com.zenlelia.smbridge.rest.dbsaves;

import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.zenlelia.smbridge.rest.parcels.DisplayLuxTranslationParcel;

import java.util.Date;

@Table(name = "DisplayLuxTransitionDBObject")
public class DisplayLuxTransitionDBObject extends Model{

    private final String TAG = "LUX_TABLE";

    ////// TABLE COLUMNS//////
    @Column(name = "hardware"          )
    public int hardware;
    @Column(name = "brightness"        )
    public int brightness;
    @Column(name = "lux"               )
    public int lux;
    @Column(name = "timeStamp"         )
    public Date timeStamp;

    /**
     * There is no null check, so a null parcel throws before any field is set.
     */
    public void parseFromDisplayLuxTransitionParcel(DisplayLuxTranslationParcel displayLuxTranslationParcel){
        lux = displayLuxTranslationParcel.lux;
        brightness = displayLuxTranslationParcel.brightness;
        hardware = displayLuxTranslationParcel.hardware;
        timeStamp = displayLuxTranslationParcel.timeStamp;
        Log.d(TAG, "Lux Table Ready to be saved");
    }
}
