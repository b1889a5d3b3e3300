/*
 * Lists the kinds of REST data requests, from display info and brightness tables to diagnostics,
 * network events, check-ins, log sending and script runs.
 */
package com.zenlelia.smbridge.rest.enums;

public enum RestDataRequestType {
    DISPLAY_INFO,
    HARDWARE_BRIGHTNESS_TABLE,
    SOFTWARE_BRIGHTNESS_TABLE,
    PHP_TEST,
    DISPLAY_HARDWARE_SETTINGS,
    HOURLY_DIAGNOSTIC_DUMP,
    DIAGNOSTIC_ALERT,
    DIAGNOSTIC_SETTINGS,
    APPLICATION_VERSIONS,
    NETWORK_CHANGE,
    SECURE_NETWORK_PING,
    CHECKIN_GETCOMMAND,
    SEND_CURRENT_DIAGNOSTICS,
    SEND_LOGS,
    SEND_ASN_LOGS,
    RUN_SCRIPT
}
