/*
 * Holds a single int returnValue for Gson and for the Parcel wrapper, which copies only this
 * field.
 */
package com.zenlelia.smbridge.rest.parcels;

import com.google.gson.annotations.Expose;

import org.parceler.Parcel;

@Parcel
public class SecureComCheckResponse {
    @Expose
    public int returnValue;
}
