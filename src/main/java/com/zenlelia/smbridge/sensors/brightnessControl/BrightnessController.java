package com.zenlelia.smbridge.sensors.brightnessControl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.activeandroid.query.Select;
import com.zenlelia.smbridge.diagnostic.DiagnosticManager;
import com.zenlelia.smbridge.diagnostic.LogicBoardCommand;
import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.LogService;
import com.zenlelia.smbridge.properties.BrightnessProperties;
import com.zenlelia.smbridge.properties.DiagnosticProperties;
import com.zenlelia.smbridge.properties.ModuleVerbose;
import com.zenlelia.smbridge.rest.dbsaves.DisplayInfoDBObject;
import com.zenlelia.smbridge.rest.dbsaves.DisplayLuxTransitionDBObject;
import com.zenlelia.smbridge.rest.dbsaves.DisplaySoftwareBrightnessDBObject;
import com.zenlelia.smbridge.sensors.enums.LogicBoardCommandType;
import com.zenlelia.smbridge.sensors.lightSensor.LightSensorHourlyLogger;
import com.zenlelia.smbridge.usbserial.driver.UsbSerialPort;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

/**
 * Sets the display's brightness. The display info's light sensor type picks the source: with the
 * light sensor in use (hardware, hybrid-software) the averaged lux is looked up in the lux table,
 * otherwise (software, hybrid-hardware) the software schedule gives the level for the time of day.
 * The level (0-255) is broadcast to every logic board as the brightness packet; once acknowledged
 * its percentage becomes the current brightness and is logged. The receiver runs every 10 s and
 * goes through DiagnosticManager, which owns the serial connection.
 */
public class BrightnessController extends BroadcastReceiver
{
    private static final String TAG = "BRIGHTNESS";
    private final int WRITE_TIMEOUT = 1000;         //- serial write timeout
    private final int READ_TIMEOUT = 5000;          //- serial read timeout

    @Override
    public void onReceive(Context context, Intent intent)
    {
        DiagnosticManager.getInstance().updateBrightness();
    }

    public void updateBrightness(UsbSerialPort serialPort)
    {
        DisplayInfoDBObject displayInfo = new Select().from(DisplayInfoDBObject.class).executeSingle();
        if (displayInfo == null) return;

        LightSensorType lightSensorType = LightSensorType.UNKNOWN;
        // Enum names are unique, so at most one type matches. With no match the type stays
        // UNKNOWN, and the default case returns without sending anything.
        for (LightSensorType type : LightSensorType.values())
        {
            if (type.toString().equals(displayInfo.lightSensor)) lightSensorType = type;
        }

        int level;
        switch (lightSensorType)
        {
            case HARDWARE:
            case HYBRID_SOFTWARE:
                // A negative average means there is no reading yet. getLuxTableLevel turns that
                // into -1, and nothing is sent.
                level = getLuxTableLevel(LightSensorHourlyLogger.getCurrentHourAverageLightSensorValue());
                break;
            case SOFTWARE:
            case HYBRID_HARDWARE:
                level = getScheduledLevel();
                break;
            default:
                return;
        }
        if (ModuleVerbose.BRIGHTNESS_VERBOSE) Log.d(TAG, lightSensorType + " brightness level " + level);

        // No lux reading yet, or no table to look it up in
        if (level < 0) return;

        // The port is checked after the level is worked out, so the verbose log shows the level
        // even when there is no connection.
        if (serialPort == null)
        {
            Log.d(TAG, "No serial connection, brightness not sent");
            return;
        }
        sendBrightness(serialPort, level);
    }

    /**
     * The brightness of the table row with the highest lux not above the reading; below every row
     * the lowest row's. -1 without a reading or a table.
     */
    private int getLuxTableLevel(double lux)
    {
        if (lux < 0) return -1;
        // Rows come back sorted by lux, so the last row not above the reading wins. Example: rows
        // 0→20, 100→80, 500→200 and a reading of 250 give 80. With a first row at 10, a reading of
        // 5 gives that first row's brightness.
        List<DisplayLuxTransitionDBObject> luxTable = new Select().from(DisplayLuxTransitionDBObject.class).orderBy("lux").execute();
        if (luxTable.isEmpty()) return -1;

        int level = luxTable.get(0).brightness;
        for (DisplayLuxTransitionDBObject row : luxTable)
        {
            if (row.lux <= lux) level = row.brightness;
        }
        return level;
    }

