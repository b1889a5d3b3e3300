/*
 * Checks that network settings were really applied on the device by reading its current IP and, in
 * static mode, comparing it with the configured primary IP. checkNetworkSettingsMatch first calls
 * checkIfIPIsValid, which turns a missing IP or a read error into FailedAppliedNetworkSetting,
 * then runs the static comparison only for mode 1. Every other mode returns true after a log
 * entry. Each step writes to both LogService and NetworkLogger.
 */
package com.zenlelia.smbridge.networking.newProcess.Phase4;

import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.LogService;
import com.zenlelia.smbridge.networking.newProcess.ErrorEvents.FailedAppliedNetworkSetting;
import com.zenlelia.smbridge.networking.newProcess.NetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.util.IPGrabber;
import com.zenlelia.smbridge.networking.newProcess.util.NetworkLogger;

import java.io.IOException;

public class LocalSettingsChecker {

	public static boolean checkNetworkSettingsMatch(NetworkSettings networkSettings) throws FailedAppliedNetworkSetting {
		NetworkLogger.addLog("LocalSettingsChecker - checking if network settings match");
		LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_CHECKING_IF_LOCAL_SETTINGS_MATCH, null);
		// The IP is fetched before the mode is checked, so any mode fails here if the device has
		// no IP.
		String currentIP = checkIfIPIsValid();
		// Only the value 1 is treated as static. Every other value takes the else branch.
		if (networkSettings.networkMode == 1) {
			if (!checkStaticSettings(networkSettings, currentIP)) {
				NetworkLogger.addLog("LocalSettingsChecker - Static settings do not match");
				LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_CHECKER_LOCAL_STATIC_SETTINGS_DO_NOT_MATCH, null);
				throw new FailedAppliedNetworkSetting("Static Settings Did Not Match");
			}
		} else {
			// DHCP
			// TODO:  Build DHCP Validation Code
			NetworkLogger.addLog("LocalSettingsChecker - Need to add DHCP Code Here to check if settings were applied");
		}

		// Failures are reported only by throwing, so whenever this method returns, the result is
		// true.
		return true;
	}

	private static String checkIfIPIsValid() throws FailedAppliedNetworkSetting {
		
		try {
			String currentIP = IPGrabber.getCurrentIP();
			// An empty string counts as a missing IP, the same as null.
			if (currentIP == null || currentIP.length() <= 0) {
				// IP Not Found, Throw Exception
				LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_IP_MISSING, null);
				NetworkLogger.addLog("LocalSettingsChecker - System does not have an IP");
				throw new FailedAppliedNetworkSetting("System Does Not Have An IP");
			}
			LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_IP_IS_VALID, null);
			NetworkLogger.addLog("LocalSettingsChecker - IP is valid");
			return currentIP;
		} catch (IOException e) {
			e.printStackTrace();
			LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_CHECK_IP_IO_EXCEPTION, null);
			NetworkLogger.addLog("LocalSettingsChecker - Unable to get current IP");
			throw new FailedAppliedNetworkSetting("Error getting current IP");
		}
		
	}

	private static boolean checkStaticSettings(NetworkSettings networkSettings, String currentIP) {

		if (currentIP.compareTo(networkSettings.primaryIP) == 0) {
			
			return true;
		}
		NetworkLogger.addLog("LocalSettingsCheker - Static IP Does Not Match!  Current IP: " + currentIP + " Settings IP: " + networkSettings.primaryIP);
		return false;
	}
}
