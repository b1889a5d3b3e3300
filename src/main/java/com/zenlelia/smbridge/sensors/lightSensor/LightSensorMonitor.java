package com.zenlelia.smbridge.sensors.lightSensor;

import com.zenlelia.smbridge.properties.LightSensorProperties;

/**
 * Starts a background thread that retries the sensor connection every 5 seconds, then hands the
 * sensor to a LightSensorReader.
 */
public class LightSensorMonitor {

    /* VARIABLES */

    private LightSensorReader lightSensorReader;

    public LightSensorMonitor() {

    }

    public void startMonitoringLightSensor(){
        // The reader is created before the starter thread runs, because the starter uses it once
        // the sensor works.
        lightSensorReader = new LightSensorReader();

        new LightSensorStarter().start();
    }

    /**
     * Creates the shared LightSensor on first use and retries the connection while its status is
     * ERROR. Returns the status after that attempt.
     */
    private int verifyLightSensorWorking(){
        if ( LightSensorProperties.getLightSensor() == null){
            LightSensorProperties.setLightSensor( new LightSensor());
            reConnectLightSensor();
        }

        if ( ( LightSensorProperties.getLightSensor().getLightSensorStatus() == LightSensor.LIGHT_SENSOR_ERROR)){
            reConnectLightSensor();
        }

        return LightSensorProperties.getLightSensor().getLightSensorStatus();
    }

    private void reConnectLightSensor(){
        LightSensorProperties.getLightSensor().connectToLightSensor();
    }

    /* A Thread that waits till the Light Sensor is Up and Running, Once it is, it give the Lightsensor to LightSensorReader and
     * Starts reading the Needed Data from the LightSensor */

    private class LightSensorStarter extends Thread{
        @Override
        public void run() {
            // Loops with no limit until the sensor reports WORKING, so the reader never starts
            // without hardware.
            while (verifyLightSensorWorking() != LightSensor.LIGHT_SENSOR_WORKING){
                try {
                    this.sleep( 5000);
                } catch (InterruptedException e) {
                    /* Nothing */
                }
            }

            lightSensorReader.setLightSensor( LightSensorProperties.getLightSensor());
            lightSensorReader.start();
        }
    }



}
