/*
 * Wraps the integer status returned for a check-in.
 */
package com.zenlelia.smbridge.rest.parcels;

import com.google.gson.annotations.Expose;

import org.parceler.Parcel;

@Parcel
public class CheckInResponse {
    @Expose
    public int status;
}
