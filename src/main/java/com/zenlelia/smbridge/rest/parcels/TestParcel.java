/*
 * Holds a single response string, marked for Gson exposure and Parceler wrapping.
 */
package com.zenlelia.smbridge.rest.parcels;

import com.google.gson.annotations.Expose;

import org.parceler.Parcel;

@Parcel
public class TestParcel {
    @Expose
    public String response;

    public TestParcel(){}
}
