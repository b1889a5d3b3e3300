/*
 * Decides how to recover from network settings using their current mode, DHCP versus static, and
 * whether they were validated. Settings already in backup mode are left alone, validated DHCP
 * settings switch to backup mode, and unvalidated settings of either kind are replaced by the last
 * known good record in LKGC mode. Validated static settings only get a log entry. Every path
 * records a LogService event before acting.
 */
package com.zenlelia.smbridge.networking.newProcess.util;

import android.util.Log;

import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.LogService;
import com.zenlelia.smbridge.networking.newProcess.ErrorEvents.InvalidNetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.NetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.NetworkUpdater;
import com.zenlelia.smbridge.networking.newProcess.States.NetworkSettingsMode;

public class NetworkRollbackHandler {

	/**
	 * Changes take effect through NetworkUpdater.updateNetworkSettings with whichever record gets
	 * the new mode.
	 */
	public static void rollBackupNetworkSettings(NetworkSettings currentSettings, String baseLog) throws InvalidNetworkSettings{
		
		//Detect if settings are already at backup
		if(currentSettings != null && currentSettings.getCurrentMode().toValue() == NetworkSettingsMode.BACKUP.toValue()){
			// Returning here keeps backup mode from being applied a second time.
			Log.d("NETCODE", "Cannot Rollback Network Settings.  Already in Backup Mode");
			LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_CANNOT_ROLL_BACK_ALREADY_IN_BACKUP, null);
			return;
		}
		
		Log.d("NETCODE", "NetworkRollbackHandler - Rolling Back Network Settings");
		LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_ROLLING_BACK_NETWORK_SETTINGS, null);
		// A null input is still logged as a rollback attempt before InvalidNetworkSettings is
		// thrown.
		if(currentSettings == null){
	
			Log.d("NETCODE", "NetworkRollbackHandler - Network Settings were NULL.");
			LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_NETWORK_SETTINGS_NULL, null);
			
			throw new InvalidNetworkSettings("Rollback Attempt Failed Due To NULL Network Settings");
		} else {
			// network mode 0 is DHCP
			if(currentSettings.networkMode == 0){
				Log.d("NETCODE", "NetworkRollbackHandler - In DHCP Mode");						
				LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_ROLLING_BACK_FROM_DHCP, null);

				// Validated DHCP settings keep their values and only switch mode, so the backup
				// values stored in the same record are used.
				if(currentSettings.validated == 1){
					Log.d("NETCODE", "NetworkRollbackHandler - Network Settings are already Validated.  Rolling back to BACKUP");
					LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_ROLLING_BACK_VALIDATED_DHCP, null);
					//SETTING TO BACKUP MODE
					currentSettings.setCurrentMode(NetworkSettingsMode.BACKUP);
					// The passed object is changed before saving, so the caller's instance reports
					// BACKUP afterward.
					NetworkUpdater.updateNetworkSettings(currentSettings);
				}else{
					Log.d("NETCODE", "NetworkRollbackHandler - Network Settings were not validated.  Rolling back to LKGC");
					LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_ROLLING_BACK_NON_VALIDATED_DHCP, null);
					
					//SETTING TO LKG MODE AND UPDATING -- this will set us to LKGC MODE
					NetworkSettings lkg = NetworkUpdater.getLastKnownGoodSettings();
					// The last known good record, not the current one, gets LKGC mode and is
					// applied; the current settings object is not changed on this path.
					lkg.setCurrentMode(NetworkSettingsMode.LKGC);
					NetworkUpdater.updateNetworkSettings(lkg);
				}
			}else{
				Log.d("NETCODE", "NetworkRollbackHandler - In STATIC Mode");
				LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_ROLLING_BACK_FROM_STATIC, null);
				

				if(currentSettings.validated == 1){
					// Validated static settings get no change here, only the log event below.
					Log.d("NETCODE", "NetworkRollbackHandler - Settings were already validated, so we do nothing.");

					LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_HANDLING_BACKUP_OF_STATIC, null);
				}else{
					Log.d("NETCODE", "NetworkRollbackhandler - Settings were not validated so we are rolling back to LKGC");
					LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_HANDLING_NON_VALIDATED_STATIC, null);
					
					//SETTING TO LKG MODE -- THIS SHOULD SET INTO LKGC MODE
					NetworkSettings lkg = NetworkUpdater.getLastKnownGoodSettings();

					// Same recovery as for unvalidated DHCP: the last known good record is applied
					// in LKGC mode.
					lkg.setCurrentMode(NetworkSettingsMode.LKGC);
					NetworkUpdater.updateNetworkSettings(lkg);
				}			
			}
		}//End of Network Settings Null Check
	}
}
