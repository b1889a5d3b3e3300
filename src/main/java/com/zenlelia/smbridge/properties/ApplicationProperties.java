/*
 * Holds the app-wide settings: feature switches, fixed thresholds and timing values, and the
 * latest hard drive, memory, CPU and MAC readings that some code sets and other code reads.
 * Display identifiers come from GeneralDataUpdaterSingleton and the context comes from
 * CustomApplication on each call, so nothing is cached here for them. The usage getters and
 * setters are static synchronized, so they all lock the one ApplicationProperties class monitor.
 */
package com.zenlelia.smbridge.properties;

import android.content.Context;

import com.zenlelia.smbridge.application.CustomApplication;
import com.zenlelia.smbridge.database.GeneralDataUpdaterSingleton;

/**
 * This is a class that will be used to store the commonly used definitions and values as class variables.
 */
@SuppressWarnings(value = { "SameReturnValue", "SynchronizeOnNonFinalField" })
public class ApplicationProperties {
    // These switches are public, static and not final, so any code can turn a subsystem off while
    // the app runs; reads and writes of them are not synchronized.
    public static boolean BRIGHTNESS_CONTROLLER_ENABLED = true;
    public static boolean LOGGING_SYSTEM_ENABLED = true;
    public static boolean SYSTEM_HEALTH_MONITOR = true;
    public static boolean ETHERNET_SERVICE_ENABLED = true;
    public static boolean VERSION_CONTROL_ENABLED = true;
    public static boolean LIGHT_SENSOR_ENABLED = true;
    public static boolean INTERNAL_SOCKET_CONNECTION_ENABLED = true;
    public static boolean HTTPD_SERVER_ENABLED = true;
    public static boolean WATCHDOG_SERVICE_ENABLED = true;
    public static boolean EXTERNAL_CHECK_IN_ENABLED = true;
    public static boolean REST_MANAGER_ENABLED = true;
    public static boolean EXTERNAL_SOCKET_CONNECTION_ENABLED = true;
    public static boolean DIAGNOSTIC_MONITOR_ENABLED = true;
    private static boolean hasContextBeenSet = false;

    public static String SM_ROOT_PACKAGE_NAME = "com.smroot.zenlelia.smroot";
    public static final int EXPECTED_COMMAND_LENGTH = 4;

    public static final int LIGHT_SENSOR_FREQUENCY = 1000;

    // Memory and CPU use the same scale, with critical (80) above warning (50), so a higher
    // reading is the more severe one.
    public static final int MEMORY_WARNING_LEVEL = 50;
    public static final int MEMORY_CRITICAL_LEVEL = 80;
    public static final int CPU_WARNING_LEVEL = 50;
    public static final int CPU_CRITICAL_LEVEL = 80;
    public static final int REMOTE_COMMUNICATION_MONITOR_FREQUENCY = 10000;
    // The hard drive levels run the other way: critical (500) is below warning (1000), so a lower
    // reading is the more severe one.
    public static final int HDD_WARNING_LEVEL = 1000; //1GB
    public static final int HDD_CRITICAL_LEVEL = 500; //.5GB
    public static final int REST_REFRESH_FREQUENCY = 5000;

    public static final int MAX_REMOTE_COMMUNICATION_SILENCE = 2; //the amount of x time a command has to be silent to warrent s reset

    // Asks the singleton again on every call, so a change there shows up here with no refresh
    // step.
    public static String getDisplaySerialID(){
        return GeneralDataUpdaterSingleton.getInstance().getDisplaySerialID();
    }

    public static int getDisplayID(){
        return GeneralDataUpdaterSingleton.getInstance().getDisplayID();
    }

    // Comes from CustomApplication, not from anything passed to setContext.
    public static Context getContext() {
        return CustomApplication.getAppContext();
    }

    public static void setContext(Context currentContext) {
        hasContextBeenSet = true;
    }

    // These readings keep their defaults (0 for the integers, an empty string for the MAC) until a
    // setter runs, so a reader cannot tell "not measured yet" from a real zero.
    private static int HARD_DRIVE_USAGE;
    private static int MEMORY_USAGE;
    private static int CPU_USAGE;
    private static String MAC_ADDRESS = "";

    /*Hard Drive Usage Property Methods*/

    public synchronized static int getHardDriveUsage() {
        return HARD_DRIVE_USAGE;
    }

    public synchronized static void setHardDriveUsage(int hardDriveUsage) {
        HARD_DRIVE_USAGE = hardDriveUsage;
    }

    /*Memory Usage Property Methods */

    public synchronized static int getMemoryUsage() {
        return MEMORY_USAGE;
    }

    public synchronized static void setMemoryUsage(int memoryUsage) {
        MEMORY_USAGE = memoryUsage;
    }

    /*CPU Usage Property Methods */

    public synchronized static int getCpuUsage() {
        return CPU_USAGE;
    }

    public synchronized static void setCpuUsage(int cpuUsage) {
        CPU_USAGE = cpuUsage;
    }

    public synchronized static String getMacAddress() {
        return MAC_ADDRESS;
    }

    public synchronized static void setMacAddress(String macAddress) {
        MAC_ADDRESS = macAddress;
    }
}
