/*
 * Holds the last CPU temperature set by other code, starting at 0.0 before the first set.
 */
package com.zenlelia.smbridge.properties;

public class InternalSystemProperties {

    public static double getCpuTemperature() {
        return cpuTemperature;
    }

    public static void setCpuTemperature(double temperature) {
        cpuTemperature = temperature;
    }

    private static double cpuTemperature = 0.00;
}
