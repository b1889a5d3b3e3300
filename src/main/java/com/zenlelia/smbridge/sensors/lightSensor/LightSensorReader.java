package com.zenlelia.smbridge.sensors.lightSensor;

import android.util.Log;

/**
 * Polls the sensor about once a second and passes each lux value to LightSensorHourlyLogger.
 */
public class LightSensorReader extends Thread {


    /* VARIABLES */

    private LightSensor lightSensor;
    /**
     * Set to true only by setLightSensor, so start() before that makes run() exit at once.
     */
    private volatile boolean keepThreadRunning;


    public LightSensorReader() {


    }

    /* Simply Returns the current Lux Value reatived from the sensor */

    public static double getLightSensorCurrentLux( LightSensor lightSensor){
        return lightSensor.readCurrentLux();
    }

    /* Getters and Setters */

    public void setLightSensor( LightSensor sensor){
        this.lightSensor = sensor;
        this.keepThreadRunning = true;
    }

    /**
     * Passing false makes the loop exit after the current reading and sleep.
     */
    public void stopThread( boolean state){
        this.keepThreadRunning = state;
    }

    /* The Thread Itself which will process the logging of Light Sensor Values */

    @Override
    public void run() {
        while ( keepThreadRunning){

            // Locks the shared LightSensor during the read and the 1000 ms sleep, so other threads
            // synchronizing on it wait up to a second.
            synchronized ( lightSensor){
                LightSensorHourlyLogger.addLightSensorLog( lightSensor.readCurrentLux());

                try {
                    this.sleep( 1000);
                } catch (InterruptedException e) {
                    Log.e( "LightSensorReader", "Failed to wait 100ms for Light Sensor Thread");
                }
            }

        }
    }
}
