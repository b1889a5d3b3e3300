/*
 * Adds status code, message and string data to GeneralResult; unlike sibling replies it lacks
 * @Parcel.
 */
package com.zenlelia.smbridge.rest.parcels;

import com.google.gson.annotations.Expose;

public class ConfigGetDataResponse extends GeneralResult {
    @Expose
    public int status_code;
    @Expose
    public String message;
    @Expose
    public String data;
}
