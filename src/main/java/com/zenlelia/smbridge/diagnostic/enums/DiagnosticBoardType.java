/*
 * The board kinds a diagnostic can refer to, with UNKNOWN as the third value.
 */
package com.zenlelia.smbridge.diagnostic.enums;

public enum DiagnosticBoardType {
    DVI_BOARD, LOGIC_BOARD, UNKNOWN;
}
