/*
 * Holds the display information as public fields: ints, two doubles for position, strings and two
 * Dates. @Expose lets Gson include every field, and @Parcel pairs the class with its Parcel
 * wrapper, which copies all fields in a fixed order. Because that order is positional, any field
 * added or removed here must also be added to or removed from both the wrapper's read and write
 * methods at the same place.
 */
package com.zenlelia.smbridge.rest.parcels;

import com.google.gson.annotations.Expose;

import java.util.Date;

import org.parceler.Parcel;

@Parcel
public class DisplayInfoParcel {

    @Expose
    public int endorsement;

    @Expose
    public int checkInDelay;

    /**
     * Written and read with writeDouble and readDouble, not as an int.
     */
    @Expose
    public double latitude;

    @Expose
    public String led;

    @Expose
    public int pc_etmp;

    @Expose
    public String ipaws;

    @Expose
    public String displaySerialID;

    @Expose
    public String playerMode;

    @Expose
    public int demoConditions;

    @Expose
    public int pc_wtmp;

    @Expose
    public int offsetX;

    @Expose
    public int companyID;

    @Expose
    public String sendHourlyReport;

    @Expose
    public int sampleLux;

    @Expose
    public int offsetY;

    @Expose
    public String efips;

    @Expose
    public String diagnosticURL;

    @Expose
    public String playerType;

    @Expose
    public String alias;

    @Expose
    public String maxPlayerVersion;

    @Expose
    public String state;

    @Expose
    public int diagnosticErrorInterval;

    @Expose
    public int forceSecureConnection;

    @Expose
    public int displayID;

    @Expose
    public String reporting;

    /**
     * Declared as a String, unlike width, which is an int; the wrapper reads and writes each with
     * its own type.
     */
    @Expose
    public String height;

    @Expose
    public double longitude;

    @Expose
    public String zip;

    @Expose
    public String lightSensor;

    @Expose
    public int lightSensorOff;

    @Expose
    public int endorsementPlayLength;

    @Expose
    public int endorsementDelay;

    /**
     * The two Date fields are the only ones the wrapper sends by Java serialization. Either may be
     * null.
     */
    @Expose
    public Date licenseExpired;

    @Expose
    public Date timeStamp;

    @Expose
    public String license;

    @Expose
    public int diagnosticRead;

    @Expose
    public int diagnosticQueryInterval;

    @Expose
    public int throttleMultiplier;

    @Expose
    public String scheduleType;

    @Expose
    public String pcType;

    @Expose
    public int nleds;

    @Expose
    public int width;

    @Expose
    public int commandsDelay;

    @Expose
    public String feedFormats;

    @Expose
    public int lightSensorOn;

    @Expose
    public int verifyMAC;

    @Expose
    public String support;

}
