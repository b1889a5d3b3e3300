package com.zenlelia.smbridge.networking.newProcess.States;

/**
 * This serves as a representation of the current state of the network settings table for SMAgent. Should only have one state in the corresponding NetworkSettings.
 * Other Network Settings states can either be set to deprecated or archived. 
 * 
 *
 */
public enum NetworkSettingsState{

	/** Specifies that a reset of Network Settings has occured and settings have yet to be sent by iAUC */
	INITIALIZED(0),
	
	/** Specifies that a request has come in from iAUC to apply an NetworkSettings but have not left the APK yet for NetSettings IPC */
	APPLYING(1),
	
	/** Specifies that the APK has sent off an NetworkSettings Command for Settings. */
	APPLIED(2),
	
	/** Specifies that the Settings have been set and MO connectivity re established.  We are now Validating. */
	VALIDATING(3),
	
	/** Specifies that the Network Settings have been validated. */
	VALIDATED(4),
	
	/** Specifies that this Settings Set will be used to rollback from failed */
	FAILED_VALIDATION(5),
	
	/** Specifies that the Network Settings are set to be used as Backup(initially) but currently is in a FAILED state. Deprecated.*/
	NEXT_IS_BACKUP(6),
	
	/** Specifies that the Network Settings will use the BACKUP Network Settings.  Deprecated.*/
	BACKUP(7);
	
	/**
	 * Each state carries an explicit number; toValue returns it, so code comparing or storing
	 * these numbers keeps working if constants are reordered.
	 */
	private int value;
	private NetworkSettingsState(int value){this.value = value;}
	public int toValue(){return value;}
}
