/*
 * Drives remote validation of network settings. If the settings are already validated, it marks
 * them VALIDATED and stops; otherwise it sets VALIDATING, posts them through RESTValidator and
 * passes the boolean result to handleValidatorResponse. On success the settings get validated set
 * to 1 and are saved through DatabaseHandler. On failure, the current settings from
 * NetworkProperties are rolled back through NetworkRollbackHandler with a reason naming static or
 * DHCP. An exception thrown while handling the response triggers one more general rollback
 * attempt.
 */
package com.zenlelia.smbridge.networking.newProcess.Phase4;

import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.LogService;
import com.zenlelia.smbridge.networking.newProcess.DatabaseHandler;
import com.zenlelia.smbridge.networking.newProcess.ErrorEvents.InvalidNetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.NetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.States.NetworkSettingsState;
import com.zenlelia.smbridge.networking.newProcess.util.NetworkLogger;
import com.zenlelia.smbridge.networking.newProcess.util.NetworkRollbackHandler;
import com.zenlelia.smbridge.properties.NetworkProperties;

public class RemoteValidator {

	public static void sendNetworkSettingsToServer(NetworkSettings networkSettings) {
		NetworkLogger.addLog("RemoteValidator - Preparing to Send Network Settings to Server");
		LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_PREP_SEND_NETWORK_SETTINGS_TO_SERVER, null);
		// handleValidatorResponse sets and saves this flag on success, so settings that passed
		// once are not posted again.
		if (networkSettings.validated == 1) {
			LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_REMOTE_VALIDATOR_NETWORK_SETTINGS_ALREADY_VALIDATED, null);
			NetworkLogger.addLog("Network Settings Already Validated.  Nothing To Do");
			networkSettings.setCurrentState(NetworkSettingsState.VALIDATED);
    		return;
		}
		LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_REMOTE_VALIDATOR_NETWORK_SETTINGS_NEED_TO_BE_VALIDATED, null);
		NetworkLogger.addLog("Network Settings Need To Be Validated");
		networkSettings.setCurrentState(NetworkSettingsState.VALIDATING);
		// This call blocks for up to five HTTP attempts.
		boolean dataSentProperly = new RESTValidator().sendPostData();
		handleValidatorResponse(dataSentProperly, networkSettings);
	}

	private static void handleValidatorResponse(boolean dataSentProperly, NetworkSettings networkSettings) {
		
		try {
			// Both branches do the same thing on success. The mode only changes the error code,
			// "Error-1" or "Error-2", and the rollback reason.
			if (networkSettings.networkMode == 1) {
				if (dataSentProperly) {
					networkSettings.setCurrentState(NetworkSettingsState.VALIDATED);
					// The flag is set before saving, so the stored record carries it.
					networkSettings.validated = 1;
					DatabaseHandler.saveNetworkSettings(networkSettings);
				} else {
					LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_FAILED_NETWORK_VALIDATION, "Error-1");
					NetworkLogger.addLog("Failed Network Validation");
					// The rollback uses settings reread from NetworkProperties, not the
					// networkSettings argument. If that reread throws InvalidNetworkSettings,
					// control passes to the general catch below.
					NetworkRollbackHandler.rollBackupNetworkSettings(NetworkProperties.getCurrentNetworkSettings(), "Failed Static Network Validation");
				}
			} else {
				if (dataSentProperly) {
					networkSettings.setCurrentState(NetworkSettingsState.VALIDATED);
					networkSettings.validated = 1;
					DatabaseHandler.saveNetworkSettings(networkSettings);
				} else {
					LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_FAILED_NETWORK_VALIDATION, "Error-2");
					NetworkLogger.addLog("Failed Network Validation");
					NetworkRollbackHandler.rollBackupNetworkSettings(NetworkProperties.getCurrentNetworkSettings(), "Failed DHCP Network Validation");
				}
			}
		} catch (Exception e) {
			NetworkLogger.addLog("General REST POST Error on ProcessNetworkChange");
			LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_GENERAL_REST_ERROR_PROCESSING_NETWORK_CHANGE, null);
			try {
				NetworkRollbackHandler.rollBackupNetworkSettings(NetworkProperties.getCurrentNetworkSettings(), "NETCODE - General Error");
			} catch (InvalidNetworkSettings e1) {
				e1.printStackTrace();
				LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_INVALID_NETWORK_SETTINGS_IN_GENERAL_REST_ERROR, null);
			}
			// The completion entry is written only on this error path.
			LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_COMPLETED_PROCESSING_NETWORK_UPDATE, null);
			NetworkLogger.addLog("Finished Processing Network Settings");
		}
	}
	
}
