/*
 * Adds a single String payload to a request; the constructor replaces the empty default, even with
 * null.
 */
package com.zenlelia.smbridge.rest;

import com.zenlelia.smbridge.rest.enums.RestDataRequestType;

public class RestDataRequestWithData extends RestDataRequest {

	String data = "";
	
	public RestDataRequestWithData(RestDataRequestType type, String data) {
		super(type);
		
		this.data = data;
	}
	
	public String getData() {
		return data;
	}
	
}
