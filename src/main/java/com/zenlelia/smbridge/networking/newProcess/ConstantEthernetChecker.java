/*
 * Runs a periodic Ethernet health check each time the broadcast arrives, working on the current
 * network settings held in NetworkProperties. onReceive first tries to reload boot settings and
 * ends the run if settings are missing or in ERROR mode and that reload goes through. It then
 * rolls back an APPLYING operation that has run past its timeout, and stops while settings are
 * still APPLYING. Otherwise it retries boot settings while in BACKUP mode and resets the Ethernet
 * interface when an APPLIED connection reports an all-zero or empty IP. The two static timestamps
 * are shared across every instance.
 */
package com.zenlelia.smbridge.networking.newProcess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.LogService;
import com.zenlelia.smbridge.networking.newProcess.ErrorEvents.InvalidNetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.Settings.NetworkPreferences;
import com.zenlelia.smbridge.networking.newProcess.States.NetworkSettingsMode;
import com.zenlelia.smbridge.networking.newProcess.States.NetworkSettingsState;
import com.zenlelia.smbridge.networking.newProcess.util.IPGrabber;
import com.zenlelia.smbridge.networking.newProcess.util.NetworkRollbackHandler;
import com.zenlelia.smbridge.networking.newProcess.util.TerminalCommands;
import com.zenlelia.smbridge.properties.NetworkProperties;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class ConstantEthernetChecker extends BroadcastReceiver {
    /**
     * Shared by all instances: set on the first backup check and on each retry or Ethernet reset,
     * so one timestamp spaces out both the boot-settings retry and the all-zeros reset.
     */
    public static Date lastAttemptMade;
    /**
     * Set at the start of every checkBackupService call, before any early return.
     */
    public static Date lastCheck;
    public ConstantEthernetChecker() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Check to see if we are in Error Mode
        if (checkForNetworkSettingsErrorMode()) {
            Log.d("NETCODE", "CEC - Failed it's Check For Network Settings Error Mode");
            LogService.getInstance().SaveGeneralLog(LogDirectory.CEC_NETWORK_SETTINGS_IN_ERROR_MODE, null);
            return;
        }

        // Check for Timeouts
        try {
            // An exception here sets fresh error-mode settings but does not end this run; the
            // error-mode check at the start of the next broadcast picks them up.
            checkForOperationTimeout();
        } catch (InvalidNetworkSettings invalidNetworkSettings) {
            invalidNetworkSettings.printStackTrace();
            Log.d("NETCODE", "CEC - Failed to pull current Network Settings, moving to Error Mode");
            LogService.getInstance().SaveGeneralLog(LogDirectory.CEC_FAILED_TO_PULL_NETWORK_SETTINGS_GOING_TO_ERROR_MODE, null);
            NetworkSettings errorSettings = NetworkSettings.getNewNetworkSettingsInErrorMode();
            NetworkProperties.setCurrentNetworkSettings(errorSettings);
        }

        // Check to see if we can check Ethernet
        if (!canWeCheckEthernet()) {
            // While settings are APPLYING, the backup and all-zeros steps are skipped until the
            // operation finishes or times out.
            return;
        }

        // Check Backup Service
        checkBackupService();

        //All Zeros
        checkAllZeros();
    }

    /**
     * Returns false only when settings are readable and in the APPLYING state; missing or
     * unreadable settings let the checks continue.
     */
    private boolean canWeCheckEthernet() {
        try {
            NetworkSettings settings = NetworkProperties.getCurrentNetworkSettings();
            if (settings != null) {
                if (settings.getCurrentState().toValue() == NetworkSettingsState.APPLYING.toValue()) {
                    return false;
                }
            }
        } catch (InvalidNetworkSettings invalidNetworkSettings) {
            invalidNetworkSettings.printStackTrace();
        }
        return true;
    }

    /**
     * Returns true, ending the run, only when settings are missing, unreadable or in ERROR mode
     * and the boot settings were handed to NetworkUpdater; if that reload throws, it returns false
     * and the remaining checks still run.
     */
    public boolean checkForNetworkSettingsErrorMode() {
        NetworkSettings settings = null;
        try {
            settings = NetworkProperties.getCurrentNetworkSettings();
        } catch (InvalidNetworkSettings invalidNetworkSettings) {
            Log.d("NETCODE", "While checking for Current Settings in Error Mode, found that we do not have any current network settings!");
            LogService.getInstance().SaveGeneralLog(LogDirectory.CEC_NO_NETWORK_SETTINGS_FOUND, null);
        }
        try {
            if (settings == null || settings.getCurrentMode().toValue() == NetworkSettingsMode.ERROR.toValue()) {
                NetworkSettings bootSettings = NetworkUpdater.getBootNetworkSettings();
                NetworkUpdater.updateNetworkSettings(bootSettings);
                return true;
            }
        } catch (InvalidNetworkSettings invalidNetworkSettings) {
            Log.d("NETCODE", "CEC - While settings were in Error mode, We failed to reset to Boot Settings - Giving Up");
            LogService.getInstance().SaveGeneralLog(LogDirectory.CEC_FAILED_TO_LOAD_BOOT_SETTINGS, null);
            return false;
        }
        return false;
    }

    /**
     * Does nothing unless current settings exist and are APPLYING; the settings are read again for
     * the applied timestamp, and the first object read is the one rolled back.
     */
    public void checkForOperationTimeout() throws InvalidNetworkSettings {
        NetworkSettings settings = NetworkProperties.getCurrentNetworkSettings();
        if (settings == null) {
            return;
        }
        if (settings.getCurrentState().toValue() != NetworkSettingsState.APPLYING.toValue()) {
            return;
        }
        // Roll back when applying has taken longer than 4 minutes
        if (NetworkProperties.getCurrentNetworkSettings().getAppliedTimestamp().getTime() < Calendar.getInstance().getTime().getTime() - NetworkPreferences.NETWORK_APPLY_TIMEOUT) {
            // Reached when appliedTimestamp is older than now minus NETWORK_APPLY_TIMEOUT; if the
            // rollback also fails, error-mode settings take its place so the next broadcast
            // reloads boot settings.
            try {
                NetworkRollbackHandler.rollBackupNetworkSettings(settings, "Network Operation Timed Out");
            } catch (InvalidNetworkSettings invalidNetworkSettings) {
                invalidNetworkSettings.printStackTrace();
                Log.d("NETCODE", "CEC - Operation Timed out but failed to Roll Back.  Setting to Error Mode");
                LogService.getInstance().SaveGeneralLog(LogDirectory.CEC_TIMEOUT_ROLLBACK_FAILED_GOING_TO_ERROR_MODE, null);
                NetworkProperties.setCurrentNetworkSettings(NetworkSettings.getNewNetworkSettingsInErrorMode());
            }
        }
    }

    public void checkBackupService() {
        lastCheck = Calendar.getInstance().getTime();
        try {
            NetworkSettings settings = NetworkProperties.getCurrentNetworkSettings();
            if(settings == null) {
                Log.d("NETCODE", "CEC - Network Settings NULL when checking for Backup Settings");
                LogService.getInstance().SaveGeneralLog(LogDirectory.CHECKING_BACKUP_SERVICE_NETWORK_SETTINGS_NULL, null);
                return;
            }
            try {
                IPGrabber.getCurrentIP();
            } catch (IOException e) {
            }

            // Starting the clock on the first check means a BACKUP retry waits a full
            // NETWORK_BACKUP_RETRY after startup.
            if (lastAttemptMade == null) {
                lastAttemptMade = new Date();
            }
            if (settings.getCurrentMode().toValue() == NetworkSettingsMode.BACKUP.toValue()) {
                // Retries boot settings only after NETWORK_BACKUP_RETRY ms have passed since the
                // last attempt; if the interval were 60000 ms, an attempt at t=0 s would block
                // retries until t is past 60 s.
                if (lastAttemptMade.getTime() + NetworkPreferences.NETWORK_BACKUP_RETRY < Calendar.getInstance().getTime().getTime()) {
                    lastAttemptMade = Calendar.getInstance().getTime();
                    NetworkUpdater.updateNetworkSettings(NetworkUpdater.getBootNetworkSettings());
                }
            }
        } catch (InvalidNetworkSettings invalidNetworkSettings) {
            Log.d("NETCODE", "CEC - Checking Backup - InvalidNetworkSettings Error.  Going into Error Mode");
            LogService.getInstance().SaveGeneralLog(LogDirectory.CEC_CHECKING_BACKUP_INVALID_SETTINGS_ERROR_MODE, null);
            // An invalid-settings error anywhere in this check drops to error mode, which the next
            // broadcast's first check turns into a boot-settings reload.
            NetworkProperties.setCurrentNetworkSettings(NetworkSettings.getNewNetworkSettingsInErrorMode());
        }
    }

    /**
     * Shares lastAttemptMade with the backup retry, so a recent boot-settings retry also holds off
     * the Ethernet reset for NETWORK_ZEROS_RESET_RETRY ms.
     */
    private void checkAllZeros() {
        if (lastAttemptMade.getTime() + NetworkPreferences.NETWORK_ZEROS_RESET_RETRY < Calendar.getInstance().getTime().getTime()) {
            try {
                if(NetworkProperties.getCurrentNetworkSettings() != null && NetworkProperties.getCurrentNetworkSettings().getCurrentState() == NetworkSettingsState.APPLIED) {
                    if(IPGrabber.getCurrentIP().compareTo("0.0.0.0") == 0 || "".equals(IPGrabber.getCurrentIP())) {
                        // The timestamp is updated before the reset, so another reset waits a full
                        // NETWORK_ZEROS_RESET_RETRY even if this one fails.
                        lastAttemptMade = Calendar.getInstance().getTime();
                        new TerminalCommands().resetEthernet();
                    }
                }
            } catch (IOException io) {
                // Read or reset failures are logged with the exception message rather than thrown,
                // so the broadcast handler completes this step.
                LogService.getInstance().SaveGeneralLog(LogDirectory.CEC_CHECKING_FOR_ALL_ZEROS_IO_EXCEPTION, io.getMessage());
            }
            catch (InvalidNetworkSettings invalidNetworkSettings) {
                LogService.getInstance().SaveGeneralLog(LogDirectory.CEC_CHECKING_FOR_ALL_ZEROS_INVALID_NETWORK_SETTINGS, invalidNetworkSettings.getMessage());
            }
        }
    }
}
