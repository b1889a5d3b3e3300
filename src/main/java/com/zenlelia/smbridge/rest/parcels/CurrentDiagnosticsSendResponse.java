/*
 * Holds the integer status returned after sending current diagnostics.
 */
package com.zenlelia.smbridge.rest.parcels;

import com.google.gson.annotations.Expose;

import org.parceler.Parcel;

@Parcel
public class CurrentDiagnosticsSendResponse {
    @Expose
    public int status;
}
