package com.zenlelia.smbridge.sensors.lightSensor;

import com.zenlelia.smbridge.logs.asn.ASNLog;
import com.zenlelia.smbridge.logs.asn.ASNLogType;
import com.zenlelia.smbridge.logs.asn.ASNManager;
import com.zenlelia.smbridge.properties.ApplicationProperties;
import com.yoctopuce.YoctoAPI.YAPI;
import com.yoctopuce.YoctoAPI.YAPI_Exception;
import com.yoctopuce.YoctoAPI.YLightSensor;
import com.yoctopuce.YoctoAPI.YModule;

/**
 * Wraps one Yoctopuce light sensor on USB. Status moves from NOT_INITIATED to WORKING or ERROR as
 * connectToLightSensor runs.
 */
public class LightSensor {

    private final String TAG = "NEW_LIGHT";

    public static final int LIGHT_SENSOR_NOT_INITIATED = 0;
    public static final int LIGHT_SENSOR_WORKING = 1;
    public static final int LIGHT_SENSOR_ERROR = 2;

    private int lightSensorStatus = LIGHT_SENSOR_NOT_INITIATED;

    private String serialNumber;
    private String firmware;
    private long upTime;

    private YLightSensor hardware = null;


    /* Null Constructor */

    public LightSensor() {

    }

    /* FUNCTIONS */

    /* Tries to Grab all information needed about the Light Sensor Hardware and get a connection to the hardware up and running */

    public void connectToLightSensor(){
        /* First we setup the API */

        if ( prepareYAPI() == LIGHT_SENSOR_WORKING){
            // Each step runs only if the one before it reported WORKING; any failing step has
            // already set status to ERROR.
            int settingsState = grabLightSensorHardwareSettings();

            if ( settingsState == LIGHT_SENSOR_WORKING){
                int connectionState = connectToHardware();

                if ( connectionState == LIGHT_SENSOR_WORKING){
                    // Only this final online check sets status to WORKING.
                    checkIfHardwareConnected();
                }
            }
        }
    }

    /* Prepares and Sets up the YoctoAPI to retreve the YModule settings and connect to the hardware */

    private int prepareYAPI(){
        try {
            // USB host access must be enabled before the "usb" hub can be registered.
            YAPI.EnableUSBHost( ApplicationProperties.getContext());
            YAPI.RegisterHub( "usb");

            return LIGHT_SENSOR_WORKING;

        } catch (YAPI_Exception e) {
            lightSensorStatus = LIGHT_SENSOR_ERROR;
            return LIGHT_SENSOR_ERROR;
        }
    }

    /* Trys to use the YModule Class to retreve all of the needed Settings from the Hardware */

    private int grabLightSensorHardwareSettings(){
        // Uses the first module found, so with several devices attached the choice depends on
        // enumeration order.
        YModule module = YModule.FirstModule();

        if ( module == null){
            lightSensorStatus = LIGHT_SENSOR_ERROR;
            return LIGHT_SENSOR_ERROR;
        }

        try {

            this.serialNumber = module.get_serialNumber();
            this.firmware = module.getFirmwareRelease();
            this.upTime = module.get_upTime();

            ASNManager.getInstance().addASNLog( new ASNLog( ASNLogType.ASN_LIGHT_SENSOR_DETECTED));

            return LIGHT_SENSOR_WORKING;
        } catch (YAPI_Exception e) {
            lightSensorStatus = LIGHT_SENSOR_ERROR;
            return LIGHT_SENSOR_ERROR;
        }
    }

    /* Looks up the Light Sensor Hardware by its serial number */

    private int connectToHardware(){
        // Lookup is by the serial number read in grabLightSensorHardwareSettings, so that step
        // must run first.
        this.hardware = YLightSensor.FindLightSensor( this.serialNumber);

        return LIGHT_SENSOR_WORKING;
    }

    /* Check if the hardware is online and working */

    private int checkIfHardwareConnected(){
        if ( this.hardware.isOnline()){
            this.lightSensorStatus = LIGHT_SENSOR_WORKING;
        } else{
            this.lightSensorStatus = LIGHT_SENSOR_ERROR;
        }

        return this.lightSensorStatus;
    }

    public int getLightSensorStatus(){
        return this.lightSensorStatus;
    }

    /* Reads the current Lux Value from the Light Sensor, reconnecting and returning -1 if it is unavailable */

    public double readCurrentLux(){
        try {
            if ( this.hardware != null && this.hardware.isOnline()){
                return hardware.getCurrentValue();
            }

            // Reconnects on the calling thread, so this call can take as long as a full connect.
            this.connectToLightSensor();
            return -1;
        } catch (YAPI_Exception e) {
            this.prepareYAPI();
            return -1;
        }
    }



}
