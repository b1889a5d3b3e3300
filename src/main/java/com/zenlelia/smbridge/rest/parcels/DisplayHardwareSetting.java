/*
 * Holds one display hardware setting as plain public fields, nine ints and a type string. @Parcel
 * pairs it with its Parcel wrapper, and @Expose lets Gson include each field.
 */
package com.zenlelia.smbridge.rest.parcels;

import com.google.gson.annotations.Expose;

import org.parceler.Parcel;

@Parcel
public class DisplayHardwareSetting {

    @Expose
    public int locationY;

    @Expose
    public int dviBoardID;

    @Expose
    public int hardwareID;

    @Expose
    public int locationX;

    @Expose
    public int width;

    @Expose
    public int backupLoop;

    @Expose
    public int dviPortID;

    /**
     * The only reference field; a null type survives the Parcel round trip because writeString and
     * readString both carry null.
     */
    @Expose
    public String type;

    @Expose
    public int logicBoardID;

    @Expose
    public int height;

}
