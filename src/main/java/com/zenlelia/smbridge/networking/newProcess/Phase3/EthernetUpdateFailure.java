/*
 * Receives the Ethernet app's failure broadcast and undoes a pending settings change. It loads the
 * current settings from NetworkProperties. If they cannot be loaded, it stores fresh error-mode
 * settings and stops. If the settings are not in the APPLYING state, it logs that state and leaves
 * them unchanged. Otherwise it asks NetworkRollbackHandler to roll back with a reason text, and
 * falls back to error mode if the rollback throws InvalidNetworkSettings.
 */
package com.zenlelia.smbridge.networking.newProcess.Phase3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.LogService;
import com.zenlelia.smbridge.networking.newProcess.ErrorEvents.InvalidNetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.NetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.States.NetworkSettingsState;
import com.zenlelia.smbridge.networking.newProcess.util.NetworkLogger;
import com.zenlelia.smbridge.networking.newProcess.util.NetworkRollbackHandler;
import com.zenlelia.smbridge.properties.NetworkProperties;

public class EthernetUpdateFailure extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        LogService.getInstance().SaveGeneralLog(LogDirectory.UPDATE_ETHERNET_FAILURE, null);
        NetworkLogger.addLog("Received Failure Response From Ethernet App");

        NetworkSettings networkSettings = null;
        try
        {
            networkSettings = NetworkProperties.getCurrentNetworkSettings();
        } catch (InvalidNetworkSettings invalidNetworkSettings)
        {
            NetworkLogger.addLog("Ethernet Update Failure - Failed to get current networking settings");
            LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_UPDATE_FAIL_CANNOT_GET_SAVED_ETH_SETTINGS, null);
            NetworkProperties.setCurrentNetworkSettings(NetworkSettings.getNewNetworkSettingsInErrorMode());
            // Without loaded settings there is nothing to roll back, so the receiver stops after
            // storing the error-mode object.
            return;
        }

        // States are compared by their numeric values. Only a failure that arrives while settings
        // are APPLYING triggers a rollback, so a late or repeated failure broadcast after the
        // state has moved on is ignored.
        if(networkSettings.getCurrentState().toValue() != NetworkSettingsState.APPLYING.toValue())
        {
            NetworkLogger.addLog("Ethernet Update Failure - Network Settings were not in Applying state");
            // The actual state name is logged so the mismatch can be diagnosed.
            LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_UPDATE_FAIL_WRONG_STATE, networkSettings.getCurrentState().toString());
            return;
        }

        try
        {
            // The reason string identifies this rollback as caused by the Ethernet app's failure
            // response.
            NetworkRollbackHandler.rollBackupNetworkSettings(networkSettings, "Ethernet App Returned A Failure");
        } catch (InvalidNetworkSettings invalidNetworkSettings)
        {
            NetworkLogger.addLog("Ethernet Update Failure - Failed to rollback network settings.  Could not get Network Settings object.");
            LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_UPDATE_FAIL_INVALID_NETWORK_SETTINGS, null);
            // Same error-mode fallback as when loading the settings fails.
            NetworkProperties.setCurrentNetworkSettings(NetworkSettings.getNewNetworkSettingsInErrorMode());
        }
    }
}
