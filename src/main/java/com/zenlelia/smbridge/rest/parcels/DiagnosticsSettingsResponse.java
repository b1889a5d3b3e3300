/*
 * Holds warning and critical thresholds, as minimum and maximum floats, for temperature and
 * voltage.
 */
package com.zenlelia.smbridge.rest.parcels;

import com.google.gson.annotations.Expose;

import org.parceler.Parcel;

@Parcel
public class DiagnosticsSettingsResponse {
    /**
     * A threshold missing from the JSON stays 0.0 after Gson parsing.
     */
    @Expose
    public float maxTemperatureCritical;
    @Expose
    public float minVoltageWarning;
    @Expose
    public float minTemperatureWarning;
    @Expose
    public float maxTemperatureWarning;
    @Expose
    public float maxVoltageCritical;
    @Expose
    public float maxVoltageWarning;
    @Expose
    public float minTemperatureCritical;
    @Expose
    public float minVoltageCritical;
}
