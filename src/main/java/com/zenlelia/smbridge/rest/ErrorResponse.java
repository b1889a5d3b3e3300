/*
 * Models a nested error body whose message sits under error, then data.
 */
package com.zenlelia.smbridge.rest;

public class ErrorResponse {
	
	Error error;
	
	public static class Error {
		
		Data data;
		
		public static class Data {
			String message;			
		}
		
	}

}
