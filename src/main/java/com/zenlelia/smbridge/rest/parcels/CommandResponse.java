/*
 * Command reply with command and entry IDs, a status, and references ref1 to ref4, two int and two
 * String.
 */
package com.zenlelia.smbridge.rest.parcels;

import com.google.gson.annotations.Expose;

import org.parceler.Parcel;

@Parcel
public class CommandResponse {
    @Expose
    public String ref4;
    @Expose
    public String ref3;
    @Expose
    public int ref2;
    @Expose
    public int ref1;
    @Expose
    public int commandID;
    @Expose
    public int status;
    @Expose
    public int entryID;
}
