/*
 * Gives the diagnostics code its temperature and voltage limits, its DVI link state, and the
 * sizes, offsets and scale factors it uses to build and read its command packets. Each limit
 * starts at the marker -1000. On a call that finds the marker, the getter reads the first
 * DiagnosticsSettingsDBObject row and copies in its own field. The DVI getters and setters are
 * synchronized on the class, but the limit getters and the temperature-critical flag are not.
 */
package com.zenlelia.smbridge.properties;

import com.activeandroid.query.Select;
import com.zenlelia.smbridge.rest.dbsaves.DiagnosticsSettingsDBObject;

import java.util.Calendar;
import java.util.Date;

public class DiagnosticProperties {
    /**
     * 1000 * 60 = 60000, which is one minute when read as milliseconds.
     */
    public static final int DVI_UPDATE_INTERVAL = 1000*60;
    /**
     * Set to the moment the class is loaded, so the first scheduled time is already reached when
     * the class is first used.
     */
    private static Date nextDVIEvaluation = Calendar.getInstance().getTime();
    private static boolean dviConnected;

    /**
     * Each limit getter runs its own query, so filling all eight limits costs eight reads of the
     * same row.
     */
    public static float getMinTemperatureWarning() {
        // The value -1000 means "not loaded yet". While the field still holds it, every call
        // queries the database again.
        if(minTemperatureWarning == -1000){
            DiagnosticsSettingsDBObject diagnosticsSettings = new Select().from(DiagnosticsSettingsDBObject.class).executeSingle();
            // With no saved row the field keeps -1000 and that value is returned. The next call
            // tries again, so the limit appears once the row has been saved.
            if(diagnosticsSettings != null)
                minTemperatureWarning = diagnosticsSettings.minTemperatureWarning;
        }

        // The value is loaded once and then kept, so a later change to the database row is not
        // seen here until the process restarts.
        return minTemperatureWarning;
    }

    public static float getMinTemperatureCritical() {
        if(minTemperatureCritical == -1000){
            DiagnosticsSettingsDBObject diagnosticsSettings = new Select().from(DiagnosticsSettingsDBObject.class).executeSingle();
            if(diagnosticsSettings != null)
                minTemperatureCritical = diagnosticsSettings.minTemperatureCritical;
        }

        return minTemperatureCritical;
    }

    public static float getMaxTemperatureWarning() {
        if(maxTemperatureWarning == -1000){
            DiagnosticsSettingsDBObject diagnosticsSettings = new Select().from(DiagnosticsSettingsDBObject.class).executeSingle();
            if(diagnosticsSettings != null)
                maxTemperatureWarning = diagnosticsSettings.maxTemperatureWarning;
        }
        return maxTemperatureWarning;
    }

    public static float getMaxTemperatureCritical() {
        if(maxTemperatureCritical == -1000){
            DiagnosticsSettingsDBObject diagnosticsSettings = new Select().from(DiagnosticsSettingsDBObject.class).executeSingle();
            if(diagnosticsSettings != null)
                maxTemperatureCritical = diagnosticsSettings.maxTemperatureCritical;
        }
        return maxTemperatureCritical;
    }

    public static float getMinVoltageWarning() {
        if(minVoltageWarning == -1000){
            DiagnosticsSettingsDBObject diagnosticsSettings = new Select().from(DiagnosticsSettingsDBObject.class).executeSingle();
            if(diagnosticsSettings != null)
                minVoltageWarning = diagnosticsSettings.minVoltageWarning;
        }
        return minVoltageWarning;
    }

    public static float getMinVoltageCritical() {
        if(minVoltageCritical == -1000){
            DiagnosticsSettingsDBObject diagnosticsSettings = new Select().from(DiagnosticsSettingsDBObject.class).executeSingle();
            if(diagnosticsSettings != null)
                minVoltageCritical = diagnosticsSettings.minVoltageCritical;
        }
        return minVoltageCritical;
    }

    public static float getMaxVoltageWarning() {
        if(maxVoltageWarning == -1000){
            DiagnosticsSettingsDBObject diagnosticsSettings = new Select().from(DiagnosticsSettingsDBObject.class).executeSingle();
            if(diagnosticsSettings != null)
                maxVoltageWarning = diagnosticsSettings.maxVoltageWarning;
        }
        return maxVoltageWarning;
    }

    public static float getMaxVoltageCritical() {
        if(maxVoltageCritical == -1000){
            DiagnosticsSettingsDBObject diagnosticsSettings = new Select().from(DiagnosticsSettingsDBObject.class).executeSingle();
            if(diagnosticsSettings != null)
                maxVoltageCritical = diagnosticsSettings.maxVoltageCritical;
        }
        return maxVoltageCritical;
    }

