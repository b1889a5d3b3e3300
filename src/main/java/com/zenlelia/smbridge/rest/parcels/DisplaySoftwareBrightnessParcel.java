/*
 * Holds an int value, a startingTime string and a timestamp as Gson-exposed fields, with no
 * @Parcel annotation and a package-private constructor.
 */
package com.zenlelia.smbridge.rest.parcels;

import com.google.gson.annotations.Expose;

import java.util.Date;

public class DisplaySoftwareBrightnessParcel {
    @Expose
    public int value;

    @Expose
    public String startingTime;

    @Expose
    public Date timeStamp;

    DisplaySoftwareBrightnessParcel() {

    }
}
