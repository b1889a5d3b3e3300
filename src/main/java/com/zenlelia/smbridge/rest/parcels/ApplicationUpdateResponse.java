/*
 * Holds a server reply as public fields that Gson fills by JSON key and Parceler can wrap as a
 * Parcelable. Each of four parts (player, bridge, watchdog and root) has a name, ID, version,
 * location and install root.
 */
package com.zenlelia.smbridge.rest.parcels;

import com.google.gson.annotations.Expose;

import org.parceler.Parcel;

@Parcel
public class ApplicationUpdateResponse {
    /**
     * Gson matches fields by key name, so their scattered order has no effect on parsing.
     */
    @Expose
    public int playerVersion;
    @Expose
    public int bridgeVersion;
    @Expose
    public int rootInstallRoot;
    @Expose
    public String playerLocation;
    @Expose
    public int bridgeInstallRoot;
    @Expose
    public String playerName;
    @Expose
    public String watchdogName;
    @Expose
    public int rootID;
    @Expose
    public String rootName;
    @Expose
    public int watchdogInstallRoot;
    @Expose
    public int rootVersion;
    @Expose
    public String watchdogLocation;
    @Expose
    public String bridgeName;
    @Expose
    public int watchdogVersion;
    @Expose
    public int bridgeID;
    @Expose
    public int playerInstallRoot;
    @Expose
    public String bridgeLocation;
    @Expose
    public int watchdogID;
    @Expose
    public String rootLocation;
    @Expose
    public int playerID;
}
