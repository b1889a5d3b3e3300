/*
 * Holds the alert reply status, typed as a String, not an int.
 */
package com.zenlelia.smbridge.rest.parcels;

import com.google.gson.annotations.Expose;

import org.parceler.Parcel;

@Parcel
public class DiagnosticAlertResponse {
    @Expose
    public String status;
}
