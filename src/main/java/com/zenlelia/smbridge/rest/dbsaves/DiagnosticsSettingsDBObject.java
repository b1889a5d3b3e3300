/*
 * ActiveAndroid model that keeps the diagnostic alarm limits as one table row: warning and
 * critical thresholds, both minimum and maximum, for voltage and for temperature, all as floats
 * copied from a DiagnosticsSettingsResponse.
 */
package com.zenlelia.smbridge.rest.dbsaves;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.zenlelia.smbridge.rest.parcels.DiagnosticsSettingsResponse;

/**
 * The annotation fixes the table name, so renaming the class does not rename the table.
 */
@Table(name = "DiagnosticsSettingsDBObject")
public class DiagnosticsSettingsDBObject extends Model{


    ////// TABLE COLUMNS//////
    @Column(name = "minVoltageWarning"  )
    public float minVoltageWarning;
    @Column(name = "minVoltageCritical" )
    public float minVoltageCritical;
    @Column(name = "maxVoltageWarning"  )
    public float maxVoltageWarning;
    @Column(name = "maxVoltageCritical" )
    public float maxVoltageCritical;
    @Column(name = "minTemperatureWarning")
    public float minTemperatureWarning;
    @Column(name = "minTemperatureCritical")
    public float minTemperatureCritical;
    @Column(name = "maxTemperatureWarning")
    public float maxTemperatureWarning;
    @Column(name = "maxTemperatureCritical")
    public float maxTemperatureCritical;

    /**
     * Copies the eight thresholds by direct assignment, with no checks or conversion. It does not
     * save, so a save() call must follow to persist them. A null response throws
     * NullPointerException before any field changes.
     */
    public void parseDiagnosticsSettingsResponse(DiagnosticsSettingsResponse diagnosticsSettingsResponse){
        minTemperatureWarning = diagnosticsSettingsResponse.minTemperatureWarning;
        minTemperatureCritical = diagnosticsSettingsResponse.minTemperatureCritical;
        maxTemperatureWarning = diagnosticsSettingsResponse.maxTemperatureWarning;
        maxTemperatureCritical = diagnosticsSettingsResponse.maxTemperatureCritical;
        minVoltageWarning = diagnosticsSettingsResponse.minVoltageWarning;
        minVoltageCritical = diagnosticsSettingsResponse.minVoltageCritical;
        maxVoltageWarning = diagnosticsSettingsResponse.maxVoltageWarning;
        maxVoltageCritical = diagnosticsSettingsResponse.maxVoltageCritical;
    }


}
