/*
 * Severity codes 0 to 2. DiagnosticErrorProcessor compares stored int levels against GOOD's code
 * 0.
 */
package com.zenlelia.smbridge.diagnostic.enums;

public enum DiagnosticLevel {
    GOOD(0), WARNING(1), CRITICAL(2);
    private int intValue;
    public int getValue() {
        return intValue;
    }
    private DiagnosticLevel(int value) {
        this.intValue = value;
    }
}
