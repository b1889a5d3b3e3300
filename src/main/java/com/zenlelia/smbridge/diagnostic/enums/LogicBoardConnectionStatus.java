/*
 * Three connection states for a logic board: CONNECTED, NOT_CONNECTED and BACKUP_CONNECTED.
 */
package com.zenlelia.smbridge.diagnostic.enums;

public enum LogicBoardConnectionStatus {
    CONNECTED, NOT_CONNECTED, BACKUP_CONNECTED;
}
