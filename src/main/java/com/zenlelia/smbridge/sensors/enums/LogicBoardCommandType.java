/*
 * Lists four logic board command kinds, with no fields or methods.
 */
package com.zenlelia.smbridge.sensors.enums;

public enum LogicBoardCommandType {

    UPDATE_BRIGHTNESS, GET_DVI_STATUS, LOGIC_BOARD_LINK, LOGIC_BOARD_STATUS;
}
