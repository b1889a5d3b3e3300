/*
 * ActiveAndroid table row describing one IP configuration: address, mask, a type number, and
 * integer flags for dynamic and enabled. Three factory methods build unsaved rows for a static, a
 * disabled or a dynamic setting. Where no real address applies, they put placeholder text in the
 * address fields.
 */
package com.zenlelia.smbridge.config;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table( name="IPSettings")
public class IPSetting extends Model
{
	@Column( name = "ipAddress" )
	public String ipAddress;
	
	@Column( name = "subnetMask" )
	public String subnetMask;
	
	/**
	 * All three factories pass type through unchanged, so its meaning is set by callers.
	 */
	@Column( name = "type" )
	public int type;
	
	@Column( name = "dynamic" )
	public int dynamic;									// If = 1, then it is Dynamic, Otherwise it is static IP Address
	
	@Column( name = "enabled" )
	public int enabled;									// If 0, then the IP address is disabled, ignore it.
	
	/**
	 * Builds an enabled static row from the given address and mask; nothing is stored until save()
	 * is called on the result.
	 */
	public static IPSetting createNew( String ipAddress, String subnetMask, int type, int dynamic )
	{
		IPSetting ip = new IPSetting();
		ip.ipAddress = ipAddress;
		ip.subnetMask = subnetMask;
		ip.type = type;
		ip.dynamic = dynamic;
		ip.enabled = 1;
		
		return ip;
	}
	
	public static IPSetting createDisabledObject( int type )
	{
		IPSetting ip = new IPSetting();
		ip.enabled = 0;
		ip.type = type;
		ip.dynamic = 0;								// Not valid
		// Placeholder text rather than an address, so readers should check enabled and dynamic
		// before treating ipAddress as an address.
		ip.ipAddress = "Disabled";
		ip.subnetMask = "Disabled";
		
		return ip;
	}
	
	public static IPSetting createDynamicObject( int type )
	{
		IPSetting ip = new IPSetting();
		ip.enabled = 1;
		ip.type = type;
		ip.dynamic = 1;
		ip.ipAddress = "Dynamic";
		ip.subnetMask = "Dynamic";
		
		return ip;
	}
}
