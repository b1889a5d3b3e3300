/*
 * Holds a single string status for Gson and the Parcel wrapper; the string may be null.
 */
package com.zenlelia.smbridge.rest.parcels;

import com.google.gson.annotations.Expose;

import org.parceler.Parcel;

@Parcel
public class HourlyDiagnosticResponse {
    @Expose
    public String status;
}