    /**
     * The value of the last schedule entry started by now; before the day's first entry the day's
     * last one still holds. -1 without a schedule.
     */
    private int getScheduledLevel()
    {
        List<DisplaySoftwareBrightnessDBObject> schedule = new Select().from(DisplaySoftwareBrightnessDBObject.class)
                .orderBy("startingHour, startingMinute").execute();
        if (schedule.isEmpty()) return -1;

        Calendar now = Calendar.getInstance();
        int minuteOfDay = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Example: entries 06:00→150 and 20:00→40. At 03:00 (minute 180) no entry has started yet,
        // so 40 still holds from the previous evening. At 07:30 (minute 450) the level is 150.
        int level = schedule.get(schedule.size() - 1).value;
        for (DisplaySoftwareBrightnessDBObject entry : schedule)
        {
            if (entry.startingHour * 60 + entry.startingMinute <= minuteOfDay) level = entry.value;
        }
        return level;
    }

    private void sendBrightness(UsbSerialPort serialPort, int level)
    {
        LogicBoardCommand brightnessCommand = new LogicBoardCommand();
        brightnessCommand.createRequest(LogicBoardCommandType.UPDATE_BRIGHTNESS);

        //-- write 1 byte at 0x02000001 of every receiving card (port 0xFF, board 0xFFFF): header, ack, id,
        //-- source, destination, device type, port, board (2), code, reserved, register (4, LSB first),
        //-- length (2), brightness, checksum (2)
        brightnessCommand.initialize(new char[]{0x55, 0xAA, 0x00, 0x00, 0xFE, 0x00, 0x01, 0xFF, 0xFF, 0xFF,
                        0x01, 0x00, 0x01, 0x00, 0x00, 0x02, 0x01, 0x00, 0x00, 0x00, 0x00},
                DiagnosticProperties.NOVA_PACKET_SEND_BRIGHTNESS_CMD_PACKET_SIZE,
                DiagnosticProperties.NOVA_PACKET_SEND_BRIGHTNESS_ACK_PACKET_SIZE);
        // The level fills the single brightness byte between the length and checksum fields. Only
        // the low 8 bits of the level fit that byte.
        brightnessCommand.updateByte((char)level, DiagnosticProperties.NOVA_PACKET_SEND_BRIGHTNESS_CMD_BRIGHTNESS);

        try
        {
            serialPort.purgeHwBuffers(true, true);
            serialPort.write(brightnessCommand.getByteArray(), WRITE_TIMEOUT);

            //-- a zero first byte means no reply; the acknowledgement byte is 0 on success
            byte rxResponse[] = new byte[brightnessCommand.getReadPacketSize()];
            serialPort.read(rxResponse, READ_TIMEOUT);
            // When there is no acknowledgement, the current brightness percentage and the
            // brightness log stay as they were.
            if (rxResponse[0] == 0 || rxResponse[2] != 0)
            {
                LogService.getInstance().SaveGeneralLog(LogDirectory.ERROR_UPDATING_BRIGHTNESS, "Brightness " + level + " not acknowledged");
                return;
            }

            // The percentage is recorded only after the boards acknowledge the level.
            int percentage = BrightnessProperties.convertCharToInt((char)level);
            BrightnessProperties.setCurrentBrightnessPercentage(percentage);
            BrightnessControlLogger.addBrightnessLog(percentage);
        }
        catch (IOException e)
        {
            LogService.getInstance().SaveGeneralLog(LogDirectory.ERROR_UPDATING_BRIGHTNESS, e.getMessage());
            DiagnosticManager.getInstance().reinitializeConnection();
        }
    }
}
