/*
 * Holds brightness, lux, hardware and timeStamp as Gson-exposed fields, with no @Parcel annotation
 * and only a package-private constructor.
 */
package com.zenlelia.smbridge.rest.parcels;

import com.google.gson.annotations.Expose;

import java.util.Date;

public class DisplayLuxTranslationParcel {
    @Expose
    public int brightness;

    @Expose
    public int lux;

    @Expose
    public int hardware;

    @Expose
    public Date timeStamp;

    DisplayLuxTranslationParcel() {

    }
}
