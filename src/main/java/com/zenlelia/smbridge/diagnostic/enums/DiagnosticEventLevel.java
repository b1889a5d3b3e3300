/*
 * Five named severity constants, with no int codes attached.
 */
package com.zenlelia.smbridge.diagnostic.enums;

public enum DiagnosticEventLevel {
    WARNING, CRITICAL, ERROR, NOMINAL, UNKNOWN;
}
