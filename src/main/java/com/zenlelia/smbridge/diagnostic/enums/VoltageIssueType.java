/*
 * Voltage issue grades: WARNING and CRITICAL, each also in a CRONIC form.
 */
package com.zenlelia.smbridge.diagnostic.enums;

public enum VoltageIssueType {
    WARNING, CRITICAL, CRONIC_WARNING, CRONIC_CRITICAL;
}
