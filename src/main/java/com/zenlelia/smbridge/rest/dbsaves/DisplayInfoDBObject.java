/*
 * ActiveAndroid model that keeps one display's configuration as a single table row, covering
 * identity, company, location, licence, player and schedule settings, light sensor, diagnostics,
 * LED, security and throttling values. parseDisplayInfoParcel fills every column from a
 * DisplayInfoParcel by plain assignment, then writes a fixed marker into testColumn and logs that
 * the object is ready. Storing the row still needs the Model's save(). No field is checked or
 * converted, so each column holds exactly what the parcel held.
 */
package com.zenlelia.smbridge.rest.dbsaves;

import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.zenlelia.smbridge.rest.parcels.DisplayInfoParcel;

import java.util.Date;

@Table(name = "DisplayInfoDBObject")
public class DisplayInfoDBObject extends Model{

    private String TAG = "DISPLAY_INFO_DB_OBJECT";

    ////// TABLE COLUMNS//////
    @Column(name = "displayID"                    )
    public int displayID;
    @Column(name = "displaySerialID"              )
    public String displaySerialID;
    @Column(name = "alias"                        )
    public String alias;
    @Column(name = "checkInDelay"                 )
    public int checkInDelay;
    @Column(name = "commandsDelay"                )
    public int commandsDelay;
    @Column(name = "companyID"                    )
    public int companyID;
    @Column(name = "efips"                        )
    public String efips;
    @Column(name = "endorsement"                  )
    public int endorsement;
    @Column(name = "endorsementDelay"             )
    public int endorsementDelay;
    @Column(name = "endorsementPlayLength"        )
    public int endorsementPlayLength;
    @Column(name = "feedFormats"                  )
    public String feedFormats;
    /**
     * Stored as text, unlike the int width further down. Because the copy is a direct assignment,
     * the parcel's height is a String too, so changing either side's type breaks compilation.
     */
    @Column(name = "height"                       )
    public String height;
    @Column(name = "latitude"                     )
    public double latitude;
    @Column(name = "license"                      )
    public String license;
    @Column(name = "licenseExpired"               )
    public Date licenseExpired;
    @Column(name = "longitude"                    )
    public double longitude;
    @Column(name = "playerMode"                   )
    public String playerMode;
    @Column(name = "playerType"                   )
    public String playerType;
    @Column(name = "reporting"                    )
    public String reporting;
    @Column(name = "scheduleType"                 )
    public String scheduleType;
    @Column(name = "state"                        )
    public String state;
    @Column(name = "width"                        )
    public int width;
    @Column(name = "zip"                          )
    public String zip;
    @Column(name = "maxPlayerVersion"             )
    public String maxPlayerVersion;
    @Column(name = "sendHourlyReport"             )
    public String sendHourlyReport;
    @Column(name = "lightSensor"                  )
    public String lightSensor;
    @Column(name = "lightSensorOn"                )
    public int lightSensorOn;
    @Column(name = "lightSensorOff"               )
    public int lightSensorOff;
    @Column(name = "sampleLux"                    )
    public int sampleLux;
    /**
     * Stored as given; the URL is not parsed or validated when it is copied.
     */
    @Column(name = "diagnosticURL"                )
    public String diagnosticURL;
    @Column(name = "diagnosticRead"               )
    public int diagnosticRead;
    @Column(name = "diagnosticQueryInterval"      )
    public int diagnosticQueryInterval;
    @Column(name = "diagnosticErrorInterval"      )
    public int diagnosticErrorInterval;
    @Column(name = "pcType"                       )
    public String pcType;
    @Column(name = "led"                          )
    public String led;
    @Column(name = "nleds"                        )
    public int nleds;
    @Column(name = "pc_wtmp"                      )
    public int pc_wtmp;
    @Column(name = "pc_etmp"                      )
    public int pc_etmp;
    @Column(name = "demoConditions"               )
    public int demoConditions;
    @Column(name = "offsetX"                      )
    public int offsetX;
    @Column(name = "offsetY"                      )
    public int offsetY;
    @Column(name = "ipaws"                        )
    public String ipaws;
    /**
     * Held as an int rather than a boolean, so any integer the parcel sends is kept unchanged, not
     * just 0 and 1.
     */
    @Column(name= "verifyMAC"                     )
    public int verifyMAC;
    @Column(name= "forceSecureConnection"         )
    public int forceSecureConnection;
    @Column(name="support"                        )
    public String support;
    /**
     * Copied as is; zero or negative values are not rejected here.
     */
    @Column(name="throttleMultiplier"             )
    public int throttleMultiplier;
    @Column(name = "timeStamp"                     )
    public Date timeStamp;

