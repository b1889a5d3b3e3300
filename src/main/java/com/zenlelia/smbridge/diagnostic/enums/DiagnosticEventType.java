/*
 * Diagnostic event kinds, each with a fixed int code from 0 to 3 that getValue returns.
 */
package com.zenlelia.smbridge.diagnostic.enums;

public enum DiagnosticEventType {
    TEMPERATURE(0), VOLTAGE(1), NO_RESPONSE(2), NO_SIGNAL(3);
    private int intValue;
    public int getValue() {
        return intValue;
    }
    private DiagnosticEventType(int value) {
        this.intValue = value;
    }
}
