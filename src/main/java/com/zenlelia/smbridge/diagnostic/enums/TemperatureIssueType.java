/*
 * Temperature issue grades: WARNING and CRITICAL, each also in a CRONIC form.
 */
package com.zenlelia.smbridge.diagnostic.enums;

public enum TemperatureIssueType {
    WARNING, CRITICAL, CRONIC_WARNING, CRONIC_CRITICAL;
}
