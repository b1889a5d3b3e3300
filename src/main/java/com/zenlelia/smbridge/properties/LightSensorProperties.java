/*
 * Keeps the shared light sensor object and its flags. It decides from a display record whether the
 * hardware sensor is used, and it gates when the startup of the part named YAPI may begin.
 */
package com.zenlelia.smbridge.properties;

import com.zenlelia.smbridge.rest.dbsaves.DisplayInfoDBObject;
import com.zenlelia.smbridge.sensors.lightSensor.LightSensor;

public class LightSensorProperties {

    private static LightSensor lightSensor;
    private static boolean lightSensorEnabled;
    private static boolean yapiEnabled;
    private static boolean yapiComplete;
    /**
     * Starts at 1, so canYAPIStart says no on the first call and yes from the second call on.
     */
    private static int lightSensorWaitCount = 1;

    public static boolean isYapiEnabled() {
        return yapiEnabled;
    }

    public static void setYapiEnabled(boolean yapiEnabled) {
        LightSensorProperties.yapiEnabled = yapiEnabled;
    }

    public static boolean isYapiComplete() {
        return yapiComplete;
    }

    public static void setYapiComplete(boolean yapiComplete) {
        LightSensorProperties.yapiComplete = yapiComplete;
    }

    /**
     * Each call lowers the counter: the first call goes from 1 to 0 and returns false, the second
     * goes to -1 and returns true, and later calls keep returning true.
     */
    public static boolean canYAPIStart(){
        lightSensorWaitCount --;
        return lightSensorWaitCount < 0;
    }

    public static boolean isLightSensorEnabled() {
        return lightSensorEnabled;
    }

    public static boolean checkIfLightSensorShouldBeEnabled(DisplayInfoDBObject objectToTest){
        if(objectToTest == null){
            lightSensorEnabled = false;
            return lightSensorEnabled;
        }

        // The match is exact and case-sensitive. Only "software" and "hybrid-hardware" turn the
        // sensor off, and any other text turns it on. If lightSensor is null, calling compareTo
        // throws a NullPointerException.
        lightSensorEnabled = (objectToTest.lightSensor.compareTo("software") == 0 || objectToTest.lightSensor.compareTo("hybrid-hardware") == 0
                ? false : true);

        return lightSensorEnabled;
    }

    public static LightSensor getLightSensor() {
        return lightSensor;
    }

    public static void setLightSensor(LightSensor lightSensor) {
        LightSensorProperties.lightSensor = lightSensor;
    }
}
