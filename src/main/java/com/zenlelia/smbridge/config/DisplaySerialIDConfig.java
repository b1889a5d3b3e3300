/*
 * ActiveAndroid table row holding the display serial ID and when it was last written.
 */
package com.zenlelia.smbridge.config;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table( name="DisplaySerialIDConfig")
public class DisplaySerialIDConfig extends Model
{
	@Column( name = "displaySerialID" )
	public String displaySerialID;
	
	@Column( name = "lastModified" )
	public Date lastModified;
}
