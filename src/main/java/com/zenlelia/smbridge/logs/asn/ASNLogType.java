/*
 * Enumerates the ASN event kinds, each carrying a fixed integer code from 1 to 11; toValue returns
 * that code, which ASNManager writes before each timestamp in its packet.
 */
package com.zenlelia.smbridge.logs.asn;

public enum ASNLogType {
    ASN_BRIDGE_STARTUP(1),
    ASN_DVI_BOARD_DETECTED(2),
    ASN_LIGHT_SENSOR_DETECTED(3),
    ASN_SUCCESSFUL_NETWORK_CONNECTION(4),
    ASN_DISPLAY_INFO_UPDATED(5),
    ASN_HARDWARE_BRIGHTNESS_UPDATED(6),
    ASN_SOFTWARE_BRIGHTNESS_UPDATED(7),
    ASN_HARDWARE_SETTINGS_UPDATED(8),
    ASN_DIAGNOSTIC_SETTINGS_UPDATED(9),
    ASN_COM_USING_HTTPS(10),
    ASN_COM_USING_HTTP(11);

    private int value;
    ASNLogType(int value) {
        this.value = value;
    }

    public int toValue() {
        return value;
    }
}
