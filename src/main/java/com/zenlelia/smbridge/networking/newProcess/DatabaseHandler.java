/*
 * Reads and writes NetworkSettings rows through ActiveAndroid, logging each step to both
 * LogService and NetworkLogger. Reads pick the newest row by changeTimestamp and keep the
 * last-applied snapshot in NetworkProperties in step with what was returned. getLastNetworkSetting
 * never returns null, since a missing row is replaced by DHCP defaults, whereas
 * getLastValidNetworkSetting throws when no validated row exists. Writes go through
 * saveNetworkSettings, which stores settings only in APPLY mode and only after cleaning and
 * validating them.
 */
package com.zenlelia.smbridge.networking.newProcess;

import com.activeandroid.query.Select;
import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.LogService;
import com.zenlelia.smbridge.networking.newProcess.ErrorEvents.InvalidNetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.States.NetworkSettingsMode;
import com.zenlelia.smbridge.networking.newProcess.util.NetworkLogger;
import com.zenlelia.smbridge.properties.NetworkProperties;

public class DatabaseHandler {

    /**
     * Takes the newest row whether validated or not, forces its mode to APPLY so it can be saved
     * again, and always overwrites the last-applied snapshot with it.
     */
    public static NetworkSettings getLastNetworkSetting() throws InvalidNetworkSettings {
        LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_PULLING_LAST_NETWORK_SETTINGS, null);
        NetworkLogger.addLog("DB - Pulling Last Network Setting");
        NetworkSettings last = new Select().from(NetworkSettings.class).orderBy("changeTimestamp desc").executeSingle();
        if (last == null) {
            last = saveNewDefaultNetworkSettings();
        }
        last.setCurrentMode(NetworkSettingsMode.APPLY);
        NetworkProperties.setLastAppliedNetworkSettings(last.createLastAppliedSettingsObject());
        return last;
    }

    /**
     * validated is set to 1 before saving so this row also qualifies as a last-known-good
     * configuration; a failed save is only printed, and the unsaved defaults are still returned.
     */
    private static NetworkSettings saveNewDefaultNetworkSettings() {
        LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_SAVING_DEFAULT_NETWORK_SETTINGS_TO_DATABASE, null);
        NetworkSettings newDefault = new NetworkSettings();
        newDefault.loadDefaultDHCPSettings();
        newDefault.validated = 1;
        try {
            saveNetworkSettings(newDefault);
        } catch (InvalidNetworkSettings invalidNetworkSettings) {
            invalidNetworkSettings.printStackTrace();
        }
        return newDefault;
    }

    /**
     * Only validated rows count; with none, the snapshot is cleared and an exception thrown. The
     * snapshot is filled from the result only when it is empty, so an existing one is kept.
     */
    public static NetworkSettings getLastValidNetworkSetting() throws InvalidNetworkSettings {
        LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_GET_LAST_VALID_NETWORK_SETTINGS, null);
        NetworkLogger.addLog("DB - Pulling Last Known Good Configuration");
        NetworkSettings last = new Select().from(NetworkSettings.class).where("validated=1").orderBy("changeTimestamp desc").executeSingle();
        if (last == null) {
            LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_NO_VALID_LKGC_NETWORK_SETTINGS_FOUND, null);
            NetworkProperties.setLastAppliedNetworkSettings( null);
            throw new InvalidNetworkSettings("No Valid Network Settings Found");
        }
        if (NetworkProperties.getLastAppliedNetworkSettings() == null) {
            NetworkProperties.setLastAppliedNetworkSettings(last.createLastAppliedSettingsObject());
        }
        return last;
    }

    /**
     * Checks run in order: null throws, a mode other than APPLY logs and returns without saving or
     * throwing, and cleanup runs before validation so the stored row is the cleaned version;
     * invalid settings throw.
     */
    public static void saveNetworkSettings(NetworkSettings info) throws InvalidNetworkSettings {
        LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_SAVING_NETWORK_SETTINGS_TO_LOCAL_DATABASE, null);
        NetworkLogger.addLog("DB - Saving Network Settings");
        if (info == null) {
            LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_SAVING_NETWORK_SETTINGS_FOUND_NULL, null);
            NetworkLogger.addLog("DB - Unable to save Network Settings.  They are NULL");
            throw new InvalidNetworkSettings("Settings are NULL");
        }
        if (info.getCurrentMode().toValue() != NetworkSettingsMode.APPLY.toValue()) {
            LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_CANNOT_SAVE_NETWORK_SETTINGS_NOT_IN_APPLY_MODE, info.getCurrentMode().toString());
            NetworkLogger.addLog("DB - Cannot Save Network Settings!  Current Mode not in APPLY");
            return;
        }
        LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_CLEANING_BEFORE_SAVING, null);
        NetworkLogger.addLog("DB - Cleaning up network settings before saving");
        info.cleanupNetworkSettings();
        if (!info.areSettingsValidToBeSaved()) {
            LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_NETWORK_SETTINGS_NOT_VALID_TO_BE_SAVED, null);
            NetworkLogger.addLog("DB - Network Settings are NOT valid to be saved!");
            throw new InvalidNetworkSettings("Settings are Invalid");
        }
        LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_NETWORK_SETTINGS_VALID_TO_BE_SAVED, null);
        NetworkLogger.addLog("DB - Network Settings are valid to be saved");
        info.save();
        NetworkLogger.addLog("DB - Network Settings Saved!");
        LogService.getInstance().SaveGeneralLog(LogDirectory.NETWORK_SETTINGS_SAVED, null);
    }
}
