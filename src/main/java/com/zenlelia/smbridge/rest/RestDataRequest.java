/*
 * Describes a queued request by its type, a send time and a map of form fields. The map is created
 * on the first add and dropped by cleanup.
 */
package com.zenlelia.smbridge.rest;

import com.zenlelia.smbridge.rest.enums.RestDataRequestType;

import java.util.HashMap;

public class RestDataRequest {
	
	private RestDataRequestType dataRequestType;
	private HashMap<String, String> data;
	private long timeToSend; 
	
	public RestDataRequest(RestDataRequestType dataRequestType) {
		this.dataRequestType = dataRequestType;
	}
	
	public RestDataRequestType getDataRequestType() {
		return this.dataRequestType;
	}
	
	public long getTimeToSend() {
		return timeToSend;
	}
	
	public void setTimeToSend(long timeToSend) {
		this.timeToSend = timeToSend;
	}
	
	public void addFieldAndValue(String field, String value) {
		
		if (data == null) {
			data = new HashMap<String, String>();
		}
		
		data.put(field, value);
		
	}
	
	public HashMap<String, String> getFieldValueList() {
		if (data == null) {
			// With no map yet, a fresh empty map is returned, so anything put into it is not kept;
			// once a map exists, the live map itself is returned.
			return new HashMap<String, String>();
		}
		else {			
			return data;
		}
	}
	
	public void cleanup() {
		if (data == null) {
			return;
		}
		else {
			data.clear();
			data = null;
		}
	}
	
}