    /**
     * Not fed from the parcel; parseDisplayInfoParcel overwrites it with a constant marker text on
     * each call.
     */
    @Column(name = "testColumn"                    )
    public String testColumn;

    /**
     * Copies each parcel field onto the column of the same name. The order does not matter,
     * because no value is derived from another. A null parcel throws NullPointerException on the
     * first read, before any column changes.
     */
    public void parseDisplayInfoParcel(DisplayInfoParcel displayInfoParcel){

        displayID = displayInfoParcel.displayID;
        displaySerialID = displayInfoParcel.displaySerialID;
        alias = displayInfoParcel.alias;
        checkInDelay = displayInfoParcel.checkInDelay;
        commandsDelay = displayInfoParcel.commandsDelay;
        companyID = displayInfoParcel.companyID;
        efips = displayInfoParcel.efips;
        endorsement = displayInfoParcel.endorsement;
        endorsementDelay = displayInfoParcel.endorsementDelay;
        endorsementPlayLength = displayInfoParcel.endorsementPlayLength;
        feedFormats = displayInfoParcel.feedFormats;
        height = displayInfoParcel.height;
        // Latitude and longitude are copied without range checks, so out-of-range coordinates are
        // stored as given.
        latitude = displayInfoParcel.latitude;
        license = displayInfoParcel.license;
        // Only the Date reference is copied, so this column and the parcel share one Date object,
        // and a change made through either is seen by both.
        licenseExpired = displayInfoParcel.licenseExpired;
        longitude = displayInfoParcel.longitude;
        playerMode = displayInfoParcel.playerMode;
        playerType = displayInfoParcel.playerType;
        reporting = displayInfoParcel.reporting;
        scheduleType = displayInfoParcel.scheduleType;
        state = displayInfoParcel.state;
        width = displayInfoParcel.width;
        zip = displayInfoParcel.zip;
        maxPlayerVersion = displayInfoParcel.maxPlayerVersion;
        sendHourlyReport = displayInfoParcel.sendHourlyReport;
        lightSensor = displayInfoParcel.lightSensor;
        lightSensorOn = displayInfoParcel.lightSensorOn;
        lightSensorOff = displayInfoParcel.lightSensorOff;
        sampleLux = displayInfoParcel.sampleLux;
        diagnosticURL = displayInfoParcel.diagnosticURL;
        diagnosticRead = displayInfoParcel.diagnosticRead;
        diagnosticQueryInterval = displayInfoParcel.diagnosticQueryInterval;
        diagnosticErrorInterval = displayInfoParcel.diagnosticErrorInterval;
        pcType = displayInfoParcel.pcType;
        led = displayInfoParcel.led;
        nleds = displayInfoParcel.nleds;
        pc_wtmp = displayInfoParcel.pc_wtmp;
        pc_etmp = displayInfoParcel.pc_etmp;
        demoConditions = displayInfoParcel.demoConditions;
        offsetX = displayInfoParcel.offsetX;
        offsetY = displayInfoParcel.offsetY;
        ipaws = displayInfoParcel.ipaws;
        verifyMAC = displayInfoParcel.verifyMAC;
        forceSecureConnection = displayInfoParcel.forceSecureConnection;
        support = displayInfoParcel.support;
        throttleMultiplier = displayInfoParcel.throttleMultiplier;
        // Same shared-reference case as licenseExpired. The row's timestamp is whatever the parcel
        // carried, not the time of parsing or saving.
        timeStamp = displayInfoParcel.timeStamp;
        // Fixed marker set on every parse, overwriting any earlier value in this column.
        testColumn = "TESTING";

        // Logged at debug level; the message only announces readiness, and no save happens here.
        Log.d(TAG, "Display Info DB Object Ready To Save");
    }

}
