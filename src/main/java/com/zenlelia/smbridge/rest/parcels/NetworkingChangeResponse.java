/*
 * Holds the query and status strings that the Parcel wrapper copies in that order; both are
 * exposed to Gson.
 */
package com.zenlelia.smbridge.rest.parcels;

import com.google.gson.annotations.Expose;

import org.parceler.Parcel;

@Parcel
public class NetworkingChangeResponse {
    @Expose
    public String query;

    @Expose
    public String status;
}
