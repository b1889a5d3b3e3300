package com.zenlelia.smbridge.properties;

/**
 * This class is used to store logic brackets that can be used to disable logs from certain module/components if necessary.
 */
public class ModuleVerbose {

    /**
     * Compile-time constants, so switching any flag off removes the guarded logging at build time.
     */
    public static final boolean CPU_TEMP = true;

    public static final boolean HEALTH_CHECK = true;

    public static final boolean REST_VERBOSE = true;

    public static final boolean BRIGHTNESS_VERBOSE = true;

    public static final boolean LIGHT_SENSOR = true;

    public static final boolean GENERAL_LOGS = true;

    public static final boolean HARDWARE_CON_CHECKER = true;

    public static final boolean COM_MANAGER = true;

    public static final boolean NETCODE = true;

    public static final boolean SOCKET = true;
}
