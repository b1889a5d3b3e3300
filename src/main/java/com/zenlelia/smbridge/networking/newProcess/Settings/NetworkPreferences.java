package com.zenlelia.smbridge.networking.newProcess.Settings;

/**
 * Sets the Defaults for the Retry and RollBack Process
 * 
 *
 */
public class NetworkPreferences {

	/** Represents the amount of time (milliseconds) to test network settings */
	public static final int NETWORK_APPLY_TIMEOUT = 240000;

	/** Represents the amount of time between a failed Network State and retrying the same State */
	public static final int NETWORK_ZEROS_RESET_RETRY = 3600000; // 1 Hour between retry of all 0's IP
	
	/** Represents the amount of time between a failed Network State and retrying the same State */
	public static final int NETWORK_BACKUP_RETRY = 3600000;
}