    /**
     * All eight limits start at the -1000 marker that the getters above check for before they
     * query.
     */
    private static float minTemperatureWarning = -1000;
    private static float minTemperatureCritical = -1000;
    private static float maxTemperatureWarning = -1000;
    private static float maxTemperatureCritical = -1000;

    private static float minVoltageWarning = -1000;
    private static float minVoltageCritical = -1000;
    private static float maxVoltageWarning = -1000;
    private static float maxVoltageCritical = -1000;

    public synchronized static boolean isDVIConnected() {
        return dviConnected;
    }

    public synchronized static void setDVIConnected(boolean connectionStatus) {
        DiagnosticProperties.dviConnected = connectionStatus;
    }

    /**
     * The text is built from the same flag that isDVIConnected returns, and it is read under the
     * same class lock.
     */
    public synchronized static String getDVIConnectedStringValue(){
        return (dviConnected ? "Connected" : "No Connection");
    }

    public synchronized static Date getNextDVIEvaluation() {
        return nextDVIEvaluation;
    }

    public synchronized static void setNextDVIEvaluation(Date nextDVIEvaluation) {
        DiagnosticProperties.nextDVIEvaluation = nextDVIEvaluation;
    }

    /*-------------------------------------------------------------------------------
    * Temperture Critical Status
    * -----------------------------------------------------------------------------*/

    private static boolean temperatureCritical;

    /**
     * Unlike the DVI accessors, this pair is not synchronized.
     */
    public static boolean isTemperatureCritical() {
        return temperatureCritical;
    }

    public static void setTemperatureCritical(boolean temperatureCritical) {
        DiagnosticProperties.temperatureCritical = temperatureCritical;
    }


    /*-------------------------------------------------------------------------------
    * NOVA COMMANDS
    * -----------------------------------------------------------------------------*/

    public static final int NOVA_PACKET_HEADER_SIZE = 2;
    public static final int NOVA_PACKET_MINIMUM_SIZE = 5;
    public static final int NOVA_PACKET_CHECKSUM_SIZE = 2;
    public static final int NOVA_PACKET_PORT_ADDRESS = 7;

    public static final int NOVA_PACKET_LB_ADDRESS_1 = 8;
    public static final int NOVA_PACKET_LB_ADDRESS_2 = 9;

    public static final int NOVA_PACKET_CHECK_LOGICBOARD_LINK_CMD_PACKET_SIZE = 20;
    public static final int NOVA_PACKET_CHECK_LOGICBOARD_LINK_ACK_PACKET_SIZE = 21;
    public static final int NOVA_PACKET_CHECK_LOGICBOARD_LINK_ACK_DETECTED = 2;

    public static final int NOVA_PACKET_CHECK_DVI_SIGNAL_CMD_PACKET_SIZE = 20;
    public static final int NOVA_PACKET_CHECK_DVI_SIGNAL_ACK_PACKET_SIZE = 21;
    public static final int NOVA_PACKET_CHECK_DVI_SIGNAL_ACK_SIGNAL_DETECTED = 18;

    public static final int NOVA_PACKET_CHECK_LOGICBOARD_STATUS_CMD_PACKET_SIZE = 20;
    /**
     * 21 + 255 = 276, which makes the status reply the largest of the packet sizes here.
     */
    public static final int NOVA_PACKET_CHECK_LOGICBOARD_STATUS_ACK_PACKET_SIZE = 21 + 255;
    /**
     * 21 - 3 = 18 and, on the next line, 21 - 2 = 19, so the temperature-valid and temperature
     * positions sit just below the voltage position of 21.
     */
    public static final int NOVA_PACKET_CHECK_LOGICBOARD_STATUS_ACK_TEMP_VALID = 21 - 3;
    public static final int NOVA_PACKET_CHECK_LOGICBOARD_STATUS_ACK_TEMP = 21 - 2;
    public static final int NOVA_PACKET_CHECK_LOGICBOARD_STATUS_ACK_VOLTAGE = 21;

    public static final int NOVA_PACKET_SEND_BRIGHTNESS_CMD_PACKET_SIZE = 21;
    public static final int NOVA_PACKET_SEND_BRIGHTNESS_CMD_BRIGHTNESS = 18;
    public static final int NOVA_PACKET_SEND_BRIGHTNESS_ACK_PACKET_SIZE = 20;

    public static final int NOVA_PACKET_CHECKSUM_BASE_VALUE = 0x5555;

    /**
     * Both operands are cast to float, so the division gives 0.1 rather than the integer result 0.
     * For example, a raw 120 times this is 12.0.
     */
    public static final float NOVA_PACKET_VOLTAGE_MULTIPLIER = (float) 1.0 / (float) 10;
    /**
     * Halves a raw reading: for example, 70 becomes 35.0.
     */
    public static final float NOVA_PACKET_TEMP_MULTIPLIER = (float) .5;

}
