/*
 * Names the light sensor kinds, and toString gives each one's lowercase text form.
 */
package com.zenlelia.smbridge.sensors.brightnessControl;

public enum LightSensorType {


    HARDWARE("hardware"), SOFTWARE("software"), HYBRID_HARDWARE("hybrid-hardware"), HYBRID_SOFTWARE("hybrid-software"), UNKNOWN("unknown");

    private String stringValue;

    private LightSensorType( String stringValue) {
        this.stringValue = stringValue;
    }

    public String toString(){
        return stringValue;
    }

    /**
     * Enum constants are shared, so after Destroy that constant's toString returns null
     * everywhere.
     */
    public void Destroy(){
        this.stringValue = null;
    }
}
