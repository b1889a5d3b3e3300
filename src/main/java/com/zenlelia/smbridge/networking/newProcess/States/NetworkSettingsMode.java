package com.zenlelia.smbridge.networking.newProcess.States;

/**
 * NetworkSettings States that refers to the mode the Network Settings are currently at.
 * 
 * @see NetworkSettings
 * 
 *
 */
public enum NetworkSettingsMode{
	/** Specifies that the User/System is applying NetworkSettings.  Will be the primary setting. */
	APPLY(0),
	
	/** Specifies that the User/System is applying the LKGC or Last Known Good Configuration. */
	LKGC(1),
	
	/** Specifies that the User/System is applying the BACKUP or Backup Network Settings. */
	BACKUP(2),
	
	/** Specifies that there was an error in the system moving forward.*/
	ERROR(3);

	/**
	 * The numeric value is fixed per constant and independent of declaration order, so reordering
	 * constants does not change what toValue returns.
	 */
	private int value;
	private NetworkSettingsMode(int value){this.value = value;}
	public int toValue(){return value;}
}
